/*
 * First callback in the creation chain, passed to the event's saveInBackground. On success it
 * copies the new object id into the fragment before calling postNewsFeed, because the feed record
 * and the push payload both read that id. On failure it closes the progress dialog and shows a
 * server-unavailable toast, and no later step runs.
 */
package com.TordaRo.AEGEE_Leon;

import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

class EventSaveCallback implements SaveCallback {

    final CreateEventFragment fragment;
    private final ParseObject eventObject;
    private final int notificationId;

    EventSaveCallback(CreateEventFragment fragment, ParseObject eventObject, int notificationId) {
        this.fragment = fragment;
        this.eventObject = eventObject;
        this.notificationId = notificationId;
    }

    @Override
    public void done(ParseException e) {

        if (e == null) {

            fragment.setEventObjectId( eventObject.getObjectId() );

            ///Posting News Feed To Server In Background After Event Has Been Saved
            ///Successfully
            fragment.postNewsFeed(notificationId);

        } else {

            AppUtils.dismissProgressDialog();
            AppUtils.showToast(fragment.getActivity(), "Sorry, the Northgate Society server is temporarily not available. Please try back again later.", Toast.LENGTH_SHORT);
        }
    }
}
