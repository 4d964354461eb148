/*
 * Builds the screen for writing an activity feed post with an optional picture. onCreateView
 * inflates the layout, binds the views, wires the three header and upload buttons to onClick and
 * sets the header. The upload button opens an action sheet whose choice starts the camera or the
 * gallery, and onActivityResult decodes the returned image into the preview and into
 * selectedBitmap. The check button, when a network is available, opens a confirmation dialog whose
 * OK handler, FeedConfirmClickListener, reads feedText, selectedBitmap and the fragment arguments
 * to build and save the post. The back button pops the back stack and hides the keyboard.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.actionsheet.ActionSheet;
import com.TordaRo.AEGEE_Leon.actionsheet.ActionSheetListener;
import com.TordaRo.AEGEE_Leon.global.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CreateFeedFragment3 extends Fragment implements View.OnClickListener,
		ActionSheetListener {
	private View rootView;
	/**
	 * Left at package access so FeedConfirmClickListener can read the typed text when the post is
	 * confirmed.
	 */
	EditText feedText;
	private ImageButton drawerButton, editFeedButton;
	private TextView headerText;
	/**
	 * Static so the camera output path chosen in onOtherButtonClick is still there when
	 * onActivityResult runs, even on another instance of this class; it is set only for the camera
	 * choice and never cleared.
	 */
	private static String imageFilePath;
	private ImageView feedImage;
	private Button uploadButton;
	/**
	 * Request codes that let onActivityResult tell a gallery pick from a camera capture; each
	 * value only has to differ from the other.
	 */
	private static int GALLERY_REQUESTCODE = 12178, CAMERA_REQUESTCODE = 12179;
	/**
	 * Image chosen from the gallery or camera, or null if none; FeedConfirmClickListener attaches
	 * it to the post when it is non-null.
	 */
	private Bitmap selectedBitmap;
	
	/**
	 * Must run after rootView is inflated and before setListeners and setUpUi, which use the views
	 * found here.
	 */
	private void bindViews() {
		
		drawerButton = (ImageButton) rootView
				.findViewById(R.id.Drawer_imgBtn);
		editFeedButton = (ImageButton) rootView
				.findViewById(R.id.img_editFeedHeader);
		feedImage = (ImageView) rootView.findViewById(R.id.img_createFeed);
		headerText = (TextView) rootView.findViewById(R.id.txtTopHeader);
		uploadButton = (Button) rootView
				.findViewById(R.id.btn_uploadimg_createFeed);
		feedText = (EditText) rootView.findViewById(R.id.ET_getFeedsText_createFeed);
	}

	private void setListeners() {

		uploadButton.setOnClickListener(this);
		drawerButton.setOnClickListener(this);
		editFeedButton.setOnClickListener(this);

	}

	private void setUpUi() {

		showCreateHeader();

	}

	/**
	 * method for displaying feedfragment headerbar
	 */
	private void showCreateHeader() {
		// Reuses the shared header bar: the drawer button becomes a back arrow and the edit button
		// a check mark that confirms the post.
		editFeedButton.setVisibility(View.VISIBLE);
		drawerButton.setImageDrawable(getResources().getDrawable(
				R.drawable.backwordbtn));
		editFeedButton.setImageDrawable(getResources().getDrawable(
				R.drawable.checkicon));
		headerText.setText("Create Activity Feed");

	}
	
	private void showConfirmDialog() {

		final Dialog mdialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
		mdialog.setContentView(R.layout.app_dialog);
		mdialog.setTitle(null);
		final TextView alertTxt = (TextView) mdialog
				.findViewById(R.id.AlertDialogTv);
		Button alertTxtYes = (Button) mdialog
				.findViewById(R.id.AlertDialogTvYes);
		Button alertTxtNo = (Button) mdialog.findViewById(R.id.AlertDialogTvNo);
		alertTxt.setText(getResources().getString(R.string.are_you_sure_you_want_to_post_activity_feed_));
		alertTxtYes.setText("Ok");
		alertTxtNo.setText("Cancel");

		// Each button gets its own listener holding this fragment and the dialog, so each handler
		// can dismiss it; OK goes to FeedConfirmClickListener, which builds and saves the post.
		alertTxtYes.setOnClickListener(new FeedConfirmClickListener(this,
				mdialog));

		alertTxtNo.setOnClickListener(new DialogDismissListener(this,
				mdialog));

		mdialog.show();

	}
	
	// "*******************************************Main Class Methods********************************************/

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflated with attachToRoot false because the fragment manager attaches the returned view
		// itself.
		rootView = inflater.inflate(R.layout.fragment_create_feed, container,
				false);
		bindViews();
		setListeners();
		setUpUi();
		return rootView;
	}

	/**
	 * Shows the action sheet
	 */
	public void showImageSourceSheet() {
		// The titles are listed in order, so onOtherButtonClick receives index 0 for Take a new
		// photo and 1 for Choose from existing; this fragment is the listener.
		ActionSheet
				.createBuilder(getActivity(), getActivity().getSupportFragmentManager()).setCancelButtonTitle("Cancel")
				.setOtherButtonTitles("Take a new photo", "Choose from existing").setCancelable(true).setListener(this)
				.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, so cancelled picks are ignored and the current preview and
		// selectedBitmap stay as they were.
		if (requestCode == GALLERY_REQUESTCODE && resultCode == -1
				&& data != null) {
			// Get the Image from data
			Uri selectedImage = data.getData();
			// Resolves the picked content URI to a file path through the MediaStore DATA column;
			// if the cursor is null, empty or lacks the column, the path stays null and nothing
			// changes.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Get the cursor
			Cursor cursor = getActivity().getContentResolver().query(
					selectedImage, filePathColumn, null, null, null);
			// Move to first row
			String imgDecodableString = null;
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (columnIndex >= 0) imgDecodableString = cursor.getString(columnIndex);
			}
			if (cursor != null) cursor.close();

			if (imgDecodableString != null) {
				// generate the file and image view
				File file = new File(imgDecodableString);
				Bitmap bitm = AppUtils.decodeBitmap(file);

				// A null decode leaves the preview and the selected bitmap unchanged.
				if (bitm != null) {
					feedImage.setImageBitmap(bitm);
					setSelectedBitmap(bitm);
				}

			}
		}
		// The camera writes to the file named by imageFilePath, so data is not read here; after
		// decoding, the file is deleted and the bitmap in memory is the only copy kept.
		if (requestCode == CAMERA_REQUESTCODE && resultCode == -1
				&& imageFilePath != null) {
			// fetch the filename
			File file = new File(imageFilePath);

			// generate the file and imageview
			Bitmap bitm = AppUtils.decodeBitmap(file);
			if (bitm != null) {
				feedImage.setImageBitmap(bitm);
				setSelectedBitmap(bitm);
			}
			// delete the reference
			file.delete();

		}
	}

	public void setSelectedBitmap(Bitmap selectedBitmap) {
		this.selectedBitmap = selectedBitmap;
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// The file name is a 14-digit local timestamp followed by _image.jpg, placed in the root
		// of external storage.
		if (index == 0) {
			// take a photo
			String tStamp = new SimpleDateFormat("yyyyMMddHHmmss",
					Locale.getDefault()).format(new Date());
			String tfile = tStamp + "_image.jpg";
			imageFilePath = Environment.getExternalStorageDirectory()
					+ File.separator + tfile;
			Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT asks the camera app to write the full image to that file instead of
			// returning a thumbnail in the result intent.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(imageFilePath)));
			startActivityForResult(takePictureIntent, CAMERA_REQUESTCODE);

		} else if (index == 1) {
			// choose from existing
			Intent galleryIntent = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Start the Intent
			startActivityForResult(galleryIntent, GALLERY_REQUESTCODE);

		}
	}

	/**
	 * Cancelling the sheet needs no action.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

	}

	public Bitmap getSelectedBitmap() {
		return selectedBitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Drawer_imgBtn:
			// popBackStack runs before the keyboard is hidden; any exception, such as the host not
			// being a MainActivity, is printed and swallowed so the click does not crash.
			try {
				((MainActivity) getActivity()).popBackStack();
				AppUtils.hideKeyboard(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.img_editFeedHeader:
			// The confirmation dialog opens only when a network is available; otherwise a toast is
			// shown and nothing is posted.
			if (AppUtils.isNetworkAvailable(getActivity())) {
				showConfirmDialog();
			}else{
				Toast.makeText(getActivity(), "No Internet Connection!",
						Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.btn_uploadimg_createFeed:
			// The activity theme is switched to the action sheet style before the sheet is built.
			getActivity().setTheme(
					R.style.ActionSheetStyleIOS7);
			showImageSourceSheet();
			break;
		default:
			break;
		}

	}
}
