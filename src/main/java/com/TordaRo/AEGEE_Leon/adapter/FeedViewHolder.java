package com.TordaRo.AEGEE_Leon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Keeps references to the views of one news feed row so they are looked up
 * only once when the row is created.
 */
public class FeedViewHolder {
    TextView userTitle;
    TextView feedTime;
    TextView feedDetail;
    TextView continueReading;
    ImageView feedImage;

    /**
     * holderLayout, verticalBar and feedDetail are recolored on every bind by the green, red or
     * orange style.
     */
    LinearLayout holderLayout;
    RelativeLayout timeLayout;
    View verticalBar;

    public FeedViewHolder(NewsFeedAdapter2 newsFeedAdapter2) {}
}
