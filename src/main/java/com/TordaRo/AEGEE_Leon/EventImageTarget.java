package com.TordaRo.AEGEE_Leon;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.TordaRo.AEGEE_Leon.SubScaleLib.ImageSources;

/**
 * Puts the loaded bitmap into the zoom view that showZoomDialog assigned before starting the load.
 */
class EventImageTarget implements com.b.a.bi {
    final EventDetailFragment fragment;

    EventImageTarget(EventDetailFragment eventDetailFragment) {
        this.fragment = eventDetailFragment;
    }

    @Override
    public void a(Bitmap fetchedBitmap, com.b.a.aq from) {
        fragment.zoomImage.setImage(ImageSources.fromBitmap(fetchedBitmap));
    }

    /**
     * Both Drawable callbacks do nothing, so a failed load leaves the zoom view without an image.
     */
    @Override
    public void a(Drawable errorDrawable) {
    }

    @Override
    public void b(Drawable placeHolderDrawable) {
    }
}
