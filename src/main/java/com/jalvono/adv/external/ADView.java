/*
 * Pairs a loaded embedded ad's view with its teardown call.
 */
package com.jalvono.adv.external;

import android.view.View;

public interface ADView {
    View getView();
    void destroy();
}
