/*
 * A dialog without a window title that offers an update through two buttons, which report to an
 * IBtnListener. forcedUpdate swaps the buttons for a progress bar that setProgress feeds. setError
 * swaps them back and shows the error as the message, so the user can try again or put the update
 * off.
 */
package com.dradera.mobile.IKlxbx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradera.mobile.IKlxbx.R;
import com.dradera.mobile.IKlxbx.interfaces.IBtnListener;

/**
 * desc：升级对话框，"以后再说"调用left()，"立即更新"调用rigth()
 */
public class UpgradeDialog extends Dialog implements View.OnClickListener {

    private final TextView tv_upgrade_title;
    private final TextView tv_upgrade_msg;
    private final ProgressBar pb_upgrade;
    private final View ll_upgrade_btn;
    private IBtnListener mIBtnListener;

    public UpgradeDialog(Activity activity) {
        super(activity);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade);
        tv_upgrade_title = (TextView) findViewById(R.id.tv_upgrade_title);
        tv_upgrade_msg = (TextView) findViewById(R.id.tv_upgrade_msg);
        pb_upgrade = (ProgressBar) findViewById(R.id.pb_upgrade);
        ll_upgrade_btn = findViewById(R.id.ll_upgrade_btn);
        findViewById(R.id.btn_upgrade_later).setOnClickListener(this);
        findViewById(R.id.btn_upgrade_update).setOnClickListener(this);
    }

    public void setIBtnListener(IBtnListener listener) {
        mIBtnListener = listener;
    }

    public void setMsg(String msg) {
        tv_upgrade_msg.setText(msg);
    }

    @Override
    public void setTitle(int titleId) {
        // Writes into the layout's own title view, since the window has no title bar.
        tv_upgrade_title.setText(titleId);
    }

    /**
     * 强制升级：显示进度，隐藏按钮
     */
    public void forcedUpdate() {
        ll_upgrade_btn.setVisibility(View.GONE);
        pb_upgrade.setVisibility(View.VISIBLE);
        setProgress(0);
    }

    /**
     * The message doubles as the percentage: 42 sets the bar to 42 and shows "42%", overwriting
     * any earlier message.
     */
    public void setProgress(int percent) {
        pb_upgrade.setProgress(percent);
        tv_upgrade_msg.setText(percent + "%");
    }

    /**
     * Shows the error, and the buttons again so that the update can be retried or declined.
     */
    public void setError(String error) {
        tv_upgrade_msg.setText(error);
        pb_upgrade.setVisibility(View.GONE);
        ll_upgrade_btn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, both buttons do nothing here.
        if (mIBtnListener == null) {
            return;
        }
        if (v.getId() == R.id.btn_upgrade_later) {
            mIBtnListener.left();
        } else {
            mIBtnListener.rigth();
        }
    }
}
