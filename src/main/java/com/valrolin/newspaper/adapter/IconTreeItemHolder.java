package com.valrolin.newspaper.adapter;

/**
 * Holds the value type of the drawer tree's icon nodes.
 */
public class IconTreeItemHolder {

    /**
     * icon is the id of a string resource whose text is the glyph; text is the label.
     */
    public static class IconTreeItem {
        public int icon;
        public String text;

        public IconTreeItem(int icon, String text) {
            this.icon = icon;
            this.text = text;
        }
    }
}
