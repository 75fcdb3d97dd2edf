/*
 * Holds one event type that carries a chosen website URL.
 */
package com.jalvono.odocut;

public class Events {

    public static class ChooseWebsiteEvent {

        public String url;

        public ChooseWebsiteEvent(String url) {
            this.url = url;
        }
    }
}
