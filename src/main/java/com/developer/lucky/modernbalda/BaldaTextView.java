package com.developer.lucky.modernbalda;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the letter of a board or keyboard cell.
 */
public class BaldaTextView extends TextView {
    public BaldaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
