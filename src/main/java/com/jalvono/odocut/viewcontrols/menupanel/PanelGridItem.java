/*
 * Holds a text string and an int for a top image, each with a getter and a setter and no other
 * logic.
 */
package com.jalvono.odocut.viewcontrols.menupanel;

public class PanelGridItem {
    private String text;
    private int drawableTopImage;

    public PanelGridItem(String text, int drawableTopImage) {
        this.text = text;
        this.drawableTopImage = drawableTopImage;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDrawableTopImage() {
        return drawableTopImage;
    }

    public void setDrawableTopImage(int drawableTopImage) {
        this.drawableTopImage = drawableTopImage;
    }
}
