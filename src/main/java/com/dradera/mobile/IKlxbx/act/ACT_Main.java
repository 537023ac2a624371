/*
 * On creation asks the server for its newest version and, when the answer parses and
 * AppUpdateUtils.isUpgate accepts its VersionCode, opens the upgrade dialog over this screen. Only
 * onSuccess acts, so a failed or unreadable check leaves the screen as it is.
 */
package com.dradera.mobile.IKlxbx.act;

import com.dradera.mobile.IKlxbx.R;
import com.dradera.mobile.IKlxbx.bean.VersionDetail;
import com.dradera.mobile.IKlxbx.net.UserApi;
import com.dradera.mobile.IKlxbx.net.base.NetListener;
import com.dradera.mobile.IKlxbx.net.base.ResponseBean;
import com.dradera.mobile.IKlxbx.utils.AppUpdateUtils;
import com.dradera.mobile.core.act.YunActivity;
import com.dradera.mobile.core.utils.GsonUtil;

/**
 * The launcher: hosts the home tab (FMT_TabFirstPage) and asks the server for the newest version.
 */
public class ACT_Main extends YunActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_main;
    }

    @Override
    public void initView() {
        UserApi.getInstance(this).getNewVersion(new NetListener() {
            @Override
            public void onPreExecute(String methodName) {
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                // getData gives the payload as JSON text, or null when the answer carries none;
                // the next line only goes on with a non-null result.
                VersionDetail version = GsonUtil.fromJson(bean.getData(), VersionDetail.class);
                if (version != null && AppUpdateUtils.isUpgate(version.VersionCode)) {
                    new AppUpdateUtils(ACT_Main.this, null).showUpgradeDialog(version);
                }
            }

            @Override
            public void onFailed(ResponseBean bean) {
            }

            @Override
            public void onFinished(ResponseBean bean) {
            }
        });
    }
}
