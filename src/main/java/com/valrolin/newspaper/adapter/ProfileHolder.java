/*
 * Builds the row view for a tree node that shows an IconTreeItem's icon and text plus an arrow,
 * and gives the node a custom container style. createNodeView reads the item's icon as a string
 * resource for the font icon, hides the arrow on leaves, and applies theme colours to the
 * background, text, icon and arrow. toggle later swaps the arrow's chevron. toggle depends on the
 * arrow saved by createNodeView, so that call must come first.
 */
package com.valrolin.newspaper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.valrolin.newspaper.R;
import com.unnamed.b.atv.model.TreeNode;

/**
 * ************************
 * This is the nodeview in the tree
 * ************************
 */

public class ProfileHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {

    private PrintView arrowView;
    private Context context;
    String theme = "";

    public ProfileHolder(Context context, String theme) {
        super(context);
        this.context = context;
        this.theme = theme;
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItemHolder.IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_profile_node, null, false);
        TextView tvValue = (TextView) view.findViewById(R.id.node_value);
        tvValue.setText(value.text);

        final PrintView iconView = (PrintView) view.findViewById(R.id.icon);
        // value.icon is used as a string resource id whose text PrintView draws as the glyph; an
        // id that is not a string resource throws Resources.NotFoundException.
        iconView.setIconText(context.getResources().getString(value.icon));

        arrowView = (PrintView) view.findViewById(R.id.arrow_icon);

        if (node.isLeaf()) {
            arrowView.setVisibility(View.INVISIBLE);
        }

        // "BLUE", in any case, gives a dark background with white text, icon and arrow; null,
        // empty or any other theme gives white with black.
        if (theme != null) {
            if (!theme.equalsIgnoreCase("")) {
                if (theme.equalsIgnoreCase("BLUE")) {
                    view.setBackgroundColor(Color.parseColor("#2C3E50"));
                    tvValue.setTextColor(Color.parseColor("#FFFFFF"));
                    iconView.setIconColor(Color.parseColor("#FFFFFF"));
                    arrowView.setIconColor(Color.parseColor("#FFFFFF"));
                } else {
                    view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tvValue.setTextColor(Color.parseColor("#000000"));
                    iconView.setIconColor(Color.parseColor("#000000"));
                    arrowView.setIconColor(Color.parseColor("#000000"));
                }
            } else {
                view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tvValue.setTextColor(Color.parseColor("#000000"));
                iconView.setIconColor(Color.parseColor("#000000"));
                arrowView.setIconColor(Color.parseColor("#000000"));
            }
        } else {
            view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            tvValue.setTextColor(Color.parseColor("#000000"));
            iconView.setIconColor(Color.parseColor("#000000"));
            arrowView.setIconColor(Color.parseColor("#000000"));
        }


        return view;
    }

    @Override
    public void toggle(boolean active) {
        // Down chevron when expanded, right chevron when collapsed.
        arrowView.setIconText(context.getResources().getString(active ? R.string.fa_chevron_down : R.string.fa_chevron_right));
    }

    @Override
    public int getContainerStyle() {
        // Style resource handed to the tree library for the container wrapped around this node's
        // view.
        return R.style.TreeNodeStyleCustom;
    }
}
