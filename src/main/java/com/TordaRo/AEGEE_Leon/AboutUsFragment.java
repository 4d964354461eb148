/*
 * Shows an about-us text and image loaded from the Parse "AboutUs" class and lets a logged-in user
 * edit them. onCreateView binds the views, wires clicks and the back key, then starts the query
 * and the ad. While editable is false, the edit button asks for confirmation; once it is true, the
 * button fetches the stored row by id to update it. While editable, tapping the image opens a
 * camera-or-gallery sheet. Both picker results pass through the crop screen, and onActivityResult,
 * matching its three request codes, shows the cropped bitmap and keeps it in photo.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.ImageCrop.CropImage;
import com.TordaRo.AEGEE_Leon.actionsheet.ActionSheet;
import com.TordaRo.AEGEE_Leon.actionsheet.ActionSheetListener;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.google.android.gms.ads.AdView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseQuery.CachePolicy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AboutUsFragment extends Fragment implements View.OnClickListener,ActionSheetListener
{
	private View rootView;
	private ImageButton drawerButton;
	ImageButton editButton;
	ImageButton aboutImageButton;
	EditText aboutEditText;
	TextView aboutTextView;
	private TextView headerText;
	ScrollView editScrollView;
	ScrollView textScrollView;
	/**
	 * Switches the edit button between asking for confirmation and saving, and gates the image
	 * picker; it starts false.
	 */
	boolean editable = false;

	private AdView adView;
	/**
	 * Static so the path chosen before launching the camera can still be read when the camera
	 * result arrives; null until the first camera launch.
	 */
	private static String cameraImagePath;
	/**
	 * Request codes that onActivityResult uses to tell the three launched activities apart.
	 */
	private static int galleryRequestCode = 10078;
	private static int cameraRequestCode = 10079;
	private static int cropRequestCode = 10080;

	/**
	 * Latest cropped bitmap, read back through getPhoto.
	 */
	private Bitmap photo;

	private void bindViews()
	{
		drawerButton = (ImageButton) rootView.findViewById(R.id.Drawer_imgBtn);
		editButton = (ImageButton) rootView.findViewById(R.id.img_editFeedHeader);
		aboutImageButton = (ImageButton) rootView.findViewById(R.id.imgAboutUs);
		headerText = (TextView) rootView.findViewById(R.id.txtTopHeader);
		aboutEditText = (EditText) rootView.findViewById(R.id.etAboutUs);
		aboutTextView = (TextView) rootView.findViewById(R.id.tvAboutUs);
		editScrollView = (ScrollView) rootView.findViewById(R.id.scrlEdit);
		textScrollView = (ScrollView) rootView.findViewById(R.id.scrlText);
		adView = (AdView) rootView.findViewById(R.id.adView);
	}

	private void setClickListeners()
	{
		drawerButton.setOnClickListener(this);
		aboutImageButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
	}

	private void setupBackKeyListener()
	{
		// The root view must be focusable and focused to receive key events; without focus the
		// back key listener registered below is never called.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		/* Register the back key listener */
		rootView.setOnKeyListener(new BackKeyListener(AboutUsFragment.this));
	}

	private void setupContent()
	{
		// Runs after bindViews, since every step here uses the bound view fields.
		setHeaderText();
		updateEditButtonVisibility();
		fetchAboutUs();
		AppUtils.loadAd(adView);
	}

	private void setHeaderText()
	{
		headerText.setText("About Us");
	}

	private void updateEditButtonVisibility()
	{
		// Uses the stored login flag; an INVISIBLE button keeps its place in the layout but takes
		// no clicks.
		boolean isLoggedIn = AppUtils.getBoolean(getActivity(), "isUserLogin");
		if(isLoggedIn)
		{
			editButton.setVisibility(View.VISIBLE);
			// Each time the view is created, a logged-in user starts out in non-editing mode.
			editable = false;
		}
		else
		{
			editButton.setVisibility(View.INVISIBLE);
		}
	}

	private void fetchAboutUs()
	{
		AppUtils.showProgressDialog("Loading", getActivity());
		ParseQuery<ParseObject> query = ParseQuery.getQuery("AboutUs");
		// With CACHE_THEN_NETWORK, Parse can call the callback twice, first with a cached row and
		// then with the network result.
		query.setCachePolicy(CachePolicy.CACHE_THEN_NETWORK);
		// Fetches only the first row of the class.
		query.getFirstInBackground(new AboutUsCallback(this));
	}

	private void showEditDialog()
	{
		final Dialog dialog = new Dialog(getActivity(),R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.app_dialog);
		dialog.setTitle(null);

		Button dialogYesButton = (Button)dialog.findViewById(R.id.AlertDialogTvYes);
		Button dialogNoButton = (Button)dialog.findViewById(R.id.AlertDialogTvNo);

		TextView alertTextView = (TextView)dialog.findViewById(R.id.AlertDialogTv);
		alertTextView.setText(getResources().getString(R.string.EditAboutus));

		/* Handle Yes and No clicks */
		dialogYesButton.setOnClickListener(new FeedDetailDoneClickListener(this, dialog));
		dialogNoButton.setOnClickListener(new DismissClickListener(this, dialog));
		dialog.show();
	}

	private void updateAboutUs()
	{
		AppUtils.showProgressDialog("Updating Profile", getActivity());
		// The row is fetched again by the object id stored under aboutUsObjectID, so the callback
		// works on that exact row.
		String objectId = AppUtils.getPreference(getActivity(), "aboutUsObjectID");
		ParseQuery<ParseObject> query = ParseQuery.getQuery("AboutUs");
		query.getInBackground(objectId, new AboutUsGetCallback(this));
	}

	private void startCrop(String imagePath)
	{
		// A null path launches nothing and the user stays on this screen.
		if (imagePath != null)
		{
			Intent intent = new Intent(getActivity(), CropImage.class);
			intent.putExtra("image-path", imagePath);
			intent.putExtra("scale", true);
			// Asks the crop screen for a 5:3 frame, e.g. 500 by 300 pixels.
			intent.putExtra("aspectX", 5);
			intent.putExtra("aspectY", 3);
			startActivityForResult(intent, cropRequestCode);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_about_us, container,false);
		bindViews();
		setClickListeners();
		setupBackKeyListener();
		setupContent();
		return rootView;
	}

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public AboutUsFragment(){}

	public void showPhotoPicker()
	{
		// Index 0 of the other buttons is the camera and index 1 is the gallery, matching
		// onOtherButtonClick.
		ActionSheet.createBuilder(this.getActivity(), getActivity().getSupportFragmentManager()).setCancelButtonTitle("Cancel")
				.setOtherButtonTitles("Take a new Photo", "Choose From existing")
				.setCancelable(true).setListener(this).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Gallery result: the picked content URI is turned into a file path through the media DATA
		// column.
		if(requestCode == this.galleryRequestCode && resultCode == android.app.Activity.RESULT_OK && null != data)
		{
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getActivity().getContentResolver().query( selectedImage,filePathColumn, null, null, null);
			String picturePath = null;
			// An empty cursor or a missing column (index -1) leaves picturePath null, which leads
			// to the toast below.
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (columnIndex >= 0) picturePath = cursor.getString(columnIndex);
			}
			if (cursor != null) cursor.close();

			if (picturePath != null)
				startCrop(picturePath);
			else
				AppUtils.showToast(getActivity(), "This image is not exist in your gallery!!! Please upload any from your gallery", Toast.LENGTH_LONG);
		}

		// The camera writes to cameraImagePath rather than returning data, so data is not checked
		// here.
		if(requestCode == this.cameraRequestCode && resultCode == android.app.Activity.RESULT_OK)
		{
			if (cameraImagePath != null)
				startCrop(cameraImagePath);
		}

		if(requestCode == this.cropRequestCode && resultCode == android.app.Activity.RESULT_OK)
		{
			// Any exception while reading the crop result is printed, and the current image stays.
			try
			{
				String path = data.getStringExtra("image-path");
				if (path == null)
					AppUtils.showToast(getActivity(), "Please Try Again!!! \n We are unable to find path of your image on sdcard.",Toast.LENGTH_SHORT);
				else
				{
					Bitmap bitmap = AppUtils.decodeBitmap(new File(path));
					// A failed decode leaves both the button image and photo unchanged.
					if (bitmap != null)
					{
						aboutImageButton.setImageBitmap(bitmap);
						setPhoto(bitmap);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void setPhoto(Bitmap photo)
	{
		this.photo = photo;
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index)
	{
		if (index==0)
		{
			System.out.println("================ Take a new Photo ================");
			// Each capture is named by the second it was taken, followed by _image.jpg, at the
			// root of external storage.
			SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault());
			Date date = new Date();
			String name = fmt.format(date) + "_image.jpg";
			cameraImagePath = (Environment.getExternalStorageDirectory()+ File.separator) + name;

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera save the full image to that file instead of returning
			// a thumbnail.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
			startActivityForResult(intent, cameraRequestCode);
		}
		else if(index==1)
		{
			System.out.println("================ Choose From existing ================");
			Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, galleryRequestCode);
		}
	}

	/**
	 * Dismissal needs no handling; only button picks matter.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean visible)
	{
	}

	public Bitmap getPhoto()
	{
		return photo;
	}

	public void onClick(View view)
	{
		switch (view.getId())
		{
			// While not editable this asks for confirmation; otherwise it saves, but only when a
			// network is available.
			case R.id.img_editFeedHeader:
				if (editable == false)
					showEditDialog();
				else
				{
					if(AppUtils.isNetworkAvailable(getActivity()))
						updateAboutUs();
					else
						AppUtils.showToast(getActivity(), "No internet connection. Please check your settings and then try again.", Toast.LENGTH_SHORT);
				}
				break;

			// The cast requires this fragment to be hosted by MainActivity.
			case R.id.Drawer_imgBtn:
				((MainActivity) getActivity()).openDrawer();
				break;

			case R.id.imgAboutUs:
				if(editable == true)
				{
					// The action-sheet theme is set on the activity just before the sheet is built
					// from that activity.
					getActivity().setTheme(R.style.ActionSheetStyleIOS7);
					showPhotoPicker();
				}
				break;

			default:
				break;
		}
	}
}
