/*
 * Offers an app upgrade described by a VersionDetail and, when the user accepts, downloads the
 * package, checks it and hands it to the system installer. showUpgradeDialog must run first, since
 * it stores the VersionDetail and the forced-update flag that the buttons, the worker thread and
 * the Handler read later. The right button starts a worker that streams the file to external
 * storage or the app cache and posts message codes to the Handler. The Handler moves progress to
 * the dialog when the update is forced, or to a custom notification otherwise.
 */
package com.dradera.mobile.IKlxbx.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dradera.mobile.IKlxbx.R;
import com.dradera.mobile.IKlxbx.base.DraderaApplication;
import com.dradera.mobile.IKlxbx.bean.VersionDetail;
import com.dradera.mobile.IKlxbx.dialog.UpgradeDialog;
import com.dradera.mobile.IKlxbx.interfaces.IBtnListener;
import com.dradera.mobile.core.utils.AndroidUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * desc：下载更新 阻塞弹出
 */
@SuppressLint("HandlerLeak")
public class AppUpdateUtils {

    /**
     * 下载中
     */
    private final int UPDATE_VIEW = 0;
    /**
     * 下载失败
     */
    private final int UPDATE_ERROR = 1;

    /**
     * 下载完成
     */
    private final int FINISH = 2;

    /**
     * 单次读取得缓存大小
     */
    private final int CACHE_SIZE = 1024 * 2;

    /**
     * 通知更新频率
     */
    private final int UPVIEW_TIME = 500;

    /**
     * 超时时间
     */
    private final int TIMEOUT = 50000;

    /**
     * 响应成功
     */
    private final int RESPONSE_SUCCESS_CODE = 200;

    /**
     * 下载的apk 名称
     */
    private final String FILE_NAME = "dradera_ap.apk";

    /**
     * Extra text for the failure toast; stays empty unless storage runs short or instanApk rejects
     * the archive.
     */
    private String errmsg = "";
    /**
     * Running total of bytes written by saveApk, read by the Handler to compute the percentage.
     */
    private long dlCount;
    /**
     * Content length of the reply, or -1 when the server sends none; it drives both the storage
     * check and the percentage.
     */
    private int maxLength;
    private String maxSize;
    /**
     * Stays 0 unless the server answers with a code other than 200, which is then shown in the
     * failure toast.
     */
    private int responseCode;
    private VersionDetail info;

    private Activity mContext;
    private Dialog qzsjDialog;
    /**
     * Copied from info.ForcedUpdate; when true the dialog cannot be cancelled, progress shows in
     * the dialog, and the left button ends the app.
     */
    private boolean isQZSJ;
    private Dialog upgradeDialog;
    private UpgradeDialog mUpdateDialog;
    private RemoteViews remoteView;
    private Notification noti;
    private NotificationManager mnotiManager;

    public AppUpdateUtils(Activity mContext, DialogInterface.OnDismissListener listener) {
        this.mContext = mContext;

        mUpdateDialog = new UpgradeDialog(mContext);
        mUpdateDialog.setOnDismissListener(listener);

        // Both callbacks read isQZSJ at click time, so they follow whatever showUpgradeDialog set
        // last.
        mUpdateDialog.setIBtnListener(new IBtnListener() {
            @Override
            public void left() {
                // Declining a forced update finishes the activity, clears the task stack and exits
                // the process; an optional update only closes the dialog.
                if (isQZSJ) {
                    mContext.finish();
                    DraderaApplication.removeAllTaskStack();
                    System.exit(0);
                } else {
                    mUpdateDialog.dismiss();
                }
            }

            @Override
            public void rigth() {
                // Creates the notification and its RemoteViews before the worker starts, because
                // updateView writes into remoteView, noti and mnotiManager and would fail if they
                // were still null.
                showNotification(0, "0");
                if (isQZSJ) {
                    // In forced mode the dialog stays open, so the Handler's setProgress and
                    // setError calls still reach it.
                    mUpdateDialog.setTitle(R.string.update_new_version);
                    mUpdateDialog.forcedUpdate();
                } else {
                    mUpdateDialog.dismiss();
                }

                download();
            }
        });
    }


    /**
     * 弹出自升级对话框
     *
     * @param info 升级详情
     */
    public void showUpgradeDialog(VersionDetail info) {
        // download and the failure toast read this info later, so this must run before the right
        // button is pressed.
        this.info = info;
        isQZSJ = info.ForcedUpdate;

        // Back-key and outside-touch cancelling are allowed only for optional updates.
        mUpdateDialog.setCancelable(isQZSJ ? false : true);


        mUpdateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent keyEvent) {

                // When forced, the first back press is consumed; key repeats and other keys fall
                // through to the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && keyEvent.getRepeatCount() == 0) {
                    return isQZSJ;
                }

                return false;
            }
        });

        mUpdateDialog.setMsg(mContext.getString(R.string.find_new_version_template_text,
                info.VersionName, info.FileSize, info.VersionInfo));
        mUpdateDialog.show();
    }

    protected void download() {
        // Network and file work run on a plain thread because Android rejects network calls on the
        // main thread; results reach the UI only through handler messages.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    URL url = new URL(info.Url);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    // Only HTTP 200 goes on to download; any other code is saved in responseCode
                    // for the toast.
                    if (conn.getResponseCode() == RESPONSE_SUCCESS_CODE) {
                        // 获取文件长度（相当于长度单位）
                        maxLength = conn.getContentLength();

                        // 计算大小
                        maxSize = BaseUtils.FormetFileSize(maxLength);

                        // 优先保存在sd
                        if (BaseUtils.ExistSDCard()
                                && BaseUtils.getSDFreeSize() > maxLength * 2) {
                            // External storage is used when a card is present and its free-size
                            // value exceeds twice the length; with a missing length of -1 the
                            // threshold is -2, so any free value passes.
                            saveApk(conn, true, new File(
                                    Environment.getExternalStorageDirectory(), "/" + FILE_NAME));
                        } else if (BaseUtils.getAvailableInternalMemorySize() > maxLength * 2) {
                            // Falls back to the private cache dir under the same doubled-length
                            // rule; instanApk later makes a file here readable with chmod.
                            saveApk(conn, false, new File(mContext.getCacheDir(), "/" + FILE_NAME));
                        } else {
                            // Neither location qualifies, so no file is written and the Handler
                            // shows the toast with this suffix.
                            errmsg = ",存储空间不足!";
                            handler.sendEmptyMessage(UPDATE_ERROR);
                        }
                    } else {
                        responseCode = conn.getResponseCode();
                        handler.sendEmptyMessage(UPDATE_ERROR);
                    }
                } catch (Exception e) {
                    // Any failure, including a bad URL, a timeout or a write error raised in
                    // saveApk, ends as an UPDATE_ERROR message instead of touching the UI from
                    // this thread.
                    e.printStackTrace();
                    handler.sendEmptyMessage(UPDATE_ERROR);
                }
            }
        }).start();

    }

    /**
     * 保存Apk 根据total长度和count判断是否通知更新进度
     *
     * @param conn
     * @param isSaveSD
     * @param file
     * @throws IOException
     */
    protected void saveApk(HttpURLConnection conn, boolean isSaveSD, File file)
            throws IOException {
        // Runs on the worker thread and returns only after the file is fully written and instanApk
        // has run.
        InputStream is = conn.getInputStream();
        BufferedOutputStream accessFile = new BufferedOutputStream(
                new FileOutputStream(file));// 对已经存在的内容进行覆盖
        byte[] buffer = new byte[CACHE_SIZE];
        int len = 0;
        //每隔500毫秒通知界面刷新
        long curTime = System.currentTimeMillis();
        try {
            // Copies in CACHE_SIZE chunks and posts UPDATE_VIEW at most once per UPVIEW_TIME ms; a
            // steady 1.2-second transfer posts two updates, near 0.5 s and 1.0 s.
            while ((len = is.read(buffer)) != -1) {
                dlCount += len;
                accessFile.write(buffer, 0, len);
                long endTime = System.currentTimeMillis();
                if ((endTime - curTime) >= UPVIEW_TIME) {
                    curTime = endTime;
                    handler.sendEmptyMessage(UPDATE_VIEW);
                }
            }
        } finally {
            // Both streams close even when a read or write throws, and the exception still reaches
            // download's catch.
            accessFile.close();
            is.close();
        }

        Log.e("An", "下载完成,提示安装");

        // Called only after the streams are closed, so the signature check and the installer see
        // the complete archive.
        instanApk(file, isSaveSD);

        if (qzsjDialog != null && isQZSJ) {
            qzsjDialog.dismiss();
            handler.sendEmptyMessageDelayed(FINISH, 500);
        }

    }

    /**
     * 主线程更新下载进度与失败提示
     */
    private Handler handler = new Handler() {
        // The field initializer binds this Handler to the Looper of the thread that builds the
        // object, so the constructor must run on a Looper thread such as the main thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_VIEW:
                    // The multiplication is done in long before the cast. For example, 3,000,000
                    // of 6,000,000 bytes gives 50. A reply without a length (-1) shows 0.
                    int progress = maxLength > 0 ? (int) (dlCount * 100 / maxLength) : 0;
                    // Forced updates show the percentage in the dialog; optional ones update the
                    // notification with the percentage and a text of formatted dlCount over
                    // maxSize.
                    if (isQZSJ) {
                        mUpdateDialog.setProgress(progress);
                    } else {
                        updateView(progress, BaseUtils.FormetFileSize(dlCount) + "/" + maxSize);
                    }
                    break;
                case UPDATE_ERROR:
                    // The progress notification is cleared for every failure cause before the
                    // error is reported.
                    if (mnotiManager != null) {
                        mnotiManager.cancelAll();
                    }
                    if (qzsjDialog != null) {
                        qzsjDialog.dismiss();
                    }
                    if (isQZSJ) {
                        mUpdateDialog.setError("下载失败");
                    }
                    // The toast joins errmsg, the download URL and responseCode, which reads 0
                    // when the failure was not an HTTP status.
                    Toast.makeText(
                            mContext,
                            "下载失败:" + errmsg + " 下载地址:" + info.Url + " 错误码:" + responseCode,
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Needs the objects made by showNotification; it reuses the same RemoteViews and reposts under
     * id 0, which replaces the shown notification.
     */
    private void updateView(int progressInt, String progressText) {
        remoteView.setProgressBar(R.id.pb, 100, progressInt, false);
        remoteView.setTextViewText(R.id.tv_progress, progressText);
        noti.contentView = remoteView;
        mnotiManager.notify(0, noti);
    }

    /**
     * 安装apk
     */
    private void instanApk(File file, boolean isSaveSD) {
        if (mnotiManager != null) {
            mnotiManager.cancelAll();
        }
        // A package whose name or signatures differ from the running app is deleted and reported
        // as a failure, and the installer is never started.
        if (!isSignedLikeInstalledApp(file)) {
            file.delete();
            errmsg = ",安装包校验失败!";
            handler.sendEmptyMessage(UPDATE_ERROR);
            return;
        }
        if (!isSaveSD) {
            //修改apk权限
            String cmd = "chmod 644 " + file.toString();
            try {
                // A file in the private cache dir is made readable by all (mode 644) so the
                // installer, which runs in another process, can open it; files on external storage
                // skip this step.
                Runtime.getRuntime().exec(cmd);
            } catch (Exception e) {
                Toast.makeText(mContext, "安装失败,请使用SD卡安装应用!", Toast.LENGTH_LONG).show();
                e.printStackTrace();
                return;
            }
        }

        // ACTION_VIEW with the package-archive MIME type and a file Uri opens the system
        // installer; request code 0 sends the result back to the activity.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        // 启动安装器，并接收返回结果
        mContext.startActivityForResult(intent, 0);

    }

    /**
     * 下载的apk与当前应用包名及签名一致
     */
    private boolean isSignedLikeInstalledApp(File file) {
        // Any exception, including an archive that cannot be parsed, yields false.
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Rejects a missing archive, absent or empty signatures on either side, or a package
            // name that differs from the running app.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || !mContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Set comparison ignores order and duplicates: the archive passes only with exactly
            // the same distinct signatures as the installed app, no more and no fewer.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 展示通知
     */
    protected void showNotification(int intProgress, String textProgress) {
        // Any earlier manager is cancelled and dropped, so each call starts from a fresh
        // notification.
        if (mnotiManager != null) {        //有就取消
            mnotiManager.cancelAll();
            mnotiManager = null;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);    //创建一个builder
        builder.setTicker(DraderaApplication.CONTEXT.getString(R.string.app_name) + "下载");
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        //点击通知时发送的Intent
        builder.setContentIntent(PendingIntent.getActivity(mContext, 0, new Intent(Intent.ACTION_DELETE), 0));
        noti = builder.build();
        // Plain assignment replaces every flag the builder set, auto-cancel included, leaving an
        // ongoing notification that stays until code cancels it.
        noti.flags = Notification.FLAG_ONGOING_EVENT;

        String packname = DraderaApplication.CONTEXT.getPackageName();// 自己的包名，
        // Custom layout whose pb bar (max 100) and tv_progress text are rewritten later by
        // updateView.
        remoteView = new RemoteViews(packname, R.layout.notification_appupgrade);
        remoteView.setTextViewText(R.id.tv_progress, textProgress);
        remoteView.setProgressBar(R.id.pb, 100, intProgress, false);
        noti.contentView = remoteView;
        mnotiManager = (NotificationManager) DraderaApplication.CONTEXT.getSystemService(Context.NOTIFICATION_SERVICE);
        mnotiManager.cancel(0);
        mnotiManager.notify(0, noti);
    }

    /**
     * 判断客户端是否升级
     *
     * @param versionCode
     * @return
     */
    public static boolean isUpgate(int versionCode) {
        int curVersionCode = AndroidUtils
                .getCurrentAppVersionCode(DraderaApplication.CONTEXT);
        // True only when the given code is strictly greater than the installed one; an equal or
        // lower code gives false.
        if (versionCode > curVersionCode) {
            return true;
        } else {
            return false;
        }
    }
}
