/*
 * Screen for editing an existing activity feed, reusing the create-feed layout. onCreateView binds
 * views and wires clicks and the back key, then initHeader sets the header, reads the feed's text,
 * image URL and ids from the arguments, and pre-fills the text box and the image, which Picasso
 * loads by URL. A photo from the camera or gallery replaces the shown image and is kept in bitmap.
 * With a network present, the check icon opens a confirm dialog whose Ok passes this fragment to
 * UpdateFeedClickListener, which reads feedTextInput, feedObjectId, activityId and getBitmap.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Activity;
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
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EditFeedFragment extends Fragment implements View.OnClickListener,
		ActionSheetListener {
	private View rootView;
	private ImageView feedImageView;
	private String feedDesc;
	private String imageUrl;
	private TextView headerText;
	private ImageButton drawerBtn;
	private ImageButton editHeaderImgBtn;
	private Button uploadButton;
	/**
	 * Read by UpdateFeedClickListener as the new description.
	 */
	EditText feedTextInput;
	/**
	 * Set in loadEditArgs and null when their keys are absent; feedObjectId picks the record
	 * UpdateFeedClickListener fetches, and activityId is written to that record.
	 */
	String feedObjectId, activityId;
	/**
	 * Path the camera writes to, set in onOtherButtonClick and deleted from disk after use in
	 * onActivityResult; static, so shared by all instances.
	 */
	private static String pathForCameratImage;

	// For determining from which Intent image has came.
	private static int REQUEST_PICKED_IMAGE = 11178;
	private static int REQUEST_CAPTURED_IMAGE = 11179;

	/** This function binds XML views to this class */
	private void bindViews() {
		drawerBtn = (ImageButton) rootView.findViewById(R.id.Drawer_imgBtn);
		editHeaderImgBtn = (ImageButton) rootView
				.findViewById(R.id.img_editFeedHeader);
		feedImageView = (ImageView) rootView.findViewById(R.id.img_createFeed);
		headerText = (TextView) rootView.findViewById(R.id.txtTopHeader);
		uploadButton = (Button) rootView
				.findViewById(R.id.btn_uploadimg_createFeed);
		feedTextInput = (EditText) rootView
				.findViewById(R.id.ET_getFeedsText_createFeed);
	}

	/** This function Set ClickListener for Views */
	private void setClickListeners() {
		uploadButton.setOnClickListener(this);
		drawerBtn.setOnClickListener(this);
		editHeaderImgBtn.setOnClickListener(this);

	}

	private void setupBackKey() {
		// Focus is needed for the root view to receive the back key.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new EditFeedKeyListener(this));
	}

	private void initHeader() {
		applyHeaderState();
		// Arguments must be loaded before populateFields reads them.
		loadEditArgs();
		populateFields();
	}

	private void applyHeaderState() {
		editHeaderImgBtn.setVisibility(View.VISIBLE);
		editHeaderImgBtn.setImageDrawable(getResources().getDrawable(
				R.drawable.checkicon));
		drawerBtn.setImageDrawable(getResources().getDrawable(
				R.drawable.backwordbtn));
		headerText.setText("Edit Activity Feed");
	}

	/**
	 * A value is read only when its key exists, so a missing key leaves its field null.
	 */
	private void loadEditArgs() {
		Bundle localBundle = getArguments();
		if (localBundle != null) {
			if (localBundle.containsKey("editFeedDesc")) {
				feedDesc = localBundle.getString("editFeedDesc");
			}
			if (localBundle.containsKey("editFeedImage")) {
				imageUrl = localBundle.getString("editFeedImage");
			}
			if (localBundle.containsKey("editFeedObjectId")) {
				feedObjectId = localBundle.getString("editFeedObjectId");
			}
			// This parameter belog to Activity entity
			if (localBundle.containsKey("editFkActivityID")) {
				activityId = localBundle.getString("editFkActivityID");
			}
		}
	}

	private void populateFields() {
		if (feedDesc != null && feedDesc.length() > 0) {
			feedTextInput.getText().clear();
			feedTextInput.setText(feedDesc);
		}
		// Only a remote URL is displayed; bitmap stays null until a new photo is picked, so
		// UpdateFeedClickListener leaves the stored image alone.
		if (imageUrl != null && imageUrl.length() > 0) {
			Picasso.with(getActivity()).load(imageUrl).into(
					feedImageView);
		}

	}
	/**
	 * It shows alertnative standard dialog for confirm from user.
	 */
	private void showConfirmDialog() {
		final Dialog dialog = new Dialog(getActivity(),R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.app_dialog);
		dialog.setTitle(null);
		TextView msg = (TextView) dialog.findViewById(R.id.AlertDialogTv);
		Button yesButton = (Button) dialog.findViewById(R.id.AlertDialogTvYes);
		Button noButton = (Button) dialog.findViewById(R.id.AlertDialogTvNo);

		msg.setText(getResources().getString(
				R.string.are_you_sure_you_want_to_post_news_feed_));
		yesButton.setText("Ok");
		noButton.setText("Cancel");
		// Ok goes to UpdateFeedClickListener, which dismisses this dialog itself; Cancel only
		// dismisses it.
		yesButton.setOnClickListener(new UpdateFeedClickListener(this ,dialog));
		noButton.setOnClickListener(new CancelDialogClickListener(this,dialog));
		dialog.show();
		
	}
	/**
	 * A host other than MainActivity makes the cast throw; that is only logged, the keyboard is
	 * not hidden and the screen stays open.
	 */
	final void returnToMain() {
		try {
			((MainActivity) getActivity()).popBackStack();
			AppUtils.hideKeyboard(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_create_feed, container,
				false);
		bindViews();
		setClickListeners();
		setupBackKey();
		initHeader();
		return rootView;
	}

	public void showImageSourceDialog() {
		ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
				.setCancelButtonTitle("Cancel").setOtherButtonTitles(
						"Take a new photo",
						"Choose from existing").setCancelable(true).setListener(this).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PICKED_IMAGE
				&& resultCode == Activity.RESULT_OK && data != null) {
			// The gallery Uri is resolved to a file path through the media DATA column; a null or
			// empty cursor or a missing column leaves picturePath null and the image unchanged.
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getActivity().getContentResolver().query(
					selectedImage, filePathColumn, null, null, null);
			String picturePath = null;
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (columnIndex >= 0) picturePath = cursor.getString(columnIndex);
			}
			if (cursor != null) cursor.close();

			if (picturePath != null) {
				File file = new File(picturePath);

				Bitmap bitmap = AppUtils.decodeBitmap(file);
				if (bitmap != null) {
					feedImageView.setImageBitmap(bitmap);
					setBitmap(bitmap);
				}

			}
		}

		// Not an else-if, but the two request codes differ, so at most one branch runs; the camera
		// writes to the prepared path, so data is not read.
		if (requestCode == REQUEST_CAPTURED_IMAGE
				&& resultCode == Activity.RESULT_OK
				&& pathForCameratImage != null) {
			File file = new File(pathForCameratImage);

			Bitmap bitmap = AppUtils.decodeBitmap(file);
			if (bitmap != null) {
				feedImageView.setImageBitmap(bitmap);
				setBitmap(bitmap);
			}
			// The temporary file is removed even when decoding gave no bitmap.
			file.delete();

		}

	}

	/**
	 * Read through getBitmap by UpdateFeedClickListener; null means no new photo was chosen.
	 */
	public void setBitmap(Bitmap b) {
		bitmap = b;
	}

	// Bitmap of the selected image.
	private Bitmap bitmap;

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {

		// Index zero captures an image from the Camera,
		// index one picks an image from the PhotoGallery.
		if (index == 0) {
			// The name is fourteen digits running from year to second, plus _image.jpg, under the
			// external storage root; two captures in one second share a name.
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",
					Locale.getDefault()).format(new Date());
			pathForCameratImage = timeStamp + "_image.jpg";
			pathForCameratImage = Environment.getExternalStorageDirectory()
					+ File.separator + pathForCameratImage;
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(pathForCameratImage)));
			startActivityForResult(cameraIntent, REQUEST_CAPTURED_IMAGE);

		} else if (index == 1) {
			Intent photoPickerIntent = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(photoPickerIntent, REQUEST_PICKED_IMAGE);
		}

	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.Drawer_imgBtn: {
			// The back key reaches the same method through EditFeedKeyListener.
			returnToMain();
			break;
		}
		case R.id.img_editFeedHeader: {
			// Without a network only a toast shows and the dialog never opens.
			if (AppUtils.isNetworkAvailable(getActivity()))
			showConfirmDialog();
			else 
				Toast.makeText(getActivity(), "No Internet Connection!", Toast.LENGTH_SHORT).show();
			break;
		}
		case R.id.btn_uploadimg_createFeed: {
			getActivity().setTheme(R.style.ActionSheetStyleIOS7);
			showImageSourceDialog();
			break;
		}

		}
	}

}
