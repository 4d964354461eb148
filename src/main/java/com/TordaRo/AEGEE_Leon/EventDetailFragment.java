/*
 * Shows one event's name, start and end times, description and image, either fetched from the
 * EventsMaster class by object id or taken straight from argument extras. onCreateView finds the
 * views and wires clicks and the back key, then readArguments fills fields that showEventData
 * either renders or passes to fetchEvent, whose EventLoadCallback writes into the package-visible
 * views. Tapping the image opens a zoom dialog, and while it is open accelerometer readings rotate
 * the zoom view. EventImageTarget and ZoomDismissListener work on this same state, and onCreate
 * must have set sensorManager before any dialog opens.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.SubScaleLib.SubsamplingScaleImageView;
import com.TordaRo.AEGEE_Leon.SubScaleLib.ImageSources;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.google.android.gms.ads.AdView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

public class EventDetailFragment extends Fragment implements SensorEventListener, View.OnClickListener {
    private View rootView;
    private TextView headerText;
    private AdView adView;
    private ImageButton drawerButton;
    private SensorManager sensorManager;
    /**
     * Holds the last orientation bucket applied to the zoom view (0 on open, then 1, 3, 6 or 8),
     * so setOrientation runs only when the bucket changes.
     */
    private int orientationState;
    private String objectId = null;
    private String fromTime = null;
    private String uptoTime = null;
    private String eventName = null;
    /**
     * Set from the arguments, or by EventLoadCallback after a fetch; a tap on the image falls back
     * to it when there are no bytes.
     */
    String imageUrl = null;
    private String description = null;
    ImageView eventImage;
    private int rotation = 0;
    /**
     * Filled only from the EventByteArray extra. When present it takes priority over imageUrl,
     * both for the inline image and for the zoom dialog.
     */
    private byte[] imageBytes = null;
    TextView nameText;
    TextView fromText;
    TextView uptoText;
    TextView descText;
    /**
     * Assigned only when a zoom dialog opens and replaced by each new one; onSensorChanged and
     * EventImageTarget always act on the latest.
     */
    SubsamplingScaleImageView zoomImage;

    /**
     * The root view must be focusable and hold focus to receive key events, so focus is requested
     * before EventKeyListener is attached.
     */
    private void setupBackKey() {
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new EventKeyListener(this));
    }

    private void setupViews() {
        headerText.setText("View Event");
        // readArguments must run before showEventData, which chooses between fetching and
        // rendering based on the fields it fills.
        readArguments();
        showEventData();
        AppUtils.loadAd(adView);
    }

    private void readArguments() {
        Bundle data = getArguments();
        if (data != null) {
            // An object id wins: when it is present none of the other extras are read, and the
            // event comes from the server only.
            if (data.containsKey("viewEventObjectID")) {
                objectId = data.getString("viewEventObjectID");
            } else {
                if (data.containsKey("EventName")) {
                    eventName = data.getString("EventName");
                }
                if (data.containsKey("EventFrom")) {
                    fromTime = data.getString("EventFrom");
                }
                if (data.containsKey("EventUpto")) {
                    uptoTime = data.getString("EventUpto");
                }
                if (data.containsKey("EventDesc")) {
                    description = data.getString("EventDesc");
                }
                if (data.containsKey("EventImage")) {
                    imageUrl = data.getString("EventImage");
                }
                if (data.containsKey("EventByteArray")) {
                    imageBytes = data.getByteArray("EventByteArray");
                }
            }
        }
    }

    private void showEventData() {
        // In the extras path each text only replaces the layout's default when its extra was
        // given.
        if (objectId != null) {
            fetchEvent();
        } else {
            if (eventName != null) {
                nameText.setText(eventName);
            }
            if (fromTime != null) {
                fromText.setText(fromTime);
            }
            if (uptoTime != null) {
                uptoText.setText(uptoTime);
            }
            if (description != null) {
                descText.setText(description);
            }
            // A byte array that cannot be decoded gives a null bitmap, which leaves the ImageView
            // empty.
            if (imageBytes != null) {
                Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                eventImage.setImageBitmap(imageBitmap);
            } else if (imageUrl != null) {
                Picasso.with(getActivity())
                        .load(imageUrl).placeholder(R.drawable.placeholder).into(eventImage);
            } else {
                Picasso.with(getActivity())
                        .load(R.drawable.placeholder).into(eventImage);
            }
        }
    }

    private void fetchEvent() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("EventsMaster");
        // CACHE_THEN_NETWORK can invoke the callback twice, first from cache and then from the
        // network, so the views may be filled twice.
        query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
        query.getInBackground(objectId, new EventLoadCallback(this));
    }

    /**
     * Registered only when the zoom dialog opens and unregistered by ZoomDismissListener however the
     * dialog closes, so the accelerometer is not listened to otherwise.
     */
    private void registerSensor() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 2);
    }

    final void unregisterSensor() {
        sensorManager.unregisterListener(this);
    }

    private void findViews() {
        drawerButton = (ImageButton) rootView.findViewById(R.id.Drawer_imgBtn);
        headerText = (TextView) rootView.findViewById(R.id.txtTopHeader);
        nameText = (TextView) rootView.findViewById(R.id.tvEventName);
        fromText = (TextView) rootView.findViewById(R.id.tvEventFrom);
        uptoText = (TextView) rootView.findViewById(R.id.tvEventUpto);
        descText = (TextView) rootView.findViewById(R.id.tvEventDesc);
        eventImage = (ImageView) rootView.findViewById(R.id.event_img);
        adView = (AdView) rootView.findViewById(R.id.adView);
    }

    /**
     * Each call builds a new dialog and registers the accelerometer; the listeners attached below
     * unregister it again when that dialog closes.
     */
    private void showZoomDialog(Bitmap imgBitmap) {
        registerSensor();
        Dialog dialog = new Dialog(getActivity(),
                R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_zoom_image);

        ImageButton imgDismiss = (ImageButton) dialog.findViewById(R.id.img_closeDialog);
        TextView dialogHeaderText = (TextView) dialog.findViewById(R.id.txtTopHeader);
        zoomImage = (SubsamplingScaleImageView) dialog.findViewById(R.id.AlertDialogImg);
        // Orientation is reset to 0°, and orientationState to 0, a value no sensor branch uses, so
        // the first tilted reading always applies a bucket.
        zoomImage.setOrientation(0);
        orientationState = 0;
        zoomImage.setMinimumDpi(50);
        dialogHeaderText.setText("View Event");

        // A given bitmap shows at once; otherwise the url loads asynchronously and
        // EventImageTarget puts it on zoomImage when Picasso delivers it.
        if (imgBitmap != null) {
            zoomImage.setImage(ImageSources.fromBitmap(imgBitmap));
        } else if (imageUrl != null) {
            EventImageTarget target = new EventImageTarget(this);
            Picasso.with(getActivity())
                    .load(imageUrl).placeholder(R.drawable.placeholder).into(target);
        }

        // Two separate instances are attached, so a close via the button unregisters twice, once
        // in onClick and once in onDismiss.
        imgDismiss.setOnClickListener(new ZoomDismissListener(this, dialog));
        dialog.setOnDismissListener(new ZoomDismissListener(this, dialog));
        dialog.show();
    }

    private void setClickListeners() {
        drawerButton.setOnClickListener(this);
        eventImage.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(
                R.layout.fragment_view_event, container, false);
        // findViews must come first, because every later step dereferences the views it looks up.
        findViews();
        setClickListeners();
        setupBackKey();
        setupViews();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sensor manager is obtained here, before any view exists, so the zoom dialog can
        // register without further setup.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Drawer_imgBtn:
                // On this screen the drawer button acts as back: pop the stack, or if nothing was
                // popped show a new NewsFeedFragment.
                if (!((MainActivity) getActivity()).popBackStack()) {
                    ((MainActivity) getActivity()).replaceFragment(new NewsFeedFragment(), false);
                }
                break;
            case R.id.event_img:
                if (imageBytes != null) {
                    // The bytes are decoded again for the zoom view rather than reusing the inline
                    // bitmap.
                    Bitmap bmp = rapid.decoder.BitmapDecoder.from(imageBytes).decode();
                    showZoomDialog(bmp);
                } else if (imageUrl != null) {
                    // A null bitmap makes showZoomDialog load the image from imageUrl instead.
                    showZoomDialog((Bitmap) null);
                } else {
                    AppUtils.showToast(getActivity(), "No any image uploaded for this event", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The normalising is done on a copy, so event.values keeps the raw readings for the
            // axis tests below. Lying flat, (0, 0, 9.8) becomes (0, 0, 1).
            float[] values = event.values.clone();
            double normOfG = Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]);
            values[0] = (float) (values[0] / normOfG);
            values[1] = (float) (values[1] / normOfG);
            values[2] = (float) (values[2] / normOfG);
            // Inclination is the angle from lying flat: acos(1) gives 0° flat face-up and 180°
            // face-down, so only tilts between 25° and 155° change the orientation.
            int inclination = (int) Math.round(Math.toDegrees(Math.acos(values[2])));
            if (inclination >= 25 && inclination <= 155 && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Raw x within ±4 means the device stands on its short edge. Held upright at (0,
                // 9.8, 0) the inclination is 90°, x is 0 and y is above 0, so it takes bucket 6 at
                // 0°; upside down it takes bucket 8 at 180°.
                if (event.values[0] < 4 && event.values[0] > -4) {
                    if (event.values[1] > 0 && orientationState != 6) {
                        orientationState = 6;
                        zoomImage.setOrientation(0);
                        rotation = 0;
                    } else if (event.values[1] < 0 && orientationState != 8) {
                        orientationState = 8;
                        zoomImage.setOrientation(180);
                        rotation = 180;
                    }
                } else if (event.values[1] < 4 && event.values[1] > -4) {
                    if (event.values[0] > 0 && orientationState != 1) {
                        orientationState = 1;
                        zoomImage.setOrientation(90);
                        rotation = 90;
                    } else if (event.values[0] < 0 && orientationState != 3) {
                        orientationState = 3;
                        zoomImage.setOrientation(270);
                        rotation = -90;
                    }
                }
            }
        }
    }
}
