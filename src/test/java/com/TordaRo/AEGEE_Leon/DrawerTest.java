/*
 * Checks the main screen's navigation drawer: its six groups in order, that tapping each group
 * opens its screen, and that group 3 lists server activities newest first and opens one. It also
 * checks that screens opened from the drawer leave the back stack empty. ActivityMaster rows are
 * seeded over REST, and the drawer is driven with openFromDrawer and openActivity. activityNames
 * reads group 3's children straight from the adapter.
 */
package com.TordaRo.AEGEE_Leon;

import android.view.KeyEvent;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DrawerTest extends AppTest {

	@Test
	public void drawerListsTheScreensAndTheActivitiesAndOpensEach() {
		// older is created before newer, so newest-first ordering puts newer above it.
		String older = "Hiking " + System.nanoTime(), newer = "Choir " + System.nanoTime();
		create("ActivityMaster", "{\"ActivityName\":\"" + older + "\"}");
		create("ActivityMaster", "{\"ActivityName\":\"" + newer + "\"}");
		startMain();

		click(R.id.Drawer_imgBtn);
		ExpandableListAdapter drawer = activity.drawerList.getExpandableListAdapter();
		List<String> groups = new ArrayList<String>();
		for (int i = 0; i < drawer.getGroupCount(); i++) {
			groups.add(((TextView) drawer.getGroupView(i, false, null, activity.drawerList)
					.findViewById(R.id.tvGroupName)).getText().toString());
		}
		// Group 3 is "Activities", the index that activityNames and openActivity rely on.
		assertEquals(Arrays.asList("News Feed", "Event Calendar", "Offline Map", "Activities", "About Us", "Settings"), groups);

		openFromDrawer("Event Calendar");
		assertTrue(screen() instanceof EventsFragment);
		openFromDrawer("Offline Map");
		assertTrue(screen() instanceof OfflineMapFragment);
		openFromDrawer("About Us");
		assertTrue(screen() instanceof AboutUsFragment);
		openFromDrawer("Settings");
		assertTrue(screen() instanceof SettingsFragment);
		openFromDrawer("News Feed");
		assertTrue(screen() instanceof NewsFeedFragment);

		// The activities load in the background, so the test waits for newer in the adapter before
		// it expands group 3.
		waitUntil("the activities loaded", () -> activityNames().contains(newer));
		openFromDrawer("Activities");
		assertTrue(activity.drawerList.isGroupExpanded(3));
		waitUntil("both activities, newest first", () -> activityNames().contains(older)
				&& activityNames().indexOf(newer) < activityNames().indexOf(older));
		// openActivity taps the drawer row, and the opened screen's header must show the same
		// name.
		openActivity(newer);
		assertTrue(screen() instanceof CurrentActivitiesFragment);
		assertEquals(newer, text(R.id.txtTopHeader).getText().toString());
	}

	/** A screen the drawer opens starts from an empty back stack: no earlier screen comes back under it */
	@Test
	public void signInAfterScreensOpenedFromTheDrawerEndsOnSettings() {
		startMain();
		signIn(SEED_USER, SEED_PASSWORD);
		// Accounts opens a screen on top of Settings, and the later trip through the drawer must
		// discard it.
		tapRow(R.id.SettingListview, "Accounts");
		openFromDrawer("Settings");
		tapRow(R.id.SettingListview, "Logout");
		tapRow(R.id.SettingListview, "Login");
		type(R.id.ET_userName, SEED_USER);
		// The wrong password keeps the user signed out and shows the refusal toast, and the next
		// sign-in must still land on Settings.
		type(R.id.ET_password, "not-" + SEED_PASSWORD);
		click(R.id.LoginSubmitBtn);
		waitUntil("the refusal", () -> "UserName or Password may wrong,Please try again".equals(toast()));

		signIn(SEED_USER, SEED_PASSWORD);
		assertTrue(screen() instanceof SettingsFragment);
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
		// Only a key-up is sent; with nothing on the back stack, back must reach News Feed.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(screen() instanceof NewsFeedFragment);
	}

	/** The activities the drawer lists under group 3, in order */
	List<String> activityNames() {
		List<String> names = new ArrayList<String>();
		ExpandableListAdapter drawer = activity.drawerList.getExpandableListAdapter();
		// Each child is bound with a null convertView, so every name comes from its own fresh
		// binding.
		for (int i = 0; i < drawer.getChildrenCount(3); i++) {
			names.add(((TextView) drawer.getChildView(3, i, false, null, activity.drawerList)
					.findViewById(R.id.tvCurrentActivity)).getText().toString());
		}
		return names;
	}
}
