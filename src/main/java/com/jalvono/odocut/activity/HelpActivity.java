/*
 * Shows a help page in a WebView behind a loading dialog. process creates the dialog, configures
 * the WebView through handleWebView, starts loading the page and shows the dialog. The
 * WebViewClient dismisses the dialog in onPageFinished and replaces a failed main-frame load with
 * an error page built from a template. onDestroy dismisses and drops the dialog.
 */
package com.jalvono.odocut.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalvono.common.activity.ToolbarActivity;
import com.jalvono.odocut.Constants;
import com.jalvono.odocut.R;

/**
 *  Function :help prompt screen
 */
@Route(path = "/app/HelpActivity")
public class HelpActivity extends ToolbarActivity {
  /**
   * Error page HTML, built on the first main-frame error and reused for later ones.
   */
  private String mErrorHtml = null;
  private WebView mWebView;
  private ProgressDialog mProgressDialog;

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    setContentLayout(R.layout.activity_help);
    setTitle(R.string.help);
    mWebView = findViewById(R.id.webView);

  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initViewListener() {
    super.initViewListener();
  }

  @Override
  protected void process() {
    // Created before loading starts so that onPageFinished always has a dialog to dismiss.
    mProgressDialog = new ProgressDialog(this);
    mProgressDialog.setMessage(getString(R.string.loading));
    handleWebView();
    mWebView.loadUrl("http://dialer.example/odocut/help_cn.html");
    if(null != mProgressDialog){
      mProgressDialog.show();
    }
  }
  /**
   * Function: Web Content Show plus auxiliary
   */
  private void handleWebView(){
    mWebView = findViewById(R.id.webView);
    WebSettings settings = mWebView.getSettings();
    settings.setJavaScriptEnabled(true);
    // Together with overview mode, lets the page lay out at its own viewport width and then scale
    // to fit the screen.
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setSupportZoom(false);
    settings.setBuiltInZoomControls(false);
    settings.setDisplayZoomControls(false);
    settings.setLoadsImagesAutomatically(true);
    settings.setDomStorageEnabled(true);
    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    settings.setSupportMultipleWindows(true);
    mWebView.setWebChromeClient(new WebChromeClient());
    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Both branches return true, so the WebView never follows a link on its own; http and
        // https links are loaded again in this same view, and all other schemes are dropped.
        String url = request.getUrl().toString();
        // Links with non-http schemes are swallowed
        if (!url.toLowerCase().startsWith("http")) {
          return true;
        }
        view.loadUrl(url);
        return true;
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!TextUtils.isEmpty(url) && url.contains("about:blank")) {}
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        // Posted so the scroll runs after the finished page has been laid out, bringing the view
        // back to the top.
        view.post(new Runnable() {
          @Override
          public void run() {
            mWebView.scrollTo(0, 0);
          }
        });
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
        }
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only a failure of the page itself swaps in the error page, not one of its images or scripts
        if (!request.isForMainFrame()) {
          return;
        }
        if (TextUtils.isEmpty(mErrorHtml)) {
          // Fills the template's [title] and [body] placeholders with localized strings.
          mErrorHtml = Constants.WEB_VIEW_LOAD_ERROR_PAGE.replace("[title]", getString(R.string.network_problem));
          mErrorHtml = mErrorHtml.replace("[body]", getString(R.string.check_network_problem));
        }
          // Loading the error HTML fires onPageFinished again, which dismisses the dialog even
          // when the real page failed.
          mWebView.loadDataWithBaseURL(null, mErrorHtml, "text/html", "UTF-8", null);
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Dismissed here so the dialog does not outlive the window of the destroyed activity.
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
    }
    mProgressDialog = null;
  }
}
