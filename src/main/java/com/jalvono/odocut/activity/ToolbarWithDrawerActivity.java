/*
 * Hosts a toolbar, a side navigation drawer and a content area, and subclasses inflate their own
 * layout into that area. initView looks up the views and makes the toolbar the support action bar,
 * then setNavigation makes its navigation button open the drawer. initViewListener wires up the
 * browser input, the drawer and the right action button. While the search input has focus, the
 * navigation icon and the action button are hidden and the input gets an end margin; losing focus
 * restores them. Subclasses can swap the toolbar, turn the navigation button into a back arrow, or
 * replace the action button's image and handler.
 */
package com.jalvono.odocut.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvono.common.activity.ActivityBase;
import com.jalvono.odocut.MainApplication;
import com.jalvono.odocut.R;
import com.jalvono.odocut.viewcontrols.SearchEditText;

public class ToolbarWithDrawerActivity extends ActivityBase {
    private DrawerLayout mDrawerLayout;
    private LinearLayout mContent;
    private Toolbar mTitleBar;
    private ImageButton mBtnRightAction;

    private SearchEditText mTxtEditBrowserInput;
    protected RecyclerView mReViewSerialWebSites;

    @Override
    protected void initView(Bundle savedInstance) {
        /**
         * get drawerLayout, title bar, content from layout
         */
        mDrawerLayout = findViewById(R.id.drawerLayout);
        mTitleBar = findViewById(R.id.toolbar);
        mContent = findViewById(R.id.content);
        mBtnRightAction = findViewById(R.id.btnAction);
        mTxtEditBrowserInput = findViewById(R.id.txtEditBrowserInput);
        mReViewSerialWebSites = findViewById(R.id.reViewSerialWebSites);
        // Making the toolbar the support action bar first is what makes the getSupportActionBar
        // calls below, and those in setNavigation, act on this toolbar.
        setSupportActionBar(mTitleBar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        /**
         * set navigation default style
         */
        setNavigation();
    }

    @Override
    protected void initViewListener() {
        // Focus switches the toolbar between search mode (clearAllViews) and its normal layout
        // (fillAllViews). When fillAllViews is called directly while the input is focused, its
        // clearFocus fires this listener with hasFocus false, and fillAllViews runs once more with
        // the same values.
        mTxtEditBrowserInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                clearAllViews();
            } else {
                fillAllViews();
            }
        });
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Each time the drawer opens, by swipe or by button, navigation is marked as shown
                // in the application object and the tinted icon is applied again.
                MainApplication.getInstance().setNavigationShowed();
                getSupportActionBar().setHomeAsUpIndicator(getNavigationDrawable());
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Default handler that opens the settings screen; setActionButton replaces it.
        mBtnRightAction.setOnClickListener((v) -> {
            startActivity(new Intent(ToolbarWithDrawerActivity.this, SettingActivity.class));
        });
    }

    /**
     * sets the right action button's image and click handler
     */
    public void setActionButton(int src, View.OnClickListener listener) {
        mBtnRightAction.setImageResource(src);
        mBtnRightAction.setOnClickListener(listener);
    }


    public void showRightActionButton(boolean isShow) {
        mBtnRightAction.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The old toolbar is hidden before the one found by layoutId becomes the support action bar.
     * The new toolbar gets no navigation listener here, so setNavigation or setBackArrow must be
     * called afterwards for its navigation button to do anything.
     */
    public void setToolBar(int layoutId) {
        hideToolbar();
        mTitleBar = findViewById(layoutId);
        setSupportActionBar(mTitleBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public void hideToolbar() {
        // Covers a setToolBar id that matched no view, which leaves mTitleBar null.
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    public Toolbar getToolbar() {
        return mTitleBar;
    }

    /**
     * resets the navigation button to open the drawer
     */
    public void setNavigation() {
        getSupportActionBar().setHomeAsUpIndicator(getNavigationDrawable());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Replaces any listener set earlier by setBackArrow.
        mTitleBar.setNavigationOnClickListener((v) -> {
            MainApplication.getInstance().setNavigationShowed();
            getSupportActionBar().setHomeAsUpIndicator(getNavigationDrawable());
            mDrawerLayout.openDrawer(GravityCompat.START);
        });
    }

    /**
     * turns the navigation button into a back button.
     */
    public void setBackArrow(View.OnClickListener listener) {
        Drawable drawable = getResources().getDrawable(R.mipmap.arrow_right, null);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitleBar.setNavigationOnClickListener(listener);
    }

    /**
     * The navigation-shown flag is not set here; the drawer listener sets it once the drawer has
     * opened.
     */
    public void openNavigation() {
        getSupportActionBar().setHomeAsUpIndicator(getNavigationDrawable());
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    public void closeNavigation() {
        getSupportActionBar().setHomeAsUpIndicator(getNavigationDrawable());
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Tints the navigation icon with the textColor_FF6E6E6E color before it is handed to the
     * action bar.
     */
    private Drawable getNavigationDrawable() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_navigation, null);
        drawable.setTint(getResources().getColor(R.color.textColor_FF6E6E6E, null));
        return drawable;
    }

    @Override
    protected int getContentView() {
        // initView looks up the drawerLayout, toolbar, content, btnAction, txtEditBrowserInput and
        // reViewSerialWebSites ids in this layout.
        return R.layout.activity_toolbar_with_drawer;
    }

    /**
     * The layout is inflated without a parent, so the root's own layout params are ignored and it
     * fills the content LinearLayout through MATCH_PARENT params. Each call appends another child
     * rather than replacing the previous one.
     */
    public void setContentLayout(int layoutId) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(layoutId, null);
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContent.addView(content, params);
    }

    protected SearchEditText getWebBrowserEditText() {
        return mTxtEditBrowserInput;
    }

    protected RecyclerView getSerialWebSitesView() {
        return mReViewSerialWebSites;
    }

    /**
     * Search mode hides the action button and the home indicator and gives the input a 20 pixel
     * end margin (raw pixels, not dp). The cast requires the input's parent to be a LinearLayout;
     * any other parent throws ClassCastException.
     */
    private void clearAllViews() {
        mBtnRightAction.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) mTxtEditBrowserInput.getLayoutParams());
        lp.setMarginEnd(20);
        mTxtEditBrowserInput.setLayoutParams(lp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Undoes clearAllViews by restoring the action button and home indicator, setting the end
     * margin to 0 and dropping focus. Setting VISIBLE also overrides an earlier
     * showRightActionButton(false).
     */
    public void fillAllViews() {
        mBtnRightAction.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) mTxtEditBrowserInput.getLayoutParams());
        lp.setMarginEnd(0);
        mTxtEditBrowserInput.setLayoutParams(lp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTxtEditBrowserInput.clearFocus();
    }
}
