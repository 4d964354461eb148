/*
 * Feeds a ListView from a list of Event items, recycling rows through a FeedViewHolder kept as the
 * row tag. Items with an object id are shown in full without a time: green if the text starts with
 * a fixed creation prefix, red otherwise. Other items show the user title and the time, clip the
 * text at 3 lines with a continue-reading label that is decided after layout, and use the orange
 * style. Every bind resets visibility and colors, because recycled rows keep the state of the row
 * they showed before.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.R;
import com.TordaRo.AEGEE_Leon.model.Event;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsFeedAdapter2 extends BaseAdapter {

    Context context;
    /**
     * Each element must be an Event, because getFeedItem casts it.
     */
    private ArrayList items;

    /**
     * Reassigned on every getView call, so it refers only to the last row that was bound.
     */
    private FeedViewHolder holder;

    public NewsFeedAdapter2(Context aContext, ArrayList data) {
        this.context = aContext;
        this.items = data;
    }

    /**
     * Populates a list row from a feed item. Items that reference an object
     * are shown fully expanded with a green or red style, plain feed items
     * are shown with title, time and an orange style.
     */
    private void bindFeedItem(int position, FeedViewHolder holder2, View view) {

        Event feedItem = getFeedItem(position);

        // Whether an object id is present decides between the full-text layout and the clipped
        // feed layout.
        if (feedItem.getFkObjectId() != null) {

            String Str_AlertMessage = feedItem.getText();
            String Str_CreateAlertMessage = "Campus-Club has created the event";
            // This is a case-sensitive prefix test from offset 0, and it returns false when the
            // text is shorter than the prefix.
            Boolean isEventCreated = Str_AlertMessage.regionMatches(0,
                    Str_CreateAlertMessage, 0, Str_CreateAlertMessage.length());
            //change the adapter style
            if (isEventCreated) {
                // The full text shows up to 10 lines, so the time row and the continue-reading
                // label are hidden.
                holder2.feedDetail.setMaxLines(10);
                holder2.feedDetail.setText(Str_AlertMessage);
                holder2.timeLayout.setVisibility(View.GONE);
                holder2.continueReading.setVisibility(View.GONE);

                if (feedItem.getImageUrl() != null) {
                    // An image hidden by an earlier bind of a recycled row is made visible again.
                    if (holder2.feedImage.getVisibility() == View.GONE) {
                        holder2.feedImage.setVisibility(View.VISIBLE);
                    }

                    // Picasso shows the placeholder while the image loads into the view.
                    Picasso.with(context).load(feedItem.getImageUrl())
                            .placeholder(R.drawable.placeholder).into(holder2.feedImage);
                } else {
                    holder2.feedImage.setVisibility(View.GONE);
                }

                //apply green style
                applyGreenStyle(holder2);

            } else {
                // Same layout as the green branch; only the style applied at the end differs.
                holder2.feedDetail.setMaxLines(10);
                holder2.feedDetail.setText(Str_AlertMessage);
                holder2.timeLayout.setVisibility(View.GONE);
                holder2.continueReading.setVisibility(View.GONE);

                if (feedItem.getImageUrl() != null) {
                    if (holder2.feedImage.getVisibility() == View.GONE) {
                        holder2.feedImage.setVisibility(View.VISIBLE);
                    }

                    Picasso.with(context).load(feedItem.getImageUrl())
                            .placeholder(R.drawable.placeholder).into(holder2.feedImage);
                } else {
                    holder2.feedImage.setVisibility(View.GONE);
                }

                //apply red style
                applyRedStyle(holder2);
            }

        } else {

            if (feedItem.getUserName() != null) {
                if (holder2.userTitle.getVisibility() == View.GONE) {
                    holder2.userTitle.setVisibility(View.VISIBLE);
                }
                holder2.userTitle.setText(feedItem.getUserName());
            } else {
                // Clearing the text stops a recycled row from showing the previous item's user
                // name.
                holder2.userTitle.setText("");
            }
            // The object-id branches hide the time row, so it is restored here for plain feed
            // items.
            if (holder2.timeLayout.getVisibility() == View.GONE) {
                holder2.timeLayout.setVisibility(View.VISIBLE);
            }

            if (feedItem.getTime() != null) {

                if (holder2.feedTime.getVisibility() == View.GONE) {
                    holder2.feedTime.setVisibility(View.VISIBLE);
                }
                holder2.feedTime.setText(feedItem.getTime());
            }

            holder2.feedDetail.setMaxLines(3);
            holder2.feedDetail.setText(feedItem.getText());

            // The line count is known only after layout, so the check is posted to run on the UI
            // thread later instead of running now.
            holder2.feedDetail.post(new ContinueReadingRunnable2(this, holder2));

            if (feedItem.getImageUrl() != null) {

                if (holder2.feedImage.getVisibility() == View.GONE) {
                    holder2.feedImage.setVisibility(View.VISIBLE);
                }
                Picasso.with(context).load(feedItem.getImageUrl())
                        .placeholder(R.drawable.placeholder).into(holder2.feedImage);
            } else {
                holder2.feedImage.setVisibility(View.GONE);
            }

            //apply orange style
            applyOrangeStyle(holder2);

        }

    }

    /**
     * Find and bind all of the child views to fields in the view holder for
     * fast access later. This is run only when a new list item view is
     * constructed.
     */
    private void bindViews(View row, FeedViewHolder holder2) {

        // Set up the view holder's fields
        holder2.userTitle = (TextView) row.findViewById(R.id.UserTitle);
        holder2.feedTime = (TextView) row.findViewById(R.id.FeedTime);
        holder2.feedDetail = (TextView) row.findViewById(R.id.FeedDetail);

        holder2.continueReading = (TextView) row
                .findViewById(R.id.tvContinueReading);

        holder2.feedImage = (ImageView) row.findViewById(R.id.FeedImg_newsFeed);
        holder2.holderLayout = (LinearLayout) row
                .findViewById(R.id.llNewsFeedHolder);
        holder2.timeLayout = (RelativeLayout) row.findViewById(R.id.rlFeedTime);

        // vertical bar init
        holder2.verticalBar = row.findViewById(R.id.viewVericalBar);

    }

    /**
     * Applies the red style to a row.
     *
     * @param holder2
     */
    private void applyRedStyle(FeedViewHolder holder2) {
        // set the vertical bar at each row
        holder2.verticalBar.setBackgroundColor(Color.parseColor("#ff0012"));
        // caption color
        holder2.feedDetail.setTextColor(context.getResources().getColor(
                R.color.event_and_activity_text_color));
        // layout Color
        holder2.holderLayout.setBackgroundColor(context
                .getResources().getColor(R.color.red_dark_activity_feed));
    }

    /**
     * Gives the vertical bar and the background their green variants and the text the shared event
     * color.
     */
    private void applyGreenStyle(FeedViewHolder holder2) {
        // set the vertical bar at each row
        holder2.verticalBar.setBackgroundColor(Color.parseColor("#29a08e"));
        // caption color
        holder2.feedDetail.setTextColor(context.getResources().getColor(
                R.color.event_and_activity_text_color));
        // layout Color
        holder2.holderLayout.setBackgroundColor(context
                .getResources().getColor(R.color.green_dark_event_feed));
    }

    /**
     * Gives the bar and the background the same orange color and makes the text black.
     */
    private void applyOrangeStyle(FeedViewHolder holder2) {
        holder2.verticalBar.setBackgroundColor(context.getResources()
                .getColor(R.color.orange_light));
        holder2.feedDetail.setTextColor(Color.BLACK);
        holder2.holderLayout.setBackgroundColor(context
                .getResources().getColor(R.color.orange_light));
    }

    public Event getFeedItem(int i) {
        return (Event) items.get(i);
    }

    @Override
    public int getCount() {
        return items.size() < 0 ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getFeedItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ViewHolder will make it much quicker to retrieve references to
        // our views
        View row = convertView;

        // Check if we can recycle an existing view
        if (row == null) {
            holder = new FeedViewHolder(this);
            // Create a new row view
            row = LayoutInflater.from(context).inflate(
                    R.layout.list_item_news_feed, null);
            bindViews(row, holder);
            row.setTag(holder);
        } else
            holder = (FeedViewHolder) row.getTag();
        // Binding runs for new and recycled rows alike, so every row gets all of its fields reset.
        bindFeedItem(position, holder, row);

        return row;
    }

}
