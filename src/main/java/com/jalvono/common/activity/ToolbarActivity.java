package com.jalvono.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.jalvono.common.R;

/**
 * Screen with a toolbar whose navigation button goes back, and a content area filled by
 * setContentLayout.
 */
public abstract class ToolbarActivity extends ActivityBase {
    private Toolbar mToolbar;
    private LinearLayout mContent;

    @Override
    protected int getContentView() {
        return R.layout.activity_toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar = findViewById(R.id.toolbar);
        mContent = findViewById(R.id.content);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.arrow_right);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initViewListener() {
        // Replaces the action bar's own navigation listener, so this runs after setSupportActionBar.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Adds the layout to the content area below the toolbar, filling it. Each call adds another
     * child.
     */
    public void setContentLayout(int layoutId) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(layoutId, null);
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContent.addView(content, params);
    }

    /**
     * Sets the screen title (getTitle() returns it) and shows it in the toolbar.
     */
    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (mToolbar != null) {
            mToolbar.setTitle(titleId);
        }
    }
}
