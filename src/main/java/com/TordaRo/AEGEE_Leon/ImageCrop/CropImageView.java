package com.TordaRo.AEGEE_Leon.ImageCrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Draws crop regions over the zoomable image and lets the user pick, move and resize them. The
 * context must be a CropImage, because onTouchEvent casts it.
 */
class CropImageView extends ZoomImageView {

    float touchX, touchY;

    /**
     * Holds the hitTest result from the touch that started the drag. It is passed to resize to say
     * which part is being dragged.
     */
    int activeHandle;

    ArrayList<CropRegion> cropRegions = new ArrayList<>();

    /**
     * Null unless a drag is in progress. It is reset on every ACTION_UP.
     */
    CropRegion activeRegion = null;

    private Context context;

    /**
     * @param context the {@link android.content.Context}
     * @param attrs the attribute set
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Handles the action when crop region is tap-selected
     * @param event The {@link android.view.MotionEvent}
     */
    private void handleTouchSelection(MotionEvent event) {
        // Clear selections and handle updates
        for(int i = 0; i < cropRegions.size(); ++i) {
            // Every region is deselected first, so at most one is selected after the second loop.
            CropRegion cr = cropRegions.get(i);
            cr.setSelected(false);
            cr.updateBounds();
        }

        // Test for new selection (1 means the point misses the region)
        for(int i = 0; i < cropRegions.size(); ++i) {
            CropRegion cr = cropRegions.get(i);
            // Only the first region hit is selected. Overlapping regions later in the list are
            // ignored.
            if(cr.hitTest(event.getX(), event.getY()) != 1) {
                if(!cr.isSelected()) {
                    cr.setSelected(true);
                    cr.updateBounds();
                }
                break;
            }
        }

        invalidate();
    }

    /**
     * Applies Clamp to the crop region
     * @param cr the Crop region {@link CropRegion}
     */
    private void clampToBounds(CropRegion cr) {
        // Corrects one side per axis, and a left or top overshoot takes priority. Example:
        // boundsLeft 10 and rect.left 4 give dx 6. With the left edge inside, rect.right 210 and
        // boundsRight 200 give dx -10. The image is panned rather than the region moved.
        Rect rect = cr.rect;
        // See if the crop region has moved outside the image bounds
        int dx = Math.max(0, boundsLeft - rect.left);
        dx = (dx != 0) ? dx : Math.min(0, boundsRight - rect.right);
        int dy = Math.max(0, boundsTop - rect.top);
        dy = (dy != 0) ? dy : Math.min(0, boundsBottom - rect.bottom);

        if(dx != 0 || dy != 0) {
            panBy(dx, dy);
        }
    }

    /**
     * Zooms to a crop region
     * @param cr Crop region {@link CropRegion}
     */
    private void zoomToRegion(CropRegion cr) {
        // Example: a 1000x800 view and a 250x400 region give min(2.4, 1.2), so the target is 1.2
        // times the current scale.
        Rect r = cr.rect;
        float rw = r.width();
        float rh = r.height();

        // Fit the region into 60% of the view
        float scale = Math.min((getWidth() / rw) * 0.6F, (getHeight() / rh) * 0.6F);
        scale = getScale() * scale;
        // The target scale never goes below 1.
        scale = Math.max(1, scale);

        // The scale must differ by more than 10% before scaling occurs.
        if((Math.abs(scale - getScale()) / scale) > 0.1) {
            float[] pt = { cr.displayRect.centerX(), cr.displayRect.centerY() };
            getImageMatrix().mapPoints(pt);
            zoomTo(scale, pt[0], pt[1], 300.0F);
        }

        // Clamping runs even when no zoom happened.
        clampToBounds(cr);
    }

    /**
     * (non-Javadoc)
     * @see ZoomImageView#onPan(float, float)
     */
    @Override
    protected void onPan(float dx, float dy) {
        super.onPan(dx, dy);

        // Update the bounds and grid of all the crop regions
        for(int i=0; i < cropRegions.size(); ++i) {
            CropRegion cr = cropRegions.get(i);
            // Shifts each region by the same delta as the image, so the overlays stay attached to
            // it.
            cr.matrix.postTranslate(dx, dy);
            cr.updateBounds();
        }

    }

    /**
     * (non-Javadoc)
     * @see ZoomImageView#onScale(float, float, float)
     */
    @Override
    protected void onScale(float scale, float centerX, float centerY) {
        super.onScale(scale, centerX, centerY);

        for(CropRegion cr : cropRegions) {
            // Update the drawing matrices and grid bounds of the crop regions
            cr.matrix.set(getImageMatrix());
            cr.updateBounds();
        }
    }

    /**
     * Adds a crop region and redraws the view.
     * @param cr The crop region
     */
    public void addCropRegion(CropRegion cr) {
        cropRegions.add(cr);
        invalidate();
    }

    /**
     * (non-Javadoc)
     * @see ZoomImageView#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw overlays and handles (if any)
        for(int i = 0; i < cropRegions.size(); ++i) {
            cropRegions.get(i).draw(canvas);
        }

    }

    /**
     * (non-Javadoc)
     * @see ZoomImageView#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Regions are laid out only once an image is held.
        if(ImageHolder.getImage() != null) {
            // Handle changes to the layout

            for(CropRegion cr : cropRegions) {
                cr.matrix.set(getImageMatrix());
                cr.updateBounds();

                // zoom in on regions flagged for it
                if(cr.zoomPending) {
                    // This method does not clear zoomPending, so the zoom repeats on every layout
                    // while the flag stays set.
                    zoomToRegion(cr);
                }
            }

        }
    }

    /**
     * (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CropImage am = (CropImage) context;
        // While busy, touches are not consumed.
        if(am.busy) {
            return false;
        }

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // In pick mode, down and move only update the selection. The choice is committed
                // on ACTION_UP.
                if(am.waitingToPick) {
                    handleTouchSelection(event);
                } else {
                    // Determine a region that might be resized (1 = miss, 32 = inside)
                    for(int i = 0; i < cropRegions.size(); ++i) {
                        CropRegion cr = cropRegions.get(i);
                        int part = cr.hitTest(event.getX(), event.getY());
                        if(part != 1) {
                            activeHandle = part;
                            activeRegion = cr;
                            touchX = event.getX();
                            touchY = event.getY();
                            activeRegion.setAction(part == 32 ? CropAction.Move : CropAction.Grow);
                            break;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(am.waitingToPick) {
                    handleTouchSelection(event);
                } else if(activeRegion != null) {
                    float x = event.getX();
                    float y = event.getY();

                    // The delta is measured from the previous move event, not from the down, so
                    // the touch point is updated afterwards.
                    activeRegion.resize(activeHandle, x - touchX, y - touchY);

                    touchX = x;
                    touchY = y;
                    clampToBounds(activeRegion);
                }
                break;

            case MotionEvent.ACTION_UP:
                if(am.waitingToPick) {
                    // Test for crop regions being tap selected
                    for(int i = 0; i < cropRegions.size(); ++i) {
                        CropRegion cr = cropRegions.get(i);
                        if(cr.isSelected()) {
                            // The chosen region goes to CropImage and all other regions are
                            // frozen. Pick mode then ends, and the early return skips the
                            // recentring below.
                            am.selectedRegion = cr;

                            for(int j = 0; j < cropRegions.size(); ++j) {
                                if(j != i) {
                                    cropRegions.get(j).setFrozen(true);
                                }
                            }

                            zoomToRegion(cr);
                            ((CropImage) context).waitingToPick = false;
                            return true;
                        }
                    }

                } else if(activeRegion != null) {
                    zoomToRegion(activeRegion);
                    activeRegion.setAction(CropAction.None);
                }
                // Cleared even in pick mode when no region was selected.
                activeRegion = null;
                break;
        }

        // Recentres the image: during a move only at scale 1, and always on release.
        switch(event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (getScale() == 1) {
                    center(true, true);
                }
                break;

            case MotionEvent.ACTION_UP:
                center(true, true);
                break;

        }

        return true;
    }
}
