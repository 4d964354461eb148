/*
 * Picasso target for the zoom dialog that sets the downloaded event image on the fragment's
 * current zoomImage. A failed load and the placeholder stage are ignored, so in those cases the
 * zoom view stays empty.
 */
package com.TordaRo.AEGEE_Leon;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.TordaRo.AEGEE_Leon.SubScaleLib.ImageSources;

class EventImageTarget implements com.squareup.picasso.Target {
    final EventDetailFragment fragment;

    EventImageTarget(EventDetailFragment eventDetailFragment) {
        this.fragment = eventDetailFragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap fetchedBitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
        fragment.zoomImage.setImage(ImageSources.fromBitmap(fetchedBitmap));
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
