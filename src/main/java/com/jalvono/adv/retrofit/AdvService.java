package com.jalvono.adv.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Retrofit description of the app host's ad endpoints.
 */
public interface AdvService {
    @GET("adv/channel.json")
    Call<ADChannelInfo> getADChannel();
}
