/*
 * Meant to be subclassed. It feeds every touch to a GestureDetector and calls onSwipeLeft or
 * onSwipeRight for a fling that is mostly horizontal, long enough and fast enough. The two
 * callbacks do nothing here.
 */
package com.allerex.funnyjokessms.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Calls onSwipeLeft or onSwipeRight on a horizontal fling.
 */
public class SwipeTouchListener implements View.OnTouchListener {
    /**
     * Compared with a raw pixel distance and a speed in pixels per second, not with dp.
     */
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;
    private final GestureDetector gestureDetector;

    public SwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what makes the view receive the rest of the gesture;
                // returning false here would mean onFling is never reached.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                float distanceX = end.getX() - start.getX();
                // Example: a fling from x 300 to 120 while y moves 40 gives distanceX -180, and
                // 180 beats both 40 and 100, so with a speed over 100 it is a left swipe.
                if (Math.abs(distanceX) > Math.abs(end.getY() - start.getY())
                        && Math.abs(distanceX) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
                    if (distanceX < 0) {
                        onSwipeLeft();
                    } else {
                        onSwipeRight();
                    }
                    // true consumes the fling; a fling that fails the checks returns false, which
                    // leaves the event to the view.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
