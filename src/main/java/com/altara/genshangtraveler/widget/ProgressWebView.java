/*
 * Adds a thin progress bar along the top of a WebView and replaces the view with a caller-supplied
 * error view when a page load fails. Progress and error callbacks come from the chrome and view
 * clients installed in the constructor. loadUrl undoes the replacement before a new page load.
 */
package com.altara.genshangtraveler.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView；加载出错时显示 setNetWorkErrorView 给的视图并隐藏自己。
 */
public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;
    private View netWorkErrorView;

    @SuppressWarnings("deprecation")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        // The bar is a full-width child, 3dp tall, placed at 0,0 through absolute x,y layout
        // params.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides when loading reaches 100 and shows again as soon as a new load
                // reports lower progress.
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
                progressBar.setProgress(newProgress);
            }
        });
        setWebViewClient(new WebViewClient() {
            // 新版的 onReceivedError 默认只对主页面的错误调用这个旧方法
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Without an error view set, errors leave the WebView visible.
                if (netWorkErrorView != null) {
                    netWorkErrorView.setVisibility(VISIBLE);
                    setVisibility(GONE);
                }
            }
        });
    }

    public void setNetWorkErrorView(View view) {
        netWorkErrorView = view;
    }

    // 重新加载页面时先收起错误视图；javascript: 调用不算
    @Override
    public void loadUrl(String url) {
        if (netWorkErrorView != null && url != null && !url.startsWith("javascript:")) {
            netWorkErrorView.setVisibility(GONE);
            setVisibility(VISIBLE);
        }
        super.loadUrl(url);
    }
}
