package com.TordaRo.AEGEE_Leon.ImageCrop;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose image is fitted to the view and can then be zoomed and panned from code.
 * The image matrix is the fit followed by the user's zoom and pan; getScale is that zoom, 1 when
 * the image just fits.
 */
abstract class ZoomImageView extends ImageView {

    /** The view's bounds in its own coordinates, set on layout. */
    protected int boundsLeft, boundsTop, boundsRight, boundsBottom;

    /** Time between the steps of a zoom animation. */
    private static final long FRAME_MS = 16;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    private float maxZoom = 1F;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        boundsLeft = 0;
        boundsTop = 0;
        boundsRight = right - left;
        boundsBottom = bottom - top;

        Drawable d = getDrawable();
        if (d != null) {
            RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            baseMatrix.setRectToRect(image, new RectF(0, 0, boundsRight, boundsBottom), Matrix.ScaleToFit.CENTER);
            baseMatrix.getValues(values);
            // Zoom in at most until one image pixel covers three screen pixels.
            maxZoom = Math.max(1F, 3F / values[Matrix.MSCALE_X]);
            applyMatrix();
        }
    }

    /**
     * Moves the image by (dx, dy) screen pixels.
     */
    protected void onPan(float dx, float dy) {
        userMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    /**
     * Sets the zoom to scale, keeping the screen point (cx, cy) where it is.
     */
    protected void onScale(float scale, float cx, float cy) {
        float delta = scale / getScale();
        userMatrix.postScale(delta, delta, cx, cy);
        applyMatrix();
    }

    float getScale() {
        userMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Zooms smoothly to scale (at most the largest zoom) on the screen point (cx, cy), bringing
     * that point of the image to the middle of the view as it goes.
     */
    void zoomTo(float scale, final float cx, final float cy, final float durationMs) {
        final float startScale = getScale();
        final float endScale = Math.min(scale, maxZoom);
        final long startTime = SystemClock.uptimeMillis();
        // The focus in image pixels, so it can be found on screen at every step.
        final float[] focus = { cx, cy };
        Matrix inverse = new Matrix();
        displayMatrix.invert(inverse);
        inverse.mapPoints(focus);
        post(new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1F, (SystemClock.uptimeMillis() - startTime) / durationMs);
                float[] onScreen = { focus[0], focus[1] };
                displayMatrix.mapPoints(onScreen);
                onScale(startScale + (endScale - startScale) * t, onScreen[0], onScreen[1]);
                panBy(cx + (getWidth() / 2F - cx) * t - onScreen[0], cy + (getHeight() / 2F - cy) * t - onScreen[1]);
                center(true, true);
                if (t < 1F) {
                    postDelayed(this, FRAME_MS);
                }
            }
        });
    }

    /**
     * Centres the image on an axis where it is smaller than the view; where it is larger, closes
     * any gap at an edge.
     */
    void center(boolean horizontal, boolean vertical) {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        displayMatrix.mapRect(image);
        float width = getWidth();
        float height = getHeight();

        float dx = 0;
        if (horizontal) {
            if (image.width() < width) {
                dx = (width - image.width()) / 2 - image.left;
            } else if (image.left > 0) {
                dx = -image.left;
            } else if (image.right < width) {
                dx = width - image.right;
            }
        }
        float dy = 0;
        if (vertical) {
            if (image.height() < height) {
                dy = (height - image.height()) / 2 - image.top;
            } else if (image.top > 0) {
                dy = -image.top;
            } else if (image.bottom < height) {
                dy = height - image.bottom;
            }
        }
        if (dx != 0 || dy != 0) {
            panBy(dx, dy);
        }
    }

    void panBy(float dx, float dy) {
        onPan(dx, dy);
    }

    private void applyMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(userMatrix);
        setImageMatrix(displayMatrix);
    }
}
