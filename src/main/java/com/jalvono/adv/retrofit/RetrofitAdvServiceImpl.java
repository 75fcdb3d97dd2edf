package com.jalvono.adv.retrofit;

import android.text.TextUtils;

import com.jalvono.common.BaseApplication;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fetches the ad channel from the app host. The stored channel is read by ExternalADManager's
 * init, so a fetched channel takes effect at the next start.
 */
public class RetrofitAdvServiceImpl {
    private static final String BASE_URL = "http://app-host.example/";

    private static volatile RetrofitAdvServiceImpl sInstance;

    private Logger Log4j = Logger.getLogger(RetrofitAdvServiceImpl.class);
    private final AdvService mAdvService;

    public static RetrofitAdvServiceImpl getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitAdvServiceImpl.class) {
                if (sInstance == null)
                    sInstance = new RetrofitAdvServiceImpl();
            }
        }
        return sInstance;
    }

    private RetrofitAdvServiceImpl() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mAdvService = retrofit.create(AdvService.class);
    }

    /**
     * Asynchronous, so it may be called on the main thread. Only a successful answer with a
     * non-empty channel is stored; any failure is logged and leaves the stored channel as it is.
     */
    public void getADChannelInfo() {
        mAdvService.getADChannel().enqueue(new Callback<ADChannelInfo>() {
            @Override
            public void onResponse(Call<ADChannelInfo> call, Response<ADChannelInfo> response) {
                ADChannelInfo info = response.body();
                if (!response.isSuccessful() || info == null || TextUtils.isEmpty(info.getChannel())) {
                    Log4j.info("get ad channel failed, http code: " + response.code());
                    return;
                }
                Log4j.info("ad channel: " + info.getChannel());
                BaseApplication.getInstance().setAdvChannel(info.getChannel());
            }

            @Override
            public void onFailure(Call<ADChannelInfo> call, Throwable t) {
                Log4j.info("get ad channel failed: " + t.getMessage());
            }
        });
    }
}
