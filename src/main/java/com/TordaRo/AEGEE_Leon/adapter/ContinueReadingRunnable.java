/*
 * Runs after a news feed row's detail text has been laid out. It shows the continue-reading label
 * only when the text needs more than three lines, and hides it otherwise so that a reused row does
 * not keep it.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.view.View;

class ContinueReadingRunnable implements Runnable {

	final NewsFeedAdapter adapter;
	private final NewsFeedViewHolder holder;

	ContinueReadingRunnable(NewsFeedAdapter adapter, NewsFeedViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void run() {

		if (holder.detail.getLineCount() > 3) {
			if (holder.readMore.getVisibility() == View.GONE) {
				holder.readMore.setVisibility(View.VISIBLE);
			}
		} else {
			holder.readMore.setVisibility(View.GONE);
		}
	}

}
