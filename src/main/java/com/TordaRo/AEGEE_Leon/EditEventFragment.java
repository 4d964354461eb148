/*
 * Shows a form that edits an existing event: the caller's arguments fill the name, description,
 * dates, times and image, and the header check button saves the changes. Each date and time is
 * kept twice, as a labelled visible text and as a hidden text in dd/MM/yyyy or HH:mm form;
 * validation and saving read the hidden texts. Saving passes through a confirmation dialog, then
 * updateEvent looks the event up by objectId and hands the row to EventQueryCallback, which writes
 * the form into it, and EventSaveCallback2 then schedules the reminder. A new image comes from the
 * camera or the gallery through an action sheet and onActivityResult, and is held in memory until
 * the save uploads it.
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
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.actionsheet.ActionSheet;
import com.TordaRo.AEGEE_Leon.actionsheet.ActionSheetListener;
import com.TordaRo.AEGEE_Leon.ui.DatePickerFragment;
import com.TordaRo.AEGEE_Leon.ui.TimePickerFragment;
import com.TordaRo.AEGEE_Leon.global.AppConfig;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.google.android.gms.ads.AdView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Serves as the click listener for the header, picker and image buttons, and as the action-sheet
 * listener for the image source choice; the callbacks in this package reach its package-visible
 * fields and methods.
 */
public class EditEventFragment extends Fragment implements OnClickListener, ActionSheetListener {

    private View rootView;
    private TextView headerText, startDateText, startTimeText, endDateText, endTimeText;
    /**
     * Hidden copies of the dates and times in dd/MM/yyyy and HH:mm form; package-visible because
     * EventQueryCallback and EventSaveCallback2 read them to build the values they save and
     * schedule.
     */
    TextView startDateHidden, startTimeHidden, endDateHidden, endTimeHidden;
    private ImageButton drawerButton, editButton, startDateButton, startTimeButton, endDateButton,
        endTimeButton, eventImageButton;
    /**
     * Read directly by the callbacks when the save runs, so they carry what the user typed at that
     * moment, not the values from the arguments.
     */
    EditText eventNameEdit, descriptionEdit;
    private AdView adView;
    /**
     * Request codes that onActivityResult compares to tell a gallery pick from a camera capture.
     */
    private static int REQUEST_PICK_IMAGE = 10078;
    private static int REQUEST_CAPTURE_IMAGE = 10079;
    /**
     * Static, so all instances of this fragment share one path; it is set just before the camera
     * starts and read when the camera's result returns.
     */
    private static String capturedPhotoPath;
    /**
     * The image picked or captured on this screen; while it stays null the save does not write
     * EventImage, so the stored image is kept.
     */
    private Bitmap EventBitmap;
    /**
     * Name and 12-hour start time recorded during the save, later read into the reminder's extras.
     */
    private String savedEventName;
    private String savedEventTime;
    private String savedImageUrl;
    /**
     * Request code for the reminder's PendingIntent, taken from the arguments; Bundle.getInt gives
     * 0 when the key is absent. Using the same id again lets a new alarm replace the earlier one
     * for this event.
     */
    int notificationId;
    private String objectId = null;
    private String eventTitle = null;
    private String eventImageUrl = null;
    private String eventDescription = null;
    private String eventStartTime = null;
    private String eventEndTime = null;
    private String pendingValue = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(
                com.TordaRo.AEGEE_Leon.R.layout.fragment_edit_event, container,
                false);

        // Views must be bound first, because setting listeners and filling content both use the
        // fields that bindViews assigns.
        bindViews();
        setClickListeners();
        initContent();
        return rootView;
    }

    private void bindViews() {

        headerText = (TextView) rootView.findViewById(R.id.txtTopHeader);
        startDateText = (TextView) rootView.findViewById(R.id.tvStartDate);
        startTimeText = (TextView) rootView.findViewById(R.id.tvStartTime);
        endDateText = (TextView) rootView.findViewById(R.id.tvEndDate);
        endTimeText = (TextView) rootView.findViewById(R.id.tvEndTime);
        startDateHidden = (TextView) rootView.findViewById(R.id.tvStartDateHidden);
        startTimeHidden = (TextView) rootView.findViewById(R.id.tvStartTimeHidden);
        endDateHidden = (TextView) rootView.findViewById(R.id.tvEndDateHidden);
        endTimeHidden = (TextView) rootView.findViewById(R.id.tvEndTimeHidden);
        drawerButton = (ImageButton) rootView.findViewById(R.id.Drawer_imgBtn);
        editButton = (ImageButton) rootView.findViewById(R.id.img_editFeedHeader);
        startDateButton = (ImageButton) rootView.findViewById(R.id.startDatePicker);
        startTimeButton = (ImageButton) rootView.findViewById(R.id.startTimePicker);
        endDateButton = (ImageButton) rootView.findViewById(R.id.endDatePicker);
        endTimeButton = (ImageButton) rootView.findViewById(R.id.endTimePicker);
        eventImageButton = (ImageButton) rootView.findViewById(R.id.eventImage);
        eventNameEdit = (EditText) rootView.findViewById(R.id.etEventName);
        descriptionEdit = (EditText) rootView.findViewById(R.id.etEventDesc);
        adView = (AdView) rootView.findViewById(R.id.adView);
    }

    private void setClickListeners() {

        drawerButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        startDateButton.setOnClickListener(this);
        startTimeButton.setOnClickListener(this);
        endDateButton.setOnClickListener(this);
        endTimeButton.setOnClickListener(this);
        eventImageButton.setOnClickListener(this);
    }

    private void initContent() {
        // Arguments are read first because the header and the fields are filled from them.
        readArguments();
        setupHeader();
        fillFields();
        AppUtils.loadAd(adView);
    }

    /**
     * Needs arguments set by the caller. Start and end times arrive as text in the pattern dd MMM,
     * yyyy hh:mm a, which the helpers below parse.
     */
    private void readArguments() {

        objectId = getArguments().getString("objectId");
        eventTitle = getArguments().getString("EventName");
        // The image url is stored under a key taken from a string resource, unlike the literal
        // keys around it, so the caller must use that same resource as the key.
        eventImageUrl = getArguments().getString(
                getActivity().getString(R.string.PARSE_FIELD_EVENT_IMAGE));
        eventDescription = getArguments().getString("EventDescription");
        eventStartTime = getArguments().getString("EventStartTime");
        eventEndTime = getArguments().getString("EventEndTime");
        // Bundle.getInt returns 0 if the caller did not supply this key.
        notificationId = getArguments().getInt("EventLocalNotificationId");

    }

    private void setupHeader() {
        headerText.setText("Edit Event");
        // The drawer button acts as a back button here; its click pops the back stack without
        // saving.
        drawerButton.setImageDrawable(getResources().getDrawable(R.drawable.backwordbtn));
        editButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.checkicon));
        editButton.setVisibility(View.VISIBLE);
    }

    /**
     * Each date is filled twice. The visible text gets a label plus the full dd/MM/yyyy HH:mm
     * value, and the hidden texts get the date and the time apart. The visible time texts are
     * blanked because the time already shows under the date. A start of '05 Mar, yyyy 07:30 PM'
     * shows as 'Start Date 05/03/yyyy 19:30', with hidden texts '05/03/yyyy' and '19:30'.
     */
    private void fillFields() {
        eventNameEdit.setText(eventTitle);
        descriptionEdit.setText(eventDescription);
        startDateText.setText("Start Date" + " " + toDisplayDateTime(eventStartTime));
        startDateHidden.setText(toDisplayDate(eventStartTime));
        endDateText.setText("End Date" + " " + toDisplayDateTime(eventEndTime));
        endDateHidden.setText(toDisplayDate(eventEndTime));
        startTimeText.setText("");
        startTimeHidden.setText(toDisplayTime(eventStartTime));
        endTimeText.setText("");
        endTimeHidden.setText(toDisplayTime(eventEndTime));
        // Picasso fetches the current image in the background and sets it on the button when it
        // arrives; a picked or captured image later replaces it.
        Picasso.with(getActivity()).load(eventImageUrl).into(eventImageButton);

    }

    /**
     * Turns a form value in dd/MM/yyyy HH:mm into the shape Date.toString uses, so '05/03/yyyy
     * 19:30' becomes a day name, 'Mar 05 19:30:00', the zone and the year. kk counts hours from 1
     * to 24, so 00:00 comes out as 24:00:00. Unparseable input gives null. The method is static,
     * so EventSaveCallback2 calls it without a fragment instance.
     */
    public static String toParseDateString(String dateString) {
        Date date = null;
        String parseDateString = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm",
                    Locale.getDefault());
            date = sdf.parse(dateString);
            parseDateString = (new SimpleDateFormat("EEE MMM dd kk:mm:ss z yyyy")).format(date);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return parseDateString;

    }

    /**
     * Parses the argument form 'dd MMM, yyyy hh:mm a' with the device locale, so month names and
     * AM/PM must be in that locale's language. It returns dd/MM/yyyy HH:mm, for example '05 Mar,
     * yyyy 07:30 PM' becomes '05/03/yyyy 19:30'. A parse failure is printed and gives null.
     */
    private String toDisplayDateTime(String dateString) {
        Date date = null;
        String displayDateString = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "dd MMM, yyyy hh:mm a", Locale.getDefault());
            date = sdf.parse(dateString);
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm",
                    Locale.getDefault());
            displayDateString = df.format(date);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return displayDateString;
    }

    /**
     * Same parse as toDisplayDateTime, keeping only the date, for example '05/03/yyyy'; this is
     * the form the hidden date texts hold.
     */
    private String toDisplayDate(String dateString) {
        Date date = null;
        String displayDateString = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy hh:mm a",
                    Locale.getDefault());
            date = sdf.parse(dateString);
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            displayDateString = df.format(date);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return displayDateString;
    }

    /**
     * Same parse, keeping only the 24-hour time, so 07:30 PM gives '19:30' for the hidden time
     * texts.
     */
    private String toDisplayTime(String dateString) {
        Date date = null;
        String displayDateString = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy hh:mm a",
                    Locale.getDefault());
            date = sdf.parse(dateString);
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            displayDateString = df.format(date);

        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return displayDateString;
    }

    /**
     * Turns a hidden HH:mm time back into 12-hour form for the reminder: '19:30' becomes '07:30
     * PM', using the default locale's AM/PM markers. Unparseable input gives null.
     */
    String toTwelveHourTime(String dateString) {
        SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
        Date date = null;
        String parseDateTimeString = null;
        try {
            date = displayFormat.parse(dateString);
            System.out.println("displayFormat.format(date)" + parseFormat.format(date));
            parseDateTimeString = parseFormat.format(date);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return parseDateTimeString;
    }

    // Alarm time for the reminder: the start time minus the configured offset.
    Long toMillis(String dateString) {
        // Parses in the default time zone, so the alarm fires at that wall-clock time on the
        // device. A value that does not parse gives null, and the caller then schedules nothing.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            return (date.getTime() - AppConfig.NOTIFICATION_OFFSET);
        } else {
            return null;
        }
    }

    /**
     * Builds the one-flag arguments for a picker dialog. onClick uses the button's id name as the
     * key, so the four pickers get distinct keys while sharing two fragment classes.
     */
    private Bundle makeBooleanBundle(String key, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, value);
        return bundle;
    }

    /**
     * Asks before saving. The Yes button's ConfirmEditListener shows progress and calls
     * updateEvent, and the No button's CancelEditListener only dismisses. Both listeners receive
     * this dialog so they can dismiss it.
     */
    private void showConfirmDialog() {

        final Dialog confirmDialog = new Dialog(getActivity(),
                R.style.CustomDialogTheme);
        confirmDialog.setContentView(R.layout.app_dialog);
        confirmDialog.setTitle(null);
        TextView confirmText = (TextView) confirmDialog
                .findViewById(R.id.AlertDialogTv);
        Button confirmYesBtn = (Button) confirmDialog
                .findViewById(R.id.AlertDialogTvYes);
        Button confirmNoBtn = (Button) confirmDialog
                .findViewById(R.id.AlertDialogTvNo);
        confirmText
                .setText(R.string.alert_are_you_sure_you_want_to_edit_event_);
        confirmYesBtn.setOnClickListener(new ConfirmEditListener(this, confirmDialog));
        confirmNoBtn.setOnClickListener(new CancelEditListener(this, confirmDialog));

        confirmDialog.show();
    }

    /**
     * Read by EventSaveCallback2 for the reminder's time extra; null until EventQueryCallback sets
     * it during a save.
     */
    public String getSavedEventTime() {
        return savedEventTime;
    }

    public String getSavedEventName() {
        return savedEventName;
    }

    /**
     * Fetches the row before writing to it. The query matches rows whose object id field contains
     * objectId and takes the first match, and EventQueryCallback then copies the form into that
     * row. Without an objectId from the arguments, no query starts.
     */
    final void updateEvent() {
        if (objectId != null) {
            ParseQuery<ParseObject> query = ParseQuery
                    .getQuery(getActivity().getString(R.string.PARSE_TABLE_EVENTMASTER));
            query.whereContains(
                    getActivity().getString(R.string.PARSE_FIELD_OBJECT_ID),
                    objectId);
            query.getFirstInBackground(new EventQueryCallback(this));
        }

    }

    /**
     * The order of the titles matters: onOtherButtonClick treats index 0 as the camera and index 1
     * as the gallery. This fragment is the sheet's listener.
     */
    public void showImageSourceSheet() {
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("Cancel").setOtherButtonTitles("Take a new photo", "Choose from existing")
                .setCancelable(true).setListener(this).show();
    }

    /**
     * Handles both image sources. -1 is Activity.RESULT_OK, so a cancelled pick or capture changes
     * nothing. On success the decoded bitmap is shown on the image button and stored for the next
     * save.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap sourceBitmap;
        String picturePath;

        if (requestCode == REQUEST_PICK_IMAGE) {
            if ((resultCode == -1) && (data != null)) {
                Uri selectedImage = data.getData();
                // The gallery returns a content Uri; asking the resolver for its DATA column gives
                // a file path that decodeBitmap can read. A missing cursor, an empty result or an
                // absent column leaves the path null and keeps the current image.
                String filePathColumn[] = new String[1];
                filePathColumn[0] = MediaStore.Images.Media.DATA;
                Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                picturePath = null;
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (columnIndex >= 0) picturePath = cursor.getString(columnIndex);
                }
                if (cursor != null) cursor.close();

                if (picturePath != null) {
                    sourceBitmap = AppUtils.decodeBitmap(new File(picturePath));
                    if (sourceBitmap != null) {
                        eventImageButton.setImageBitmap(sourceBitmap);
                        setEventBitmap(sourceBitmap);
                    }
                }
            }
        }

        // This is a separate if, but the two request codes differ, so at most one branch runs per
        // result.
        if ((requestCode == REQUEST_CAPTURE_IMAGE) && (resultCode == -1)) {
            if (capturedPhotoPath != null) {
                // The camera wrote its full-size image to the file named just before the capture
                // started.
                File capturedFile = new File(capturedPhotoPath);
                sourceBitmap = AppUtils.decodeBitmap(capturedFile);
                if (sourceBitmap != null) {
                    eventImageButton.setImageBitmap(sourceBitmap);
                    setEventBitmap(sourceBitmap);
                }
                // The temporary photo file is deleted even if decoding failed; after a successful
                // decode only the bitmap in memory remains for the upload.
                capturedFile.delete();
            }
        }

    }

    public void setEventBitmap(Bitmap bitmap) {
        EventBitmap = bitmap;
    }

    /**
     * Index 0 starts the camera with an output file named after the current time,
     * yyyyMMddHHmmss_image.jpg, in the external storage root. The path is stored before the camera
     * starts so that onActivityResult can find the file. Index 1 opens the gallery picker.
     */
    @Override
    public void onOtherButtonClick(ActionSheet sheet, int index) {

        if (index == 0) {

            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.getDefault());
            String timeStamp = timeStampFormat.format(new Date());
            String captureImageFileName = (new StringBuilder()).append(timeStamp)
                    .append("_image.jpg").toString();
            capturedPhotoPath = Environment.getExternalStorageDirectory() + File.separator +
                    captureImageFileName;
            // The 'output' extra makes the camera write the full image to that file instead of
            // returning a small thumbnail.
            Intent intentUseCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            intentUseCamera.putExtra("output", Uri.fromFile(
                    new File(capturedPhotoPath)));
            startActivityForResult(intentUseCamera, REQUEST_CAPTURE_IMAGE);
        } else if (index == 1) {
            Intent iChoosePicture = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(iChoosePicture, REQUEST_PICK_IMAGE);
        }
    }

    /**
     * Nothing to undo on dismissal, because intents are started only when an option is chosen.
     */
    @Override
    public void onDismiss(ActionSheet sheet, boolean cancelled) {

    }

    /**
     * Read by EventQueryCallback for the upload and by EventSaveCallback2 for the reminder intent;
     * null when no new image was chosen.
     */
    public Bitmap getEventBitmap() {
        return EventBitmap;
    }

    public void setSavedEventTime(String savedEventTime) {
        this.savedEventTime = savedEventTime;
    }

    public void setSavedEventName(String savedEventName) {
        this.savedEventName = savedEventName;
    }

    public void setSavedImageUrl(String mSavedImageUrl) {
        this.savedImageUrl = mSavedImageUrl;
    }

    /**
     * Dispatches by view id for the buttons registered in setClickListeners; an id not listed does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.Drawer_imgBtn: {
                ((MainActivity) getActivity()).popBackStack();
                break;
            }

            case R.id.img_editFeedHeader: {

                // Checks the network first, then that the name, the description and all four
                // hidden date and time texts pass AppUtils.isNotEmpty. Only then is the user asked
                // to confirm. The hidden texts are checked because they are what the save parses.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    if (AppUtils
                            .isNotEmpty(eventNameEdit.getText().toString())
                            && AppUtils.isNotEmpty(descriptionEdit
                            .getText().toString())
                            && AppUtils.isNotEmpty(startDateHidden
                            .getText().toString())
                            && AppUtils.isNotEmpty(startTimeHidden
                            .getText().toString())
                            && AppUtils.isNotEmpty(endDateHidden
                            .getText().toString())
                            && AppUtils.isNotEmpty(endTimeHidden
                            .getText().toString())) {
                        showConfirmDialog();
                    } else {
                        AppUtils
                                .showToast(getActivity(),
                                        "All Fieds are mendatory, \n Please fill all details", Toast.LENGTH_SHORT);
                    }
                } else {
                    AppUtils.showToast(getActivity(),
                            "No internet connection. Please check your settings and then try again.", Toast.LENGTH_SHORT);
                }
                break;
            }

            case R.id.eventImage: {
                getActivity().setTheme(R.style.ActionSheetStyleIOS7);
                showImageSourceSheet();
                break;
            }

            case R.id.startTimePicker: {
                // Start and end pickers share one fragment class and one tag; only the argument
                // key tells them apart.
                DialogFragment startTimeFragment = new TimePickerFragment();
                startTimeFragment.setArguments(makeBooleanBundle("startTimePicker", true));
                startTimeFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
                break;
            }

            case R.id.startDatePicker: {
                DialogFragment startDateFragment = new DatePickerFragment();
                startDateFragment.setArguments(makeBooleanBundle("startDatePicker", true));
                startDateFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                break;
            }

            case R.id.endTimePicker: {
                DialogFragment endTimeFragment = new TimePickerFragment();
                endTimeFragment.setArguments(makeBooleanBundle("endTimePicker", true));
                endTimeFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
                break;
            }

            case R.id.endDatePicker: {
                DialogFragment endDateFragment = new DatePickerFragment();
                endDateFragment.setArguments(makeBooleanBundle("endDatePicker", true));
                endDateFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                break;
            }
        }
    }

}
