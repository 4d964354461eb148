/*
 * Picasso target that hands the loaded bitmap to the zoom dialog's image view; failures and the
 * placeholder stage do nothing.
 */
package com.TordaRo.AEGEE_Leon;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.TordaRo.AEGEE_Leon.SubScaleLib.ImageSources;

class PostImageTarget implements com.squareup.picasso.Target {

final ViewPostFragment fragment;

PostImageTarget(ViewPostFragment viewPostFragment) {
    this.fragment = viewPostFragment;
}

@Override
public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom loadedFrom) {
    // Reads zoomImageView on arrival, so the bitmap fills the most recently opened dialog.
    fragment.zoomImageView.setImage(ImageSources.fromBitmap(bitmap));
}

@Override
public void onBitmapFailed(Drawable errorDrawable) {

}

@Override
public void onPrepareLoad(Drawable placeHolderDrawable) {

}}
