/*
 * Robolectric tests of the About Us and Offline Map screens, run against the server that row and
 * request reach. The About Us tests read the AboutUs row first, drive the screen through the
 * drawer, the dialogs and a gallery pick, then read the row again to see what was saved. A test
 * that changes the row either restores what it changed or writes text unique to the run. The map
 * test checks the markers built from the KML places and how the name search filters them. The
 * helpers at the end hold the steps the tests share.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.ImageCrop.CropImage;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutUsAndMapTest extends AppTest {

	/**
	 * Unique per run because it comes from the nanosecond clock, so texts and gallery paths built
	 * from it differ from those left by earlier runs.
	 */
	final String tag = "" + System.nanoTime();

	@Test
	public void aboutUsShowsTheRowsTextAndImage() throws Exception {
		// The expected text and image come from the server's row, read before the screen opens,
		// not from fixed values.
		JSONObject about = row("AboutUs", null);
		// Downloads the row's image directly to learn its width and height, which waitForImage
		// then waits for on screen.
		BufferedImage image = ImageIO.read(new URL(about.getJSONObject("AboutUsImage").getString("url")));
		startMain();
		openFromDrawer("About Us");

		waitUntil("the text", () -> about.getString("AboutUsText").equals(shown(R.id.tvAboutUs).getText().toString()));
		waitForImage(image.getWidth(), image.getHeight());
		assertEquals("About Us", text(R.id.txtTopHeader).getText().toString());
		// Logged out: no pencil, and the image opens nothing
		assertFalse(root().findViewById(R.id.img_editFeedHeader).isShown());
		assertImageOpensNothing();

		// A row without an image still shows its text
		String id = about.getString("objectId");
		// Removes only the image field, using the Parse Delete operation. The finally block puts
		// the saved file object back, so later tests find the row complete.
		request("PUT", SERVER + "classes/AboutUs/" + id, "{\"AboutUsImage\":{\"__op\":\"Delete\"}}");
		try {
			// Opening the screen again reloads the row, this time without an image.
			openFromDrawer("About Us");
			waitUntil("the toast", () -> "No any image found!!!".equals(toast()));
			assertEquals(about.getString("AboutUsText"), shown(R.id.tvAboutUs).getText().toString());
		} finally {
			request("PUT", SERVER + "classes/AboutUs/" + id, new JSONObject().put("AboutUsImage", about.getJSONObject("AboutUsImage")).toString());
		}
	}

	@Test
	public void editsAboutUsWithACroppedImage() throws Exception {
		JSONObject before = openSignedIn();

		click(R.id.img_editFeedHeader);
		assertEquals("Do you want to edit About Us?", ((TextView) dialog().findViewById(R.id.AlertDialogTv)).getText().toString());
		clickInDialog(R.id.AlertDialogTvYes);
		assertTrue(root().findViewById(R.id.scrlEdit).isShown());
		assertFalse(root().findViewById(R.id.scrlText).isShown());
		assertEquals(before.getString("AboutUsText"), text(R.id.etAboutUs).getText().toString());
		type(R.id.etAboutUs, "AEGEE-León, edited " + tag);

		// pickSquare supplies a 500 x 500 square, and the crop asks for 5:3. The 400 x 240 checked
		// below keeps that ratio: 400 / 240 = 5 / 3.
		Intent crop = pickSquare("images/" + tag);
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		assertEquals(Gallery.image.getAbsolutePath(), crop.getStringExtra("image-path"));
		assertEquals(5, crop.getIntExtra("aspectX", 0));
		assertEquals(3, crop.getIntExtra("aspectY", 0));
		// Runs the crop activity itself and saves at once. receiveResult then hands its result
		// back to the About Us screen, as the system would.
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		cropper.findViewById(R.id.crop_save).performClick();
		assertTrue(cropper.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		idle();
		Bitmap inPlace = ((BitmapDrawable) ((ImageButton) root().findViewById(R.id.imgAboutUs)).getDrawable()).getBitmap();
		assertEquals(400, inPlace.getWidth());
		assertEquals(240, inPlace.getHeight());

		// In edit mode, a second tap on the pencil saves.
		click(R.id.img_editFeedHeader);
		waitUntil("the toast", () -> "Updated Successfully".equals(toast()));
		// Reads the row again by objectId to check what the server stored.
		JSONObject after = row("AboutUs", "{\"objectId\":\"" + before.getString("objectId") + "\"}");
		assertEquals("AEGEE-León, edited " + tag, after.getString("AboutUsText"));
		assertEquals(adminId(), after.getString("fk_UserID"));
		JSONObject file = after.getJSONObject("AboutUsImage");
		// A new file name shows that the image was uploaded again, not kept.
		assertNotEquals(before.getJSONObject("AboutUsImage").getString("name"), file.getString("name"));
		assertTrue(file.getString("name").contains("_iLifeAboutUsImage"));
		BufferedImage saved = ImageIO.read(new URL(file.getString("url")));
		assertEquals(400, saved.getWidth());
		assertEquals(240, saved.getHeight());

		assertTrue(root().findViewById(R.id.scrlText).isShown());
		assertFalse(root().findViewById(R.id.scrlEdit).isShown());
		assertImageOpensNothing();
		assertEquals("AEGEE-León, edited " + tag, shown(R.id.tvAboutUs).getText().toString());
	}

	@Test
	public void editModeSavesNothingOnNoAPictureWithoutFileOrOffline() throws Exception {
		JSONObject before = openSignedIn();

		// No on the question stays in view mode
		click(R.id.img_editFeedHeader);
		clickInDialog(R.id.AlertDialogTvNo);
		assertFalse(dialog().isShowing());
		assertTrue(root().findViewById(R.id.scrlText).isShown());
		assertImageOpensNothing();

		// A picked image the gallery has no file for: a message and no crop
		click(R.id.img_editFeedHeader);
		clickInDialog(R.id.AlertDialogTvYes);
		// Null means the screen started no crop after the pick.
		assertNull(pickSquare("none/" + tag));
		assertEquals("This image is not exist in your gallery!!! Please upload any from your gallery", toast());

		// Offline: a message, and the row stays as it was
		type(R.id.etAboutUs, "Never saved " + tag);
		// AppUtils.isNetworkAvailable reads getActiveNetworkInfo, so a null network info makes it
		// report no network before any save.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(R.id.img_editFeedHeader);
		assertEquals("No internet connection. Please check your settings and then try again.", toast());
		// Gives any save that did start one second to reach the server before the row is read
		// back.
		settle(1000);
		assertEquals(before.getString("AboutUsText"), row("AboutUs", "{\"objectId\":\"" + before.getString("objectId") + "\"}")
				.getString("AboutUsText"));
		// The failed save leaves the screen in edit mode.
		assertTrue(root().findViewById(R.id.scrlEdit).isShown());
	}

	@Test
	public void mapShowsThePlacesAndSearchesThemByName() {
		startMain();
		openFromDrawer("Offline Map");
		OfflineMapFragment screen = (OfflineMapFragment) screen();
		GoogleMap map = screen.map;
		// Only placemarks with a position become markers. The Camino search below shows a place
		// that has none.
		waitUntil("the markers", () -> map.getMarkers().size() == 4);
		List<MarkerOptions> markers = map.getMarkers();
		assertEquals(Arrays.asList("Catedral de León", "Basílica de San Isidoro", "Casa Botines", "Campus de Vegazana"), titles(map));
		assertEquals("Gothic cathedral in the old town; meeting point for city tours.", markers.get(0).getSnippet());
		// The KML stores longitude first. The marker showing latitude 42.5994 and longitude
		// -5.5669 shows that the parser's swap puts them in the right order.
		assertEquals(42.5994, markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(-5.5669, markers.get(0).getPosition().longitude, 1e-9);
		assertEquals("Gaudí building on Plaza de San Marcelo.", markers.get(2).getSnippet());
		assertEquals(42.6137, map.getCameraTarget().latitude, 1e-9);
		assertEquals(-5.5594, map.getCameraTarget().longitude, 1e-9);
		assertEquals(13, map.getCameraZoom(), 0);
		assertEquals("Offline Map", text(R.id.txtTopHeader).getText().toString());
		assertOtherKeysKeepTheScreen();

		// The uppercase query still matches "Campus de Vegazana", so the search ignores case.
		search("CAMPUS");
		assertEquals(Arrays.asList("Campus de Vegazana"), titles(map));
		// The trailing space counts. Three names contain "de ", but "Casa Botines" does not, so
		// its marker disappears.
		search("de ");
		assertEquals(Arrays.asList("Catedral de León", "Basílica de San Isidoro", "Campus de Vegazana"), titles(map));
		assertTrue(root().findViewById(R.id.imgClearSearch).isShown());

		// A line on the map is a place without a position: nothing to mark
		search("Camino");
		assertEquals(Arrays.asList(), titles(map));
		// Astorga matches no place at all, and afterwards the not-found toast is shown and the
		// camera zoom reads 12.5.
		search("Astorga");
		assertEquals(activity.getString(R.string.msg_location_is_not_found), toast());
		assertEquals(12.5, map.getCameraZoom(), 0);

		// Clearing the search restores all four markers and shows the search icon in place of the
		// clear icon.
		click(R.id.imgClearSearch);
		assertEquals("", text(R.id.etSearchMap).getText().toString());
		assertEquals(4, titles(map).size());
		assertTrue(root().findViewById(R.id.imgSearch).isShown());
		assertFalse(root().findViewById(R.id.imgClearSearch).isShown());
	}

	// ----- helpers -----

	/** Signs in as the seed admin and opens About Us; its row as it was */
	JSONObject openSignedIn() {
		JSONObject about = row("AboutUs", null);
		startMain();
		signIn(SEED_USER, SEED_PASSWORD);
		openFromDrawer("About Us");
		waitUntil("the text", () -> about.getString("AboutUsText").equals(shown(R.id.tvAboutUs).getText().toString()));
		return about;
	}

	/** The text view id of the current screen, which must be shown */
	TextView shown(int id) {
		TextView view = (TextView) screen().getView().findViewById(id);
		assertTrue("not shown: " + view, view.isShown());
		return view;
	}

	/** Out of edit mode a tap on the image offers no photo */
	void assertImageOpensNothing() {
		// Looks for the photo menu's option text after the tap; if that text is absent, no chooser
		// opened.
		root().findViewById(R.id.imgAboutUs).performClick();
		idle();
		assertFalse(shows("Choose From existing"));
	}

	/** Waits for Picasso to put an image of the given size in place of the placeholder */
	void waitForImage(int width, int height) {
		ImageButton image = (ImageButton) root().findViewById(R.id.imgAboutUs);
		waitUntil("the image", () -> {
			// Picasso hands over finished images in batches, 200 ms apart on the clock
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
			// A matching size tells the downloaded image apart from whatever drawable was shown
			// before it.
			return shown.getWidth() == width && shown.getHeight() == height;
		});
	}

	/**
	 * Makes the gallery's image a 500 x 500 square, taps the image, picks "Choose From existing" and
	 * answers with the gallery's uri of path; returns the activity the screen started next (the crop), or null
	 */
	Intent pickSquare(String path) throws Exception {
		// A new temporary file on each call, deleted when the JVM exits. The crop intent is
		// expected to carry this path as image-path.
		Gallery.image = File.createTempFile("gallery", ".png");
		Gallery.image.deleteOnExit();
		BufferedImage square = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 500; x++) {
			for (int y = 0; y < 500; y++) {
				// Every pixel gets the same colour, so any crop of the square is a valid image.
				square.setRGB(x, y, 0x2E7D32);
			}
		}
		ImageIO.write(square, "png", Gallery.image);

		Intent pick = pickFromGallery(R.id.imgAboutUs, "Choose From existing", path);
		// The pick must ask for the system's external image content uri.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// Null when the screen started no activity for a result after the pick.
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		return next == null ? null : next.intent;
	}

	/** Types query in the search box and presses Done */
	void search(String query) {
		EditText box = (EditText) root().findViewById(R.id.etSearchMap);
		box.setText(query);
		// Fires the Done action as the keyboard would, then idles so the filtered markers are in
		// place before the caller asserts.
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
	}

	/**
	 * Marker titles in the map's order, so a test can compare the set of markers as a list.
	 */
	static List<String> titles(GoogleMap map) {
		List<String> titles = new ArrayList<String>();
		for (MarkerOptions marker : map.getMarkers()) {
			titles.add(marker.getTitle());
		}
		return titles;
	}
}
