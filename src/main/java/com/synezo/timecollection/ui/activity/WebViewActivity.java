/*
 * Shows a web page whose title and address come from the "webview_title" and "webview_url" extras,
 * with JavaScript on and link taps kept inside the same WebView. When the title is exactly 递推页面,
 * the back area first opens MainActivity and then leaves; otherwise it only leaves.
 */
package com.synezo.timecollection.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.utils.IntentUtils;

/**
 * WebView 界面
 */
public class WebViewActivity extends BaseActivity {
    private RelativeLayout mBack;
    private TextView mTvTitle;
    private WebView mWebView;
    /**
     * Set only in initData from the title and read by the back handler.
     */
    private boolean isSpread = false;//是否是递推页面

    @Override
    public void initView() {
        setContentView(R.layout.activity_webview);
        mBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title_center);
        mWebView = (WebView) findViewById(R.id.wv_activity_webview);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an intent or extras nothing is loaded and the title is not set.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String title = bundle.getString("webview_title");
                String url = bundle.getString("webview_url");
                mTvTitle.setText(title);
                // Only an exact title match sets the flag.
                if("递推页面".equals(title)){
                    isSpread = true;
                }
                WebSettings webSettings = mWebView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                Log.i("测试","url:" +url);
                // The client below is set after this call; links tapped later in the page go
                // through it.
                mWebView.loadUrl(url);
                // 链接在当前 WebView 内打开
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                                                            String url) {
                        // Loading the link here and returning true keeps each tapped link inside
                        // this WebView.
                        view.loadUrl(url);
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public void addListener() {
        WebViewOnClickListener listener = new WebViewOnClickListener();
        mBack.setOnClickListener(listener);
    }


    class WebViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_title_back:
                    // For that page both calls run, so MainActivity is opened and this activity
                    // still exits.
                    if(isSpread){
                        IntentUtils.skipActivity(WebViewActivity.this, MainActivity.class);
                    }
                    exitActivity(WebViewActivity.this);
                    break;
            }
        }
    }
}
