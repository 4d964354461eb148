/*
 * Ends the create-activity chain once the push is sent. On success it dismisses the progress
 * dialog, hides the keyboard, confirms with a toast and replaces content_frame with a new
 * AdministrationFragment on the back stack. On failure it only dismisses the dialog.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.AdministrationFragment;
import com.TordaRo.AEGEE_Leon.MainActivity;
import com.TordaRo.AEGEE_Leon.R;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseException;
import com.parse.SendCallback;

class PushSendCallback implements SendCallback {

    final ActivityListAdapter adapter;

    PushSendCallback(ActivityListAdapter activityListAdapter) {
        adapter = activityListAdapter;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {
            {
                try {
                    // clear progress dialog bar
                    AppUtils.dismissProgressDialog();

                    AppUtils.hideKeyboard(adapter.context);

                    Toast.makeText(adapter.context,
                            R.string.activity_created_successfully,
                            Toast.LENGTH_SHORT).show();

                    // Take user to admin screen
                    android.support.v4.app.FragmentTransaction fragmentTransaction = ((MainActivity) adapter.context)
                            .getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame,
                            new AdministrationFragment());
                    fragmentTransaction.addToBackStack(AdministrationFragment.class
                            .toString());
                    fragmentTransaction.commit();

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            AppUtils.dismissProgressDialog();
        }
    }
}
