package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.adapter.NewsFeedAdapter2;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.google.android.gms.ads.AdView;
import com.parse.ParseInstallation;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment for the News Feed Screen
 */
public class NewsFeedFragment extends Fragment implements View.OnClickListener {


	// Declare Views
	View rootView;
	/**
	 * Package-private views and fields below are read and written directly by the callback and
	 * listener classes in this package.
	 */
	private ImageButton drawerButton, editButton;
	ListView feedList;
	TextView noDataText;
	private TextView headerText;
	private AdView adView;
    NewsFeedAdapter2 feedAdapter;

	// Declare variables
	ArrayList feedItems;
	/**
	 * Maps UserMaster objectId to UserName. NewsFeedCallback fills it before loadNewsFeed runs,
	 * and FeedListCallback reads it to resolve fk_UserID.
	 */
	HashMap userNames;
	/**
	 * Mirrors the "isUserLogin" preference as of the last updateEditButton call. The list
	 * listeners read the preference directly instead.
	 */
	boolean userLoggedIn = false;

	/**
	 * Initialize the views and widgets
	 */
	private void initialize() {
		headerText.setText("Campus-Club");
		updateEditButton();
		// Starts the load chain: user names, then the feed, then device registration if the device
		// is not yet registered.
		loadUserData();
		AppUtils.loadAd(adView);
		setItemClickHandler();
		setItemLongClickHandler();
	}

	/**
	 * Show the Edit feed button if user loggedin
	 */
	private void updateEditButton() {
		if (AppUtils.getBoolean(getActivity(), "isUserLogin") ) {
			editButton.setVisibility(View.VISIBLE);
			userLoggedIn = true;
		} else {
			// INVISIBLE rather than GONE, so the button still takes its place in the header
			// layout.
			editButton.setVisibility(View.INVISIBLE);
			userLoggedIn = false;
		}
	}

	/**
	 * Load user names, then the news feed
	 */
	private void loadUserData() {
		// Show the progress dialog
		AppUtils.showProgressDialog("aj", getActivity());
		// Only UserMaster rows are fetched here, to turn each feed's fk_UserID into a name.
		ParseQuery query = ParseQuery.getQuery("UserMaster");
		// Configure caching for this query
		query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
		// With CACHE_THEN_NETWORK, Parse may invoke the callback twice, once from cache and once
		// from network, so the rest of the chain can also run twice.
		query.findInBackground(new NewsFeedCallback(this));
	}

	/**
	 * Load News feed from server
	 */
	final void loadNewsFeed() {
		// Create ParseQuery to getting the data from Server
		ParseQuery query = ParseQuery.getQuery("NewsFeeds");
		// Add order by Descending
		query.orderByDescending("createdAt");
		// Configure caching for this query
		query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
		// callback if we were able to pull data for NewsFeed
		query.findInBackground(new FeedListCallback(this));
	}

	/**
	 * Click events for News Feeds
	 */
	private void setItemClickHandler() {
		// Set onItemClickListener for the list
		feedList.setOnItemClickListener(new FeedItemClickListener2(this));
	}

	/**
	 * Long Click events for News Feeds
	 */
	private void setItemLongClickHandler() {
		// Set onItemLongClickListener for the list
		feedList.setOnItemLongClickListener(new FeedItemLongClickListener2(this));
	}

	/**
	 * Register the devices for Push notification.
	 */
	final void registerDevice() {
		// Called only when "isRegistered" is false. Every failure path stores false, so the next
		// feed load tries again.
		try {
			// Check for Internet
			if (AppUtils.isNetworkAvailable(getActivity())) {
				// Check if currentInstallation has device token or not
				if (ParseInstallation.getCurrentInstallation().get("deviceToken") != null ) {
					// Get device token
					final String deviceToken = ParseInstallation
							.getCurrentInstallation().get("deviceToken")
							.toString();
				// Store it in local for future reference
				AppUtils.saveString(getActivity(), deviceToken, "deviceToken");
				// Queries the Parse Server to check if deviceToken exist or not
				ParseQuery query = ParseQuery.getQuery("RegisteredDevice");
				query.whereEqualTo("DeviceToken", deviceToken);
				// Stored before the lookup, so the feed's repeated answers (cache, then network) start no second one
				AppUtils.saveBoolean(getActivity(), true, "isRegistered");
				query.getFirstInBackground(new DeviceLookupCallback(this, deviceToken));
                } else {
                    // No device token yet, so the device is marked unregistered and retried on a
                    // later load.
                    AppUtils.saveBoolean(getActivity(), false, "isRegistered");
			}
			} else {
				AppUtils.saveBoolean(getActivity(), false, "isRegistered");
			}
			// The dialog is hidden as soon as the lookup starts, not when DeviceLookupCallback
			// finishes.
			AppUtils.dismissProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.dismissProgressDialog();
			AppUtils.saveBoolean(getActivity(), false, "isRegistered");
		}
	}

	/**
	 * Binds the Views
	 */
	private void bindViews() {
		drawerButton = (ImageButton) rootView.findViewById(R.id.Drawer_imgBtn);
		editButton = (ImageButton) rootView.findViewById(R.id.img_editFeedHeader);
		headerText = (TextView) rootView.findViewById(R.id.txtTopHeader);
		feedList = (ListView) rootView.findViewById(R.id.newsFeedList);
		noDataText = (TextView) rootView.findViewById(R.id.tvDisplayNoData);
		adView = (AdView) rootView.findViewById(R.id.adView);
	}

	/**
	 * Show dialog when user long pressed on News feed items for editing or deleting
	 */
	void showFeedOptions(final int position, final String feedType) {
		// position indexes feedItems. feedType is one of "eventPost", "activityPost" or
		// "newsFeedPost" and is handed to the edit screen.
		final Dialog dialog = new Dialog(getActivity(),
				R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.app_dialog_with_three);
		// Setup dialog's title
		dialog.setTitle(null);
		Button editBtn, cancelBtn, deleteBtn;
		editBtn = (Button) dialog.findViewById(R.id.btnEdit);
		deleteBtn = (Button) dialog.findViewById(R.id.btnDelete);
		cancelBtn = (Button) dialog.findViewById(R.id.btnCancel);
		editBtn.setOnClickListener(new EditFeedClickListener2(this, position, feedType, dialog));
		deleteBtn.setOnClickListener(new DeleteConfirmClickListener(this, dialog, position));
		cancelBtn.setOnClickListener(new CancelOptionsClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Delete confirmation dialog
	 */
	void showDeleteConfirm(boolean isMemofy, final int position) {
		// Yes starts deletion of the row at position; No only closes the dialog.
		final Dialog dialog = new Dialog(getActivity(),
				R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.app_dialog);
		// Setup dialog's title
		dialog.setTitle(null);
		Button yesBtn, noBtn;
		yesBtn = (Button) dialog.findViewById(R.id.AlertDialogTvYes);
		noBtn = (Button) dialog.findViewById(R.id.AlertDialogTvNo);
		((TextView) dialog.findViewById(R.id.AlertDialogTv))
				.setText("Are you sure you want to delete feed?");
		yesBtn.setOnClickListener(new DeleteFeedClickListener2(this, dialog, position));
		noBtn.setOnClickListener(new CancelDeleteClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Assigns listeners
     */
	private void bindClickListeners() {
		drawerButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
	}

	/**
	 * bindViews must run first, because the listener and initialize steps use the view fields it
	 * sets.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_news_feed, container,
				false);
		bindViews();
		bindClickListeners();
		initialize();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both cases cast the host activity to MainActivity.
		case R.id.Drawer_imgBtn:
			((MainActivity) getActivity()).openDrawer();
			break;
		case R.id.img_editFeedHeader:
            CreateFeedFragment addNewsFeed = new CreateFeedFragment();
            Bundle args = new Bundle();
            // The "message" argument with value "Feed" tells CreateFeedFragment what kind of item
            // to create.
            args.putString("message", "Feed");
            addNewsFeed.setArguments(args);
			((MainActivity) getActivity()).replaceFragment(addNewsFeed, true);
			break;
		default:
			break;
		}
	}
}
