/*
 * Receives the MotionEvent of a single tap-up gesture.
 */
package com.nd.hy.android.reader.core.listener;

import android.view.MotionEvent;

/**
 * 手势监听
 */
public interface OnGestureListener {

    void onGestureSingleTapUp(MotionEvent event);
}
