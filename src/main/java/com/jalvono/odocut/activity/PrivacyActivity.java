/*
 * Shows the privacy statement page by passing its title string and web address to WebPageActivity,
 * under its own router path.
 */
package com.jalvono.odocut.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalvono.odocut.Constants;
import com.jalvono.odocut.R;

/**
 *  Function :privacy statement screen
 */
@Route(path = "/app/PrivacyActivity")
public class PrivacyActivity extends WebPageActivity {

  public PrivacyActivity() {
    super(R.string.end_user_privacy, Constants.WEB_PRIVACY);
  }
}
