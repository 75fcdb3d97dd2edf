/*
 * Shows the end user licence agreement page by passing its title string and web address to
 * WebPageActivity, under its own router path.
 */
package com.jalvono.odocut.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalvono.odocut.Constants;
import com.jalvono.odocut.R;

/**
 *  Function :end user licence agreement screen
 */
@Route(path = "/app/TermsActivity")
public class TermsActivity extends WebPageActivity {

  public TermsActivity() {
    super(R.string.end_user_license_agreement, Constants.WEB_TERMS);
  }
}
