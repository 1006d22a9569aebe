/*
 * Shrinks the text one pixel at a time, starting from the size the view was created with, until
 * the text fits the width between the compound paddings. It stops at 1 px. The view's size is set
 * only when the result differs from the current size.
 */
package com.developer.lucky.modernbalda;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size, from the size it was given, until its text fits its
 * width.
 */
public class AutoResizeTextView extends TextView {
    private final float maxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Sizes are tried on a copy of the paint, so the paint used for drawing is not touched
        // while the loop runs.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size > 1 && paint.measureText(getText().toString()) > width) {
            paint.setTextSize(--size);
        }
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
