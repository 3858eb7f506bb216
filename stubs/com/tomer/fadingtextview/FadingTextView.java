/*
 * Stand-in for FadingTextView (com.tomer.fadingtextview), which no registry here serves: a small
 * working replacement that shows its texts in turn, round and round, with a fade between them.
 */
package com.tomer.fadingtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FadingTextView extends TextView {
    private static final long SHOW_MILLIS = 4000;
    private static final long FADE_MILLIS = 300;

    private String[] texts = new String[0];
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    index = (index + 1) % texts.length;
                    setText(texts[index]);
                    animate().alpha(1f).setDuration(FADE_MILLIS);
                    postDelayed(next, SHOW_MILLIS);
                }
            });
        }
    };

    /**
     * XML attributes such as texts and timeout are ignored, and the delay is fixed; the real view
     * reads both and lets them be set.
     */
    public FadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the first text at once and moves on to the next one every few seconds. */
    public void setTexts(String[] texts) {
        removeCallbacks(next);
        this.texts = texts;
        index = 0;
        if (texts.length > 0) {
            setText(texts[0]);
            postDelayed(next, SHOW_MILLIS);
        }
    }
}
