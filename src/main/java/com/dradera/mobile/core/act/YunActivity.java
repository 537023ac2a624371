/*
 * Base screen: onCreate sets the subclass's layout, fills its @ViewInject fields, then calls
 * initTitle and initView, which subclasses override. It also carries extras from putExtra into the
 * next startActivity, pairs starting and finishing with a slide animation, and keeps one reusable
 * loading dialog.
 */
package com.dradera.mobile.core.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dradera.mobile.IKlxbx.R;
import com.dradera.mobile.core.annotation.ViewInject;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * desc：所有界面的基类，注入View、带动画跳转、加载框
 */
public abstract class YunActivity extends FragmentActivity {

    /**
     * RIGHT_IN slides the new screen in from the right; any other value slides the leaving screen
     * out with right_out.
     */
    public enum ANIM_TYPE {
        RIGHT_IN, RIGHT_OUT
    }

    protected Context mContext;
    /**
     * Extras gathered by putExtra for the next startActivity.
     */
    private Bundle mExtras = new Bundle();
    private ProgressDialog mProgressDialog;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        // Views are injected after setContentView, since findViewById needs the layout, and before
        // initTitle and initView, so those methods can use the fields.
        injectViews(this, getWindow().getDecorView());
        initTitle();
        initView();
    }

    public void initTitle() {
    }

    public void initView() {
    }

    /**
     * Fills the @ViewInject fields of the target's class and its superclasses, up to the
     * framework's own. A field whose type the found view doesn't fit is left alone.
     */
    public static void injectViews(Object target, View root) {
        // Walks from the target's class up through its superclasses and stops at the first class
        // whose name starts with android., so inherited app fields are filled too. CoreTest's
        // Target gets both its own field and the field declared in Base.
        for (Class<?> cls = target.getClass(); cls != null && !cls.getName().startsWith("android."); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.value());
                // isInstance is false for a missing view (null) and for a view of another type,
                // and either case leaves the field untouched.
                if (field.getType().isInstance(view)) {
                    try {
                        field.setAccessible(true);
                        field.set(target, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    public Activity getActivity() {
        return this;
    }

    public void putExtra(String key, Serializable value) {
        mExtras.putSerializable(key, value);
    }

    /**
     * Starts the screen with the extras put so far, which are then cleared.
     */
    public void startActivity(Class<?> cls, ANIM_TYPE animType) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(mExtras);
        // A new Bundle is made so these extras aren't sent again with the next screen.
        mExtras = new Bundle();
        startActivity(intent);
        // The transition must follow startActivity or finish directly to apply to that change.
        overridePendingTransition(animType);
    }

    public void finish(ANIM_TYPE animType) {
        finish();
        overridePendingTransition(animType);
    }

    private void overridePendingTransition(ANIM_TYPE animType) {
        if (animType == ANIM_TYPE.RIGHT_IN) {
            overridePendingTransition(R.anim.right_in, 0);
        } else {
            overridePendingTransition(0, R.anim.right_out);
        }
    }

    public void toShowProgressMsg() {
        // The dialog is made once and reused by later calls; toCloseProgressMsg only dismisses it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
        }
        mProgressDialog.show();
    }

    public void toCloseProgressMsg() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
