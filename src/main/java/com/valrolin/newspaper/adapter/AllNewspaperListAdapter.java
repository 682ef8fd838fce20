package com.valrolin.newspaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrolin.newspaper.model.NewspaperItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Title rows over the caller's own list. filter narrows that very list, so the caller can index
 * it by the tapped position; a copy of the whole list is kept to filter from.
 */
public class AllNewspaperListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NewspaperItem> newspaperList;
    private ArrayList<NewspaperItem> arraylist;

    public AllNewspaperListAdapter(Context context, ArrayList<NewspaperItem> newspaperList) {
        this.context = context;
        this.newspaperList = newspaperList;
        this.arraylist = new ArrayList<NewspaperItem>(newspaperList);
    }

    @Override
    public int getCount() {
        return newspaperList.size();
    }

    @Override
    public Object getItem(int position) {
        return newspaperList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(newspaperList.get(position).getTitle());
        return convertView;
    }

    /**
     * Keeps the titles containing the lower-cased text; "" keeps them all.
     */
    public void filter(String text) {
        newspaperList.clear();
        for (NewspaperItem item : arraylist) {
            if (item.getTitle().toLowerCase(Locale.getDefault()).contains(text)) {
                newspaperList.add(item);
            }
        }
        notifyDataSetChanged();
    }
}
