/*
 * Shows FavouriteItem rows in a RecyclerView, each with the item's title and a one-letter logo.
 * onCreateViewHolder inflates a row and builds a ViewHolder, which wires up click and long-click
 * handling. onBindViewHolder points the adapter's shared view fields at that row, fills the text
 * through setData and colours the row by the theme string. A single set of view fields serves
 * every row, so each bind must reassign them before touching any view.
 */
package com.valrolin.newspaper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrolin.newspaper.R;
import com.valrolin.newspaper.model.FavouriteItem;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * Compared case-insensitively: only "BLUE" selects the dark look, while any other value, empty
     * or null, falls back to white.
     */
    String theme = "";

    Context mContext;
    /**
     * The caller's list object is kept rather than copied, and is read by position in
     * onBindViewHolder.
     */
    ArrayList<FavouriteItem> mValues;
    /**
     * Both listeners are null-checked in ViewHolder, so taps do nothing while they are unset.
     */
    protected ItemListener mListener;
    protected ItemLongListener mLongListener;

    /**
     * Shared by all rows: every ViewHolder constructor and every bind overwrite them, so they
     * refer only to the row most recently created or bound.
     */
    public TextView txtLogo, txtFavourite;
    public CardView cardView;
    public RelativeLayout relativeLayout;

    public RecyclerViewAdapter(Context context, ArrayList<FavouriteItem> values, String theme) {
        mValues = values;
        mContext = context;
        this.theme = theme;

    }

    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached, because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_row_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, int position) {
        // point the shared view fields at the row being bound, not the last one created
        txtLogo = (TextView) holder.itemView.findViewById(R.id.txtLogo);
        txtFavourite = (TextView) holder.itemView.findViewById(R.id.txtFavourite);
        relativeLayout = (RelativeLayout) holder.itemView.findViewById(R.id.relativeLayout);
        cardView = (CardView) holder.itemView.findViewById(R.id.cardView);

        // setData writes through the shared fields, so it must run after the lookups above have
        // moved them onto this holder's views.
        FavouriteItem value = mValues.get(position);
        holder.setData(value);

        // "BLUE" gives a #2C3E50 card with white text, and anything else gives a white card with
        // black text; in both cases even positions (0, 2, ...) use the plain border and odd ones
        // the _alter border, so rows alternate.
        if (theme != null) {
            if (!theme.equalsIgnoreCase("")) {
                if (theme.equalsIgnoreCase("BLUE")) {
                    cardView.setBackgroundColor(Color.parseColor("#2C3E50"));
                    if (position % 2 == 0) {
                        relativeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_all_favourites));
                    } else {
                        relativeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_all_favourites_alter));
                    }
                    txtLogo.setTextColor(Color.parseColor("#FFFFFF"));
                    txtFavourite.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    cardView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    if (position % 2 == 0) {
                        relativeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_all_favourites_white));
                    } else {
                        relativeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_all_favourites_white_alter));
                    }
                    txtLogo.setTextColor(Color.parseColor("#000000"));
                    txtFavourite.setTextColor(Color.parseColor("#000000"));
                }
            } else {
                cardView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                if (position % 2 == 0) {
                    relativeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_all_favourites_white));
                } else {
                    relativeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_all_favourites_white_alter));
                }
                txtLogo.setTextColor(Color.parseColor("#000000"));
                txtFavourite.setTextColor(Color.parseColor("#000000"));
            }
        } else {
            cardView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            if (position % 2 == 0) {
                relativeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_all_favourites_white));
            } else {
                relativeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_all_favourites_white_alter));
            }
            txtLogo.setTextColor(Color.parseColor("#000000"));
            txtFavourite.setTextColor(Color.parseColor("#000000"));
        }


    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        FavouriteItem item;


        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            // Moves the shared fields onto this new row; onBindViewHolder repeats the lookup
            // because a holder created later may have overwritten them.
            txtLogo = (TextView) itemView.findViewById(R.id.txtLogo);
            txtFavourite = (TextView) itemView.findViewById(R.id.txtFavourite);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
        }

        public void setData(FavouriteItem item) {
            this.item = item;
            txtFavourite.setText(item.title);

            // Takes the first character of the trimmed title, so "  Daily" gives "D"; the title
            // needs a non-blank character, since substring(0, 1) of an empty string throws.
            String logo = item.title.toString().trim().substring(0, 1);
            txtLogo.setText(logo);

        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (mLongListener != null) {
                mLongListener.onItemLongClick(item);
            }
            // Returning false tells the view the long press was not consumed.
            return false;
        }

    }

    public interface ItemListener {
        void onItemClick(FavouriteItem item);
    }

    public interface ItemLongListener {
        void onItemLongClick(FavouriteItem item);
    }
}
