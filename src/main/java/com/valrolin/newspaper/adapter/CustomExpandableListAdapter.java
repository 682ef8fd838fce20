/*
 * Backs a two-level expandable menu: group rows are titles from a list, and each group's child
 * rows are the NewspaperItem entries mapped under that title. The constructor keeps the caller's
 * own list and map, plus a copy of the title order and a sorted copy of the map. filterData
 * empties and refills the live pair from those copies, then notifies the view. Every group and
 * child accessor reads the title list first and then the map, so each title present must also be a
 * map key. Row views pick a font icon by comparing the shown title with fixed labels.
 */
package com.valrolin.newspaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valrolin.newspaper.R;
import com.valrolin.newspaper.model.NewspaperItem;
import com.valrolin.newspaper.utility.TextAwesome;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * This is the caller's own list, not a copy, so when filterData clears and refills it, whoever
     * passed it in sees the change.
     */
    private List<String> mExpandableListTitle;
    private Map<String, List<NewspaperItem>> mExpandableListDetail;
    /**
     * Sorted copy of the full map, made in the constructor and used as the source when filtering;
     * the item lists inside are shared with the caller's map, not copied.
     */
    Map<String, List<NewspaperItem>> mExpandableListDetailNew = new TreeMap<String, List<NewspaperItem>>();
    /**
     * Title order at construction; titles added to the caller's list later are not in it, so
     * filterData cannot restore them.
     */
    private ArrayList<String> originalList;
    private LayoutInflater mLayoutInflater;

    public CustomExpandableListAdapter(Context context, List<String> expandableListTitle,
                                       Map<String, List<NewspaperItem>> expandableListDetail) {
        this.mContext = context;
        this.mExpandableListTitle = expandableListTitle;
        this.mExpandableListDetail = expandableListDetail;
        originalList = new ArrayList<>();
        originalList.addAll(this.mExpandableListTitle);
        mExpandableListDetailNew.putAll(this.mExpandableListDetail);
        mLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Finds the group title by position, then the child by position in that title's list; a
        // title missing from the map makes get return null and this call throw.
        return this.mExpandableListDetail.get(this.mExpandableListTitle.get(listPosition))
                .get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Child ids repeat across groups, e.g. the first child of every group is 0; hasStableIds
        // reports false, so the ids are not treated as stable.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        NewspaperItem newspaperItem = (NewspaperItem) getChild(listPosition, expandedListPosition);

        // A recycled row keeps its earlier state, so every branch below must set the icon's
        // visibility or a previous row's icon would stay.
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.list_item, null);
        }

        final TextView expandedListTextView = (TextView) convertView
                .findViewById(R.id.expandedListItem);
        expandedListTextView.setText(newspaperItem.getTitle());

        TextAwesome itemImg = (TextAwesome) convertView
                .findViewById(R.id.itemImg);

        // Labels are matched exactly, ignoring case, and the first match wins; only the
        // translate-language entry uses a case-sensitive substring test, so any title containing
        // that bracketed prefix gets the language icon.
        if (newspaperItem.getTitle().toString().equalsIgnoreCase("Choose Country/State/Category")) {

            itemImg.setVisibility(View.VISIBLE);
            itemImg.setText(mContext.getResources().getString(R.string.fa_globe));

        } else if (newspaperItem.getTitle().toString().contains("Set Translate Language [")) {
            itemImg.setVisibility(View.VISIBLE);
            itemImg.setText(mContext.getResources().getString(R.string.fa_language));

        } else if (newspaperItem.getTitle().toString().equalsIgnoreCase("Update My Listing (Sync)")) {
            itemImg.setVisibility(View.VISIBLE);
            itemImg.setText(mContext.getResources().getString(R.string.fa_recycle));

        } else if (newspaperItem.getTitle().toString().equalsIgnoreCase("Switch to dark / light theme")) {

            itemImg.setVisibility(View.VISIBLE);
            itemImg.setText(mContext.getResources().getString(R.string.fa_moon_o));

        } else if (newspaperItem.getTitle().toString().equalsIgnoreCase("Blank Home page")) {

            itemImg.setVisibility(View.VISIBLE);
            itemImg.setText(mContext.getResources().getString(R.string.fa_minus_square_o));

        } else if (newspaperItem.getTitle().toString().equalsIgnoreCase("Rate this App")) {

            itemImg.setVisibility(View.VISIBLE);
            itemImg.setText(mContext.getResources().getString(R.string.fa_star));

        } else if (newspaperItem.getTitle().toString().equalsIgnoreCase("Contact Us")) {

            itemImg.setVisibility(View.VISIBLE);
            itemImg.setText(mContext.getResources().getString(R.string.fa_envelope_o));

        } else if (newspaperItem.getTitle().toString().equalsIgnoreCase("About Us")) {

            itemImg.setVisibility(View.VISIBLE);
            itemImg.setText(mContext.getResources().getString(R.string.fa_coffee));

        } else {

            // Any other title hides the icon with GONE, which also removes its space from the row.
            itemImg.setVisibility(View.GONE);

        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Uses the same two-step lookup as getChild; this count bounds the child positions the
        // list will ask for.
        return this.mExpandableListDetail.get(this.mExpandableListTitle.get(listPosition))
                .size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.mExpandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.mExpandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        // The group position doubles as the id, so ids shift whenever filterData drops groups.
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);

        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.list_group, null);
        }
        TextView listTitleTextView = (TextView) convertView
                .findViewById(R.id.listTitle);
        TextAwesome itemLeft = (TextAwesome) convertView
                .findViewById(R.id.itemImg);
        TextAwesome itemRight = (TextAwesome) convertView
                .findViewById(R.id.itemRight);
        listTitleTextView.setText(listTitle);

        // The right-hand chevron points up while the group is open and down while it is closed.
        if (isExpanded) {
            itemRight.setText(mContext.getResources().getString(R.string.fa_chevron_up));
        } else {
            itemRight.setText(mContext.getResources().getString(R.string.fa_chevron_down));
        }

        // Labels are compared after trimming and ignoring case, e.g. " home " matches Home. Home,
        // Exit, Add Newspaper/Magazine and Share app with friends make the chevron INVISIBLE,
        // which keeps its space. A title matching none of these keeps the left icon and chevron
        // visibility the inflated or recycled view already had.
        if (listTitle.trim().equalsIgnoreCase("Home")) {

            itemLeft.setText(mContext.getResources().getString(R.string.fa_home));
            itemRight.setVisibility(View.INVISIBLE);

        }
        if (listTitle.trim().equalsIgnoreCase("Newspapers")) {

            itemLeft.setText(mContext.getResources().getString(R.string.fa_newspaper_o));
            itemRight.setVisibility(View.VISIBLE);

        }
        if (listTitle.trim().equalsIgnoreCase("Magazines")) {

            itemLeft.setText(mContext.getResources().getString(R.string.fa_leanpub));
            itemRight.setVisibility(View.VISIBLE);

        }
        if (listTitle.trim().equalsIgnoreCase("Favorites")) {

            itemLeft.setText(mContext.getResources().getString(R.string.fa_heart));
            itemRight.setVisibility(View.VISIBLE);

        }
        if (listTitle.trim().equalsIgnoreCase("Read Later / Bookmarks")) {

            itemLeft.setText(mContext.getResources().getString(R.string.fa_bookmark));
            itemRight.setVisibility(View.VISIBLE);

        }
        if (listTitle.trim().equalsIgnoreCase("World Popular Newspapers")) {

            itemLeft.setText(mContext.getResources().getString(R.string.fa_diamond));
            itemRight.setVisibility(View.VISIBLE);

        }
        if (listTitle.trim().equalsIgnoreCase("World Popular Magazines")) {

            itemLeft.setText(mContext.getResources().getString(R.string.fa_quote_left));
            itemRight.setVisibility(View.VISIBLE);

        }
        if (listTitle.trim().equalsIgnoreCase("Exit")) {

            itemLeft.setText(mContext.getResources().getString(R.string.fa_sign_out));
            itemRight.setVisibility(View.INVISIBLE);

        }
        if (listTitle.trim().equalsIgnoreCase("Add Newspaper/Magazine")) {

            itemLeft.setText(mContext.getResources().getString(R.string.fa_plus_square	));
            itemRight.setVisibility(View.INVISIBLE);

        }
        if (listTitle.trim().equalsIgnoreCase("Settings")) {

            itemLeft.setText(mContext.getResources().getString(R.string.fa_cog));
            itemRight.setVisibility(View.VISIBLE);

        }
        if (listTitle.trim().equalsIgnoreCase("Share app with friends")) {

            itemLeft.setText(mContext.getResources().getString(R.string.fa_share_alt));
            itemRight.setVisibility(View.INVISIBLE);

        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }

    /**
     * Case-insensitive substring search over child titles, lowercased with the default locale. A
     * null query throws. A group is kept whole, with all its children, when at least one child
     * matches. For example, "times" keeps every item of a group containing "The Times". The detail
     * map and the title list are both emptied first, then the titles of the kept groups are put
     * back in their first order.
     */
    public void filterData(String query) {

        // Lowercased with the default locale, the same way each child title is lowercased below.
        query = query.toLowerCase();
        // The fields refer to the caller's objects, so clearing them also empties the caller's map
        // and list.
        mExpandableListDetail.clear();
        mExpandableListTitle.clear();

        if (query.isEmpty()) {
            // An empty query restores every group from the sorted copy; the loop after this branch
            // puts the titles back.
            mExpandableListDetail.putAll(mExpandableListDetailNew);

        } else {

            // Keys come out in the TreeMap's sorted order, but that order never reaches the
            // screen, because the titles are rebuilt from originalList.
            for (String key : mExpandableListDetailNew.keySet()) {

                for (int i = 0; i < mExpandableListDetailNew.get(key).size(); i++) {

                    if (mExpandableListDetailNew.get(key).get(i).getTitle().toLowerCase().contains(query)) {

                        // When several children in one group match, the same list is simply put
                        // again, so each group appears once.
                        mExpandableListDetail.put(key, mExpandableListDetailNew.get(key));

                        // The title list is still empty inside this loop, so a notification here
                        // shows no groups until the rebuild below.
                        notifyDataSetChanged();
                    }
                }

            }

        }
        // A map key absent from originalList never gets its title back, so that group stays hidden
        // even when it matches.
        for (String title : originalList) {
            if (mExpandableListDetail.containsKey(title)) {
                mExpandableListTitle.add(title);
            }
        }
        notifyDataSetChanged();

    }

}
