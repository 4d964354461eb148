package com.TordaRo.AEGEE_Leon.SubScaleLib;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Async task used to get image decoder thread off the UI thread.
 */
class DecoderInitTask extends AsyncTask<Void, Void, int[]> {
    /**
     * The view, context and decoder class are held weakly so a pending init does not keep them
     * alive. The uri is held strongly.
     */
    private final WeakReference<SubsamplingScaleImageView> viewRef;
    private final WeakReference<Context> contextRef;
    private final WeakReference<Class<? extends ImageDecoder>> decoderClassRef;
    private final Uri uri;
    /**
     * Written on the background thread and read in onPostExecute. It stays null if a weak
     * reference was cleared or newInstance threw.
     */
    private ImageDecoder decoder;
    private Exception exception;

    public DecoderInitTask(SubsamplingScaleImageView view, Context context,
                           Class<? extends ImageDecoder> decoderClass, Uri source) {
        this.viewRef = new WeakReference<SubsamplingScaleImageView>(view);
        this.contextRef = new WeakReference<Context>(context);
        this.decoderClassRef = new WeakReference<Class<? extends ImageDecoder>>(decoderClass);
        this.uri = source;
    }

    /**
     * Called in a background thread, do not update the view here.
     */
    @Override
    protected int[] doInBackground(Void... params) {
        try {
            String sourceUri = uri.toString();
            Context context = contextRef.get();
            Class<? extends ImageDecoder> decoderClass = decoderClassRef.get();
            SubsamplingScaleImageView view = viewRef.get();
            if (context != null && decoderClass != null && view != null) {
                // newInstance needs an accessible no-argument constructor on the decoder class.
                // Otherwise it throws, and the exception is kept for the listener.
                decoder = decoderClass.newInstance();
                Point dimensions = decoder.init(context, uri);
                int sWidth = dimensions.x;
                int sHeight = dimensions.y;
                int exifOrientation = view.getExifOrientation(sourceUri);
                // With a source region set, the reported size is the region's, not the file's. For
                // example, a 100x50 region of a 4000x3000 file yields {100, 50, orientation}.
                if (view.sourceRegion != null) {
                    sWidth = view.sourceRegion.width();
                    sHeight = view.sourceRegion.height();
                }
                // The order is fixed as width, height, EXIF orientation, because onPostExecute
                // reads the values by index.
                return new int[] { sWidth, sHeight, exifOrientation };
            }
        } catch (Exception e) {
            exception = e;
        }
        return null;
    }

    /**
     * Called on the UI thread after the bitmap decoder thread completes. If the bitmap decoder
     * returned success, the image is initialised. If it failed, the event listener is notified.
     * @param xyo The dimensions of the image and the orientation.
     */
    @Override
    protected void onPostExecute(int[] xyo) {
        SubsamplingScaleImageView view = viewRef.get();
        if (view != null) {
            // Success needs both a decoder and a three-element result. Otherwise only a stored
            // exception is reported, and only when a listener is set.
            if (decoder != null && xyo != null && xyo.length == 3) {
                view.onDecoderInitialized(decoder, xyo[0], xyo[1], xyo[2]);
            } else if (exception != null && view.eventListener != null) {
                view.eventListener.onImageLoadError(exception);
            }
        }
    }
}
