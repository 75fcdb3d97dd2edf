/*
 * Shows the statement screen with tappable terms and privacy links and lets the user agree or
 * exit. If the application already records the statement as shown, process() routes straight to
 * the main screen and closes this one. Agreeing starts analytics, requests storage and audio
 * permissions, marks the statement shown, and opens the main screen once the permission request
 * reports back, whatever its result.
 */
package com.jalvono.statement.activity;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvono.common.BaseApplication;
import com.jalvono.common.activity.ActivityBase;
import com.jalvono.common.analytics.UMengManager;
import com.jalvono.statement.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class StatementActivity extends ActivityBase {

    private TextView mTxtStatement;
    private Button mBtnAgree;
    private TextView mBtnExit;

    @Override
    protected int getContentView() {
        return R.layout.activity_statement;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTxtStatement = findViewById(R.id.txtStatement);
        mBtnAgree = findViewById(R.id.btnAgree);
        mBtnExit = findViewById(R.id.btnExit);
        // Links are built here, after the statement text view has been looked up.
        setPrivacyPolicy();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void process() {
        // Skips the screen on later launches once agreement has been stored.
        if (BaseApplication.getInstance().isStatementShowed()) {
            ARouter.getInstance().build("/app/MainActivity").navigation();
            finish();
        }
    }

    @Override
    protected void initViewListener() {
        mBtnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatementActivity.this.finish();
                System.exit(0);
            }
        });
        mBtnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Analytics starts only after the user taps agree.
                UMengManager.init(StatementActivity.this);

                handlePermission();
             // Runs as soon as the request is issued, before any permission result arrives.
             BaseApplication.getInstance().setStatementShowed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does nothing, so the screen can only be left through the agree or exit buttons.
        return;
    }

    private void setPrivacyPolicy() {

        Link termofservice = new Link(getString(R.string.odocut_term))
                .setTextColor(Color.parseColor("#22D59C"))
                .setHighlightAlpha(.4f)
                .setBold(false)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        ARouter.getInstance().build("/app/TermsActivity").navigation();
                    }
                });

        Link policy = new Link(getString(R.string.odocut_privacy_guide))
                .setTextColor(Color.parseColor("#22D59C"))
                .setHighlightAlpha(.4f)
                .setBold(false)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        ARouter.getInstance().build("/app/PrivacyActivity").navigation();
                    }
                });


        // Each Link matches its string inside the statement text and styles it in the same color
        // with a translucent highlight; tapping opens the terms or privacy screen by route.
        LinkBuilder.on(mTxtStatement)
                .addLink(policy)
                .addLink(termofservice)
                .build();
    }

    private void handlePermission() {

        final RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.setLogging(true);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // Navigation happens whether granted is true or false; finishing removes
                        // this screen so back does not return to it.
                        ARouter.getInstance().build("/app/MainActivity").navigation();
                        StatementActivity.this.finish();
                    }
                });

    }
}
