/*
 * First step of the KML load: if the first MapKMLFile record has a KMLFile, downloads it in the
 * background and passes the bytes to KmlDataCallback. Any other outcome, including an exception
 * here, dismisses the progress dialog that loadKmlFile showed.
 */
package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class KmlQueryCallback implements GetCallback<ParseObject> {

final OfflineMapFragment fragment;

KmlQueryCallback(OfflineMapFragment offlineMapFragment) {
    this.fragment = offlineMapFragment;
}

@Override
public void done(ParseObject parseObject, ParseException e) {
    if (e == null) {
        if (parseObject != null) {
            try {
                if (parseObject.get("KMLFile") != null)
                    parseObject.getParseFile("KMLFile").getDataInBackground(new KmlDataCallback(this));
                else AppUtils.dismissProgressDialog();
            } catch (Exception ex) {
                AppUtils.dismissProgressDialog();
            }
        } else {
            AppUtils.dismissProgressDialog();
        }
    } else {
        AppUtils.dismissProgressDialog();
    }
}
}
