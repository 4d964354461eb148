/*
 * Hosts the app's screens as fragments and drives the navigation drawer. onCreate builds the six
 * drawer groups and shows them at once with an empty activity list. It then starts a background
 * ActivityMaster query, and that query's callback refills the drawer. A fresh start opens the news
 * feed and, when launched from a reminder, adds the event detail on top; onNewIntent does the same
 * for a reminder tapped while the activity runs. showFragment clears the back stack before
 * swapping the top screen, while addFragment and replaceFragment are shared helpers that other
 * classes, such as the account deletion callback, also call.
 */
package com.TordaRo.AEGEE_Leon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;

import com.TordaRo.AEGEE_Leon.adapter.ActivityListAdapter2;
import com.TordaRo.AEGEE_Leon.global.AppConfig;
import com.TordaRo.AEGEE_Leon.model.DrawerItem;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;

/**
 * The one activity holding every screen: fragments in R.id.content_frame, and the drawer, whose
 * groups open the top screens and whose group 3 lists the current activities.
 */
public class MainActivity extends FragmentActivity {

    // Drawer group listing the activities; it opens no screen of its own
    private static final int GROUP_ACTIVITIES = 3;

    /**
     * openDrawer and closeDrawer open and close drawerContent inside this layout.
     */
    DrawerLayout drawerLayout;
    View drawerContent;
    ExpandableListView drawerList;
    /**
     * Built by setupDrawerItems before the adapter exists; an item's index is the group position
     * that showFragment switches on.
     */
    ArrayList<DrawerItem> drawerItems;
    ActivityListAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerContent = findViewById(R.id.drawer_panel);
        drawerList = (ExpandableListView) findViewById(R.id.drawer_list);
        findViewById(R.id.drawer_home).setOnClickListener(new MainNavClickListener(this));
        drawerList.setOnGroupClickListener(new DrawerGroupClickListener(this));

        // Must come before the adapter below, which takes drawerItems.
        setupDrawerItems();
        // The groups show at once; ActivityQueryCallback sets the adapter again with the activities.
        adapter = new ActivityListAdapter2(this, drawerItems, new ArrayList());
        drawerList.setAdapter(adapter);
        loadActivities();

        // savedInstanceState is null only on a fresh launch; after recreation the FragmentManager
        // restores the fragments itself, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            replaceFragment(new NewsFeedFragment(), false);
            // Runs after the replace, so the event detail is added above the news feed.
            showEventFromNotification(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The reminder's SINGLE_TOP and CLEAR_TOP flags deliver it here when MainActivity already
        // runs; setIntent makes later getIntent calls return it.
        setIntent(intent);
        showEventFromNotification(intent);
    }

    /**
     * The drawer groups, in the order showFragment opens them
     */
    private void setupDrawerItems() {
        drawerItems = new ArrayList<DrawerItem>();
        drawerItems.add(new DrawerItem("News Feed", R.drawable.ic_drawer_news_feed, R.color.drawer_news_feed));
        drawerItems.add(new DrawerItem("Event Calendar", R.drawable.ic_drawer_event_calendar, R.color.drawer_event_calendar));
        drawerItems.add(new DrawerItem("Offline Map", R.drawable.ic_drawer_offline_map, R.color.drawer_offline_map));
        drawerItems.add(new DrawerItem("Activities", R.drawable.ic_drawer_activities, R.color.drawer_activities));
        drawerItems.add(new DrawerItem("About Us", R.drawable.ic_drawer_about_us, R.color.drawer_about_us));
        drawerItems.add(new DrawerItem("Settings", R.drawable.ic_drawer_settings, R.color.drawer_settings));
    }

    /**
     * Newest activities first, at most AppConfig.QUERY_LIMIT; ActivityQueryCallback hands them to
     * the drawer's adapter.
     */
    private void loadActivities() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("ActivityMaster");
        query.orderByDescending("createdAt");
        query.setLimit(AppConfig.QUERY_LIMIT);
        query.findInBackground(new ActivityQueryCallback(this));
    }

    /**
     * A tapped reminder (LocalNotificationReceiver) carries EventDetailFragment's arguments: the
     * event is shown over the current screen.
     */
    private void showEventFromNotification(Intent intent) {
        // The key's presence is the marker: LocalNotificationReceiver always puts EventName, so
        // hasExtra is true even when the event name itself is null.
        if (intent != null && intent.hasExtra("EventName")) {
            EventDetailFragment eventDetail = new EventDetailFragment();
            eventDetail.setArguments(intent.getExtras());
            // Added rather than replaced, and put on the back stack, so Back removes only the
            // detail and leaves the screen beneath.
            addFragment(eventDetail, true);
        }
    }

    /**
     * Opens the screen of drawer group groupPosition; the activities group only expands or
     * collapses.
     */
    void showFragment(int groupPosition) {
        Fragment fragment;
        switch (groupPosition) {
            case 0:
                fragment = new NewsFeedFragment();
                break;
            case 1:
                fragment = new EventsFragment();
                break;
            case 2:
                fragment = new OfflineMapFragment();
                break;
            case GROUP_ACTIVITIES:
                // Only toggles the group and returns before closeDrawer, so the drawer stays open
                // on the list.
                if (drawerList.isGroupExpanded(GROUP_ACTIVITIES)) {
                    drawerList.collapseGroup(GROUP_ACTIVITIES);
                } else {
                    drawerList.expandGroup(GROUP_ACTIVITIES);
                }
                return;
            case 4:
                fragment = new AboutUsFragment();
                break;
            case 5:
                fragment = new SettingsFragment();
                break;
            // Any other position changes nothing, neither the back stack nor the drawer.
            default:
                return;
        }
        // Pops every entry at once, e.g. an event detail added over a screen, so the replace below
        // works on an empty stack.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Kept off the back stack, so top screens never pile up beneath one another.
        replaceFragment(fragment, false);
        closeDrawer();
    }

    public void addFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // add keeps the fragment already in content_frame beneath the new one, whereas
        // replaceFragment removes it.
        transaction.add(R.id.content_frame, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit schedules the transaction on the main thread; it is not applied immediately.
        transaction.commit();
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Pops the top back stack entry; false when there was none
     */
    public boolean popBackStack() {
        return getSupportFragmentManager().popBackStackImmediate();
    }

    public void openDrawer() {
        drawerLayout.openDrawer(drawerContent);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerContent);
    }
}
