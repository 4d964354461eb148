/*
 * Handles the result of a single-object Parse fetch for the about-us screen. On success it copies
 * the AboutUsText field into both the fragment's edit and display text views. It loads the
 * AboutUsImage file's url with Picasso into the fragment's image button, and saves the object's id
 * under the key aboutUsObjectID. Each path ends by dismissing the progress dialog, whether the
 * fetch failed, returned nothing or threw while the views were updated.
 */
package com.TordaRo.AEGEE_Leon;

import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.squareup.picasso.Picasso;

class AboutUsCallback implements GetCallback<ParseObject> {
    final AboutUsFragment fragment;

    AboutUsCallback(AboutUsFragment aboutUsFragment) {
        fragment = aboutUsFragment;
    }

    @Override
    public void done(ParseObject response, ParseException e) {
        if (e == null) {
            try {
                if (response != null) {
                    String about_us_id = response.getObjectId().toString();
                    String about_us_text = response.getString("AboutUsText");
                    // With no AboutUsImage file there is no url, and the text and id still apply.
                    String url = response.getParseFile("AboutUsImage") == null ? null
                            : response.getParseFile("AboutUsImage").getUrl();

                    // Empty or missing text leaves whatever the two text views already show.
                    if (about_us_text != null && about_us_text.length() > 0) {
                        fragment.aboutEditText.setText(about_us_text);
                        fragment.aboutTextView.setText(about_us_text);
                    }
                    if (url != null && url.length() > 0) {
                        Picasso.with(fragment.getActivity()).load(url).placeholder(R.drawable.placeholder).into(fragment.aboutImageButton);
                    } else {
                        // Without a url the image button keeps its current picture and only a
                        // toast is shown.
                        AppUtils.showToast(fragment.getActivity(), "No any image found!!!", Toast.LENGTH_SHORT);
                    }
                    // The id is saved even when text or image is absent; only a null response or
                    // an error skips this.
                    AppUtils.saveString(fragment.getActivity(), about_us_id, "aboutUsObjectID");
                }
                AppUtils.dismissProgressDialog();
            } catch (Exception e1) {
                AppUtils.dismissProgressDialog();
                e1.printStackTrace();
            }
        } else {
            AppUtils.dismissProgressDialog();
            e.printStackTrace();
        }
    }
}
