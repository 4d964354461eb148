/*
 * Shows one post passed in fragment arguments: a header title, user name, time, text and an
 * optional image loaded with Picasso. Tapping the image opens a full-screen zoom dialog whose
 * SubsamplingScaleImageView is turned to match how the device is held, judged from accelerometer
 * readings. onCreate gets the SensorManager, and onCreateView binds and fills the views. The
 * accelerometer listener is registered when the dialog opens and unregistered when it closes.
 * zoomImageView is shared with PostImageTarget, which fills it when the dialog's image arrives.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.TordaRo.AEGEE_Leon.SubScaleLib.SubsamplingScaleImageView;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

public class ViewPostFragment extends Fragment implements SensorEventListener, View.OnClickListener {

private SensorManager sensorManager;

@Override
public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup parent, final Bundle savedInstanceState) {
    super.onCreateView(layoutInflater, parent, savedInstanceState);
    rootView = layoutInflater.inflate(R.layout.fragment_view_post, parent, false);
    bindViews();
    bindListeners();
    rootViewKeyListener();
    populateViews();

    return rootView;
}

/*=========================================LIFE CYCLE FUNCTIONS=================================================*/
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
}

/**
 * Package-visible for the dialog's listeners. Closing with the button calls it twice, once in the
 * button handler and once in the dismiss listener, and the second call has nothing to remove.
 */
final void unregisterSensor(){
    sensorManager.unregisterListener(this);
}

/*==============================================================================================================*/
private void rootViewKeyListener() {
    // Focus is needed for the root view to get the back key handled by ViewPostKeyListener.
    rootView.setFocusableInTouchMode(true);
    rootView.requestFocus();
    rootView.setOnKeyListener(new ViewPostKeyListener(this));
}

private void bindListeners() {
drawerButton.setOnClickListener(this);
// The image is hidden when there is no URL, so a tap can only reach showZoomDialog with a non-null
// one.
imageView.setOnClickListener(this);
}

private void populateViews() {
Bundle bundle = getArguments();
if (bundle != null){
    // The first present key wins in this order, and its value becomes the header title. With
    // arguments but none of these keys the title is 'View Feed Post'; with no arguments it is
    // null.
    if (bundle.containsKey("activityPost")) postType = bundle.getString("activityPost");
    else if (bundle.containsKey("eventPost")) postType = bundle.getString("eventPost");
    else if (bundle.containsKey("newsFeedPost")) postType = bundle.getString("newsFeedPost");
    else if (bundle.containsKey("currentActivityPost")) postType = bundle.getString("currentActivityPost");
    else postType = "View Feed Post";

    // Each field stays null unless its key is present; null fields leave their text view as laid
    // out.
    if (bundle.containsKey("feedUsername")) userName = bundle.getString("feedUsername");
    if (bundle.containsKey("feedTime")) feedTime = bundle.getString("feedTime");
    if (bundle.containsKey("feedImage")) feedImageUrl = bundle.getString("feedImage");
    if (bundle.containsKey("feedText")) feedText = bundle.getString("feedText");
}

titleText.setText(postType);
if (userName != null) userNameText.setText(userName);
if (feedTime != null) timeText.setText(feedTime);

// The placeholder shows until the image arrives; a tap loads the same URL again for the zoom
// dialog through its own target.
if (feedImageUrl != null)
    Picasso.with(getActivity())
            .load(feedImageUrl)
            .placeholder(R.drawable.placeholder)
            .into(imageView);
else imageView.setVisibility(View.GONE);

if (feedText != null) bodyText.setText(feedText);

AppUtils.loadAd(adView);
}

private void bindViews() {
drawerButton = (ImageButton)rootView.findViewById(R.id.Drawer_imgBtn);
titleText = (TextView) rootView.findViewById(R.id.txtTopHeader);
userNameText = (TextView)rootView.findViewById(R.id.tvUserName);
timeText = (TextView)rootView.findViewById(R.id.tvFeedTime);
imageView = (ImageView)rootView.findViewById(R.id.imgFeedImage);
bodyText = (TextView)rootView.findViewById(R.id.tvFeedText);

adView = (AdView) rootView.findViewById(R.id.adView);
}



@Override
public void onClick(View v) {
    switch (v.getId()) {
        case R.id.Drawer_imgBtn:
            ((MainActivity) getActivity()).popBackStack();

            break;

        case R.id.imgFeedImage:
            showZoomDialog(feedImageUrl);
            break;
    }
}

/**
 * Reassigned each time the zoom dialog opens; onSensorChanged runs only while a dialog's listener
 * is registered, so it acts on the current one.
 */
SubsamplingScaleImageView zoomImageView;

private void showZoomDialog(final String feedImage) {
    // Registered each time the dialog opens. Closing the dialog in any way unregisters it.
    registerSensor(); //register the sensor

    try {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_zoom_image);

        ImageButton closeButton = (ImageButton) dialog.findViewById(R.id.img_closeDialog);
        TextView txtTopHeader = (TextView) dialog.findViewById(R.id.txtTopHeader);
        zoomImageView = (SubsamplingScaleImageView) dialog.findViewById(R.id.AlertDialogImg);

        // Each dialog starts upright with code 0, which matches none of the four position codes,
        // so the first tilted reading always applies a rotation.
        zoomImageView.setOrientation(0);
        lastOrientationCode = 0;
        zoomImageView.setMinimumDpi(50);

        txtTopHeader.setText("Sample Club");

        final com.squareup.picasso.Target target = new PostImageTarget(this);

        Picasso.with(getActivity())
                .load(feedImage)
                .placeholder(R.drawable.placeholder)
                .into(target);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //unregister the sensor
                unregisterSensor();

                dialog.dismiss();
            }
        });

        // The back key or a touch outside closes the dialog without the close button
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                unregisterSensor();
            }
        });

        dialog.show();
    }catch (Exception e){
        e.printStackTrace();
    }
}

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] g = event.values.clone();
            double norm_Of_g = Math.sqrt(g[0] * g[0] + g[1] * g[1] + g[2] * g[2]);
            // Normalize the accelerometer vector
            g[0] = (float) (g[0] / norm_Of_g);
            g[1] = (float) (g[1] / norm_Of_g);
            g[2] = (float) (g[2] / norm_Of_g);
            // Normalizing makes the z part the cosine of the tilt from horizontal: flat gives 0
            // degrees, upright 90. For example, (0, 6.9, 6.9) has norm 9.76, z 0.707 and
            // inclination 45.
            int inclination = (int) Math.round(Math.toDegrees(Math.acos(g[2])));


            // Within 25 degrees of lying face up or face down no rotation is applied, and the last
            // orientation stays.
            if (inclination < 25 || inclination > 155) {
                // device is flat
            } else {

                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                    // Raw readings are in m/s². With |x| under 4 the sign of y picks portrait or
                    // inverse portrait, e.g. x 1, y 9 gives rotation 0. Otherwise, with |y| under
                    // 4, the sign of x picks a landscape side. Readings with both above 4 change
                    // nothing.
                    if (event.values[0] < 4 && event.values[0] > -4) {
                        // The last code stops repeated readings in one position from setting the
                        // same orientation again.
                        if (event.values[1] > 0 && lastOrientationCode != 6) {
                            //Portrait
                            lastOrientationCode = 6;
                            zoomImageView.setOrientation(0);
                            imageOrientation = 0;
                        } else if (event.values[1] < 0 && lastOrientationCode != 8) {
                            //Inverse Portrait
                            lastOrientationCode = 8;
                            zoomImageView.setOrientation(180);
                            imageOrientation = 180;
                        }
                    } else if (event.values[1] < 4 && event.values[1] > -4) {
                        if (event.values[0] > 0 && lastOrientationCode != 1) {
                            //Landscape left
                            lastOrientationCode = 1;
                            zoomImageView.setOrientation(90);
                            imageOrientation = 90;
                        } else if (event.values[0] < 0 && lastOrientationCode != 3) {
                            //Landscape right
                            lastOrientationCode = 3;
                            zoomImageView.setOrientation(270);
                            imageOrientation = -90;

                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void registerSensor() {
        // Register this class as a listener for the acceleration
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Codes 6, 8, 1 and 3 mark the four positions in onSensorChanged; 0 is set when a dialog
     * opens.
     */
    private int lastOrientationCode;
    private int imageOrientation = 0;
    /*=================================================================================*/


View rootView;
private String postType = null;
private String userName = null;
private String feedTime = null;
private String feedText = null;
private String feedImageUrl = null;

private AdView adView;

private TextView titleText;
private TextView userNameText;
private TextView timeText;
private ImageView imageView;
private TextView bodyText;
private ImageButton drawerButton;

}
