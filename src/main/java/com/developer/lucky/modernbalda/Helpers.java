package com.developer.lucky.modernbalda;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Press effects for views used as buttons: the view is dimmed while a finger is on it. The touch
 * listener returns false, so the view still handles the touch and its click goes through.
 */
public class Helpers {
    private static final View.OnTouchListener PRESS_EFFECT = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.5f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    break;
            }
            return false;
        }
    };

    public static void buttonEffect(View button) {
        button.setOnTouchListener(PRESS_EFFECT);
    }

    public static void imageEffect(ImageView image) {
        image.setOnTouchListener(PRESS_EFFECT);
    }
}
