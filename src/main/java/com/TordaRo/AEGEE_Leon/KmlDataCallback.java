/*
 * Second step of the KML load: parses the downloaded KMLFile bytes with KmlParser, which hands
 * placemarks to the fragment's placesListener. Every path dismisses the progress dialog: success,
 * a parse or IO error, null data or a Parse error.
 */
package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.TordaRo.AEGEE_Leon.kml.KmlParser;
import com.parse.GetDataCallback;
import com.parse.ParseException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class KmlDataCallback implements GetDataCallback {

final KmlQueryCallback queryCallback;

KmlDataCallback(KmlQueryCallback kmlQueryCallback) {
    this.queryCallback = kmlQueryCallback;
}

@Override
public void done(byte[] bytes, ParseException e) {
    if (e == null) {
        if (bytes != null) {
            try {
                // Dismissed before the parser runs; the catch blocks dismiss again after a
                // failure.
                AppUtils.dismissProgressDialog();

                KmlParser kmlParser = new KmlParser(queryCallback.fragment.placesListener);
                kmlParser.parse(new ByteArrayInputStream(bytes));

            } catch (IOException e1) {
                AppUtils.dismissProgressDialog();
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                AppUtils.dismissProgressDialog();
                e1.printStackTrace();
            }
        } else {
            AppUtils.dismissProgressDialog();
        }
    } else {
        AppUtils.dismissProgressDialog();
    }
}
}
