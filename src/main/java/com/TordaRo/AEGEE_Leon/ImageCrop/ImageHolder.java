package com.TordaRo.AEGEE_Leon.ImageCrop;

import android.graphics.Bitmap;

/**
 * The bitmap being cropped, set by CropImage while it runs.
 */
class ImageHolder {

    private static Bitmap image;

    static Bitmap getImage() {
        return image;
    }

    static void setImage(Bitmap bitmap) {
        image = bitmap;
    }
}
