/*
 * Drives the Administration screen in Robolectric against the local Parse server and checks each
 * result both on screen and in the server rows read with the master key. Each test signs in as the
 * seed admin through openAdministration, expands one of the four groups of the screen's expandable
 * list and acts on the child rows that the adapter binds. Group 0 holds the name field that
 * creates an activity and group 1 lists the activities with delete buttons. Groups 2 and 3 replace
 * the screen with the event screens. Names end in System.nanoTime(), so rows that other runs leave
 * on the shared server never match the queries.
 */
package com.TordaRo.AEGEE_Leon;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdministrationTest extends AppTest {

	@Test
	public void administrationShowsFourGroupsAndOpensTheEventScreens() {
		// false leaves notifications as they are, because this test only moves between screens and
		// sends nothing.
		AdministrationFragment admin = openAdministration(false);
		List<String> groups = new ArrayList<String>();
		// Each header is bound fresh from the adapter with no convertView, so its text comes from
		// the adapter's data rather than from whatever happens to be laid out.
		for (int i = 0; i < admin.expandableAdapter.getGroupCount(); i++) {
			groups.add(((TextView) admin.expandableAdapter.getGroupView(i, false, null, admin.expandableList)
					.findViewById(R.id.txtDrawertxtHeader_admin)).getText().toString());
		}
		assertEquals("[Create Activity, List Of Activity, Create Event, Edit Events]", groups.toString());

		// Expanding group 2 swaps the whole screen instead of showing children, and the back press
		// must then bring back the very same fragment instance.
		expand(admin, 2);
		assertTrue(screen() instanceof CreateEventFragment);
		assertEquals("Create Event", header());
		activity.onBackPressed();
		idle();
		assertTrue(screen() == admin);
		expand(admin, 3);
		assertTrue(screen() instanceof EditEventsFragment);
		assertEquals("Edit Events", header());
	}

	@Test
	public void createdActivityIsPostedPushedAndListed() throws Exception {
		// The nanoTime suffix makes the name unique, so the row() lookup below finds exactly the
		// one row it asserts.
		String name = "Hiking club " + System.nanoTime();
		// true also waits until the server marks this device's installation Should_Notify, which
		// is what lets the push reach deviceToken later.
		AdministrationFragment admin = openAdministration(true);
		EditText field = nameField(admin);
		field.setText(name);
		// The Done action on the keyboard is what submits the name.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// screen() != admin demands a new AdministrationFragment, so the create flow must replace
		// the screen rather than refresh it, and the new list must already hold the name.
		waitUntil("the administration screen again", () -> screen() instanceof AdministrationFragment && screen() != admin
				&& activities((AdministrationFragment) screen()).contains(name));
		assertTrue(ShadowToast.showedToast("Activity created successfully"));

		// The created row must carry the seed admin's UserMaster objectId in fk_UserID.
		JSONObject created = row("ActivityMaster", "{\"ActivityName\":\"" + name + "\"}");
		assertEquals(adminId(), created.getString("fk_UserID"));
		String alert = String.format("The new activity %s is live! You can now activate the notifications for this activity"
				+ " by tapping on the \"follow\" switch inside this activity.", name);
		// The news post is found through fk_ObjectID, the activity's objectId, and its text must
		// then equal the alert exactly.
		JSONObject post = row("NewsFeeds", "{\"fk_ObjectID\":\"" + created.getString("objectId") + "\"}");
		assertEquals(alert, post.getString("FeedText"));
		assertEquals(created.getString("fk_UserID"), post.getString("fk_UserID"));
		// pushReaching polls the push log until a record with this alert has reached this device,
		// and its data must name the activity and its objectId.
		JSONObject data = pushReaching(alert, deviceToken).getJSONObject("body").getJSONObject("data");
		assertEquals(name, data.getString("ActivityName"));
		assertEquals(created.getString("objectId"), data.getString("ActivityObjectID"));
	}

	@Test
	public void listShowsActivitiesNewestFirst() throws Exception {
		// older is created first, so with newest-first ordering it must come after newer.
		String older = "Choir " + System.nanoTime(), newer = "Chess " + System.nanoTime();
		create("ActivityMaster", "{\"ActivityName\":\"" + older + "\"}");
		// A row without a name between them hides neither
		String nameless = create("ActivityMaster", "{}");
		create("ActivityMaster", "{\"ActivityName\":\"" + newer + "\"}");
		// Only the nameless row is removed in finally, so that it cannot disturb other tests'
		// lists even when an assertion fails.
		try {
			AdministrationFragment admin = openAdministration(false);
			expand(admin, 1);
			waitUntil("both activities listed", () -> activities(admin).contains(older) && activities(admin).contains(newer));
			// The message argument prints the whole list when the order is wrong.
			assertTrue(activities(admin).toString(), activities(admin).indexOf(newer) < activities(admin).indexOf(older));
		} finally {
			request("DELETE", SERVER + "classes/ActivityMaster/" + nameless, null);
		}
	}

	@Test
	public void deleteRemovesTheActivityOfTheRecycledRowWithItsFeeds() {
		String withFeeds = "Theatre " + System.nanoTime(), plain = "Football " + System.nanoTime();
		// withFeeds gets two ActivityFeeds rows keyed by fk_ActivityID, and plain gets none.
		String withFeedsId = create("ActivityMaster", "{\"ActivityName\":\"" + withFeeds + "\"}");
		create("ActivityFeeds", "{\"fk_ActivityID\":\"" + withFeedsId + "\",\"FeedText\":\"Rehearsal at 8\"}");
		create("ActivityFeeds", "{\"fk_ActivityID\":\"" + withFeedsId + "\",\"FeedText\":\"Premiere on Friday\"}");
		String plainId = create("ActivityMaster", "{\"ActivityName\":\"" + plain + "\"}");
		AdministrationFragment admin = openAdministration(false);
		expand(admin, 1);
		waitUntil("both activities listed", () -> activities(admin).contains(withFeeds) && activities(admin).contains(plain));

		// the list hands the row it showed for one activity back to bind another
		View recycled = childRow(admin, 1, activities(admin).indexOf(plain), null);
		confirmDelete(childRow(admin, 1, activities(admin).indexOf(withFeeds), recycled));
		// Deletion runs in the background, so the test polls the server until the activity and
		// both of its feeds are gone.
		waitUntil("the activity and its feeds deleted", () -> rows("ActivityMaster", "{\"objectId\":\"" + withFeedsId + "\"}").length() == 0
				&& rows("ActivityFeeds", "{\"fk_ActivityID\":\"" + withFeedsId + "\"}").length() == 0);
		waitUntil("the toast", () -> "Activity deleted successfully".equals(toast()));
		assertFalse(activities(admin).contains(withFeeds));
		// plain still exists on the server and in the list, which proves the recycled view did not
		// keep its earlier binding.
		assertEquals(1, rows("ActivityMaster", "{\"objectId\":\"" + plainId + "\"}").length());
		assertTrue(activities(admin).contains(plain));

		// A second delete covers an activity with no feeds, where the cascade finds nothing to
		// remove.
		confirmDelete(childRow(admin, 1, activities(admin).indexOf(plain), null));
		waitUntil("the activity without feeds deleted", () -> rows("ActivityMaster", "{\"objectId\":\"" + plainId + "\"}").length() == 0
				&& !activities(admin).contains(plain));
	}

	@Test
	public void blankNameAndNoSaveAndDeleteNothing() {
		String name = "Debate " + System.nanoTime();
		String id = create("ActivityMaster", "{\"ActivityName\":\"" + name + "\"}");
		AdministrationFragment admin = openAdministration(false);
		EditText field = nameField(admin);
		// Whitespace alone counts as blank: a toast appears, no confirmation dialog opens, and no
		// row named with three spaces reaches the server.
		field.setText("   ");
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Please Enter Activity Name", toast());
		assertFalse(dialog().isShowing());
		// A refused save leaves no sign to wait for, so settle runs the looper for a fixed 300 ms
		// before the server is checked.
		settle(300);
		assertEquals(0, rows("ActivityMaster", "{\"ActivityName\":\"   \"}").length());
		assertTrue(screen() == admin);

		expand(admin, 1);
		waitUntil("the activity listed", () -> activities(admin).contains(name));
		// The delete button opens a confirmation dialog, and answering No must leave both the
		// server row and the list entry.
		childRow(admin, 1, activities(admin).indexOf(name), null).findViewById(R.id.DeleteBtnListOfUser).performClick();
		idle();
		assertEquals("Are you sure you want to delete this activity?",
				((TextView) dialog().findViewById(R.id.AlertDialogTv)).getText().toString());
		clickInDialog(R.id.AlertDialogTvNo);
		assertFalse(dialog().isShowing());
		settle(300);
		assertEquals(1, rows("ActivityMaster", "{\"objectId\":\"" + id + "\"}").length());
		assertTrue(activities(admin).contains(name));
	}

	// ----- helpers -----

	private EditText nameField(AdministrationFragment admin) {
		// The create field is the first child of group 0, so the group must be expanded before the
		// adapter binds it.
		expand(admin, 0);
		return (EditText) childRow(admin, 0, 0, null).findViewById(R.id.ETCreateActivity);
	}

	/** The row the list's adapter binds for a child, in a recycled row when convertView is one */
	private View childRow(AdministrationFragment admin, int group, int position, View convertView) {
		return admin.expandableList.getExpandableListAdapter().getChildView(group, position, false, convertView, admin.expandableList);
	}

	/**
	 * The test idles after the click so that the confirmation dialog exists before Yes is clicked
	 * in the newest dialog.
	 */
	private void confirmDelete(View row) {
		row.findViewById(R.id.DeleteBtnListOfUser).performClick();
		idle();
		clickInDialog(R.id.AlertDialogTvYes);
	}

	/** The activity names group 1 lists, in order */
	private List<String> activities(AdministrationFragment admin) {
		List<String> names = new ArrayList<String>();
		// Each pass hands the previous view back as convertView, as a recycling list does, so
		// every binding must rewrite TvListOfUser itself.
		View row = null;
		for (int i = 0; i < admin.expandableList.getExpandableListAdapter().getChildrenCount(1); i++) {
			row = childRow(admin, 1, i, row);
			names.add(((TextView) row.findViewById(R.id.TvListOfUser)).getText().toString());
		}
		return names;
	}
}
