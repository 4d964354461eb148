/*
 * Receives the event row that updateEvent looked up and writes the form into it: name,
 * description, the user id from preferences, the start and end dates parsed from the hidden texts,
 * and a new image file when one was chosen. It records the name and the 12-hour start time on the
 * fragment. It then saves in the background with EventSaveCallback2, which reads this object's
 * image bytes and file back. A failed lookup hides the progress dialog and shows a server-error
 * toast.
 */
package com.TordaRo.AEGEE_Leon;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class EventQueryCallback implements GetCallback<ParseObject> {
            final EditEventFragment owner;
            /**
             * Kept as a field so that EventSaveCallback2 can put the same bytes into the reminder
             * intent; stays null when no new image was chosen.
             */
            byte imageBytes[];
            /** The new image's file; its url is known only once the save has uploaded it */
            ParseFile file;

            EventQueryCallback(EditEventFragment fragment) {
                owner = fragment;
            }

            @Override
            public void done(ParseObject object, ParseException e) {
                if (e == null) {
                    String eventName = owner.eventNameEdit.getText()
                            .toString();
                    String description = owner.descriptionEdit
                            .getText().toString();
                    // Reset so that the later checks and EventSaveCallback2 see a file only if
                    // this call created one.
                    file = null;

                    // Joins the hidden date and time into dd/MM/yyyy HH:mm, so '05/03/yyyy' and
                    // '19:30' give '05/03/yyyy 19:30', the form parsed below.
                    String eventStartDate = (new StringBuilder())
                            .append(owner.startDateHidden.getText()
                                    .toString())
                            .append(" ")
                            .append(owner.startTimeHidden.getText()
                                    .toString()).toString();
                    String eventEndDate = (new StringBuilder())
                            .append(owner.endDateHidden.getText()
                                    .toString())
                            .append(" ")
                            .append(owner.endTimeHidden.getText()
                                    .toString()).toString();

                    String userId = AppUtils.getPreference(owner
                            .getActivity(), "parseObjId");
                    Bitmap eventBitmap = owner.getEventBitmap();

                    owner.setSavedEventName(eventName);
                    Date startDate = null;
                    Date endDate = null;
                    // A parse failure leaves that date null, and leaves the end date null too if
                    // the start failed. The null checks below then skip writing it, so the stored
                    // value stays.
                    try {
                        DateFormat dateFormat = new SimpleDateFormat(
                                "dd/MM/yyyy HH:mm");
                        startDate = dateFormat.parse(eventStartDate);
                        endDate = dateFormat.parse(eventEndDate);
                    } catch (java.text.ParseException e1) {
                        e1.printStackTrace();
                    }

                    String eventTime = owner.startTimeHidden
                            .getText().toString();
                    if (eventTime != null) {
                        // Stored in 12-hour form, with '19:30' kept as '07:30 PM', for the
                        // reminder's time extra.
                        String twelveHourPmAm = owner
                                .toTwelveHourTime(eventTime);
                        owner.setSavedEventTime(twelveHourPmAm);
                    }

                    object.put("fk_UserID", userId);
                    object.put("EventName", eventName);
                    object.put("EventDescription", description);
                    if (startDate != null) {
                        object.put("EventStartTime", startDate);
                    }
                    if (endDate != null) {
                        object.put("EventEndTime", endDate);
                    }
                    // Only a newly picked or captured image is uploaded; without one EventImage is
                    // not written and the row keeps its image.
                    if (eventBitmap != null) {
                        imageBytes = AppUtils
                                .bitmapToBytes(eventBitmap);
                        if (imageBytes != null) {
                            file = new ParseFile("eventImage",
                                    imageBytes);
                        }
                        if (file != null) {
                            object.put("EventImage", file);
                        }
                    }

                    // When offline, the row is not saved; a toast is shown and the screen is left
                    // through MainActivity.popBackStack.
                    if (AppUtils.isNetworkAvailable(owner
                            .getActivity())) {
                        object.saveInBackground(new EventSaveCallback2(this));
                    } else {
                        AppUtils
                                .showToast(owner.getActivity(),
                        "No internet connection. Please check your settings and then try again.",
                                        Toast.LENGTH_SHORT);
                        ((MainActivity) owner.getActivity())
                                .popBackStack();
                    }
                } else {
                    AppUtils.dismissProgressDialog();
                    AppUtils.showToast(owner.getActivity(), "Sorry, the Northgate Society server is temporarily not available. Please try back again later.", Toast.LENGTH_SHORT);
                }
            }

}
