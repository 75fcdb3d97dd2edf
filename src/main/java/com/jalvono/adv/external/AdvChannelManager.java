/*
 * Process-wide singleton that asks the remote ad service for channel info at most once per
 * calendar day, by comparing a stored yyyyMMdd stamp with today's.
 */
package com.jalvono.adv.external;

import com.jalvono.adv.retrofit.RetrofitAdvServiceImpl;
import com.jalvono.common.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdvChannelManager {
    private static final AdvChannelManager sInstance = new AdvChannelManager();

    public static AdvChannelManager getInstance() {
        return sInstance;
    }

    private AdvChannelManager() {
    }

    public void getChannelSettings() {
        if (isNeedUpdate())
            RetrofitAdvServiceImpl.getInstance().getADChannelInfo();
    }

    /**
     * Today's stamp is stored before the comparison, so only the first call each day returns true.
     * A stamp from yesterday differs and yields true; after that the stored stamp equals today,
     * and later calls that day return false.
     */
    private boolean isNeedUpdate() {
        String oldTime = BaseApplication.getInstance().getUpdateChannelTimeStamp();
        String newTime = getCurrentTimeStamp();
        BaseApplication.getInstance().setUpdateChannelTimeStamp(newTime);
        return !oldTime.equalsIgnoreCase(newTime);
    }

    private String getCurrentTimeStamp() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }
}
