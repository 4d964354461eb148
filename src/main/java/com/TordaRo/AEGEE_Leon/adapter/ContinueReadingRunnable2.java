/*
 * Shows the continue-reading label when the feed text lays out to more than 3 lines and hides it
 * otherwise. It is posted from bindFeedItem because the line count is known only after layout, and
 * the adapter argument is not kept.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.view.View;

class ContinueReadingRunnable2 implements Runnable {

    private final FeedViewHolder holder2;

    ContinueReadingRunnable2(NewsFeedAdapter2 newsFeedAdapter2, FeedViewHolder holder2) {
        this.holder2 = holder2;
    }

    @Override
    public void run() {

        if (holder2.feedDetail.getLineCount() > 3) {
            if (holder2.continueReading.getVisibility() == View.GONE) {
                holder2.continueReading.setVisibility(View.VISIBLE);
            }
        } else {
            holder2.continueReading.setVisibility(View.GONE);
        }
    }
}
