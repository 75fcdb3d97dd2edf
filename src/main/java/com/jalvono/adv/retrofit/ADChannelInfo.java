package com.jalvono.adv.retrofit;

/**
 * Answer of adv/channel.json, for example {"channel":"mimo"}.
 */
public class ADChannelInfo {
    private String channel;

    public String getChannel() {
        return channel;
    }
}
