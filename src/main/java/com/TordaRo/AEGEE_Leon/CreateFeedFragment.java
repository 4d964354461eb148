/*
 * Screen for composing a new news feed from typed text and an optional photo taken with the camera
 * or picked from the gallery, posted with the header check icon. onCreateView inflates the layout,
 * then binds views and wires clicks, the back key and the header, in that order because the later
 * steps use fields that bindViews sets. The upload button opens an action sheet whose choice
 * starts a camera or picker intent, and onActivityResult decodes the result into selectedBitmap.
 * The check icon opens a confirm dialog whose Ok passes this fragment to SubmitFeedClickListener,
 * which reads feedTextInput and getBitmap.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

public class CreateFeedFragment extends Fragment implements View.OnClickListener,
		ActionSheetListener {
	private View rootView;
	private ImageView feedImageView;
	private Button uploadButton;
	private ImageButton drawerButton;
	private TextView headerText;
	private ImageButton editHeaderButton;
	/**
	 * Package-private so SubmitFeedClickListener and SubmitFeedSaveCallback can read the typed
	 * text.
	 */
	EditText feedTextInput;

	// Bitmap of the selected image.
	private  Bitmap selectedBitmap;

	/**
	 * Absolute path the camera writes to, set in onOtherButtonClick and read in onActivityResult;
	 * static, so shared by all instances.
	 */
	private static String imagePath;

	// For determining from which Intent image has came.
	private static int requestPickImage = 11178;
	private static int requestCaptureImage = 11179;

	/** This function binds XML views to this class */
	private void bindViews() {
		drawerButton = (ImageButton) rootView.findViewById(R.id.Drawer_imgBtn);
		editHeaderButton = (ImageButton) rootView
				.findViewById(R.id.img_editFeedHeader);
		headerText = (TextView) rootView.findViewById(R.id.txtTopHeader);
		feedImageView = (ImageView) rootView.findViewById(R.id.img_createFeed);
		feedTextInput = (EditText) rootView
				.findViewById(R.id.ET_getFeedsText_createFeed);
		uploadButton = (Button) rootView.findViewById(R.id.btn_uploadimg_createFeed);
	}

	/** This function sets this class as ClickListener of the views */
	private void setClickListeners() {
		uploadButton.setOnClickListener(this);
		drawerButton.setOnClickListener(this);
		editHeaderButton.setOnClickListener(this);

	}

	/** This function handles back key of this fragment */
	private void setupBackKey() {
		// The root view must be focusable and focused to get key events, or the back-key listener
		// would not fire.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new CreateFeedKeyListener(this));
	}

	private void initHeader() {
		applyHeaderState();
	}

	private void applyHeaderState() {
		editHeaderButton.setVisibility(View.VISIBLE);
		editHeaderButton.setImageDrawable(getResources().getDrawable(
				R.drawable.checkicon));
		drawerButton.setImageDrawable(getResources().getDrawable(
				R.drawable.backwordbtn));
		headerText.setText("Create News Feed");
	}

	/**
	 * Package-private so the key listener and the save callback can call it; it casts the host to
	 * MainActivity.
	 */
	final void returnToMain() {
		((MainActivity) getActivity()).popBackStack();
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
		msg.setText(getResources().getString(R.string.are_you_sure_you_want_to_post_news_feed_));
		yesButton.setText("Ok");
		noButton.setText("Cancel");
		// Ok goes to SubmitFeedClickListener, which dismisses this dialog itself; Cancel only
		// dismisses it.
		yesButton.setOnClickListener(new SubmitFeedClickListener(this,dialog));
		noButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
		dialog.show();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_create_feed, container,
				false);
		// Binding must come first because setClickListeners and initHeader use the fields it sets.
		bindViews();
		setClickListeners();
		setupBackKey();
		initHeader();
		return rootView;
	}


	public void showImageSourceDialog() {
		// onOtherButtonClick maps index 0 to the camera and index 1 to the gallery, matching this
		// button order.
		ActionSheet.createBuilder(getActivity() ,getActivity().getSupportFragmentManager())
		.setCancelButtonTitle("Cancel")
		.setOtherButtonTitles("Take a new photo",
		"Choose from existing")
		.setCancelable(true).setListener(this).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent imageData) {
		// A decode failure is only logged, leaving the earlier image and bitmap in place.
		if (requestCode == requestPickImage && resultCode == Activity.RESULT_OK
				&& imageData != null) {
			try {
			Bitmap bmp = rapid.decoder.BitmapDecoder.from(getActivity(),imageData.getData()).decode();
			feedImageView.setImageBitmap(bmp);		
			setBitmap(bmp);	
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		} else if (requestCode == requestCaptureImage
				&& resultCode == Activity.RESULT_OK) {
			try {

				// The camera writes to imagePath, so imageData is not checked; the file is deleted
				// after decoding, even if no bitmap resulted.
				if (imagePath != null) {
					// Load the bitmap from captured image.
					File sourceFile = new File(imagePath);
					Bitmap bitmap = AppUtils.decodeBitmap(sourceFile);
					if (bitmap != null) {
						feedImageView.setImageBitmap(bitmap);
						setBitmap(bitmap);
					}
					sourceFile.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public void setBitmap(Bitmap bitmap) {
		selectedBitmap = bitmap;
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		if (index == 0) {
			// The name is fourteen digits running from year to second, plus _image.jpg, under the
			// external storage root; two captures in the same second share a name.
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",
					Locale.getDefault()).format(new Date());
			imagePath = timeStamp + "_image.jpg";
			imagePath = Environment.getExternalStorageDirectory()
					+ File.separator + imagePath;
			Intent imageCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			imageCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(imagePath)));
			startActivityForResult(imageCapture, requestCaptureImage);

		} else if (index == 1) {
			Intent pickIntent = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pickIntent, requestPickImage);
		}

	}

	/**
	 * Dismissal needs no handling; choices arrive through onOtherButtonClick.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}
	public Bitmap getBitmap() {
		return selectedBitmap;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Drawer_imgBtn:

			// Pops this fragment and hides the keyboard; a failure, such as a host that is not
			// MainActivity, is only logged.
			try {
				returnToMain();
				AppUtils.hideKeyboard(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.img_editFeedHeader:
			// Without a network only a toast shows and the confirm dialog never opens.
			if (AppUtils.isNetworkAvailable(getActivity()))
			showConfirmDialog();
			else 
				Toast.makeText(getActivity(), "No Internet Connection!", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_uploadimg_createFeed:
			getActivity().setTheme(R.style.ActionSheetStyleIOS7);
			showImageSourceDialog();
			break;
		default:
			break;
		}

	}
}
