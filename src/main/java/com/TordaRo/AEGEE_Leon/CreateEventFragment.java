/*
 * Screen for creating an event: it collects a name, a description, start and end dates and times,
 * and an optional image, then saves the event to Parse after the user confirms. Control runs from
 * onClick through showConfirmDialog and ConfirmCreateListener to saveEvent. Its EventSaveCallback
 * stores the new object id and calls postNewsFeed, NewsFeedSaveCallback then calls
 * sendPushNotification, and PushSendCallback calls scheduleNotification, which sets a local alarm
 * and leaves the screen. The steps share state through fields, so the order matters: saveEvent
 * sets startDate, the notification name and time, and eventImageBytes; the event callback sets
 * eventObjectId; postNewsFeed sets feedText. Each of these is read by a later step.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.actionsheet.ActionSheet;
import com.TordaRo.AEGEE_Leon.actionsheet.ActionSheetListener;
import com.TordaRo.AEGEE_Leon.ui.DatePickerFragment;
import com.TordaRo.AEGEE_Leon.ui.TimePickerFragment;
import com.TordaRo.AEGEE_Leon.global.AppConfig;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.google.android.gms.ads.AdView;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateEventFragment extends Fragment implements View.OnClickListener,ActionSheetListener {

	/**
	 * Inflated in onCreateView; initViews looks up every widget through it, so it must be set
	 * first.
	 */
	private View rootView;
    private TextView txtTopHeader, tvStartDate, tvStartTime, tvEndDate, tvEndTime;
    /**
     * Only these hidden views are parsed when saving and scheduling, so they must hold dd/MM/yyyy
     * dates and HH:mm times. The visible tvStart and tvEnd views are looked up but never read
     * here.
     */
    private TextView tvStartDateHidden, tvStartTimeHidden, tvEndDateHidden, tvEndTimeHidden;
	private EditText etEventName, etEventDesc;
	private ImageButton imgBtnDrawer, img_editFeedHeader, startDatePicker,
							endDatePicker, startTimePicker, endTimePicker, imageProfile;
	private AdView adView;

	/**
	 * Set by saveEvent only when the start text parses; postNewsFeed formats it twice for the feed
	 * text.
	 */
	private Date startDate;
	private Bitmap eventImage;

    /**
     * Encoded image bytes, written by saveEvent and put on the alarm intent by
     * scheduleNotification; null until saveEvent encodes a chosen image.
     */
    private byte[] eventImageBytes;

    private String notificationTime;
    private String notificationName;
    private String notificationMessage;
    private String eventObjectId;
    private String feedText;

    /**
     * Camera output path, written in onOtherButtonClick and read back in onActivityResult. Because
     * it is static, it is shared by every instance in the process rather than held per fragment
     * object.
     */
    private static String photoFilePath = null;
    /**
     * The two request codes tell onActivityResult whether a result came from the gallery picker or
     * the camera.
     */
    private static int gallery_requestCode = 10078;
    private static int camera_requestCode = 10079;

	/**
	 * Must run after rootView is inflated and before setListeners, which dereferences these
	 * fields.
	 */
	private void initViews() {

		imgBtnDrawer = (ImageButton)rootView.findViewById(R.id.Drawer_imgBtn);
		img_editFeedHeader = (ImageButton)rootView.findViewById(R.id.img_editFeedHeader);
		startDatePicker = (ImageButton)rootView.findViewById(R.id.startDatePicker);
		startTimePicker = (ImageButton)rootView.findViewById(R.id.startTimePicker);
		endDatePicker = (ImageButton)rootView.findViewById(R.id.endDatePicker);
		endTimePicker = (ImageButton)rootView.findViewById(R.id.endTimePicker);
		imageProfile = (ImageButton)rootView.findViewById(R.id.eventImage);
		txtTopHeader = (TextView)rootView.findViewById(R.id.txtTopHeader);
		tvStartDate = (TextView)rootView.findViewById(R.id.tvStartDate);
		tvStartTime = (TextView)rootView.findViewById(R.id.tvStartTime);
		tvEndDate = (TextView)rootView.findViewById(R.id.tvEndDate);
		tvEndTime = (TextView)rootView.findViewById(R.id.tvEndTime);
		tvStartDateHidden = (TextView)rootView.findViewById(R.id.tvStartDateHidden);
		tvStartTimeHidden = (TextView)rootView.findViewById(R.id.tvStartTimeHidden);
		tvEndDateHidden = (TextView)rootView.findViewById(R.id.tvEndDateHidden);
		tvEndTimeHidden = (TextView)rootView.findViewById(R.id.tvEndTimeHidden);
		etEventName = (EditText)rootView.findViewById(R.id.etEventName);
		etEventDesc = (EditText)rootView.findViewById(R.id.etEventDesc);
        adView = (AdView)rootView.findViewById(R.id.adView);
	}

	/**
	 * All seven buttons route to this fragment's onClick, which branches on the view id.
	 */
	private void setListeners() {

		imgBtnDrawer.setOnClickListener(this);
		img_editFeedHeader.setOnClickListener(this);
		startDatePicker.setOnClickListener(this);
		startTimePicker.setOnClickListener(this);
		endDatePicker.setOnClickListener(this);
		endTimePicker.setOnClickListener(this);
		imageProfile.setOnClickListener(this);
	}

	private void setupUi() {

        setupHeader();
        AppUtils.loadAd(adView);
	}

    private void setupHeader() {

        txtTopHeader.setText("Create Event");
        // Gives the description field a Scroller so that long text inside it can scroll.
        etEventDesc.setScroller(new Scroller( getActivity() ));
    }

    /**
     * Both buttons get listener objects that hold this fragment and the dialog, so either one can
     * dismiss it, and Yes can call back into saveEvent.
     */
    private void showConfirmDialog() {

        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.app_dialog);
        dialog.setTitle(null);

        TextView dialogText = (TextView) dialog.findViewById(R.id.AlertDialogTv);
        Button BtnYes = (Button) dialog.findViewById(R.id.AlertDialogTvYes);
        Button BtnNo = (Button) dialog.findViewById(R.id.AlertDialogTvNo);
        dialogText.setText("Are you sure you want to create \nevent?");

        BtnYes.setOnClickListener(new ConfirmCreateListener(this, dialog));
        BtnNo.setOnClickListener(new CancelDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Called by ConfirmCreateListener after the progress dialog is up. It builds an EventsMaster
     * object from the form and starts the background save. Any exception thrown while building is
     * only printed.
     */
    final void saveEvent() {

        try
        {
            String nameOfEvent = etEventName.getText().toString();
            String descOfEvent = etEventDesc.getText().toString();
            // The hidden date and time are joined with a space, for example a date in dd/MM/yyyy
            // form plus "14:30", to match the pattern parsed below.
            String startDateString = tvStartDateHidden.getText().toString() + " " + tvStartTimeHidden.getText().toString();
            String endDateString = tvEndDateHidden.getText().toString() + " " + tvEndTimeHidden.getText().toString();
            String fkUserId = AppUtils.getPreference(getActivity(), "parseObjId");
            // This local variable shadows the field, but it reads the same image set by
            // onActivityResult.
            Bitmap eventImage = getEventImage();

            if(nameOfEvent != null) {
                setNotificationName( nameOfEvent );
            }

            ///Converting String DateStart & DateEnd Into Date Format For Saving
            Date startDate = null, endDate = null;
            // A parse failure leaves that date null. The matching column is then left off the
            // object rather than stopping the save; if only the end fails, the start is still
            // stored.
            try {

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                startDate = sdf.parse(startDateString);
                endDate = sdf.parse(endDateString);

            } catch (ParseException e) {

                e.printStackTrace();
            }

            // convertTo12Hour returns null when this text does not parse as HH:mm.
            String eventStartTime = tvStartTimeHidden.getText().toString();
            if(eventStartTime != null) {

                setNotificationTime( convertTo12Hour(eventStartTime) );
            }

            ParseObject eventObject = new ParseObject("EventsMaster");
            eventObject.put("fk_UserID", fkUserId);
            eventObject.put("EventName", nameOfEvent);
            eventObject.put("EventDescription", descOfEvent);

            if(startDate != null) {

                eventObject.put("EventStartTime", startDate);
                // The local startDate shadows the field, so it must be copied here: postNewsFeed
                // reads the field.
                setStartDate(startDate);
            }

            if(endDate != null) {

                eventObject.put("EventEndTime", endDate);
            }

            ParseFile eventImageFromParse = null;
            if (eventImage != null) {

                // Kept in the field as well as used here, because scheduleNotification later puts
                // these bytes on the alarm intent.
                eventImageBytes = AppUtils.bitmapToBytes(eventImage);
                if (eventImageBytes != null) {

                    eventImageFromParse = new ParseFile("eventImage", eventImageBytes);
                }

                if (eventImageFromParse != null) {

                    eventObject.put("EventImage", eventImageFromParse);
                    setNotificationMessage(eventImageFromParse.getUrl());
                }
            }

            // The id is stored on the object only when it is positive, but the same value is still
            // passed down the callback chain and ends up as the alarm's request code.
            int notificationId = AppUtils.generateNotificationId(new HashSet());
            if(notificationId > 0) {

                final int notId = notificationId;
                eventObject.put("EventLocalNotificationId", notId);
            }

            // Connectivity was checked in onClick, but it can change before Yes is tapped.
            if (AppUtils.isNetworkAvailable(getActivity())) {

                // Returns at once; the next step runs in EventSaveCallback when the server
                // answers.
                eventObject.saveInBackground( new EventSaveCallback(this, eventObject, notificationId) );

            } else {

                // Closes the progress dialog opened by ConfirmCreateListener, since no callback
                // will run to close it.
                AppUtils.dismissProgressDialog();
                AppUtils.showToast(getActivity(), "No internet connection. Please check your settings and then try again.", Toast.LENGTH_SHORT);
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the picker arguments: a single boolean true whose key names which of the four pickers
     * was opened.
     */
    private Bundle createBooleanArgs(String key, boolean value) {

        Bundle frag_bundle = new Bundle();
        frag_bundle.putBoolean(key, value);
        return frag_bundle;
    }

    /**
     * Reparses dd/MM/yyyy HH:mm text into the layout produced by Date.toString. The kk hour runs
     * from 1 to 24, so a time of 00:15 prints as 24:15. Returns null if the input does not parse.
     */
    public static String formatDateString(String dateToFormat) {

        String formattedDate = null;

        try {

            Date newDate = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).parse(dateToFormat);
            formattedDate = new SimpleDateFormat("EEE MMM dd kk:mm:ss z yyyy").format(newDate);

        } catch (ParseException e) {

            e.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Runs from EventSaveCallback, after eventObjectId is set, and needs the startDate that
     * saveEvent stored. The text it builds is kept in feedText so that sendPushNotification can
     * reuse it as the push alert.
     */
    void postNewsFeed( final int notificationId ) {

        try {

            ///Bulding Feed Text With Event Name, Start Date & Time
            this.setFeedText(String.format("Campus-Club has created the event %s on date %s at %s",
                    etEventName.getText().toString(),
                    new SimpleDateFormat("dd MMM, yyyy").format(getStartDate()),
                    new SimpleDateFormat("hh:mm a").format(getStartDate())
            ));

            ///Creating News Feed
            ParseObject newsFeedObject = new ParseObject("NewsFeeds");
            newsFeedObject.put("FeedText", getFeedText());
            // The time zone and locale given to Calendar do not change the Date returned; it is
            // the current instant.
            newsFeedObject.put("FeedTime", Calendar.getInstance(
                    TimeZone.getDefault(), Locale.getDefault()).getTime());
            newsFeedObject.put("fk_UserID", AppUtils.getPreference(getActivity(), "parseObjId"));
            // Links the feed record to the saved event; this is why the object id must be set
            // before this method runs.
            newsFeedObject.put("fk_ObjectID", this.getEventObjectId() );

            ///Saving News Feed in background
            newsFeedObject.saveInBackground(new NewsFeedSaveCallback(this, notificationId));

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    ///Sending Push Notification To Parse Installations That Should Be Notified.
    void sendPushNotification( final int notificationId ) {

        // Runs from NewsFeedSaveCallback. Only a JSONException from building the payload is caught
        // here, and it closes the progress dialog.
        try {

            JSONObject data = new JSONObject();
            data.put("alert", getFeedText());
            // Parse reads a badge value of "Increment" as adding one to the current badge count.
            data.put("badge", "Increment");
            data.put("eventObjectID", this.getEventObjectId());

            ParsePush parsePush = new ParsePush();
            ParseQuery parseQuery = ParseInstallation.getQuery();
            // Targets only installations whose Should_Notify column is true.
            parseQuery.whereEqualTo("Should_Notify", true);
            parsePush.setQuery(parseQuery);
            parsePush.setData(data);

            ///Sending push in background
            parsePush.sendInBackground(new PushSendCallback(this, notificationId));

        } catch (JSONException e) {

            AppUtils.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    ///Scheduling Local Notification For Event
    void scheduleNotification( final int notificationId ) {

        // Last step of the chain, run from PushSendCallback. The progress dialog is closed and the
        // screen popped whether or not an alarm was set.
        try {

            ///a. Converting Start Date Time String To Milliseconds
            Long eventCountdownTime = parseToMillis(
                    tvStartDateHidden.getText().toString()+" "+tvStartTimeHidden.getText().toString()
            );

            ///b. Scheduling New Local Alarm & Notification
            if(eventCountdownTime != null) {

                // This rebuilds the same joined text that was just parsed, here for the display
                // strings. formatDateString can return null for either value.
                String startDateTime = tvStartDateHidden.getText().toString()+" "+tvStartTimeHidden.getText().toString();
                String endDateTime = tvEndDateHidden.getText().toString()+" "+tvEndTimeHidden.getText().toString();
                String startDateForTicker = formatDateString(startDateTime);
                String endDateForTicker = formatDateString(endDateTime);

                Intent intent = new Intent(getActivity(), LocalNotificationReceiver.class);
                intent.putExtra("eventNotificationName", getNotificationName());
                intent.putExtra("eventNotificationTime", getNotificationTime());
                intent.putExtra("viewEventName", etEventName.getText().toString());
                intent.putExtra("viewEventDesc", etEventDesc.getText().toString());
                intent.putExtra("viewEventStartTime", startDateForTicker);
                intent.putExtra("viewEventEndTime", endDateForTicker);
                // The image is attached twice: once as a Bitmap, which is Parcelable, and once as
                // the encoded bytes from saveEvent.
                intent.putExtra("viewEventImage", getEventImage());
                intent.putExtra("viewEventImageBitmap", eventImageBytes);

                // Intents that differ only in their extras count as equal, so the request code is
                // what keeps alarms for different events apart. With flags 0, a repeated id
                // returns the existing PendingIntent, and set replaces that alarm.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), notificationId,
                        intent, 0);
                AlarmManager alarmManager = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
                // RTC uses wall-clock milliseconds and does not wake the device; if the device is
                // asleep, the alarm is delivered when it next wakes.
                alarmManager.set(AlarmManager.RTC, eventCountdownTime, pendingIntent);
            }

            ///Notify User aboutr Event Creation Successfully
            AppUtils.dismissProgressDialog();
            // This also runs when the parse failed and no alarm was set.
            AppUtils.showToast(getActivity(), "Event Created Successfully", Toast.LENGTH_SHORT);

            ((MainActivity)getActivity()).popBackStack();

        } catch (Exception e) {

            // Closes the progress dialog if anything above throws.
            AppUtils.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Reformats a 24-hour time for the notification: "14:30" becomes "02:30 PM" and "00:05"
     * becomes "12:05 AM", with the AM/PM marker from the default locale. Returns null if the input
     * does not parse.
     */
    private String convertTo12Hour(String _24HourTime) {

        SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
        SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
        String _12HourFormat;

        try {
            _12HourFormat = _12HourSDF.format(_24HourSDF.parse(_24HourTime));

        } catch (ParseException e) {
            _12HourFormat = null;

            e.printStackTrace();
        }

        return _12HourFormat;
    }

    ///Alarm time is the event start minus the configured notification offset
    private Long parseToMillis(String dateString) {

        // A boxed Long is used so that null can signal a parse failure; scheduleNotification skips
        // the alarm in that case.
        Long parsedTime = null;
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        try {

            // The text is parsed as local time into epoch milliseconds before the offset is
            // subtracted.
            parsedTime = formatter.parse(dateString).getTime() - AppConfig.NOTIFICATION_OFFSET;

        } catch (ParseException e) {

            e.printStackTrace();
        }

        return parsedTime;
    }

    public String getNotificationTime() {
        return notificationTime;
    }

    public String getNotificationName() {
        return notificationName;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getEventObjectId() {
        return eventObjectId;
    }

    public String getFeedText() {
        return feedText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager adds it to the
        // container itself.
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_create_event, container, false);
        initViews();
        setListeners();
        setupUi();
        return rootView;
    }

    /**
     * This fragment is the listener; button positions 0 and 1 match the two titles in
     * onOtherButtonClick.
     */
    public void showImageSourceSheet() {

        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("Cancel")
                .setOtherButtonTitles("Take a new photo", "Choose from existing")
                .setCancelable(true)
                .setListener(this)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both stay null unless a matching branch below fills them, and the shown image is
        // replaced only when a bitmap decodes.
        Bitmap bitmap = null;
        File imageFile = null;

        // The gallery branch needs both a successful result and returned data.
        if(requestCode == gallery_requestCode && resultCode == getActivity().RESULT_OK
                && data != null) {

            Uri selectedImage = data.getData();
            // The DATA column gives a file path. If the provider lacks the column or returns no
            // row, imageFilePath stays null and no image is set.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            String imageFilePath = null;
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (columnIndex >= 0) imageFilePath = cursor.getString(columnIndex);
            }
            // The cursor is closed once the path has been read, whether or not a row was found.
            if (cursor != null) cursor.close();

            if (imageFilePath != null) {

                imageFile = new File(imageFilePath);
            }

            if (imageFile != null) {

                bitmap = AppUtils.decodeBitmap(imageFile);
            }

            if(bitmap != null) {

                imageProfile.setImageBitmap(bitmap);
                setEventImage(bitmap);
            }

        } else if(requestCode == camera_requestCode && resultCode == getActivity().RESULT_OK
                && photoFilePath!=null) {

            imageFile = new File(photoFilePath);
            bitmap = AppUtils.decodeBitmap(imageFile);

            if(bitmap != null) {

                imageProfile.setImageBitmap(bitmap);
                setEventImage(bitmap);
            }

            // The temporary capture file is deleted after decoding, even when decoding failed; a
            // decoded bitmap stays in memory as the event image.
            imageFile.delete();
        }
    }


    public void setEventImage(Bitmap eventImage) {
        this.eventImage = eventImage;
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int itemPosition) {

        if(itemPosition == 0){

            // The name is stamped to the second, so two captures in the same second would share a
            // file name.
            String currentTimeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String fileName = currentTimeStamp + "_image.jpg";
            photoFilePath = Environment
                    .getExternalStorageDirectory() + File.separator + fileName;

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to this file instead of returning
            // a thumbnail in the result data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoFilePath)));
            startActivityForResult(intent, camera_requestCode);

        } else if(itemPosition == 1) {

            // Position 1 opens the system picker over external image media; the result comes back
            // under gallery_requestCode.
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, gallery_requestCode);
        }
    }

    /**
     * No action is needed when the sheet closes without a choice.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean b) {

    }

    /**
     * One handler serves all seven buttons, branching on the clicked view's id.
     */
    @Override
    public void onClick(View v) {

        DialogFragment df;

        switch (v.getId()) {

            case R.id.Drawer_imgBtn:
                ((MainActivity)getActivity()).popBackStack();
                break;

            case R.id.img_editFeedHeader:
                // Creation requires a connection plus non-empty text in the name, the description
                // and all four hidden date and time views; otherwise a toast is shown and nothing
                // is saved.
                if(AppUtils.isNetworkAvailable(getActivity())){
                    if(AppUtils.isNotEmpty(etEventName.getText().toString())
                            && AppUtils.isNotEmpty(etEventDesc.getText().toString())
                            && AppUtils.isNotEmpty(tvStartDateHidden.getText().toString())
                            && AppUtils.isNotEmpty(tvStartTimeHidden.getText().toString())
                            && AppUtils.isNotEmpty(tvEndDateHidden.getText().toString())
                            && AppUtils.isNotEmpty(tvEndTimeHidden.getText().toString())
                            ){
                        showConfirmDialog();

                    }else{
                        AppUtils.showToast(getActivity(), "All Fieds are mendatory, \n Please fill all details", Toast.LENGTH_SHORT);
                    }

                }else {
                    AppUtils.showToast(getActivity(), "No internet connection. Please check your settings and then try again.", Toast.LENGTH_SHORT);
                }

                break;

            case R.id.eventImage:
                // The theme is set on the activity just before the sheet is built from it.
                getActivity().setTheme(R.style.ActionSheetStyleIOS7);
                showImageSourceSheet();
                break;

            case R.id.startTimePicker:

                // The argument key tells the picker which field opened it; start and end share the
                // same fragment type and tag.
                df = new TimePickerFragment();
                df.setArguments( createBooleanArgs("startTimePicker", true) );
                df.show( getActivity().getSupportFragmentManager(), "timePicker");
                break;

            case R.id.startDatePicker:

                df = new DatePickerFragment();
                df.setArguments( createBooleanArgs("startDatePicker", true) );
                df.show( getActivity().getSupportFragmentManager(), "datePicker");
                break;

            case R.id.endTimePicker:

                df = new TimePickerFragment();
                df.setArguments( createBooleanArgs("endTimePicker", true) );
                df.show( getActivity().getSupportFragmentManager(), "timePicker");
                break;

            case R.id.endDatePicker:

                df = new DatePickerFragment();
                df.setArguments( createBooleanArgs("endDatePicker", true) );
                df.show( getActivity().getSupportFragmentManager(), "datePicker");
                break;
        }
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Bitmap getEventImage() {
        return eventImage;
    }

    public void setNotificationTime(String notificationTime) {
        this.notificationTime = notificationTime;
    }

    public void setNotificationName(String notificationName) {
        this.notificationName = notificationName;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    /**
     * Set by EventSaveCallback once the server has assigned an id; postNewsFeed and
     * sendPushNotification read it.
     */
    public void setEventObjectId(String eventObjectId) {
        this.eventObjectId = eventObjectId;
    }

    public void setFeedText(String feedText) {
        this.feedText = feedText;
    }


}
