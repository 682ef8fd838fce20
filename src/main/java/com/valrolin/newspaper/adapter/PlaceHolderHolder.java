/*
 * Builds the row view for a place node in the same tree library, showing a PlaceItem's name. Every
 * branch sets the same selector background. The theme only picks the text colour: white for "BLUE"
 * in any case, and black for anything else, including null or empty. Nothing changes on expand or
 * collapse.
 */
package com.valrolin.newspaper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrolin.newspaper.R;
import com.unnamed.b.atv.model.TreeNode;

/**
 * *****************************
 * This is the viewholder for a place item in the tree
 * *****************************
 */

public class PlaceHolderHolder extends TreeNode.BaseNodeViewHolder<PlaceHolderHolder.PlaceItem> {

    private Context context;
    String theme = "";

    LinearLayout ltHolder;

    public PlaceHolderHolder(Context context, String theme) {
        super(context);
        this.context = context;
        this.theme = theme;
    }

    @Override
    public View createNodeView(TreeNode node, PlaceItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_place_node_new, null, false);
        ltHolder = (LinearLayout) view.findViewById(R.id.info);
        final TextView desc = (TextView) view.findViewById(R.id.place_name);
        desc.setText(value.name);

        // Null is tested before equalsIgnoreCase, so a null theme falls through to black text
        // instead of throwing.
        if (theme != null) {
            if (!theme.equalsIgnoreCase("")) {
                if (theme.equalsIgnoreCase("BLUE")) {
                    view.setBackground(ContextCompat.getDrawable(context, R.drawable.text_link_selector_bg));
                    desc.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    view.setBackground(ContextCompat.getDrawable(context, R.drawable.text_link_selector_bg));
                    desc.setTextColor(Color.parseColor("#000000"));
                }
            } else {
                view.setBackground(ContextCompat.getDrawable(context, R.drawable.text_link_selector_bg));
                desc.setTextColor(Color.parseColor("#000000"));
            }
        } else {
            view.setBackground(ContextCompat.getDrawable(context, R.drawable.text_link_selector_bg));
            desc.setTextColor(Color.parseColor("#000000"));
        }


        return view;
    }

    /**
     * Left empty because this row has no arrow or other state to update when the node expands or
     * collapses.
     */
    @Override
    public void toggle(boolean active) {
    }

    /**
     * Carries the text a place node displays. The name is public and can change, but
     * createNodeView copies it into the TextView once, so later changes do not show on a row
     * already built.
     */
    public static class PlaceItem {
        public String name;

        public PlaceItem(String name) {
            this.name = name;
        }
    }
}
