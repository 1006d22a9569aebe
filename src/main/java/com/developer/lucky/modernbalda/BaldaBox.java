package com.developer.lucky.modernbalda;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One board or keyboard cell: child 0 is the ImageView whose image and tag give the cell's state,
 * child 1 the BaldaTextView with its letter. A cell is as tall as it is wide.
 */
public class BaldaBox extends FrameLayout {
    public BaldaBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
