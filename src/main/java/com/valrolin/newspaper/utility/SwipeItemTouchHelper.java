/*
 * Adapts ItemTouchHelper's swipe callback to a small listener interface. The constructor passes
 * the drag and swipe direction flags to SimpleCallback.
 */
package com.valrolin.newspaper.utility;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Swipe only: a swiped row is reported to the listener with its adapter position.
 */
public class SwipeItemTouchHelper extends ItemTouchHelper.SimpleCallback {
    private SwipeItemTouchHelperListener listener;

    public SwipeItemTouchHelper(int dragDirs, int swipeDirs, SwipeItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false rejects every move, so a drag never reorders rows.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can be RecyclerView.NO_POSITION if the row's data changed before the
        // swipe ended.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    public interface SwipeItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
