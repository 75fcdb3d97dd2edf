/*
 * Sets up the app's services at process start and keeps user settings in the mApplicationPrefs
 * store inherited from BaseApplication. onCreate starts routing, ads, payment, analytics,
 * feedback, logging, toasts and screen capture in that order. It also publishes the instance for
 * getInstance. The remaining methods are getter/setter pairs over preference keys, and each getter
 * returns a fixed default until its setter has run.
 */
package com.jalvono.odocut;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jalvono.adv.external.AdvChannelManager;
import com.jalvono.adv.external.ExternalADManager;
import com.jalvono.adv.pay.PaymentManager;
import com.jalvono.common.BaseApplication;
import com.jalvono.common.analytics.UMengManager;
import com.jalvono.common.log.LoggerManager;
import com.jalvono.common.utils.JsonConvert;
import com.jalvono.common.utils.ToastUtil;
import com.jalvono.odocut.capture.MediaCaptureManager;
import com.jalvono.odocut.videosites.MediaWebsiteConfig;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

public class MainApplication extends BaseApplication {

    /**
     * Holds the website list as raw JSON text. When the key is absent, readers get
     * Constants.WEBSITE_CONTENT.
     */
    private static final String PREF_VIDEO_WEBSITE = "pref_video_website";

    private static final String PREF_KEY_LAUNCH_TOAST_TIMES = "pref_key_launch_toast_times";
    private static final String PREF_KEY_RECORD_COUNT_DOWN_TIME = "pref_key_record_count_down_time";
    private static final String PREF_KEY_SHOW_NAVIGATION = "pref_key_show_navigation";
    private static final String PREF_KEY_OS_VERSION_WARNING = "pref_key_os_version_warning";

    private static final String PREF_KEY_DAILY_UPDATE = "pref_key_daily_update";
    private static final String PREF_KEY_WEEKLY_UPDATE = "pref_key_weekly_update";
    private static final String PREF_KEY_MONTHLY_UPDATE = "pref_key_monthly_update";

    /**
     * Stays null until onCreate runs, so getInstance returns null before that point.
     */
    private static MainApplication sInstance;

    public static MainApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set right after super.onCreate, before the service inits below, so anything they
        // trigger can already reach getInstance.
        sInstance = this;
        ARouter.init(this);

        ExternalADManager.getInstance().init(this);
        AdvChannelManager.getInstance().getChannelSettings();
        PaymentManager.getInstance().init(this);

        // 初始化默认化UMeng，之后再完全初始化
        UMengManager.preInit(this);

        // 隐私声明同意后再进行完全初始化
        if (isStatementShowed()) {
            // UMeng is only pre-initialised until isStatementShowed reports true. Until then, each
            // launch stops at preInit.
            UMengManager.init(this);
        }

        try {
            // 问题反馈
            FeedbackAPI.init(this);
        } catch (Exception e) {
            // A feedback init failure is logged with an empty tag and startup continues with the
            // remaining steps.
            Log.i("", String.valueOf(e.getMessage()));
        }

        FeedbackAPI.setBackIcon(R.mipmap.arrow_right_black);

        initLog4J();
        ToastUtil.getInstance().init(this);

        // 初始化截屏设置
        MediaCaptureManager.getInstance().init(this);
    }


    /**
     * The old files are cleared before the logger is obtained, so each launch removes the files
     * written by earlier launches.
     */
    public void initLog4J() {
        //每次启动，清除之前的日志
        LoggerManager.ClearCacheFile(getApplicationContext());

        //创建文件保存的位置
        LoggerManager.getLoggerInstance(MainApplication.class, getApplicationContext());
    }


    /**
     * 是否已经展示过使用指南
     */
    public boolean isNavigationShowed() {
        return mApplicationPrefs.getBoolean(PREF_KEY_SHOW_NAVIGATION, false);
    }

    public void setNavigationShowed() {
        mApplicationPrefs.setBoolean(PREF_KEY_SHOW_NAVIGATION, true);
    }

    public MediaWebsiteConfig getWebsiteConfig() {
        // This parses the same stored text that getWebsiteConfigString returns, falling back to
        // the built-in list when nothing has been saved.
        return JsonConvert.fromJson(mApplicationPrefs.getString(PREF_VIDEO_WEBSITE, Constants.WEBSITE_CONTENT), MediaWebsiteConfig.class);
    }

    public String getWebsiteConfigString() {
        return mApplicationPrefs.getString(PREF_VIDEO_WEBSITE, Constants.WEBSITE_CONTENT);
    }

    public void setWebsiteConfig(String websiteConfig) {
        // Null or "" is ignored, so the previously stored list, or the built-in default, stays in
        // place.
        if (TextUtils.isEmpty(websiteConfig)) {
            return;
        }

        mApplicationPrefs.setString(PREF_VIDEO_WEBSITE, websiteConfig);
    }

    public int getCountDownTime() {
        // Returns 0 until a value has been saved.
        return mApplicationPrefs.getInt(PREF_KEY_RECORD_COUNT_DOWN_TIME, 0);
    }

    public void setCountDownTime(int time) {
        mApplicationPrefs.setInt(PREF_KEY_RECORD_COUNT_DOWN_TIME, time);
    }

    public int getLaunchToastTime() {
        // Returns 5 until a value has been saved, for example on the first launch.
        return mApplicationPrefs.getInt(PREF_KEY_LAUNCH_TOAST_TIMES, 5);
    }

    public void setLaunchToastTime(int time) {
        mApplicationPrefs.setInt(PREF_KEY_LAUNCH_TOAST_TIMES, time);
    }

    public boolean isOSVersionWarned() {
        return mApplicationPrefs.getBoolean(PREF_KEY_OS_VERSION_WARNING, false);
    }

    public void setOSVersionWarned() {
        mApplicationPrefs.setBoolean(PREF_KEY_OS_VERSION_WARNING, true);
    }

    public String getDailyTimeStamp() {
        // The daily and monthly stamps are stored as strings with default "", while the weekly
        // stamp is a long with default 0. Each key must be read and written with its own type.
        return mApplicationPrefs.getString(PREF_KEY_DAILY_UPDATE, "");
    }

    public void setDailyTimeStamp(String timeStamp) {
        mApplicationPrefs.setString(PREF_KEY_DAILY_UPDATE, timeStamp);
    }

    public long getWeeklyTimeStamp() {
        return mApplicationPrefs.getLong(PREF_KEY_WEEKLY_UPDATE, 0);
    }

    public void setWeeklyTimeStamp(long timeStamp) {
        mApplicationPrefs.setLong(PREF_KEY_WEEKLY_UPDATE, timeStamp);
    }

    public String getMonthlyTimeStamp() {
        return mApplicationPrefs.getString(PREF_KEY_MONTHLY_UPDATE, "");
    }

    public void setMonthlyTimeStamp(String timeStamp) {
        mApplicationPrefs.setString(PREF_KEY_MONTHLY_UPDATE, timeStamp);
    }
}
