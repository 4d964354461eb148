/*
 * Wraps one BitmapRegionDecoder. init must succeed before decodeRegion is called: it builds the
 * decoder from the uri's stream and reports its size. isReady is false before that and after the
 * decoder is recycled.
 */
package com.TordaRo.AEGEE_Leon.SubScaleLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.InputStream;

/**
 * The ImageDecoder the view uses: a BitmapRegionDecoder over the stream the content resolver
 * opens for the uri (content://, file:// and android.resource:// all work).
 */
class DefaultImageDecoder implements ImageDecoder {

    private BitmapRegionDecoder decoder;

    @Override
    public Point init(Context context, Uri uri) throws Exception {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            // With isShareable false the decoder keeps its own copy of the data, so the stream can
            // be closed right after.
            decoder = BitmapRegionDecoder.newInstance(in, false);
        } finally {
            // Runs even when newInstance throws; the decoder then stays null.
            in.close();
        }
        return new Point(decoder.getWidth(), decoder.getHeight());
    }

    @Override
    public Bitmap decodeRegion(Rect sRect, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        // A sample size of 4 on a 2048x2048 rect gives a 512x512 bitmap.
        return decoder.decodeRegion(sRect, options);
    }

    @Override
    public boolean isReady() {
        return decoder != null && !decoder.isRecycled();
    }
}
