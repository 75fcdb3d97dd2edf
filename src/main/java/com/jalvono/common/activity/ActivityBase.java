package com.jalvono.common.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base screen: onCreate sets the layout from getContentView(), then calls initView,
 * initViewListener, initData and process, in that order.
 */
public abstract class ActivityBase extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        initView(savedInstanceState);
        initViewListener();
        initData();
        process();
    }

    protected abstract int getContentView();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initViewListener();

    protected void initData() {
    }

    protected void process() {
    }
}
