package com.TordaRo.AEGEE_Leon;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.TordaRo.AEGEE_Leon.SubScaleLib.ImageSources;

/**
 * Load target for the zoom dialog: the bitmap callback fills the fragment's zoomImageView, and the
 * other two overrides are empty.
 */
class PostImageTarget implements com.b.a.bi {

final ViewPostFragment fragment;

PostImageTarget(ViewPostFragment viewPostFragment) {
    this.fragment = viewPostFragment;
}

@Override
public void a(Bitmap bitmap, com.b.a.aq loadedFrom) {
    fragment.zoomImageView.setImage(ImageSources.fromBitmap(bitmap));
}

@Override
public void a(Drawable errorDrawable) {

}

@Override
public void b(Drawable placeHolderDrawable) {

}}
