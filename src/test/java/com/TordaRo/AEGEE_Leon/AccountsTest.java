/*
 * Drives the Accounts part of the Settings screen end to end against the server. Each test creates
 * its own UserMaster row with a nanoTime-suffixed name, starts the app, signs in and taps through
 * the account list. The tests then check what the UI shows (toasts, the current fragment, dialogs)
 * and what the UserMaster rows hold afterwards. Server failures are simulated by refusing one
 * table operation inside try/finally, so the refusal is lifted even when a wait times out. Helpers
 * at the end build one-field query JSON, fill the create-account form and read list labels.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.global.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Accounts, signed in with an account of the test's own (never the seed admin's password)
 */
public class AccountsTest extends AppTest {

	/**
	 * Compared with equals against the toast after a refused server call, so it must match the
	 * app's text exactly.
	 */
	static final String SERVER_DOWN = "Sorry, the Campus Group server is temporarily not available. Please try back again later.";

	@Test
	public void accountsMenuOpensEachScreen() {
		// An empty owner id means this account is not created under any other account.
		String name = signInAsNewUser("menu", "");
		tapRow(R.id.SettingListview, "Accounts");
		assertEquals(Arrays.asList("Change Password", "Create other Account", "List of Users", "Delete Account"),
				shownLabels(R.id.AccountListview, R.id.tvAccountItemName));
		assertOtherKeysKeepTheScreen();

		tapRow(R.id.AccountListview, "Change Password");
		assertTrue(screen() instanceof ChangePasswordFragment);
		back();
		tapRow(R.id.AccountListview, "Create other Account");
		assertTrue(screen() instanceof CreateAccountFragment);
		back();
		tapRow(R.id.AccountListview, "List of Users");
		assertTrue(screen() instanceof UserListFragment);
		back();
		// Answering No must close the dialog and leave the signed-in account in place, checked
		// below as exactly one row with its name.
		tapRow(R.id.AccountListview, "Delete Account");
		Dialog ask = dialog();
		assertTrue(ask.isShowing());
		clickInDialog(R.id.AlertDialogTvNo);
		assertFalse(ask.isShowing());
		assertEquals(1, rows("UserMaster", where("UserName", name)).length());
	}

	@Test
	public void changePasswordSavesTheNewPassword() {
		String name = signInAsNewUser("pw", "");
		tapRow(R.id.SettingListview, "Accounts");
		tapRow(R.id.AccountListview, "Change Password");
		type(R.id.EToldPasword, "pw");
		type(R.id.ETnewPasword, "new-pw");
		type(R.id.ETconfirmPasword, "new-pw");
		// A save the server refuses changes nothing and says so
		refuse("UserMaster", "update");
		try {
			click(R.id.btnpwdsubmit);
			// Polled because the refusal only arrives after the asynchronous save fails.
			waitUntil("the refusal", () -> SERVER_DOWN.equals(toast()));
		} finally {
			refuse("UserMaster");
		}
		// After the refusal the form stays open and the stored password is still "pw".
		assertTrue(screen() instanceof ChangePasswordFragment);
		assertEquals("pw", row("UserMaster", where("UserName", name)).optString("Password"));
		// The fields still hold the typed values, so this second submit retries the same change,
		// now accepted, and returns to AccountFragment.
		click(R.id.btnpwdsubmit);
		waitUntil("the change", () -> "Your password changed successfully".equals(toast()));
		assertEquals("new-pw", row("UserMaster", where("UserName", name)).optString("Password"));
		assertTrue(screen() instanceof AccountFragment);
	}

	@Test
	public void createOtherAccountSavesItUnderItsCreator() {
		String creator = signInAsNewUser("creator", "");
		String creatorId = row("UserMaster", where("UserName", creator)).optString("objectId");
		tapRow(R.id.SettingListview, "Accounts");
		tapRow(R.id.AccountListview, "Create other Account");
		// The nanoTime suffix keeps the name unique across runs, so the query by name below can
		// only find this test's row.
		String name = "h13-created-" + System.nanoTime();
		fillNewAccount(name, "pw", "pw", SEED_KEYWORD);
		waitUntil("the creation", () -> "Another user created successfully".equals(toast()));
		assertTrue(screen() instanceof AccountFragment);

		// Polled rather than read once, so a row that becomes readable after the toast still
		// counts.
		waitUntil("the new row", () -> rows("UserMaster", where("UserName", name)).length() == 1);
		assertEquals("pw", row("UserMaster", where("UserName", name)).optString("Password"));
		// The new account's owner must be the objectId of the signed-in creator, not empty.
		assertEquals(creatorId, row("UserMaster", where("UserName", name)).optString("UserOwnerID"));
	}

	@Test
	public void accountFormsRefuseBadInputAndSaveNothing() {
		String name = signInAsNewUser("refused", "");
		tapRow(R.id.SettingListview, "Accounts");
		tapRow(R.id.AccountListview, "Change Password");
		// Asserted without waiting, so these local checks must show their toast at once, before
		// any server call.
		click(R.id.btnpwdsubmit);
		assertEquals("All fields are mandatory. Please fill all details.", toast());
		type(R.id.EToldPasword, "pw");
		type(R.id.ETnewPasword, "new-pw");
		type(R.id.ETconfirmPasword, "other-pw");
		click(R.id.btnpwdsubmit);
		assertEquals("Confirm password and new password do not match. Please try again.", toast());
		// Only old and confirm are retyped; new stays "new-pw", so the passwords now match and
		// only the old password is wrong, which needs the server and is therefore waited for.
		type(R.id.EToldPasword, "not-pw");
		type(R.id.ETconfirmPasword, "new-pw");
		click(R.id.btnpwdsubmit);
		waitUntil("the wrong old password", () -> "Old password is wrong. Please try again.".equals(toast()));
		// None of the three refused attempts changed the stored password.
		assertEquals("pw", row("UserMaster", where("UserName", name)).optString("Password"));

		back();
		tapRow(R.id.AccountListview, "Create other Account");
		click(R.id.btnpwdsubmit_account);
		// Matched verbatim, spelling and line break included.
		assertEquals("All Fieds are mendatory, \n Please fill all details", toast());
		String other = "h13-refused-" + System.nanoTime();
		fillNewAccount(other, "pw", "other-pw", SEED_KEYWORD);
		assertEquals("Password Mismatch!!!", toast());
		// Right name and matching passwords, but the keyword gets a "not-" prefix so only the
		// keyword check fails.
		fillNewAccount(other, "pw", "pw", "not-" + SEED_KEYWORD);
		waitUntil("the keyword refused", () -> "KeyWord mismatch ,Please try again".equals(toast()));
		// Refusing the ConfigurationMaster find makes the keyword lookup itself fail.
		refuse("ConfigurationMaster", "find");
		try {
			fillNewAccount(other, "pw", "pw", SEED_KEYWORD);
			waitUntil("the keyword lookup failed", () -> SERVER_DOWN.equals(toast()));
		} finally {
			refuse("ConfigurationMaster");
		}
		// SEED_USER already exists, so this attempt ends in a dialog; answering Yes must clear the
		// name and keyword fields.
		fillNewAccount(SEED_USER, "pw", "pw", SEED_KEYWORD);
		waitUntil("the name taken", () -> dialog().isShowing()
				&& "User already exists".equals(((TextView) dialog().findViewById(R.id.AlertDialogTv)).getText().toString()));
		clickInDialog(R.id.AlertDialogTvYes);
		assertEquals("", text(R.id.ETuname).getText().toString());
		assertEquals("", text(R.id.ETkeyword_account).getText().toString());

		// Gives any stray save time to reach the server before checking that nothing was created.
		settle(500);
		assertEquals(0, rows("UserMaster", where("UserName", other)).length());
		// Guards against the taken name being saved a second time with this form's password.
		assertEquals(0, rows("UserMaster", "{\"UserName\":\"" + SEED_USER + "\",\"Password\":\"pw\"}").length());
	}

	@Test
	public void listOfUsersShowsTheOthersAndDeletesOneWithTheKeyword() {
		String leaving = "h13-leaving-" + System.nanoTime();
		// Both extra users are created before signing in, so the list has them when it loads.
		create("UserMaster", "{\"UserName\":\"" + leaving + "\",\"Password\":\"pw\",\"UserOwnerID\":\"\"}");
		String staying = "h13-staying-" + System.nanoTime();
		create("UserMaster", "{\"UserName\":\"" + staying + "\",\"Password\":\"pw\",\"UserOwnerID\":\"\"}");
		String me = signInAsNewUser("lister", "");
		tapRow(R.id.SettingListview, "Accounts");
		tapRow(R.id.AccountListview, "List of Users");
		// Kept so its adapter can be read again after the deletion.
		ListView list = (ListView) screen().getView().findViewById(R.id.ListOfuserListview);
		waitUntil("the users", () -> listedUsers(list).contains(leaving));
		List<String> users = listedUsers(list);
		assertTrue(users.contains(staying) && users.contains(SEED_USER));
		// The list leaves out the signed-in user.
		assertFalse(users.contains(me));

		// The leaving user's row as the list binds it on scrolling: a row view recycled from another user
		View row = list.getAdapter().getView(users.indexOf(staying), null, list);
		row = list.getAdapter().getView(users.indexOf(leaving), row, list);
		// The click must act on the user bound last, leaving, not on staying, which the view was
		// first built for; the row counts below prove which one went.
		row.findViewById(R.id.DeleteBtnListOfUser).performClick();
		idle();
		Dialog ask = dialog();
		((EditText) ask.findViewById(R.id.AlertDialogTv)).setText("not-the-keyword");
		// A wrong keyword keeps the dialog open and only shows a toast.
		clickInDialog(R.id.AlertDialogTvYes);
		assertEquals("Incorrect keyword for user", toast());
		assertTrue(ask.isShowing());

		((EditText) ask.findViewById(R.id.AlertDialogTv)).setText("YOUR_DELETE_KEYWORD");
		// This literal is the keyword the test expects the dialog to accept.
		clickInDialog(R.id.AlertDialogTvYes);
		waitUntil("the deletion", () -> !ask.isShowing());
		assertEquals("User account deleted successfully", toast());
		assertEquals(0, rows("UserMaster", where("UserName", leaving)).length());
		// The adapter must drop the deleted user without a reload, while the others stay listed.
		assertFalse(listedUsers(list).contains(leaving));
		assertTrue(listedUsers(list).contains(staying));
	}

	@Test
	public void deleteAccountHandsItsAccountsOnAndSignsOut() {
		// Only used as an owner id string; the leaving account is created under it so its children
		// can be handed on to it.
		String upperOwner = "h13-upper-" + System.nanoTime();
		String name = signInAsNewUser("leaving", upperOwner);
		String id = row("UserMaster", where("UserName", name)).optString("objectId");
		String child = "h13-child-" + System.nanoTime();
		// A child account owned by the leaving account.
		create("UserMaster", "{\"UserName\":\"" + child + "\",\"Password\":\"pw\",\"UserOwnerID\":\"" + id + "\"}");

		tapRow(R.id.SettingListview, "Accounts");
		// The server failing the lookup of its accounts, then the delete, keeps the account signed in
		for (String operation : new String[] {"find", "delete"}) {
			// Resetting toasts on each pass stops the second pass's wait from being met by the
			// first pass's toast.
			ShadowToast.reset();
			// The menu is tapped again on each pass because the dialog closes after Yes.
			tapRow(R.id.AccountListview, "Delete Account");
			refuse("UserMaster", operation);
			try {
				clickInDialog(R.id.AlertDialogTvYes);
				waitUntil("the refused " + operation, () -> SERVER_DOWN.equals(toast()));
			} finally {
				refuse("UserMaster");
			}
			assertTrue(AppUtils.getBoolean(app, "isUserLogin"));
			assertTrue(screen() instanceof AccountFragment);
		}
		// After both refused attempts the account still exists.
		assertEquals(1, rows("UserMaster", where("objectId", id)).length());
		tapRow(R.id.AccountListview, "Delete Account");
		clickInDialog(R.id.AlertDialogTvYes);
		waitUntil("Settings signed out", () -> screen() instanceof SettingsFragment && shows("Login"));
		assertEquals("Account deleted", toast());
		assertFalse(AppUtils.getBoolean(app, "isUserLogin"));
		// Signing out clears the stored object id to an empty string.
		assertEquals("", AppUtils.getPreference(app, "parseObjId"));

		waitUntil("the account gone", () -> rows("UserMaster", where("objectId", id)).length() == 0);
		// The child's owner becomes the deleted account's own owner, upperOwner.
		waitUntil("the child handed on", () -> upperOwner.equals(row("UserMaster", where("UserName", child)).optString("UserOwnerID")));
	}

	// ----- helpers -----

	/** Creates a UserMaster account with password "pw" and signs in with it from the app's start */
	String signInAsNewUser(String tag, String ownerId) {
		// Same h13 prefix and nanoTime suffix as the other test names, so each call makes a fresh
		// account.
		String name = "h13-" + tag + "-" + System.nanoTime();
		create("UserMaster", "{\"UserName\":\"" + name + "\",\"Password\":\"pw\",\"UserOwnerID\":\"" + ownerId + "\"}");
		startMain();
		signIn(name, "pw");
		return name;
	}

	/**
	 * Builds a one-field equality query, e.g. where("UserName", "x") gives {"UserName":"x"}.
	 */
	static String where(String field, String value) {
		return "{\"" + field + "\":\"" + value + "\"}";
	}

	/**
	 * Each call is one full attempt: all four fields are overwritten, then submitted.
	 */
	void fillNewAccount(String name, String password, String confirm, String keyword) {
		type(R.id.ETuname, name);
		type(R.id.ETPasword, password);
		type(R.id.ETconfirmPasword_account, confirm);
		type(R.id.ETkeyword_account, keyword);
		click(R.id.btnpwdsubmit_account);
	}

	/** The header's back button of the current screen */
	void back() {
		// Some screens have Drawer_imgBtn as their back button; the others fall back to
		// drawerMenuBtn.
		View button = screen().getView().findViewById(R.id.Drawer_imgBtn);
		click(button != null ? button : screen().getView().findViewById(R.id.drawerMenuBtn));
	}

	List<String> shownLabels(int listId, int labelId) {
		ListView list = (ListView) screen().getView().findViewById(listId);
		List<String> labels = new ArrayList<String>();
		// getChildCount counts only laid-out row views, so this reads the rows on screen, not the
		// whole adapter.
		for (int i = 0; i < list.getChildCount(); i++) {
			labels.add(((TextView) list.getChildAt(i).findViewById(labelId)).getText().toString());
		}
		return labels;
	}

	/** The user names the list's rows show */
	static List<String> listedUsers(ListView list) {
		List<String> names = new ArrayList<String>();
		// Builds every adapter row with a fresh view, so the result does not depend on what is
		// laid out or recycled.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.TvListOfUser)).getText().toString());
		}
		return names;
	}
}
