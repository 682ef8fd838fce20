/*
 * Detects taps and long presses on rows of a RecyclerView and reports them, with the row's adapter
 * position, to a RecyclerViewClickListener. Taps are found in onInterceptTouchEvent from the
 * detector's return value; long presses arrive through the detector's own callback.
 */
package com.valrolin.newspaper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on a row of the touched RecyclerView goes to onClick, a long press on a row of the given
 * recyclerView to onLongClick, each with the row's adapter position.
 */
public class RecyclerViewTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    private GestureDetector gestureDetector;
    private RecyclerViewClickListener clickListener;

    public RecyclerViewTouchListener(Context context, final RecyclerView recyclerView, final RecyclerViewClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // True here makes gestureDetector.onTouchEvent return true on the up event of a
                // tap, which onInterceptTouchEvent reads as a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The child is looked up on every event, but a click fires only when the detector reports
        // a tap, at finger-up and without waiting for a double tap.
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        boolean tap = gestureDetector.onTouchEvent(e);
        if (child != null && tap) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        return false;
    }
}
