/*
 * Finishes a save started by EventQueryCallback, reading the form, the image bytes and the file
 * through that callback's fields. On success it keeps the uploaded image's url and works out the
 * reminder time from the hidden start date and time. When that time parses, it fills an intent for
 * LocalNotificationReceiver with the event's name, times, description and image, and sets a single
 * alarm for it. The alarm's PendingIntent uses the event's notificationId as its request code, so
 * an alarm set earlier under that id is replaced rather than added to.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Runs after the save. When it worked, it reschedules the reminder from the form's start time,
 * then hides the progress, shows a toast and leaves the screen; a failed save only says so.
 */
class EventSaveCallback2 implements SaveCallback {
                /**
                 * Gives access to the fragment through owner, and to the uploaded file and the
                 * image bytes.
                 */
                final EventQueryCallback queryCallback;

                EventSaveCallback2(EventQueryCallback callback) {
                    queryCallback = callback;
                }

                @Override
                public void done(ParseException e) {
                    if (e != null) {
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(queryCallback.owner.getActivity(), "Sorry, the Northgate Society server is temporarily not available. Please try back again later.", Toast.LENGTH_SHORT);
                        return;
                    }
                    // A null file means no new image was chosen, so no url is recorded.
                    if (queryCallback.file != null) {
                        queryCallback.owner.setSavedImageUrl(queryCallback.file.getUrl());
                    }
                    String eventTime = (new StringBuilder())
                            .append(queryCallback.owner.startDateHidden.getText()
                                    .toString())
                            .append(" ")
                            .append(queryCallback.owner.startTimeHidden
                                    .getText().toString()).toString();
                    // toMillis parses the joined dd/MM/yyyy HH:mm text and subtracts the offset. A
                    // null result skips the alarm, but the save is still reported as a success
                    // below.
                    Long notificationTime = queryCallback.owner
                            .toMillis(eventTime);

                    if (notificationTime != null) {
                        Intent notifyIntent;
                        PendingIntent intentResult;

                        // Start and end are passed on in the Date.toString-like form from
                        // toParseDateString; either may be null if its text does not parse.
                        String eventStartTime = EditEventFragment
                                .toParseDateString((new StringBuilder())
                                        .append(queryCallback.owner.startDateHidden
                                                .getText().toString())
                                        .append(" ")
                                        .append(queryCallback.owner.startTimeHidden
                                                .getText().toString())
                                        .toString());
                        String eventEndTime = EditEventFragment
                                .toParseDateString((new StringBuilder())
                                        .append(queryCallback.owner.endDateHidden
                                                .getText().toString())
                                        .append(" ")
                                        .append(queryCallback.owner.endTimeHidden
                                                .getText().toString())
                                        .toString());

                        notifyIntent = new Intent(
                                queryCallback.owner.getActivity(),
                                LocalNotificationReceiver.class);
                        // Name and time come from values EventQueryCallback stored on the
                        // fragment; the time is in 12-hour form.
                        notifyIntent
                                .putExtra("eventNotificationName",
                                        queryCallback.owner
                                                .getSavedEventName());
                        notifyIntent
                                .putExtra("eventNotificationTime",
                                        queryCallback.owner
                                                .getSavedEventTime());
                        notifyIntent
                                .putExtra(
                                        "viewEventName",
                                        queryCallback.owner.eventNameEdit
                                                .getText().toString());
                        notifyIntent
                                .putExtra(
                                        "viewEventDesc",
                                        queryCallback.owner.descriptionEdit
                                                .getText().toString());
                        notifyIntent.putExtra(
                                "viewEventStartTime", eventStartTime);
                        notifyIntent.putExtra(
                                "viewEventEndTime", eventEndTime);
                        // The image goes in twice, as the Bitmap itself and as the bytes made from
                        // it for the upload; both are null when no new image was chosen.
                        notifyIntent
                                .putExtra(
                                        "viewEventImage",
                                        queryCallback.owner.getEventBitmap());
                        notifyIntent.putExtra("viewEventImageBitmap", queryCallback.imageBytes);
                        // FLAG_UPDATE_CURRENT keeps an existing PendingIntent for this request
                        // code and replaces its extras with these, so the receiver sees the edited
                        // values.
                        intentResult = PendingIntent
                                .getBroadcast(
                                        queryCallback.owner.getActivity(),
                                        queryCallback.owner.notificationId,
                                        notifyIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);

                        AlarmManager alarmManager = (AlarmManager) queryCallback.owner
                                .getActivity().getSystemService(
                                        Context.ALARM_SERVICE);
                        // RTC takes a wall-clock time in milliseconds and does not wake the
                        // device; setting an alarm for the same PendingIntent again cancels the
                        // earlier alarm first.
                        alarmManager.set(AlarmManager.RTC,
                                notificationTime, intentResult);

                    }
                    AppUtils.dismissProgressDialog();
                    Toast.makeText(queryCallback.owner.getActivity(),
                            R.string.event_created_successfully, Toast.LENGTH_SHORT)
                            .show();
                    ((MainActivity) queryCallback.owner.getActivity())
                            .popBackStack();
                }
            }
