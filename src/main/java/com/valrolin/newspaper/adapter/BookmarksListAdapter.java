package com.valrolin.newspaper.adapter;

import android.content.Context;

import com.valrolin.newspaper.model.NewspaperItem;

import java.util.ArrayList;

/**
 * Read-later list: the same title rows as the search results.
 */
public class BookmarksListAdapter extends AllNewspaperListAdapter {

    public BookmarksListAdapter(Context context, ArrayList<NewspaperItem> bookmarksList) {
        super(context, bookmarksList);
    }
}
