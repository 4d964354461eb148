/*
 * Decodes one tile's bitmap off the UI thread and hands it back to the view. The constructor marks
 * the tile as loading. doInBackground maps the tile's source rectangle to file coordinates and
 * decodes it under the view's decoderLock. onPostExecute runs on the UI thread and either stores
 * the bitmap and tells the view, or passes the error to the view's event listener. The view,
 * decoder and tile are held only weakly, so if any of them has been collected the task does
 * nothing.
 */
package com.TordaRo.AEGEE_Leon.SubScaleLib;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Async task used to load a tile's bitmap with the image decoder
 */
class TileLoadTask extends AsyncTask<Void, Void, Bitmap> {
	
	private final WeakReference<SubsamplingScaleImageView> viewRef;
    private final WeakReference<ImageDecoder> decoderRef;
    private final WeakReference<Tile> tileRef;
    private Exception exception;

    public TileLoadTask(SubsamplingScaleImageView view, ImageDecoder decoder, Tile tile) {
        this.viewRef = new WeakReference<SubsamplingScaleImageView>(view);
        this.decoderRef = new WeakReference<ImageDecoder>(decoder);
        this.tileRef = new WeakReference<Tile>(tile);
        tile.loading = true;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            SubsamplingScaleImageView subsamplingScaleImageView = viewRef.get();
            ImageDecoder decoder = decoderRef.get();
            Tile tile = tileRef.get();
            if (decoder != null && tile != null && subsamplingScaleImageView != null && decoder.isReady()) {
                synchronized (subsamplingScaleImageView.decoderLock) {
                	// toFileRect fills tile.fileRect from tile.sourceRect. The mapping and the
                	// decode both stay inside the lock, so they never overlap other code that
                	// synchronizes on decoderLock.
                	subsamplingScaleImageView.toFileRect(tile.sourceRect, tile.fileRect);
                    // shift the tile into the selected region of the file
                    if (subsamplingScaleImageView.sourceRegion != null) {
                        // For a sourceRegion whose left is 100 and top is 50, a fileRect of (0, 0,
                        // 256, 256) becomes (100, 50, 356, 306).
                        tile.fileRect.offset(subsamplingScaleImageView.sourceRegion.left, subsamplingScaleImageView.sourceRegion.top);
                    }
                    return decoder.decodeRegion(tile.fileRect, tile.sampleSize);
                }
            } else if (tile != null) {
                // Nothing is decoded when a reference is gone or the decoder is not ready, so the
                // loading flag is cleared here and null is returned.
                tile.loading = false;
            }
        } catch (Exception e) {
            // The exception is kept for onPostExecute, which runs on the UI thread and passes it
            // to the listener.
            exception = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        SubsamplingScaleImageView subsamplingScaleImageView = viewRef.get();
        Tile tile = tileRef.get();
        if (subsamplingScaleImageView != null && tile != null) {
            if (bitmap != null) {
                tile.bitmap = bitmap;
                tile.loading = false;
                subsamplingScaleImageView.onTileLoaded();
            } else if (exception != null && subsamplingScaleImageView.eventListener != null) {
                subsamplingScaleImageView.eventListener.onTileLoadError(exception);
            }
        }
    }
}
