package com.developer.lucky.modernbalda;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A score display: it shows the value it was last given, 0 before any. A change can be shown as
 * a flip about the horizontal axis.
 */
public class Flipmeter extends TextView {
    public Flipmeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setValue(0, false);
    }

    public void setValue(int value, boolean animate) {
        String text = Integer.toString(value);
        if (animate && !text.contentEquals(getText())) {
            setRotationX(90);
            animate().rotationX(0).setDuration(300);
        }
        setText(text);
    }
}
