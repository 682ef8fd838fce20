/*
 * Builds the row view for a node of the com.unnamed.b.atv tree library, showing an IconTreeItem's
 * text with an expand arrow. createNodeView inflates the row, hides the arrow on leaf nodes and
 * colours the row by theme. toggle then swaps the arrow's chevron on expand and collapse. toggle
 * uses the arrow stored by the latest createNodeView call, so that call must come first.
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

public class HeaderHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {

    private PrintView arrowView;
    private Context context;
    /**
     * Only "BLUE", in any case, changes the colours; null, empty or any other value gives the
     * light scheme.
     */
    String theme = "";

    public HeaderHolder(Context context, String theme) {
        super(context);
        this.context = context;
        this.theme = theme;
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItemHolder.IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_header_node, null, false);
        TextView tvValue = (TextView) view.findViewById(R.id.node_value);
        tvValue.setText(value.text);

        // Kept in a field because toggle needs it; a second createNodeView call on the same holder
        // replaces it, so toggle then acts on the newest row.
        arrowView = (PrintView) view.findViewById(R.id.arrow_icon);

        if (node.isLeaf()) {
            // INVISIBLE keeps the arrow's space, so leaf text starts at the same place as text
            // beside an arrow.
            arrowView.setVisibility(View.INVISIBLE);
        }

        // Null is tested first so the equalsIgnoreCase calls below cannot throw; all three light
        // branches set identical colours.
        if (theme != null) {
            if (!theme.equalsIgnoreCase("")) {
                if (theme.equalsIgnoreCase("BLUE")) {
                    view.setBackgroundColor(Color.parseColor("#2C3E50"));
                    tvValue.setTextColor(Color.parseColor("#FFFFFF"));
                    arrowView.setIconColor(Color.parseColor("#FFFFFF"));
                } else {
                    view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tvValue.setTextColor(Color.parseColor("#000000"));
                    arrowView.setIconColor(Color.parseColor("#000000"));
                }
            } else {
                view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tvValue.setTextColor(Color.parseColor("#000000"));
                arrowView.setIconColor(Color.parseColor("#000000"));
            }
        } else {
            view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            tvValue.setTextColor(Color.parseColor("#000000"));
            arrowView.setIconColor(Color.parseColor("#000000"));
        }


        return view;
    }

    @Override
    public void toggle(boolean active) {
        // Active shows a down chevron, inactive a right-pointing one.
        arrowView.setIconText(context.getResources().getString(active ? R.string.fa_chevron_down : R.string.fa_chevron_right));
    }

}
