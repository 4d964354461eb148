/*
 * Shows one activity's screen: its name as header, a follow toggle, a list of feed items and an
 * ad, with an edit button for logged-in users that opens CreateFeedFragment3. On creation it reads
 * the activity name and id from its arguments and asks Parse for the ActivityMaster record so a
 * follow callback can set the toggle. It also loads all UserMaster names, whose callback then
 * queries the activity's feeds. Helper listener and callback classes keep a reference to this
 * fragment and read or write its package-level fields such as feedItems, feedAdapter, userNames
 * and followToggle.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.TordaRo.AEGEE_Leon.adapter.NewsFeedAdapter;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.TordaRo.AEGEE_Leon.model.Event;
import com.google.android.gms.ads.AdView;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurrentActivitiesFragment extends Fragment implements FragmentManager.OnBackStackChangedListener, View.OnClickListener {

    View rootView;
    private ImageButton drawerButton;
    ToggleButton followToggle;
    ListView listView;
    private TextView headerText;
    TextView noDataText;
    private AdView adView;
    /**
     * A single space until the ActivityName argument replaces it; shown as header and passed on to
     * CreateFeedFragment3.
     */
    private String activityName = " ";
    /**
     * Object id of the shown ActivityMaster record from the ActivityObjectID argument; used to
     * fetch it for follow updates and to filter feeds.
     */
    String activityObjectId = " ";
    /**
     * Logged-in user's Parse object id from preferences, compared by FollowUsersCallback against
     * followedByUsers.
     */
    String parseObjId = " ";
    ArrayList<Event> feedItems;
    NewsFeedAdapter feedAdapter;
    /**
     * Maps UserMaster object id to UserName; null until UserNamesCallback fills it.
     */
    HashMap<String, String> userNames;
    private ImageButton editFeedButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first because every later step uses the views it finds.
        rootView = inflater.inflate(R.layout.fragment_current_activities, container, false);
        initViews();
        setListeners();
        setupBackKey();
        setupViews();
        return rootView;
    }

    private void initViews() {
        drawerButton = (ImageButton) rootView.findViewById(R.id.Drawer_imgBtn);
        editFeedButton = (ImageButton) rootView.findViewById(R.id.img_editFeedHeader);
        followToggle = (ToggleButton) rootView.findViewById(R.id.NotificationbtnFollowEvent);
        headerText = (TextView) rootView.findViewById(R.id.txtTopHeader);
        listView = (ListView) rootView.findViewById(R.id.FollowEventListview);
        noDataText = (TextView) rootView.findViewById(R.id.tvDisplayNoData);
        adView = (AdView) rootView.findViewById(R.id.adView);
    }

    private void setListeners() {
        drawerButton.setOnClickListener(this);
        editFeedButton.setOnClickListener(this);
        // Lets onBackStackChanged re-grab focus for the back key after other fragments are pushed
        // or popped.
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Drawer_imgBtn:
                ((MainActivity) getActivity()).openDrawer();
                break;
            case R.id.img_editFeedHeader:
                //Create a feed for this activity
                CreateFeedFragment3 createFeed = new CreateFeedFragment3();
                // CreateFeedFragment3 receives the name and id under the keys activityName and
                // fk_ActivityId.
                Bundle bundle = new Bundle();
                bundle.putString("activityName", activityName);
                bundle.putString("fk_ActivityId", activityObjectId);
                createFeed.setArguments(bundle);
                ((MainActivity) getActivity()).replaceFragment(createFeed, true);
                break;
        }

    }

    private void setupViews() {
        updateEditVisibility();
        loadActivity();
        loadUserNames();
        setItemClickListener();
        setItemLongClickListener();
        AppUtils.loadAd(adView);
        // activityName has already been read from the arguments by loadActivity above, so this
        // order matters.
        headerText.setText(activityName);
        // 10 sp in pixels: times the display's scaled density, for example 20 at a scaled density
        // of 2.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getActivity().getResources().getDisplayMetrics());
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        followToggle.setOnCheckedChangeListener(new FollowToggleListener(this));
    }

    private void updateEditVisibility() {
        // Logged out, the edit button is hidden but keeps its space in the layout.
        if (AppUtils.getBoolean(getActivity(), "isUserLogin")) {
            editFeedButton.setVisibility(View.VISIBLE);
        } else {
            editFeedButton.setVisibility(View.INVISIBLE);
        }
    }

    private void loadUserNames() {
        AppUtils.showProgressDialog("Please Wait", getActivity());
        ParseQuery<ParseObject> userQuery = ParseQuery.getQuery("UserMaster");
        // CACHE_THEN_NETWORK can deliver results twice, once from cache and once from the network,
        // so UserNamesCallback may run twice.
        userQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
        userQuery.findInBackground(new UserNamesCallback(this));
    }

    private void setItemClickListener() {
        listView.setOnItemClickListener(new FeedItemClickListener(this));
    }

    private void setItemLongClickListener() {
        listView.setOnItemLongClickListener(new FeedItemLongClickListener(this));
    }

    // Back stack changed: register the back key handler again
    @Override
    public void onBackStackChanged() {
        setupBackKey();
    }

    // Removes the back stack listener that onCreateView added
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(this);
    }

    private void loadActivity() {
        try {
            // Read before the arguments check, so parseObjId is set even when no arguments were
            // passed.
            parseObjId = AppUtils.getPreference(getActivity(), "parseObjId");
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey("ActivityName"))
                    activityName = bundle.getString("ActivityName");
                if (bundle.containsKey("ActivityObjectID"))
                    activityObjectId = bundle.getString("ActivityObjectID");
                // Logged-in users are matched by object id in followedByUsers, other visitors by
                // this installation's deviceToken in followedByDevices.
                if (AppUtils.getBoolean(getActivity(), "isUserLogin")) {
                    ParseQuery<ParseObject> activityQuery1 = ParseQuery.getQuery("ActivityMaster");
                    activityQuery1.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
                    activityQuery1.whereContains("objectId", getArguments().getString("ActivityObjectID"));
                    activityQuery1.getFirstInBackground(new FollowUsersCallback(this));
                } else {
                    ParseQuery<ParseObject> activityQuery2 = ParseQuery.getQuery("ActivityMaster");
                    activityQuery2.whereContains("objectId", getArguments().getString("ActivityObjectID"));
                    activityQuery2.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
                    activityQuery2.getFirstInBackground(new FollowDevicesCallback(this));
                }
            }
        } catch (Exception e) {
            // A failure is only logged; fields not reached yet keep their single-space defaults.
            e.printStackTrace();
        }

    }

    /**
     * Options for the feed item at position; the edit, delete and cancel handlers get the dialog
     * so they can close it.
     */
    void showOptionsDialog(final int position) {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.app_dialog_with_three);
        dialog.setTitle(null);

        Button btnEdit = (Button) dialog.findViewById(R.id.btnEdit);
        Button btnDelete = (Button) dialog.findViewById(R.id.btnDelete);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        btnEdit.setOnClickListener(new EditFeedClickListener(this, position, dialog));
        btnDelete.setOnClickListener(new DeleteFeedClickListener(this, dialog, position));
        btnCancel.setOnClickListener(new DialogDismissClickListener(this, dialog));

        dialog.show();
    }

    /**
     * Removes the first occurrence of id from the list stored in column and saves the object in
     * the background.
     */
    void removeFromFollowList(ParseObject object, String id, String column) {

        List followList = new ArrayList();
        if (object.getList(column) != null)
            followList = object.getList(column);

        // A missing column gives an empty list, so neither it nor an absent id leads to a save.
        if (followList != null && followList.contains(id)) {
            followList.remove(id);
            object.put(column, followList);
            object.saveInBackground();
        }
    }

    /**
     * Fetches the activity by id; FollowUpdateCallback then adds or removes this user or device
     * depending on check.
     */
    void updateFollow(final boolean check) {
        ParseQuery<ParseObject> activityQuery = ParseQuery.getQuery("ActivityMaster");
        activityQuery.getInBackground(activityObjectId, new FollowUpdateCallback(this, check));
    }

    /**
     * Asks for confirmation before deleting the feed item at position; Yes starts the delete chain
     * in DeleteConfirmListener.
     */
    void confirmDelete(boolean isPositive, final int position) {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.app_dialog);
        dialog.setTitle(null);

        Button btnYes = (Button) dialog.findViewById(R.id.AlertDialogTvYes);
        Button btnNo = (Button) dialog.findViewById(R.id.AlertDialogTvNo);

        TextView text = (TextView) dialog.findViewById(R.id.AlertDialogTv);
        text.setText("Are you sure you want to delete activity feed?");
        btnYes.setOnClickListener(new DeleteConfirmListener(this, dialog, position));
        btnNo.setOnClickListener(new DialogDismissListener2(this, dialog));

        dialog.show();
    }

    private void setupBackKey() {
        // The root view must be focusable in touch mode and hold focus, or its key listener gets
        // no back key events.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new BackKeyListener2(this));
    }
}
