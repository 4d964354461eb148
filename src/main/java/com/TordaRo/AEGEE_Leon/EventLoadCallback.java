/*
 * Fills EventDetailFragment's views from a fetched EventsMaster object. Each field is written only
 * when its column is present, so missing columns keep the layout's text, and the image url is kept
 * on the fragment for the zoom dialog.
 */
package com.TordaRo.AEGEE_Leon;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.squareup.picasso.Picasso;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class EventLoadCallback implements GetCallback<ParseObject> {
    final EventDetailFragment fragment;

    EventLoadCallback(EventDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(ParseObject object, ParseException e) {
        if (e == null) {
            // An exception part way through leaves the later fields unfilled and is only printed;
            // a fetch error is likewise only printed, and the views keep what they held.
            try {
                Date startTime;
                Date endTime;
                if (object.get("EventName") != null) {
                    fragment.nameText.setText(object
                            .getString("EventName"));
                }
                if (object.get("EventStartTime") != null) {
                    startTime = object
                            .getDate("EventStartTime");
                    // Gives a two-digit day, abbreviated month, comma, four-digit year and then a
                    // 12-hour time with an AM/PM marker, using the device's locale and time zone.
                    Format formatter = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault());
                    String s = formatter.format(startTime);
                    fragment.fromText.setText(s);
                }

                if (object.get("EventEndTime") != null) {
                    endTime = object
                            .getDate("EventEndTime");
                    Format formatter = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault());
                    String s = formatter.format(endTime);
                    fragment.uptoText.setText(s);
                }

                if (object.get("EventDescription") != null) {
                    String eventDescription = object
                            .getString("EventDescription");
                    fragment.descText.setText(eventDescription);
                }

                // Unlike the argument path, no placeholder is set here, so the view keeps its
                // current image until Picasso finishes.
                if (object.get("EventImage") != null) {
                    ParseFile parseFile = object
                            .getParseFile("EventImage");
                    String imageUrl = parseFile.getUrl();
                    Picasso.with(fragment.getActivity())
                            .load(imageUrl).into(fragment.eventImage);
                    // Without this url, a tap on the image would show the no-image toast, since a
                    // fetched event has no image bytes.
                    fragment.imageUrl = parseFile.getUrl();
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            //Error
            e.printStackTrace();
        }
    }
}
