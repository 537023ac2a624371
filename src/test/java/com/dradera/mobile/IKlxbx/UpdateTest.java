/*
 * Exercises AppUpdateUtils's upgrade flow. It covers the dialog the main activity shows when the
 * server reports a newer version, the forced dialog that can't be dismissed, and downloads that
 * either fail at the server or are checked and thrown away. showUpgrade builds a VersionDetail by
 * hand and shows the dialog over a bare Activity, so those tests skip the version request and
 * choose which file is downloaded. Results of the background download are awaited through the text
 * of the latest toast.
 */
package com.dradera.mobile.IKlxbx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.dradera.mobile.IKlxbx.act.ACT_Main;
import com.dradera.mobile.IKlxbx.bean.VersionDetail;
import com.dradera.mobile.IKlxbx.dialog.UpgradeDialog;
import com.dradera.mobile.IKlxbx.utils.AppUpdateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The self-update, from the start's version check to the downloaded file's check.
 */
public class UpdateTest extends AppTestCase {

    private Dialog showUpgrade(String file, boolean forced) {
        VersionDetail version = new VersionDetail();
        version.VersionCode = 2;
        version.VersionName = "1.1.0";
        // Url points into the server's files folder, so the file name decides the outcome: a file
        // that isn't there gives a 404.
        version.Url = server.url() + "files/" + file;
        version.ForcedUpdate = forced;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AppUpdateUtils(activity, null).showUpgradeDialog(version);
        return ShadowDialog.getLatestDialog();
    }

    private static void waitForToast(String text) throws Exception {
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
    }

    @Test
    public void startShowsTheServersNewerVersionAndLaterDismissesIt() throws Exception {
        Robolectric.buildActivity(ACT_Main.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog text joins the version name and the size in KB, followed by the change notes
        // on their own lines.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("发现新版本1.1.0（20KB）\n1.新增保单查询\n2.修复已知问题|"));
        dialog.findViewById(R.id.btn_upgrade_later).performClick();
        assertFalse(dialog.isShowing());
        // After Later, version code 2, the one offered, still gives true and code 1 gives false.
        assertTrue(AppUpdateUtils.isUpgate(2));
        assertFalse("the installed version is no update", AppUpdateUtils.isUpgate(1));
    }

    @Test
    public void forcedUpdateCantBeCancelledAndShowsTheDownloadError() throws Exception {
        Dialog dialog = showUpgrade("missing.apk", true);
        assertFalse(shadowOf(dialog).isCancelable());
        // Back is consumed: dispatchKeyEvent reports it as handled, and a forced dialog stays up.
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // In forced mode Update keeps the dialog open and swaps the buttons for a progress bar. On
        // the 404 it shows the error code in a toast and a failure text in the dialog.
        dialog.findViewById(R.id.btn_upgrade_update).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pb_upgrade).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_upgrade_btn).getVisibility());
        waitForToast("错误码:404");
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("下载失败|"));
    }

    @Test
    public void updateNotifiesThenDeletesADownloadThatFailsTheCheck() throws Exception {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // External storage is mounted but has no registered stats, which reads as no free space
        // here. The first download therefore ends with the storage toast and its notification
        // removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Dialog dialog = showUpgrade("app.apk", false);
        dialog.findViewById(R.id.btn_upgrade_update).performClick();
        // A normal update closes the dialog and moves the download into a single notification.
        assertFalse(dialog.isShowing());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        waitForToast("存储空间不足");
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        File external = Environment.getExternalStorageDirectory();
        // 1000 blocks, all of them free, let the space check pass. The downloaded file then fails
        // the package check and is deleted from external storage.
        ShadowStatFs.registerStats(external, 1000, 1000, 1000);
        showUpgrade("app.apk", false).findViewById(R.id.btn_upgrade_update).performClick();
        waitForToast("安装包校验失败");
        assertFalse(new File(external, "dradera_ap.apk").exists());
    }
}
