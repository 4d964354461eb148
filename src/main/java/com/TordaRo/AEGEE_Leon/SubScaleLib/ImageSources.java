package com.TordaRo.AEGEE_Leon.SubScaleLib;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * What a SubsamplingScaleImageView shows: either a bitmap already in memory, or a uri whose file
 * is decoded in tiles by an ImageDecoder.
 */
public final class ImageSources {

    final Bitmap bitmap;
    final Uri uri;

    private ImageSources(Bitmap bitmap, Uri uri) {
        this.bitmap = bitmap;
        this.uri = uri;
    }

    public static ImageSources fromBitmap(Bitmap bitmap) {
        return new ImageSources(bitmap, null);
    }

    public static ImageSources fromUri(Uri uri) {
        return new ImageSources(null, uri);
    }
}
