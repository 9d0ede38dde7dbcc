/*
 * A ScrollView that, once parentScrollView is set, asks that outer scroll view to stop
 * intercepting touches while a gesture runs here, and lets it resume when the finger lifts.
 */
package com.almerel.messenage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private ScrollView parentScrollView;
    int touchDownY;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // With no parent set, touches are handled as in a plain ScrollView.
        if (parentScrollView == null)
            return super.onInterceptTouchEvent(ev);

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            touchDownY = (int) ev.getY();
            // Blocking the parent on ACTION_DOWN keeps it from taking over the rest of this
            // gesture.
            setParentScrollAble(false);
            return super.onInterceptTouchEvent(ev);

        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            setParentScrollAble(true);
        } else {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            }

        }

        return super.onInterceptTouchEvent(ev);
    }

    private void setParentScrollAble(boolean flag) {
        // Inverted because the platform call takes disallow, e.g. flag false sends true and stops
        // the parent intercepting.
        this.parentScrollView.requestDisallowInterceptTouchEvent(!flag);
    }



}
