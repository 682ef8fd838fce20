/*
 * Callbacks for a row tap or long press, given the view and its position.
 */
package com.valrolin.newspaper.adapter;

import android.view.View;

public interface RecyclerViewClickListener {
    public void onClick(View view, int position);

    public void onLongClick(View view, int position);
}
