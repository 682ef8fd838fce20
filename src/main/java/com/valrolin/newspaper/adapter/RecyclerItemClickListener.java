/*
 * Turns raw touches on a RecyclerView into tap, long-press and double-tap callbacks for the row
 * under the finger. onInterceptTouchEvent stores the RecyclerView and feeds every event to one
 * GestureDetector. The detector's handlers find the child under the event and pass it, with its
 * adapter position, to the listener.
 */
package com.valrolin.newspaper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap, long press or double tap on a row with its adapter position. A tap is reported
 * once the double-tap timeout has passed.
 */
public class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {
    private OnItemClickListener mListener;
    /**
     * The detector is fed only from onInterceptTouchEvent, so its handlers run after mRecyclerView
     * has been set there.
     */
    private GestureDetector mGestureDetector;
    private RecyclerView mRecyclerView;

    public interface OnItemClickListener {
        void onItemClick(View childView, int position);

        void onItemLongPress(View childView, int position);

        void onItemDoubleTap(View childView, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    mListener.onItemClick(child, mRecyclerView.getChildAdapterPosition(child));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    mListener.onItemLongPress(child, mRecyclerView.getChildAdapterPosition(child));
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    mListener.onItemDoubleTap(child, mRecyclerView.getChildAdapterPosition(child));
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // Saved before the event reaches the detector so the delayed tap and long-press handlers
        // can look up rows.
        mRecyclerView = view;
        mGestureDetector.onTouchEvent(e);
        // False leaves the event to the RecyclerView and its rows, so scrolling and child clicks
        // keep working.
        return false;
    }
}
