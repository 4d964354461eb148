package com.TordaRo.AEGEE_Leon.SubScaleLib;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows an image scaled to fit, lets the user zoom it with a pinch and pan it with a drag, and
 * turns it by 0/90/180/270 degrees. A bitmap source is drawn as it is; a uri source is decoded in
 * tiles, at a lower sample size the further the user zooms in.
 */
public class SubsamplingScaleImageView extends View {

    /**
     * Told when a decoder task fails.
     */
    public interface OnImageEventListener {
        void onImageLoadError(Exception e);

        void onTileLoadError(Exception e);
    }

    /** Edge of a tile bitmap in pixels, whatever its sample size. */
    private static final int TILE_SIZE = 512;

    /** Part of the file to show, in file pixels; null shows the whole file. */
    Rect sourceRegion;

    /** Held while a tile's file rect is worked out and decoded. */
    final Object decoderLock = new Object();

    OnImageEventListener eventListener;

    private Bitmap bitmap;
    private ImageDecoder decoder;
    /** Tiles of a uri source by sample size. */
    private Map<Integer, List<Tile>> tileLevels;
    /** Sample size at which the whole image fits the view; its single tile is always kept. */
    private int fullSampleSize;

    /** Size of the source with the EXIF rotation applied, before the view's own orientation. */
    private int sWidth;
    private int sHeight;
    private int exifOrientation;
    private int orientation;

    private float scale;
    private float maxScale = 2F;
    private final PointF vTranslate = new PointF();
    private boolean fitPending;

    private final Matrix matrix = new Matrix();
    private final Matrix pieceMatrix = new Matrix();
    private final RectF pieceRect = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;
    private float lastFocusX, lastFocusY;

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    /**
     * Shows the source scaled to fit the view. A uri source shows once its decoder is ready.
     */
    public void setImage(ImageSources source) {
        bitmap = null;
        decoder = null;
        tileLevels = null;
        sWidth = 0;
        sHeight = 0;
        exifOrientation = 0;
        if (source.bitmap != null) {
            bitmap = source.bitmap;
            sWidth = bitmap.getWidth();
            sHeight = bitmap.getHeight();
            fitPending = true;
        } else {
            new DecoderInitTask(this, getContext(), DefaultImageDecoder.class, source.uri)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        invalidate();
    }

    /**
     * Turns the drawn image clockwise and fits it to the view again.
     * @param degrees 0, 90, 180 or 270
     */
    public void setOrientation(int degrees) {
        orientation = degrees;
        fitPending = true;
        invalidate();
    }

    /**
     * Limits the zoom: at the largest scale one image pixel covers the screen as if the image
     * were shown at this many dots per inch.
     */
    public void setMinimumDpi(int dpi) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float averageDpi = (metrics.xdpi + metrics.ydpi) / 2;
        maxScale = averageDpi / dpi;
        if (scale > maxScale) {
            fitPending = true;
            invalidate();
        }
    }

    /**
     * The rotation, in clockwise degrees, that the file's EXIF data (or the media store for a
     * content uri) says the image needs. Runs on DecoderInitTask's thread.
     */
    int getExifOrientation(String sourceUri) {
        try {
            if (sourceUri.startsWith(ContentResolver.SCHEME_CONTENT)) {
                Cursor cursor = getContext().getContentResolver().query(Uri.parse(sourceUri),
                        new String[] { MediaStore.Images.Media.ORIENTATION }, null, null, null);
                int degrees = 0;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        degrees = cursor.getInt(0);
                    }
                    cursor.close();
                }
                return degrees;
            } else if (sourceUri.startsWith(ContentResolver.SCHEME_FILE)) {
                ExifInterface exif = new ExifInterface(Uri.parse(sourceUri).getPath());
                switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            }
        } catch (Exception e) {
            // An unreadable orientation leaves the image as the file stores it.
        }
        return 0;
    }

    /**
     * Called by DecoderInitTask on the UI thread.
     * @param fileWidth width in file pixels (or of sourceRegion)
     * @param fileHeight height in file pixels (or of sourceRegion)
     * @param exifDegrees the result of getExifOrientation
     */
    void onDecoderInitialized(ImageDecoder decoder, int fileWidth, int fileHeight, int exifDegrees) {
        this.decoder = decoder;
        exifOrientation = exifDegrees;
        if (exifDegrees == 90 || exifDegrees == 270) {
            sWidth = fileHeight;
            sHeight = fileWidth;
        } else {
            sWidth = fileWidth;
            sHeight = fileHeight;
        }
        tileLevels = new HashMap<Integer, List<Tile>>();
        fullSampleSize = 0;
        fitPending = true;
        invalidate();
    }

    /**
     * Maps a rect in source space (EXIF rotation applied) to the same pixels of the file.
     */
    void toFileRect(Rect sRect, Rect target) {
        switch (exifOrientation) {
            case 90:
                target.set(sRect.top, sWidth - sRect.right, sRect.bottom, sWidth - sRect.left);
                break;
            case 180:
                target.set(sWidth - sRect.right, sHeight - sRect.bottom, sWidth - sRect.left, sHeight - sRect.top);
                break;
            case 270:
                target.set(sHeight - sRect.bottom, sRect.left, sHeight - sRect.top, sRect.right);
                break;
            default:
                target.set(sRect);
                break;
        }
    }

    /**
     * Called by TileLoadTask when a tile's bitmap has arrived.
     */
    void onTileLoaded() {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitPending = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sWidth == 0 || sHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (fitPending) {
            fitToView();
            fitPending = false;
        }
        updateMatrix();
        if (bitmap != null) {
            drawPiece(canvas, bitmap, new Rect(0, 0, sWidth, sHeight), 0);
        } else if (decoder != null) {
            drawTiles(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sWidth == 0) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Carry on dragging with the finger that stays down.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    vTranslate.offset(event.getX() - lastX, event.getY() - lastY);
                    keepInView();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    private int displayWidth() {
        return (orientation == 90 || orientation == 270) ? sHeight : sWidth;
    }

    private int displayHeight() {
        return (orientation == 90 || orientation == 270) ? sWidth : sHeight;
    }

    private float minScale() {
        return Math.min(getWidth() / (float) displayWidth(), getHeight() / (float) displayHeight());
    }

    private float limitScale(float s) {
        return Math.max(minScale(), Math.min(Math.max(maxScale, minScale()), s));
    }

    private void fitToView() {
        scale = minScale();
        vTranslate.set(0, 0);
        keepInView();
        if (decoder != null) {
            int sampleSize = 1;
            while (sampleSize * 2 * scale <= 1) {
                sampleSize *= 2;
            }
            if (sampleSize != fullSampleSize) {
                fullSampleSize = sampleSize;
                tileLevels.clear();
            }
        }
    }

    /**
     * Centres the image on an axis where it is smaller than the view, and elsewhere stops it
     * leaving a gap at an edge.
     */
    private void keepInView() {
        float w = displayWidth() * scale;
        float h = displayHeight() * scale;
        if (w <= getWidth()) {
            vTranslate.x = (getWidth() - w) / 2;
        } else {
            vTranslate.x = Math.min(0, Math.max(getWidth() - w, vTranslate.x));
        }
        if (h <= getHeight()) {
            vTranslate.y = (getHeight() - h) / 2;
        } else {
            vTranslate.y = Math.min(0, Math.max(getHeight() - h, vTranslate.y));
        }
    }

    /**
     * Source space to view: turn by the orientation, move back to positive coordinates, then
     * scale and translate.
     */
    private void updateMatrix() {
        matrix.setRotate(orientation);
        switch (orientation) {
            case 90:
                matrix.postTranslate(sHeight, 0);
                break;
            case 180:
                matrix.postTranslate(sWidth, sHeight);
                break;
            case 270:
                matrix.postTranslate(0, sWidth);
                break;
            default:
                break;
        }
        matrix.postScale(scale, scale);
        matrix.postTranslate(vTranslate.x, vTranslate.y);
    }

    /**
     * Draws a bitmap into the part of the source it covers.
     * @param rotation how far the bitmap must turn to match source space (a tile's EXIF rotation)
     */
    private void drawPiece(Canvas canvas, Bitmap piece, Rect sRect, int rotation) {
        pieceMatrix.setRotate(rotation);
        pieceRect.set(0, 0, piece.getWidth(), piece.getHeight());
        pieceMatrix.mapRect(pieceRect);
        pieceMatrix.postTranslate(-pieceRect.left, -pieceRect.top);
        pieceMatrix.postScale(sRect.width() / pieceRect.width(), sRect.height() / pieceRect.height());
        pieceMatrix.postTranslate(sRect.left, sRect.top);
        pieceMatrix.postConcat(matrix);
        canvas.drawBitmap(piece, pieceMatrix, bitmapPaint);
    }

    /**
     * Draws the whole-image tile, then the sharper tiles for the current scale on top, starting
     * loads for visible tiles that have no bitmap and dropping sharper ones that went off screen.
     */
    private void drawTiles(Canvas canvas) {
        int sampleSize = 1;
        while (sampleSize < fullSampleSize && sampleSize * 2 * scale <= 1) {
            sampleSize *= 2;
        }
        tilesFor(fullSampleSize);
        tilesFor(sampleSize);

        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF visible = new RectF(0, 0, getWidth(), getHeight());
        inverse.mapRect(visible);

        for (Map.Entry<Integer, List<Tile>> level : tileLevels.entrySet()) {
            int levelSample = level.getKey();
            for (Tile tile : level.getValue()) {
                boolean wanted = (levelSample == sampleSize || levelSample == fullSampleSize)
                        && visible.intersects(tile.sourceRect.left, tile.sourceRect.top,
                        tile.sourceRect.right, tile.sourceRect.bottom);
                if (wanted && tile.bitmap == null && !tile.loading) {
                    new TileLoadTask(this, decoder, tile).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (!wanted && levelSample != fullSampleSize) {
                    tile.bitmap = null;
                }
            }
        }

        drawLevel(canvas, tileLevels.get(fullSampleSize));
        if (sampleSize != fullSampleSize) {
            drawLevel(canvas, tileLevels.get(sampleSize));
        }
    }

    private void drawLevel(Canvas canvas, List<Tile> tiles) {
        for (Tile tile : tiles) {
            if (tile.bitmap != null) {
                drawPiece(canvas, tile.bitmap, tile.sourceRect, exifOrientation);
            }
        }
    }

    /**
     * The tiles of one sample size, made on first use: one tile for the whole image at
     * fullSampleSize, a grid of TILE_SIZE bitmaps below it.
     */
    private List<Tile> tilesFor(int sampleSize) {
        List<Tile> tiles = tileLevels.get(sampleSize);
        if (tiles == null) {
            tiles = new ArrayList<Tile>();
            int step = sampleSize == fullSampleSize ? Math.max(sWidth, sHeight) : TILE_SIZE * sampleSize;
            for (int y = 0; y < sHeight; y += step) {
                for (int x = 0; x < sWidth; x += step) {
                    Tile tile = new Tile();
                    tile.sampleSize = sampleSize;
                    tile.sourceRect = new Rect(x, y, Math.min(x + step, sWidth), Math.min(y + step, sHeight));
                    tiles.add(tile);
                }
            }
            tileLevels.put(sampleSize, tiles);
        }
        return tiles;
    }

    /**
     * Pinch zoom: the image point under the fingers' previous focus moves to the new focus, so a
     * pinch can pan as well.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float newScale = limitScale(scale * detector.getScaleFactor());
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();
            vTranslate.x = focusX - (lastFocusX - vTranslate.x) * newScale / scale;
            vTranslate.y = focusY - (lastFocusY - vTranslate.y) * newScale / scale;
            scale = newScale;
            lastFocusX = focusX;
            lastFocusY = focusY;
            keepInView();
            invalidate();
            return true;
        }
    }
}
