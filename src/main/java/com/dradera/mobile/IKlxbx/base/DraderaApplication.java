/*
 * Keeps a static handle to the application and, through lifecycle callbacks, a list of every
 * activity created and not yet destroyed, so that removeAllTaskStack can finish them all at once.
 */
package com.dradera.mobile.IKlxbx.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * desc：应用，记录打开的界面
 */
public class DraderaApplication extends Application {

    /**
     * Set in onCreate; null before the application has been created.
     */
    public static Context CONTEXT;
    /**
     * Kept in creation order; an activity leaves it only when it is destroyed.
     */
    private static final List<Activity> TASK_STACK = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        CONTEXT = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                TASK_STACK.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                TASK_STACK.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 关闭所有界面
     */
    public static void removeAllTaskStack() {
        // Loops over a copy, because onActivityDestroyed removes entries from the list and must
        // not change it while it is being walked.
        for (Activity activity : new ArrayList<Activity>(TASK_STACK)) {
            activity.finish();
        }
    }
}
