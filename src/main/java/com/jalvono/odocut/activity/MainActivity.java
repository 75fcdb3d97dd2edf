/*
 * Runs the main screen: an in-app browser where the user opens an audio page, plus a dashboard
 * that starts and stops recording through the MediaCaptureManager singleton. A start click must
 * pass several gates in order: a one-time OS version warning, recording and storage permissions,
 * then screen-capture consent. Each gate drops the click; for the last two the work resumes in
 * callbacks, where RxPermissions connects the service and onActivityResult starts capture. The
 * address bar, navigation-list events from EventBus and in-page links all end in loadWebPage,
 * which removes the help interface added for the start page. When the service saves a file, a
 * rename dialog appears, and once it closes the preloaded interstitial ad is shown and replaced.
 */
package com.jalvono.odocut.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalvono.adv.external.ExternalADManager;
import com.jalvono.adv.external.InterstitialADListener;
import com.jalvono.adv.external.InterstitialADShower;
import com.jalvono.common.analytics.AnalyticsHelper;
import com.jalvono.common.analytics.UMengManager;
import com.jalvono.common.utils.ToastUtil;
import com.jalvono.odocut.BuildConfig;
import com.jalvono.odocut.Constants;
import com.jalvono.odocut.Events;
import com.jalvono.odocut.MainApplication;
import com.jalvono.odocut.R;
import com.jalvono.odocut.capture.MediaCaptureManager;
import com.jalvono.odocut.capture.MediaCaptureService;
import com.jalvono.odocut.dialog.RenameDialog;
import com.jalvono.odocut.http.NetRequestError;
import com.jalvono.odocut.http.NetRequestListener;
import com.jalvono.odocut.http.NetRequestResult;
import com.jalvono.odocut.http.NetRequestUtil;
import com.jalvono.odocut.js.HelpDocJs;
import com.jalvono.odocut.schedule.IScheduleTask;
import com.jalvono.odocut.schedule.ScheduleManager;
import com.jalvono.odocut.videosites.MediaWebsiteConfig;
import com.jalvono.odocut.videosites.SerialMediaWebsite;
import com.jalvono.odocut.viewcontrols.CountDownTextView;
import com.jalvono.odocut.viewcontrols.MediaWebsiteList;
import com.jalvono.odocut.viewcontrols.RecordDashBoard;
import com.jalvono.odocut.viewcontrols.SearchEditText;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/MainActivity")
public class MainActivity extends ToolbarWithDrawerActivity
        implements MediaCaptureManager.OnConnectStatusChangedListener, MediaCaptureService.OnCaptureListener {
    private RecyclerView mReViewSerialWebSites;
    private SerialWebsiteAdapter mAdapter;
    private Logger Log4j = Logger.getLogger(MainActivity.class);
    private WebView mWebView;
    private RecordDashBoard mDashboard;
    private SearchEditText mWebBrowserInput;
    private InterstitialADShower mADShower;
    /**
     * Error page HTML, null until the first main-frame network error builds it; later errors reuse
     * the same string.
     */
    private String mErrorHtml = null;

    public static final String KEY_NOTIFICATION_URL = "KEY_NOTIFICATION_URL";

    /**
     * Last URL picked from the navigation list through ChooseWebsiteEvent.
     */
    private String mRequestUrl;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setContentLayout(R.layout.activity_main);

        // 软件盘弹起后所占空间状态（必须）
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mDashboard = findViewById(R.id.dashboard);
        // The returned boolean is false on every path that neither starts nor stops capture, the
        // result of startCapture when starting, and true after a stop.
        mDashboard.setOnStartClickListener(new RecordDashBoard.OnStartClickListener() {
            @Override
            public boolean onClick(boolean isStart) {
                // Below Android 10 the warning shows on each click until OK is pressed, because
                // only the OK button records it and the dialog cannot be cancelled any other way.
                // The click itself is dropped, so the next click goes on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                        && !MainApplication.getInstance().isOSVersionWarned()) {
                    final String warning = getString(R.string.android_version_warning)
                            .replace("[version]", Build.VERSION.RELEASE);

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage(warning);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            MainApplication.getInstance().setOSVersionWarned();
                        }
                    });

                    //create and show it
                    AlertDialog alert = builder.create();
                    alert.show();
                    return false;
                }

                // When a permission is missing, a request has just been started and a grant only
                // connects the service, so the user has to press start again.
                if (!checkPermissionRequest()) {
                    return false;
                }

                // Without a projection grant, ask for one. onActivityResult
                // (REQUEST_MEDIA_PROJECTION) starts capture itself on success.
                if (!MediaCaptureManager.getInstance().hasPermission()) {
                    handleMediaProjection();
                    return false;
                }

                if (isStart) {
                    // Nothing is recorded while the address bar is empty, which is also its state
                    // on the start page because loadSloganPage clears it.
                    if (TextUtils.isEmpty(mWebBrowserInput.getText())) {
                        ToastUtil.getInstance().showShortToast(R.string.please_input_sound_url);
                        return false;
                    }

                    // Capture hints show only on Android 10 and later while the stored counter is
                    // positive, and each shown start lowers the counter by one. For example, a
                    // counter of 2 shows "2" plus the times string and stores 1; the next start
                    // shows the hint with an empty count and stores 0, after which no hints show.
                    final int times = MainApplication.getInstance().getLaunchToastTime();
                    if (times > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String strTimes = getString(R.string.times);
                        if (times != 1) {
                            strTimes = times + strTimes;
                        } else {
                            strTimes = "";
                        }

                        String toast = getString(R.string.capturing_hint).replace("[times]", strTimes);
                        ToastUtil.getInstance().showLongToast(toast);

                        toast = getString(R.string.capturing_keep_forward_hint).replace("[times]", strTimes);
                        ToastUtil.getInstance().showLongToast(toast, 5000);

                        MainApplication.getInstance().setLaunchToastTime(times - 1);
                    }
                    return MediaCaptureManager.getInstance().startCapture();
                }

                // On a manual stop, the current page host and the recorded time are reported
                // before capture is stopped.
                UMengManager.sendRecordFinishEventData(
                        AnalyticsHelper.getHost(mWebView.getUrl()), mDashboard.getRecordTime());

                MediaCaptureManager.getInstance().stopCapture();
                return true;
            }
        });

        // When the dashboard countdown runs out, capture stops without the analytics event that a
        // manual stop sends.
        mDashboard.setOnCountDownFinish(new CountDownTextView.OnCountDownFinish() {
            @Override
            public void onFinish() {
                MediaCaptureManager.getInstance().stopCapture();
            }
        });

    }

    @Override
    protected void initViewListener() {
        super.initViewListener();

        mReViewSerialWebSites = getSerialWebSitesView();
        // With 10, every row gets right and bottom gaps, and the first row also gets a top gap.
        mReViewSerialWebSites.addItemDecoration(new SpacesItemDecoration(10));

        mWebBrowserInput = getWebBrowserEditText();
        mWebBrowserInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // A hardware Enter arrives with a non-null event, while soft keyboards send
                // IME_ACTION_GO and the event may be null, hence the null check.
                boolean down = (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
                // 兼容虚拟键盘(Id = 2)
                if (actionId == EditorInfo.IME_ACTION_GO || down) {
                    String url = mWebBrowserInput.getText().toString();
                    if (TextUtils.isEmpty(url)) {
                        return false;
                    }

                    if (url.contains(".")) {
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "https://" + url;
                        }
                    } else {
                        url = BuildConfig.SEARCH_IN_WEBSITE + Uri.encode(url);
                    }

                    mWebBrowserInput.clearFocus();
                    mWebView.stopLoading();
                    loadWebPage(url);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // Registered here and unregistered in onDestroy; chooseWebsiteFromList receives events
        // only while registered.
        EventBus.getDefault().register(this);

        mReViewSerialWebSites.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SerialWebsiteAdapter(this);
        mReViewSerialWebSites.setAdapter(mAdapter);
    }

    /**
     * handleWebView must run before loadSloganPage, which loads into mWebView. The cached website
     * config, when present, fills the navigation list right away.
     */
    @Override
    protected void process() {
        openNavigation();
        handleWebView();
        loadSloganPage();

        MediaWebsiteConfig config = MainApplication.getInstance().getWebsiteConfig();
        if (config != null) {
            mAdapter.setWebsites(config.getSerialMediaWebsites());
        }

        // 每天定期请求网站配置
        ScheduleManager.getInstance().addDaily(new IScheduleTask() {
            @Override
            public void process() {
                loadWebsiteSettings();
            }
        });
        ScheduleManager.getInstance().doSchedule();

        // 初始化媒体捕获服务
        handleServiceLaunch();

        // 预先缓存一个插页广告
        mADShower = ExternalADManager.getInstance().loadInterstitialAD(MainActivity.this,
                null, mInterstitialADListener);
    }

    /**
     * Asks for screen-capture consent, with the request code that onActivityResult checks. If no
     * activity handles the intent, the failure is only logged and capture does not start.
     */
    private void handleMediaProjection() {
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        Log4j.info("start activity for screen mirror permission.");
        try {
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(),
                    CapturePermissionActivity.REQUEST_MEDIA_PROJECTION);
        } catch (ActivityNotFoundException e) {
            Log4j.info("get mirror permission failed:" + e.getMessage());
        }
    }

    /**
     * Fetches the website list asynchronously. The list is stored only when the request succeeded,
     * the new text is non-empty, a stored copy already exists and the two differ ignoring case.
     * The list on screen is not changed here.
     */
    private void loadWebsiteSettings() {
        NetRequestUtil.executeGetRequestAsync("http://sites.example/websites_cn.txt",
                null, 1, false, false, new NetRequestListener() {
                    @Override
                    public void onNetRequestResult(NetRequestResult requestResult) {
                        // The response can arrive after this screen has been destroyed.
                        if (isDestroyed()) {
                            return;
                        }

                        if (requestResult.mNetErrorCode != NetRequestError.Ok) {
                            return;
                        }

                        try {
                            String newData = requestResult.mServerResponse.mJsonResult;
                            String oldData = MainApplication.getInstance().getWebsiteConfigString();
                            if (TextUtils.isEmpty(newData) ||
                                    TextUtils.isEmpty(oldData) ||
                                    newData.equalsIgnoreCase(oldData)) {
                                return;
                            }
                            MainApplication.getInstance().setWebsiteConfig(newData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Finds and configures the WebView, and routes every http or https navigation through
     * loadWebPage so the help interface is removed before any site loads.
     */
    private void handleWebView() {
        mWebView = this.findViewById(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();

        // Enable javascript
        webSettings.setJavaScriptEnabled(true);

        // Zoom to make page fit into screen
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                final String url = request.getUrl().toString();
                if (!url.toLowerCase().startsWith("http")) {
                    return true;
                }

                loadWebPage(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (TextUtils.isEmpty(url) || url.contains("about:blank")) {
                    return;
                }

                // Keeps the address bar in step with the page being loaded; empty URLs and
                // about:blank are skipped so they never overwrite the bar.
                mWebBrowserInput.setText(url);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                // The scroll reset is posted, so it runs after this callback has returned.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.scrollTo(0, 0);
                    }
                });
            }

            // android 6.0(API Level 23) 以上用这个方法判断
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                int errorCode = error.getErrorCode();

                // Only host lookup, connect and timeout errors of the page itself, not of its
                // images or frames, swap in the error page. The error HTML is built on first use
                // and reused.
                if (request.isForMainFrame()
                        && (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT)) {
                    // 无网络或者站点断开
                    if (TextUtils.isEmpty(mErrorHtml)) {
                        mErrorHtml = Constants.WEB_VIEW_LOAD_ERROR_PAGE
                                .replace("[title]", getString(R.string.network_problem))
                                .replace("[body]", getString(R.string.check_network_problem));
                    }

                    mWebView.loadDataWithBaseURL(null, mErrorHtml, "text/html", "UTF-8", null);
                }
            }
        });
    }

    /**
     * Builds the start page by filling the template placeholders from string resources; the
     * helpDoc interface is added for this page only.
     */
    private void loadSloganPage() {
        // 置空地址栏 URL
        mWebBrowserInput.setText("");

        String sloganHtml = Constants.WEB_VIEW_SLOGAN_PAGE
                .replace("[title]", getString(R.string.open_traval_of_music))
                .replace("[body]", getString(R.string.input_audio_url))
                .replace("[help]", getString(R.string.need_help));

        // Added before loading so the page can reach it; loadWebPage removes it before any other
        // URL loads.
        mWebView.addJavascriptInterface(new HelpDocJs(), "helpDoc");
        mWebView.loadDataWithBaseURL(null, sloganHtml, "text/html", "UTF-8", null);
    }

    /**
     * Single entry point for real URLs, used by the address bar, link clicks and the navigation
     * list.
     */
    private void loadWebPage(String url) {
        mWebView.removeJavascriptInterface("helpDoc");
        mWebView.loadUrl(url);
    }

    /**
     * Connects at launch only from API 23 on with both permissions already granted. Otherwise
     * checkPermissionRequest connects after a grant.
     */
    private void handleServiceLaunch() {
        // 已获得录音和存储权限时连接服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // The listener is registered before connecting so that onConnectStatusChanged
                // receives the result.
                MediaCaptureManager.getInstance().registerOnConnectStatusChangedListener(this);
                MediaCaptureManager.getInstance().connectService();
            }
        }
    }

    /**
     * Returns true only from API 23 on with recording and storage both granted. Otherwise it
     * starts an asynchronous request and returns false, and a grant then connects the service.
     */
    public boolean checkPermissionRequest() {
        // 请求麦克风录音权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        RxPermissions permissions = new RxPermissions(this);
        permissions.setLogging(true);
        permissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // 录音权限请求成功后启动服务
                        MediaCaptureManager.getInstance().registerOnConnectStatusChangedListener(MainActivity.this);
                        MediaCaptureManager.getInstance().connectService();
                    } else {
                        // 仅对请求失败后提醒处理
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // -1 means both permissions turned out to be granted, so no dialog
                            // shows. Audio is checked first, so when both are denied only the
                            // recording message appears.
                            int resId = -1;
                            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                resId = R.string.ask_record_audio_permission;
                            } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                resId = R.string.ask_storage_permission;
                            }
                            if (resId != -1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage(resId);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });

                                //create and show it
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        }
                    }
                });
        return false;
    }

    /**
     * Called by EventBus when an entry in the navigation list is picked; the drawer closes and the
     * site loads.
     */
    @Subscribe
    public void chooseWebsiteFromList(Events.ChooseWebsiteEvent event){
        mRequestUrl = event.url;
        closeNavigation();
        loadWebPage(event.url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back keys pass through fillAllViews here and again on key-up in dispatchKeyEvent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fillAllViews();
        }

        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            WebBackForwardList list = mWebView.copyBackForwardList();
            // History is walked back only while the current index is above 1. At index 2 goBack
            // moves to 1, but at index 1 the key falls through to super instead of returning to
            // entry 0.
            if (list.getCurrentIndex() > 1) {
                mWebView.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) &&
                (event.getAction() == KeyEvent.ACTION_UP)) {
            fillAllViews();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // An EXIT tag finishes the activity and then ends the whole process; a missing or empty
        // tag is ignored.
        String tag = intent.getStringExtra("EXIT_TAG");
        if (tag == null || TextUtils.isEmpty(tag)) {
            return;
        }

        if ("EXIT".equals(tag)) {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // The capture manager outlives this screen and must not call into it any more.
        MediaCaptureManager.getInstance().unregisterOnConnectStatusChangedListener(this);
        MediaCaptureManager.getInstance().setOnCaptureListener(null);

        // Releases the ad that was preloaded in process or after the last save.
        if (mADShower != null) {
            ExternalADManager.getInstance().destroyInterstitialAD(mADShower);
        }
    }

    @Override
    public void onConnectStatusChanged(boolean connected) {
        // Whatever the flag says, the service is moved to the foreground with the notification
        // hint and this activity starts receiving capture callbacks, which onDestroy clears.
        MediaCaptureManager.getInstance().startForegroundService(getString(R.string.keep_notification_hint));
        MediaCaptureManager.getInstance().setOnCaptureListener(this);
    }

    @Override
    public void onCaptureStart() {
    }

    @Override
    public void onCaptureStop() {
    }

    @Override
    public void onSaveFile(final String name) {
        Log4j.info("onSaveFile start");
        // The dialog is built through runOnUiThread, so the thread this callback arrives on does
        // not matter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log4j.info("onSaveFile end");
                RenameDialog renameDlg = new RenameDialog(MainActivity.this, name);
                renameDlg.setDialogListener(new RenameDialog.DialogListener() {
                    @Override
                    public void onDismiss(boolean ok) { // 弹出插播广告
                        // After the rename dialog closes, confirmed or not, the cached ad is shown
                        // and a new one is loaded for the next save.
                        mADShower.show();

                        mADShower = ExternalADManager.getInstance().loadInterstitialAD(MainActivity.this,
                                null, mInterstitialADListener);
                    }
                });
                renameDlg.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CapturePermissionActivity.REQUEST_MEDIA_PROJECTION) {
            MediaCaptureManager mediaCaptureManager = MediaCaptureManager.getInstance();
            // The result is passed to the manager even on failure. Capture starts only with
            // RESULT_OK and a non-null intent, which completes the start click that asked for
            // consent.
            mediaCaptureManager.setPermissionData(resultCode, data);
            if (resultCode != Activity.RESULT_OK || data == null) {
                Log4j.info("get mirror permission failed:" + resultCode);
                ToastUtil.getInstance().showLongToast(R.string.need_mirror_permission);
                return;
            }
            mediaCaptureManager.startCapture();
            Log4j.info("get mirror permission successfully");
        }
    }

    /**
     * Adapter for the navigation list: each row is a MediaWebsiteList that shows one category and
     * its sites.
     */
    private static class SerialWebsiteAdapter extends RecyclerView.Adapter {
        private ArrayList<SerialMediaWebsite> mWebsites;
        private final Context mContext;

        SerialWebsiteAdapter(Context context) {
            mContext = context;
        }

        /**
         * Replaces the whole list and redraws every row.
         */
        public synchronized void setWebsites(ArrayList<SerialMediaWebsite> websites) {
            mWebsites = websites;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MediaWebsiteList serialItem = new MediaWebsiteList(mContext);
            return new LinearItemViewHolder(serialItem);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SerialMediaWebsite currentItem = mWebsites.get(position);
            ((LinearItemViewHolder) holder).mediaWebsiteList.setData(
                    currentItem.getCategoryForDisplay(),
                    currentItem.getMediaWebsiteArrayList());
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so onBindViewHolder is never reached before
            // setWebsites.
            return mWebsites != null ? mWebsites.size() : 0;
        }

        private static class LinearItemViewHolder extends RecyclerView.ViewHolder {
            MediaWebsiteList mediaWebsiteList;

            LinearItemViewHolder(View itemView) {
                super(itemView);
                mediaWebsiteList = (MediaWebsiteList) itemView;
            }
        }
    }

    /**
     * Only load failures are acted on, by reporting the error code and message to analytics.
     */
    InterstitialADListener mInterstitialADListener = new InterstitialADListener() {
        @Override
        public void onADLoaded() {
        }

        @Override
        public void onADOpened() {
        }

        @Override
        public void onADClosed() {
        }

        @Override
        public void onADClicked() {
        }

        @Override
        public void onADLoadFailed(int errorCode, String message) {
            UMengManager.sendAdvErrorEventData(errorCode, message);
        }
    };

    /**
     * With a space of 10, each row gets 10 on the right and bottom and 0 on the left. Only the
     * first row also gets 10 on top, so the list shows 10 above, between and below its rows.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = space;
            outRect.bottom = space;

            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }
}
