/*
 * Lets the user edit an existing feed post's text and replace its image. onCreateView inflates the
 * layout, wires the click and back-key listeners, then reads the arguments into fields and fills
 * the views from them. The upload button opens an action sheet; its camera or gallery choice
 * returns through onActivityResult, which decodes the image into the shared bitmap field. The
 * check icon opens a confirmation dialog whose Ok handler, FeedSaveClickListener, reads
 * editObjectId, feedEditText and getBitmap to save the row. The back arrow and the back key both
 * leave through goBack.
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
import android.view.View.OnClickListener;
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

public class CreateFeedFragment2 extends Fragment implements OnClickListener, ActionSheetListener {
	/**
	 * Package-private, as is feedEditText, because FeedSaveClickListener reads both to know which
	 * NewsFeeds row to update and what text to write.
	 */
	String editObjectId;
	private View rootView;
	private ImageButton drawerButton;
	private ImageButton editHeaderButton;
	private TextView feedText;
	private TextView headerText;
	private Button uploadButton;
	private String editDesc;
	private String editImageUrl;
	private Integer listPosition;
	private String postType = null;
	/**
	 * Null until an image is picked or captured; while it is null, a save leaves the row's image
	 * as it is.
	 */
	private Bitmap bitmap;
	/**
	 * These request codes let onActivityResult tell which picker returned; support-library
	 * fragments accept only request codes that fit in 16 bits, and both values do.
	 */
	private static int REQUEST_PICK_IMAGE = 11178;
	private static int REQUEST_CAPTURE_IMAGE = 11179;
	/**
	 * Static, so the file path chosen before the camera is launched is shared by all instances of
	 * this class and is still set when the result arrives at another instance.
	 */
	private static String pendingPhotoPath;
	
	EditText feedEditText;
	private ImageView feedImage;

	private void findViews() {
		drawerButton = (ImageButton) rootView.findViewById(R.id.Drawer_imgBtn);
		editHeaderButton = (ImageButton) rootView.findViewById(R.id.img_editFeedHeader);
		feedImage = (ImageView) rootView.findViewById(R.id.img_createFeed);
		headerText = (TextView) rootView.findViewById(R.id.txtTopHeader);
		uploadButton = (Button) rootView.findViewById(R.id.btn_uploadimg_createFeed);
		feedEditText = (EditText) rootView.findViewById(R.id.ET_getFeedsText_createFeed);
		feedText = (TextView) rootView.findViewById(R.id.tvFeedText);
	}

	private void setListeners() {
		uploadButton.setOnClickListener(this);
		drawerButton.setOnClickListener(this);
		editHeaderButton.setOnClickListener(this);
	}

	private void setupView() {
		setHeaderAndIcons();
		// Must run before populateFields and the post-type check, because both read the fields it
		// sets.
		readArguments();
		populateFields();
		
		// Only news feed posts have editable text; activity and event posts show it read-only
		if ("activityPost".equals(postType)) {
			feedText.setVisibility(View.VISIBLE);
			feedEditText.setVisibility(View.GONE);
		} else if ("eventPost".equals(postType)) {
			feedText.setVisibility(View.VISIBLE);
			feedEditText.setVisibility(View.GONE);
		} else if ("newsFeedPost".equals(postType)) {
			feedText.setVisibility(View.GONE);
			feedEditText.setVisibility(View.VISIBLE);
		}
	} 

	private void setHeaderAndIcons() {
		editHeaderButton.setVisibility(View.VISIBLE);
		drawerButton.setImageDrawable(getResources().getDrawable(R.drawable.backwordbtn));
		editHeaderButton.setImageDrawable(getResources().getDrawable(R.drawable.checkicon));
		headerText.setText("Edit Feed");
	}
	
	private void readArguments() {
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			if (bundle.containsKey("editFeedDesc")) {
				editDesc = bundle.getString("editFeedDesc");
			}
			
			if (bundle.containsKey("editFeedImage")) {
				editImageUrl = bundle.getString("editFeedImage");
			}
			
			if (bundle.containsKey("editFeedObjectId")) {
				editObjectId = bundle.getString("editFeedObjectId");
			}
			
			if (bundle.containsKey("listPosition")) {
				listPosition = bundle.getInt("listPosition", 0);
			}
			
			// The first of these keys present wins, checked in this order, and its value becomes
			// postType; only a null value falls back to newsFeedPost. A value other than the three
			// known names matches no branch in setupView, so both text views keep the visibility
			// the layout gives them.
			if (bundle.containsKey("eventPost")) {
				postType = bundle.getString("eventPost", "newsFeedPost");
			} else if (bundle.containsKey("activityPost")) {
				postType = bundle.getString("activityPost", "newsFeedPost");
			} else if (bundle.containsKey("newsFeedPost")) {
				postType = bundle.getString("newsFeedPost", "newsFeedPost");
			}
		}
	}

	private void populateFields() {
		if (editDesc != null && editDesc.length() > 0) {
			// Both views get the description so that whichever view setupView leaves visible shows
			// it; an empty or missing description keeps the layout's text.
			feedEditText.getText().clear();
			feedEditText.setText(editDesc);
			feedText.setText(editDesc);
		}
		
		if (editImageUrl != null && editImageUrl.length() > 0) {
			Picasso.with(this.getActivity()).load(editImageUrl).into(feedImage);
		}
	}

	private void showEditDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.app_dialog);
		dialog.setTitle(null);
		TextView tvAlertMessage = (TextView) dialog.findViewById(R.id.AlertDialogTv);
		Button tvAlertMessageYes = (Button) dialog.findViewById(R.id.AlertDialogTvYes);
		Button tvAlertMessageNo = (Button) dialog.findViewById(R.id.AlertDialogTvNo);

		tvAlertMessage.setText(getResources().getString(R.string.are_you_sure_you_want_to_post_news_feed_));
		tvAlertMessageYes.setText("Ok");
		tvAlertMessageNo.setText("Cancel");
		tvAlertMessageYes.setOnClickListener(new FeedSaveClickListener(this, dialog));
		tvAlertMessageNo.setOnClickListener(new DialogCancelListener(this, dialog));
		dialog.show();
	}
	
	private void setupKeyListener() {
		// The root view must be focusable and focused to receive key events, and the listener
		// needs those events to catch the back key.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new CreateFeedKeyListener2(this));
	}
	
	final void goBack() {
		try {
			((MainActivity) getActivity()).popBackStack();
			AppUtils.hideKeyboard(getActivity());
		} catch (Exception e1) { 
			e1.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_create_feed, container, false);
		findViews();
		setListeners();
		setupKeyListener();
		setupView();
		return rootView;
	}

	public void showImageSourceDialog() {
		ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
	    .setCancelButtonTitle("Cancel")
	    .setOtherButtonTitles("Take a new photo", "Choose from existing")
	    .setCancelable(true) 
	    .setListener(this)
	    .show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
		
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			
			Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			String picturePath = null;
			// When there is no row or no DATA column, picturePath stays null and the picked image
			// is ignored; the cursor is closed in either case.
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (columnIndex >= 0) picturePath = cursor.getString(columnIndex);
			}
			if (cursor != null) cursor.close();
			 
			if (picturePath != null) {
				File file = new File(picturePath);
				Bitmap scaledBitmap = AppUtils.decodeBitmap(file);
				if (scaledBitmap != null) {
					feedImage.setImageBitmap(scaledBitmap);
					this.setBitmap(scaledBitmap);
				}
			}
		}
		
		// Tests the saved path instead of data, because with EXTRA_OUTPUT the camera writes to
		// that file and may return no intent.
		if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == Activity.RESULT_OK && pendingPhotoPath != null) {
			File file = new File(pendingPhotoPath);
			Bitmap scaledBitmap = AppUtils.decodeBitmap(file);
			if (scaledBitmap != null) {
				feedImage.setImageBitmap(scaledBitmap);
				this.setBitmap(scaledBitmap);
			}
			// The temporary capture file is deleted whether or not decoding produced a bitmap.
			file.delete();
		}
	}

	public void setBitmap(Bitmap scaledBitmap) {
		this.bitmap = scaledBitmap;
	}


	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
	    // The index follows the order of setOtherButtonTitles: 0 takes a new photo and 1 picks one
	    // from the gallery.
	    if (index == 0) {
			// A 14-digit timestamp to the second gives each capture its own file name, which is
			// the timestamp followed by _image.jpg.
			SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
			String timeStamp = timeStampFormat.format(new Date());
		    String pendingPhotoName = timeStamp+"_image.jpg";
		    pendingPhotoPath = Environment.getExternalStorageDirectory() + File.separator + pendingPhotoName;
		    
			Intent cameraPickerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pendingPhotoPath)));
			startActivityForResult(cameraPickerIntent, REQUEST_CAPTURE_IMAGE);
	    } else if(index == 1){
	    	Intent galleryPickerIntent = new Intent( Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(galleryPickerIntent, REQUEST_PICK_IMAGE);
	    }
	}


	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}
	
	public Bitmap getBitmap(){
		return bitmap;
	}

	@Override
	public void onClick(View arg) {
		switch (arg.getId()) {
		case R.id.Drawer_imgBtn:
			goBack();
			break;
		case R.id.img_editFeedHeader:
			// With no network the dialog is not shown, and a toast explains why.
			if (AppUtils.isNetworkAvailable(getActivity())) {
				showEditDialog();
			} else {
				Toast.makeText(getActivity(), "No Internet Connection!", Toast.LENGTH_SHORT).show();
			}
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
