/*
 * Shows the about screen: a line with the app name and version, tappable phrases inside several
 * text views, and an update button. initView inflates the layout and caches the views, and
 * initData then fills the version line and uses LinkBuilder to turn phrases in the license,
 * privacy and QQ text views into styled links. initViewListener points the update button at this
 * app's store listing, and process hides that button. Each link click sends an analytics event
 * first, then opens a screen or copies a number.
 */
package com.jalvono.odocut.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvono.common.activity.ToolbarActivity;
import com.jalvono.common.analytics.UMengManager;
import com.jalvono.common.utils.ToastUtil;
import com.jalvono.odocut.R;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import org.apache.log4j.Logger;

/**
 *  Function :关于界面
 */
public class AboutActivity extends ToolbarActivity{
  /**
   * Used only by setVersion, to log a failed package lookup.
   */
  private Logger Log4j = Logger.getLogger(AboutActivity.class);
  private TextView mTxtAppVersion;
  private TextView mTxtAllRight;
  private TextView mTxtPrivacy;
  private TextView mTxtEula;
  private TextView mTxtQQ;
  private TextView mTxtWeChat;

  private Button mCheckForUpdate;

  private ImageView mImgApp;

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    setContentLayout(R.layout.activity_about);
    setTitle(R.string.about);
    // Views are looked up after setContentLayout, because before the layout is set findViewById
    // has nothing to search; the other lifecycle methods assume these fields are already filled.
    mTxtAppVersion = findViewById(R.id.txtAppVersion);
    mTxtAllRight = findViewById(R.id.txtAllRight);
    mTxtPrivacy = findViewById(R.id.txtPrivacy);
    mTxtEula = findViewById(R.id.txtEula);
    mTxtQQ = findViewById(R.id.txtQQ);
    mTxtWeChat = findViewById(R.id.txtWeChat);
    mCheckForUpdate = findViewById(R.id.btnCheck);
    mImgApp = findViewById(R.id.imgApp);
  }

  @Override
  protected void initData() {
    setVersion();
    // LinkBuilder styles the text of this link where it occurs inside the text view's existing
    // text, so the string resource must appear word for word in txtEula's text or nothing becomes
    // clickable.
    Link licenseLink = new Link(getString(R.string.end_user_license_agreement))
        .setTextColor(Color.parseColor("#007aff")).setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"))
        .setHighlightAlpha(.4f).setUnderlined(true).setBold(false)
        .setOnClickListener(new Link.OnClickListener() {
          @Override
          public void onClick(String clickedText) {
            UMengManager.sendOpenAboutLinkEventData("License");
            Intent intent = new Intent(AboutActivity.this,TermsActivity.class);
            startActivity(intent);
          }

        });
    LinkBuilder.on(mTxtEula).addLink(licenseLink).build();

    Link privacyLink = new Link(getString(R.string.end_user_privacy))
        .setTextColor(Color.parseColor("#007aff")).setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"))
        .setHighlightAlpha(.4f).setUnderlined(true).setBold(false)
        .setOnClickListener(new Link.OnClickListener() {
          @Override
          public void onClick(String clickedText) {
            UMengManager.sendOpenAboutLinkEventData("Privacy Statement");
            Intent intent = new Intent(AboutActivity.this,PrivacyActivity.class);
            startActivity(intent);
          }

        });
    LinkBuilder.on(mTxtPrivacy).addLink(privacyLink).build();

    // The link text is the number itself, so only that run of digits in txtQQ becomes clickable.
    Link qqLink = new Link("123456789")
        .setTextColor(Color.parseColor("#007aff")).setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"))
        .setHighlightAlpha(.4f).setUnderlined(true).setBold(false)
        .setOnClickListener(new Link.OnClickListener() {
          @Override
          public void onClick(String clickedText) {
            UMengManager.sendOpenAboutLinkEventData("QQ");
            // The number is copied and the toast shown before the chat intent is started, so if no
            // app handles the mqqwpa scheme and startActivity throws, the catch below still leaves
            // the user with the copied number.
            try {
              ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
              ClipData clipData = ClipData.newPlainText(null, "123456789");
              cm.setPrimaryClip(clipData);
              ToastUtil.getInstance().showLongToast(R.string.customer_service_number_copied);
              startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")));
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

        });
    LinkBuilder.on(mTxtQQ).addLink(qqLink).build();
  }

  @Override
  protected void initViewListener() {
    super.initViewListener();
    mCheckForUpdate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        UMengManager.sendEvent("Check_for_Update");
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
          startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
          //如果没有安卓应用市场，引导用户安装或使用其他渠道更新
          ToastUtil.getInstance().showShortToast(R.string.install_market);
        }
      }
    });
  }

  @Override
  protected void process() {
    // INVISIBLE rather than GONE, so the button is not shown but still takes up its space in the
    // layout.
    mCheckForUpdate.setVisibility(View.INVISIBLE);
  }

  /**
   * Builds "<app name> <versionName>", for example "Demo" and "1.2" give "Demo 1.2"; if the
   * package lookup fails the version stays empty and the line ends with a trailing space.
   */
  private void setVersion() {
    String versionName = "";
    try {
      versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      Log4j.debug(e.toString());
    }
    String appName = getString(R.string.app_name);
    String version = String.format("%s %s", appName, versionName);
    mTxtAppVersion.setText(version);
  }
}
