/*
 * Finishes the about-us save. On success it shows a confirmation toast, swaps the edit scroll view
 * back to the text scroll view, disables the image button, restores the edit icon and clears the
 * editable flag. On failure it only dismisses the progress dialog and shows a server-unavailable
 * toast, so the fragment stays in edit mode.
 */
package com.TordaRo.AEGEE_Leon;

import android.view.View;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

/* package */class AboutUsSaveCallback implements SaveCallback {
	final AboutUsGetCallback aboutUsCallback;

	AboutUsSaveCallback(AboutUsGetCallback aboutUsCallback_) {
		aboutUsCallback = aboutUsCallback_;
	}

	@Override
	public void done(ParseException e) {

		// Make the fields disabled

		if (e == null) {
			AppUtils.showToast(aboutUsCallback.fragment.getActivity(),
					"Updated Successfully",
					Toast.LENGTH_SHORT);

			aboutUsCallback.fragment.aboutImageButton.setEnabled(false);
			aboutUsCallback.fragment.textScrollView.setVisibility(View.VISIBLE);
			aboutUsCallback.fragment.editScrollView.setVisibility(View.GONE);

			aboutUsCallback.fragment.editButton.setImageDrawable(aboutUsCallback.fragment.getResources()
					.getDrawable(R.drawable.editfeed));
			aboutUsCallback.fragment.editable = false;
			AppUtils.dismissProgressDialog();
		} else {
			AppUtils.dismissProgressDialog();
			AppUtils.showToast(aboutUsCallback.fragment.getActivity(),
					"Sorry, the Campus Group server is temporarily not available. Please try back again later.",
					Toast.LENGTH_SHORT);
		}
	}
}
