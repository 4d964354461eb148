/*
 * Handles the OK button of the post confirmation dialog. It builds an ActivityFeeds ParseObject
 * from the fragment's text, the stored user id, the activity id argument and the optional image,
 * starts a background save whose result goes to FeedSaveCallback2, and leaves the screen at once.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseFile;
import com.parse.ParseObject;

class FeedConfirmClickListener implements View.OnClickListener {

    /**
     * Package access so FeedSaveCallback2 can reach the fragment's arguments.
     */
    final CreateFeedFragment3 fragment;


    private final Dialog dialog;

    FeedConfirmClickListener(CreateFeedFragment3 fragment, Dialog dialog) {
        this.fragment = fragment;

        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        // Empty text shows a toast and saves nothing; the dialog is dismissed in both branches.
        if (fragment.feedText.getText().length() > 0) {
            ParseObject feedObj = new ParseObject("ActivityFeeds");
            feedObj.put("Description",
                    fragment.feedText.getText().toString());
            feedObj.put("fk_UserID", AppUtils.getPreference(
                    fragment.getActivity(), "parseObjId"));
            // Expects the fragment to have been created with arguments holding fk_ActivityId.
            feedObj.put("fk_ActivityID", fragment.getArguments()
                    .getString("fk_ActivityId"));
            if (fragment.getSelectedBitmap() != null) {
                byte[] imgByte = AppUtils
                        .bitmapToBytes(fragment.getSelectedBitmap());
                ParseFile imgFile = null;

                // If conversion returns null, Image is still put, with a null value.
                if (imgByte != null) {

                    imgFile = new ParseFile("FeedImage", imgByte);

                }
                feedObj.put("Image", imgFile);

            }
            // The back stack is popped right after the save starts, without waiting for its
            // result.
            feedObj.saveInBackground(new FeedSaveCallback2(this));
            ((MainActivity) fragment.getActivity()).popBackStack();

        } else {
            Toast.makeText(fragment.getActivity(),
                    "Please enter feedtext", Toast.LENGTH_SHORT)
                    .show();

        }

        // dismiss dialog
        dialog.dismiss();

    }
	
	
}
