/*
 * Holds a news feed row's child views. NewsFeedAdapter.initViews looks them up once and stores the
 * holder as the row's tag, so bindView can refill them without searching the view tree again.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * ViewHolder For NewsFeed Listview.
 * 
 */
public class NewsFeedViewHolder {
	TextView title;
	TextView detail;
	ImageView image;
	TextView date;
	TextView readMore;
	LinearLayout holderLayout;
	RelativeLayout timeLayout;
	View verticalBar;

	final NewsFeedAdapter adapter;

	public NewsFeedViewHolder(NewsFeedAdapter adapter) {
		this.adapter = adapter;
	}

}
