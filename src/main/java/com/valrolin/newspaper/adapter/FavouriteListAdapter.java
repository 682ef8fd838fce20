/*
 * Shows a list of FavouriteItem rows, each with the full title and a one-letter badge taken from
 * it, on backgrounds that alternate by position. getCount, getItem and getView all read the list
 * passed to the constructor. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.valrolin.newspaper.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrolin.newspaper.R;
import com.valrolin.newspaper.model.FavouriteItem;

import java.util.ArrayList;

public class FavouriteListAdapter extends BaseAdapter {
	/**
	 * The list this adapter was given; each adapter keeps its own.
	 */
	private ArrayList<FavouriteItem> listContact;
	private LayoutInflater mInflater;
	private Context context;
	String channel;
	private ArrayList<FavouriteItem> arraylist;

	public FavouriteListAdapter(Context context,
								ArrayList<FavouriteItem> listContact, String channel) {
		
		this.listContact = listContact;
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.channel = channel;
		this.arraylist = new ArrayList<FavouriteItem>();
		this.arraylist.addAll(this.listContact);
		
	}

	@Override
	public int getCount() {
		return listContact.size();
	}

	@Override
	public Object getItem(int position) {
		return listContact.get(position);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// On a row's first use, inflate it and cache its two text views in the tag, so
			// recycled rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.favourite_list_item_new, null);
				holder = new ViewHolder();
				holder.txtFavourite = (TextView) convertView
						.findViewById(R.id.txtFavourite);
				holder.txtLogo = (TextView) convertView
						.findViewById(R.id.txtLogo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txtFavourite.setText(listContact.get(position).getTitle());

			// The badge is the first character after trimming, e.g. "  Daily News" gives "D"; a
			// title that is empty after trimming throws here.
			String firstLetter = listContact.get(position).getTitle().toString().trim().substring(0, 1);
			holder.txtLogo.setText(firstLetter);

		holder.txtFavourite.setSelected(true);
		// Set on every call because recycled views carry their old background: positions 0, 2 and
		// 4 get border_all_favourites, and 1, 3 and 5 get the alternate drawable.
		if(position % 2 == 0)
		{
			convertView.setBackground(ContextCompat.getDrawable(context, R.drawable.border_all_favourites));
		}
		else
		{
			convertView.setBackground(ContextCompat.getDrawable(context, R.drawable.border_all_favourites_alter));
		}

		return convertView;
	}

	static class ViewHolder {
		TextView txtFavourite, txtLogo;
		ImageView imgPublicShop;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

}
