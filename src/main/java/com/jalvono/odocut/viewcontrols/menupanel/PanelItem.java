/*
 * Base for menu panel entries: each holds a text resource id and a top image resource id, and
 * subclasses may override onClick to act on the Activity and isDisplay to leave themselves out.
 * addTo appends the item to a list only when isDisplay returns true, which it does by default.
 */
package com.jalvono.odocut.viewcontrols.menupanel;

import android.app.Activity;

import java.util.ArrayList;

public abstract class PanelItem {

    private int textResId;
    private int drawableTopImageResId;
    protected String umengKey = null;
    public PanelItem(int textResId, int drawableTopImageResId) {
        this.textResId = textResId;
        this.drawableTopImageResId = drawableTopImageResId;
    }

    public int getTextResId() {
        return textResId;
    }

    public void setTextResId(int textResId) {
        this.textResId = textResId;
    }

    public int getDrawableTopImageResId() {
        return drawableTopImageResId;
    }

    public void setDrawableTopImage(int drawableTopImageResId) {
        this.drawableTopImageResId = drawableTopImageResId;
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onClick(Activity context) {
    }
    public void addTo(ArrayList<PanelItem> items) {
        if (isDisplay()) {
            items.add(this);
        }
    }
    protected boolean isDisplay() {
        return true;
    }
}
