package com.TordaRo.AEGEE_Leon.SubScaleLib;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * One piece of a uri image at one sample size. sourceRect is in the view's source space (EXIF
 * rotation applied); fileRect is the same piece in file pixels, filled by TileLoadTask.
 */
class Tile {

    Rect sourceRect;
    final Rect fileRect = new Rect();
    int sampleSize;
    Bitmap bitmap;
    boolean loading;
}
