/*
 * Renders events as news feed rows for a ListView. getView inflates a new row or reuses a recycled
 * one, caching its child views in a NewsFeedViewHolder through initViews. bindView then fills
 * those views for the event at that position, and applyColors sets fixed colors. Because rows are
 * reused, bindView resets each view it touches, including the visibility of the continue-reading
 * label, which ContinueReadingRunnable sets after layout.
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

/**
 * Custom array adapter to show news feeds in listview
 *
 */
public class NewsFeedAdapter extends BaseAdapter {

	Context context;
	private ArrayList events;
	/**
	 * This field is shared across calls and reassigned on each getView, so it refers only to the
	 * row bound last.
	 */
	private NewsFeedViewHolder holder;

	public NewsFeedAdapter(Context context, ArrayList events) {
		this.context = context;
		this.events = events;
	}

	/**
	 * bindView method to bind event object with holder
	 * 
	 * @param position
	 * @param holder
	 * @param convertView
	 */

	private void bindView(int position, NewsFeedViewHolder holder,
			View convertView) {
		Event event = getEvent(position);
		// show Detail
		holder.detail.setMaxLines(3);
		holder.detail.setText(event.getDescription());
		// The runnable is posted to the view, so the line count is read later, once the new text
		// has been laid out, rather than during binding.
		holder.detail.post(new ContinueReadingRunnable(this, holder));
		// show user name
		if (event.getUserName() != null) {
			if (holder.title.getVisibility() == View.GONE) {
				holder.title.setVisibility(View.VISIBLE);
			}
			holder.title.setText(event.getUserName());
		} else {
			// A null user name clears the text but leaves the title's visibility as it was.
			holder.title.setText("");
		}
		// show time
		if (event.getTime() != null) {
			if (holder.date.getVisibility() == View.GONE) {
				holder.date.setVisibility(View.VISIBLE);
			}
			holder.date.setText(event.getTime());
		} else {
			holder.date.setText("");
		}

		if (event.getImageUrl() != null) {
			if (holder.image.getVisibility() == View.GONE) {
				holder.image.setVisibility(View.VISIBLE);
			}
			// Picasso loads the image asynchronously and shows the placeholder until the image
			// arrives, reusing a recycled row's image view for the new URL.
			Picasso.with(context)
					.load(event.getImageUrl())
					.placeholder(R.drawable.placeholder).into(holder.image);
		} else {
			// Rows without an image hide the view; the branch above makes it visible again when a
			// reused row gets an image.
			holder.image.setVisibility(View.GONE);
		}

		applyColors(holder);

	}

	/**
	 * initViews used for initilization of all views inside holder
	 * 
	 * @param convertView 
	 * @param holder
	 */
	private void initViews(View convertView, NewsFeedViewHolder holder) {
		holder.title = (TextView) convertView.findViewById(R.id.UserTitle);
		holder.date = (TextView) convertView.findViewById(R.id.FeedTime);
		holder.detail = (TextView) convertView.findViewById(R.id.FeedDetail);
		holder.readMore = (TextView) convertView
				.findViewById(R.id.tvContinueReading);
		holder.image = (ImageView) convertView.findViewById(R.id.FeedImg_newsFeed);
		holder.holderLayout = (LinearLayout) convertView
				.findViewById(R.id.llNewsFeedHolder);
		holder.timeLayout = (RelativeLayout) convertView
				.findViewById(R.id.rlFeedTime);
		holder.verticalBar = convertView.findViewById(R.id.viewVericalBar);

	}

	/**
	 * applyColors used for Applying colors to views inside holder
	 * @param holder
	 */
	private void applyColors(NewsFeedViewHolder holder) {
		holder.verticalBar.setBackgroundColor(context.getResources().getColor(
				R.color.orange_light));
		holder.detail.setTextColor(Color.BLACK);
		holder.holderLayout.setBackgroundColor(context.getResources().getColor(
				R.color.orange_light));
	}

	public Event getEvent(int position) {
		return (Event) events.get(position);
	}

	@Override
	public int getCount() {
		if (events.size() < 0) {
			return 0;
		} else {
			return events.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return getEvent(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position also serves as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new NewsFeedViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_news_feed, null);
			initViews(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (NewsFeedViewHolder) convertView.getTag();
		}
		bindView(position, holder, convertView);
		return convertView;
	}
	
}
