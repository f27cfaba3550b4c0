// Stand-in for com.skyhope.showmoretextview.ShowMoreTextView (the ShowMoreTextView library),
// which no registry here serves. Only what the app calls: setShowingLine, addShowMoreText and
// addShowLessText, plus the (Context, AttributeSet) constructor for layouts. Once its text needs
// more lines than setShowingLine allows, it shows only that many lines, ending in
// "... <show more label>"; a click on the view shows the whole text followed by the show less
// label, and a further click folds it again. Shorter text is shown whole, with no label. The
// labels are drawn in the view's link colour. Text set later with setText is taken up by the
// next call to one of the three methods.
package com.skyhope.showmoretextview;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class ShowMoreTextView extends TextView {

    private static final String ELLIPSIS = "... ";

    private int showingLine = 1;
    private String showMoreText;
    private String showLessText;
    private CharSequence fullText;
    /** What this view last put into setText, to tell it apart from text the app sets. */
    private CharSequence shownText;
    private boolean expanded;
    private boolean waitingForLayout;

    public ShowMoreTextView(Context context) {
        this(context, null);
    }

    public ShowMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullText != null && showMoreText != null && getTextWidth() > 0
                        && getLineCountFor(fullText) > showingLine) {
                    expanded = !expanded;
                    refresh();
                }
            }
        });
    }

    public void setShowingLine(int lines) {
        takeUpText();
        showingLine = lines;
        refresh();
    }

    public void addShowMoreText(String text) {
        takeUpText();
        showMoreText = text;
        expanded = false;
        refresh();
    }

    public void addShowLessText(String text) {
        takeUpText();
        showLessText = text;
        refresh();
    }

    private void takeUpText() {
        CharSequence current = getText();
        if (shownText == null || !shownText.toString().equals(current.toString())) {
            fullText = current;
            expanded = false;
        }
    }

    /** Lines are counted at the view's width, so before the first layout this waits for it. */
    private void refresh() {
        if (showMoreText == null || fullText == null) {
            return;
        }
        if (getTextWidth() > 0) {
            apply();
        } else if (!waitingForLayout) {
            waitingForLayout = true;
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getTextWidth() > 0) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        waitingForLayout = false;
                        apply();
                    }
                }
            });
        }
    }

    private void apply() {
        if (getLineCountFor(fullText) <= showingLine) {
            show(fullText);
        } else if (expanded) {
            if (showLessText == null) {
                show(fullText);
            } else {
                show(withLabel(fullText, " ", showLessText));
            }
        } else {
            // Start from the end of the last allowed line and drop characters until the cut text
            // with its label fits in the allowed lines.
            Layout layout = layoutFor(fullText);
            int end = layout.getLineEnd(showingLine - 1);
            CharSequence folded = withLabel(fullText.subSequence(0, end), ELLIPSIS, showMoreText);
            while (end > 0 && getLineCountFor(folded) > showingLine) {
                end--;
                folded = withLabel(trimEnd(fullText.subSequence(0, end)), ELLIPSIS, showMoreText);
            }
            show(folded);
        }
    }

    private CharSequence withLabel(CharSequence text, String separator, String label) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text).append(separator);
        int start = builder.length();
        builder.append(label);
        builder.setSpan(new ForegroundColorSpan(getLinkTextColors().getDefaultColor()),
                start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private static CharSequence trimEnd(CharSequence text) {
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }

    private void show(CharSequence text) {
        shownText = text;
        setText(text);
    }

    private int getTextWidth() {
        return getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
    }

    private Layout layoutFor(CharSequence text) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), getTextWidth())
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
    }

    private int getLineCountFor(CharSequence text) {
        return layoutFor(text).getLineCount();
    }
}
