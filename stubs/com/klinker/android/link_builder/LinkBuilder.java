// Stand-in for the link_builder library's LinkBuilder (not served by any registry): turns matching text into clickable spans.
package com.klinker.android.link_builder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes every occurrence of each added link's text in a TextView clickable.
 */
public class LinkBuilder {

    private final TextView mTextView;
    private final List<Link> mLinks = new ArrayList<>();

    private LinkBuilder(TextView textView) {
        mTextView = textView;
    }

    public static LinkBuilder on(TextView textView) {
        return new LinkBuilder(textView);
    }

    public LinkBuilder addLink(Link link) {
        mLinks.add(link);
        return this;
    }

    public void build() {
        SpannableString spannable = new SpannableString(mTextView.getText());
        String text = spannable.toString();
        for (Link link : mLinks) {
            if (link.mText == null || link.mText.isEmpty()) {
                continue;
            }
            int start = text.indexOf(link.mText);
            while (start >= 0) {
                int end = start + link.mText.length();
                spannable.setSpan(new LinkSpan(link), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(link.mText, end);
            }
            // LinkMovementMethod selects a link while it is pressed; the selection is drawn in the highlight colour.
            int highlight = link.mTextColorOfHighlightedLink != 0 ? link.mTextColorOfHighlightedLink : link.mTextColor;
            // Each link sets the TextView's single highlight colour, so with several links the
            // last one's colour and alpha apply to every pressed link; in the library each link
            // keeps its own.
            mTextView.setHighlightColor(Color.argb(Math.round(link.mHighlightAlpha * 255),
                    Color.red(highlight), Color.green(highlight), Color.blue(highlight)));
        }
        mTextView.setText(spannable);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static class LinkSpan extends ClickableSpan {
        private final Link mLink;

        LinkSpan(Link link) {
            mLink = link;
        }

        @Override
        public void onClick(View widget) {
            if (mLink.mClickListener != null) {
                mLink.mClickListener.onClick(mLink.mText);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mLink.mTextColor);
            ds.setUnderlineText(mLink.mUnderlined);
            if (mLink.mBold) {
                ds.setFakeBoldText(true);
            }
        }
    }
}
