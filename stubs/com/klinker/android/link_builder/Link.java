// Stand-in for the link_builder library's Link (not served by any registry): one piece of text to make clickable.
package com.klinker.android.link_builder;

/**
 * The text to match and how it is drawn and answered once LinkBuilder has made it clickable.
 */
public class Link {

    public interface OnClickListener {
        void onClick(String clickedText);
    }

    final String mText;
    int mTextColor;
    int mTextColorOfHighlightedLink;
    float mHighlightAlpha;
    boolean mUnderlined = true;
    boolean mBold;
    OnClickListener mClickListener;

    public Link(String text) {
        mText = text;
    }

    public Link setTextColor(int textColor) {
        mTextColor = textColor;
        return this;
    }

    /** Colour of the highlight drawn behind the link while it is pressed; the text colour when not set. */
    public Link setTextColorOfHighlightedLink(int textColorOfHighlightedLink) {
        mTextColorOfHighlightedLink = textColorOfHighlightedLink;
        return this;
    }

    /** Alpha (0..1) of the highlight drawn behind the link while it is pressed. */
    public Link setHighlightAlpha(float highlightAlpha) {
        mHighlightAlpha = highlightAlpha;
        return this;
    }

    public Link setUnderlined(boolean underlined) {
        mUnderlined = underlined;
        return this;
    }

    public Link setBold(boolean bold) {
        mBold = bold;
        return this;
    }

    public Link setOnClickListener(OnClickListener clickListener) {
        mClickListener = clickListener;
        return this;
    }
}
