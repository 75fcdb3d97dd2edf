package com.jalvono.odocut.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvono.common.activity.ToolbarActivity;
import com.jalvono.odocut.Constants;
import com.jalvono.odocut.R;

/**
 *  Function :shows one web page under a title (shared by the terms and privacy screens)
 */
public abstract class WebPageActivity extends ToolbarActivity {
  private final int mTitleResId;
  private final String mUrl;
  private String mErrorHtml = null;
  private WebView mWebView;

  protected WebPageActivity(int titleResId, String url) {
    mTitleResId = titleResId;
    mUrl = url;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    setContentLayout(R.layout.activity_help);
    setTitle(mTitleResId);
    mWebView = findViewById(R.id.webView);
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void process() {
    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Links with non-http schemes are swallowed
        if (!url.toLowerCase().startsWith("http")) {
          return true;
        }
        view.loadUrl(url);
        return true;
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only a failure of the page itself swaps in the error page, not one of its images or scripts
        if (!request.isForMainFrame()) {
          return;
        }
        if (TextUtils.isEmpty(mErrorHtml)) {
          mErrorHtml = Constants.WEB_VIEW_LOAD_ERROR_PAGE.replace("[title]", getString(R.string.network_problem));
          mErrorHtml = mErrorHtml.replace("[body]", getString(R.string.check_network_problem));
        }
        mWebView.loadDataWithBaseURL(null, mErrorHtml, "text/html", "UTF-8", null);
      }
    });
    mWebView.loadUrl(mUrl);
  }
}
