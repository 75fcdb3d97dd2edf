/*
 * Shows the settings screen. Each of its five rows sends an analytics event named after the row
 * before opening its target: the help or about screen, the feedback screen, a share chooser or the
 * store listing. One more event, Open_Activity, is sent each time the screen is built. initData,
 * process and showFeedbackActivity do nothing.
 */
package com.jalvono.odocut.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jalvono.common.activity.ToolbarActivity;
import com.jalvono.common.analytics.UMengManager;
import com.jalvono.odocut.R;
import com.jalvono.odocut.viewcontrols.ToggleItem;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

public class SettingActivity extends ToolbarActivity {
    private ToggleItem mToggleAbout;
    private ToggleItem mToggleFeedback;
    private ToggleItem mToggleHelp;
    private ToggleItem mToggleRateMe;
    private ToggleItem mToggleShareMe;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentLayout(R.layout.activity_setting);
        setTitle(R.string.setting);

        mToggleShareMe = findViewById(R.id.toggleShareMe);
        mToggleRateMe = findViewById(R.id.toggleRateMe);
        mToggleAbout = findViewById(R.id.toggleAbout);
        mToggleFeedback = findViewById(R.id.toggleFeedback);
        mToggleHelp = findViewById(R.id.toggleHelp);

        mToggleHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMengManager.sendOpenSettingsEventData("Help");
                Intent intent = new Intent(SettingActivity.this, HelpActivity.class);
                startActivity(intent);
            }
        });

        mToggleAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMengManager.sendOpenSettingsEventData("About");
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        mToggleFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMengManager.sendOpenSettingsEventData("Feedback");

                // The feedback screen is opened through the feedback SDK rather than by an intent
                // built here.
                FeedbackAPI.openFeedbackActivity();
            }
        });

        mToggleShareMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMengManager.sendOpenSettingsEventData("Share me");

                // The share text is the body string plus a newline, EXTRA_SUBJECT holds the
                // subject string, and the chooser is titled with the screen title.
                String text = getResources().getString(R.string.share_body) + "\n";
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.share_subject));
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(intent, getTitle()));
            }
        });

        mToggleRateMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMengManager.sendOpenSettingsEventData("Rate me");

                // The market URI carries this app's package name. When no app handles it,
                // startActivity throws and the exception is only printed, so the tap does nothing.
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());

                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        UMengManager.sendOpenSettingsEventData("Open_Activity");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void process() {
    }

    protected void showFeedbackActivity() {
    }
}
