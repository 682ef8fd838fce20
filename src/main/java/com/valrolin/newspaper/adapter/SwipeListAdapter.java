/*
 * Shows NewspaperItem entries as rows with a title, a base URL and a reformatted creation date.
 * onBindViewHolder colours each row's foreground layer by theme and fills in the texts. removeItem
 * and restoreItem change the caller's own list and then send the matching notify call, so a
 * removed row can be put back at its old index.
 */
package com.valrolin.newspaper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrolin.newspaper.R;
import com.valrolin.newspaper.model.NewspaperItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SwipeListAdapter extends RecyclerView.Adapter<SwipeListAdapter.MyViewHolder> {
    String theme = "";
    private Context context;
    private List<NewspaperItem> bookmarksList;

    public SwipeListAdapter(Context context, List<NewspaperItem> bookmarksList, String theme) {
        this.context = context;
        this.bookmarksList = bookmarksList;
        this.theme = theme;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.swipe_list_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only "BLUE", in any case, gives the dark foreground. The colour is set on every bind
        // because a recycled holder keeps whatever an earlier row set.
        if (theme != null) {
            if (!theme.equalsIgnoreCase("")) {
                if (theme.equalsIgnoreCase("BLUE")) {
                    holder.viewForeground.setBackgroundColor(Color.parseColor("#2C3E50"));
                } else {
                    holder.viewForeground.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            } else {
                holder.viewForeground.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        } else {
            holder.viewForeground.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        NewspaperItem item = bookmarksList.get(position);
        holder.title.setText(item.getTitle());
        holder.url.setText(item.getBase_url());


        // Expects year/month/day with slashes and rewrites it as short weekday, two-digit day,
        // full month name and two-digit year; both formats use the default locale for names.
        String time = item.getCreated_at();
        String inputPattern = "yyyy/MM/dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        Date date = null;

        try {
            date = inputFormat.parse(time);
            String outputPattern = "E, dd MMMM yy";
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
            String str = outputFormat.format(date);

            holder.time.setText(str);

        } catch (Exception e) {
            holder.time.setText("");
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return bookmarksList.size();
    }


    /**
     * position must lie between 0 and size-1, or List.remove throws.
     */
    public void removeItem(int position) {
        bookmarksList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
    }

    /**
     * position may range from 0 to size, so the index an item was removed from puts it back in the
     * same place.
     */
    public void restoreItem(NewspaperItem item, int position) {
        bookmarksList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }

    /**
     * Looks up each row's views once, so binds do not search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, url, time;
        public RelativeLayout viewForeground, viewBackground;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.listItemAll);
            url = (TextView) view.findViewById(R.id.listItemUrl);
            time = (TextView) view.findViewById(R.id.listItemTime);
            viewBackground = (RelativeLayout) view.findViewById(R.id.view_background);
            viewForeground = (RelativeLayout) view.findViewById(R.id.view_foreground);
        }
    }
}
