/*
 * Opens a URL in a WebView with JavaScript on, under a title bar. startHere hands the title, URL
 * and back-button flag to the new screen as extras, and initView reads them back under the same
 * keys. The bar shows the given title, or each title the page reports when none was given.
 */
package com.dradera.mobile.IKlxbx.act;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradera.mobile.IKlxbx.R;
import com.dradera.mobile.IKlxbx.widget.DraderaTitleView;
import com.dradera.mobile.core.act.YunActivity;
import com.dradera.mobile.core.annotation.ViewInject;

/**
 * Web screen: shows a URL under a title bar, with the given title or, when none is given, the
 * page's own.
 */
public class ACT_WebView extends YunActivity {
    @ViewInject(R.id.web_title_view)
    DraderaTitleView web_title_view;
    @ViewInject(R.id.web_view)
    WebView web_view;

    /**
     * Starts the screen with the extras already put on the activity.
     *
     * @param showBack whether the title bar shows the back button
     */
    public static void startHere(YunActivity activity, String title, String url, boolean showBack) {
        activity.putExtra("title", title);
        activity.putExtra("url", url);
        activity.putExtra("show_back", showBack);
        activity.startActivity(ACT_WebView.class, ANIM_TYPE.RIGHT_IN);
    }

    public static void startHere(Fragment fragment, String title, String url, boolean showBack) {
        // The host is cast to YunActivity, so the fragment must be attached to one; any other host
        // throws ClassCastException.
        startHere((YunActivity) fragment.getActivity(), title, url, showBack);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_web_view;
    }

    @Override
    public void initView() {
        // A missing flag counts as false, so the back button only shows when asked for.
        if (getIntent().getBooleanExtra("show_back", false)) {
            web_title_view.showBackBtn(ANIM_TYPE.RIGHT_OUT);
        }
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            // With no given title the bar follows the page: every title the page reports is added
            // to it.
            web_view.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    web_title_view.addMiddleTextView(pageTitle, null);
                }
            });
        } else {
            web_title_view.addMiddleTextView(title, null);
        }
        web_view.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links opening inside this WebView rather than in another
        // app.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }
}
