/*
 * Keeps a static reference to the running application and wraps its ApplicationPrefs with one key
 * per setting, so other modules reach shared settings through getInstance(). Every getter supplies
 * its own default for a key not yet stored. onCreate must have run before any accessor, because
 * mApplicationPrefs is created there and is null before.
 */
package com.jalvono.common;

import android.app.Application;

/**
 * Application base: holds the instance and the settings shared by the app's modules.
 */
public class BaseApplication extends Application {

    /**
     * These strings are the stored identity of each setting; renaming one makes existing installs
     * fall back to its default.
     */
    private static final String PREF_KEY_STATEMENT_SHOWED = "pref_key_statement_showed";
    private static final String PREF_KEY_ADV_CHANNEL = "pref_key_adv_channel";
    private static final String PREF_KEY_REWARDS_AD_TIME = "pref_key_rewards_ad_time";
    private static final String PREF_KEY_UPDATE_CHANNEL_TIME_STAMP = "pref_key_update_channel_time_stamp";
    private static final String PREF_KEY_AD_REMOVE_BOUGHT = "pref_key_ad_remove_bought";

    /** Channel used until one has been stored: the Mimo handler. */
    private static final String DEFAULT_ADV_CHANNEL = "mimo";

    private static BaseApplication sInstance;

    /**
     * Protected so subclasses can use the prefs directly; null until onCreate.
     */
    protected ApplicationPrefs mApplicationPrefs;

    /**
     * Null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mApplicationPrefs = new ApplicationPrefs(this);
    }

    /**
     * 是否已经同意隐私声明
     */
    public boolean isStatementShowed() {
        return mApplicationPrefs.getBoolean(PREF_KEY_STATEMENT_SHOWED, false);
    }

    public void setStatementShowed() {
        mApplicationPrefs.setBoolean(PREF_KEY_STATEMENT_SHOWED, true);
    }

    /**
     * Returns "mimo" until setAdvChannel stores a value, e.g. after RetrofitAdvServiceImpl
     * receives a non-empty channel.
     */
    public String getAdvChannel() {
        return mApplicationPrefs.getString(PREF_KEY_ADV_CHANNEL, DEFAULT_ADV_CHANNEL);
    }

    public void setAdvChannel(String channel) {
        mApplicationPrefs.setString(PREF_KEY_ADV_CHANNEL, channel);
    }

    /**
     * Time (ms) of the last rewarded ad, 0 until stored.
     */
    public long getRewardsADTime() {
        return mApplicationPrefs.getLong(PREF_KEY_REWARDS_AD_TIME, 0);
    }

    /**
     * Empty string until a time stamp is stored; its format is whatever the caller stores.
     */
    public String getUpdateChannelTimeStamp() {
        return mApplicationPrefs.getString(PREF_KEY_UPDATE_CHANNEL_TIME_STAMP, "");
    }

    public void setUpdateChannelTimeStamp(String timeStamp) {
        mApplicationPrefs.setString(PREF_KEY_UPDATE_CHANNEL_TIME_STAMP, timeStamp);
    }

    /**
     * False until setHasADRemoveBought(true) is called.
     */
    public boolean hasADRemoveBought() {
        return mApplicationPrefs.getBoolean(PREF_KEY_AD_REMOVE_BOUGHT, false);
    }

    public void setHasADRemoveBought(boolean bought) {
        mApplicationPrefs.setBoolean(PREF_KEY_AD_REMOVE_BOUGHT, bought);
    }
}
