package com.TordaRo.AEGEE_Leon.SubScaleLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Decodes parts of an image file. DecoderInitTask creates one with a no-argument constructor and
 * calls init on a background thread; TileLoadTask calls decodeRegion under the view's decoderLock.
 */
public interface ImageDecoder {

    /**
     * Opens the image.
     * @return the width and height of the file in pixels
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * @param sRect the region in file pixels
     * @param sampleSize power of two; 2 gives half the width and height
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    boolean isReady();
}
