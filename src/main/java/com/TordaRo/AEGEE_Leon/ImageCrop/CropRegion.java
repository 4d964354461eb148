package com.TordaRo.AEGEE_Leon.ImageCrop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * One crop rectangle over the image. displayRect is the crop in image pixels and stays inside the
 * image; matrix maps image pixels to the view; rect is displayRect on screen, refreshed by
 * updateBounds.
 */
class CropRegion {

    /** hitTest results: a miss, an edge to drag (edges combine at corners), or the inside. */
    static final int GROW_NONE = 1;
    static final int GROW_LEFT = 2;
    static final int GROW_RIGHT = 4;
    static final int GROW_TOP = 8;
    static final int GROW_BOTTOM = 16;
    static final int MOVE = 32;

    Rect rect = new Rect();
    RectF displayRect;
    Matrix matrix = new Matrix();
    boolean zoomPending;

    private final View view;
    private final Rect imageBounds;
    /** Width divided by height, kept while resizing. */
    private final float aspect;
    private boolean selected;
    private boolean frozen;
    private CropAction action = CropAction.None;

    private final float touchSlop;
    private final float minSide;
    private final Paint shadePaint = new Paint();
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param view the view it is drawn in, invalidated after a resize
     * @param imageBounds the image in image pixels
     * @param cropRect the starting crop in image pixels
     * @param aspect width / height
     */
    CropRegion(View view, Rect imageBounds, RectF cropRect, float aspect) {
        this.view = view;
        this.imageBounds = imageBounds;
        this.displayRect = cropRect;
        this.aspect = aspect;

        float density = view.getResources().getDisplayMetrics().density;
        touchSlop = 20 * density;
        minSide = 40 * density;
        shadePaint.setColor(0x99000000);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.WHITE);
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    boolean isSelected() {
        return selected;
    }

    void setFrozen(boolean frozen) {
        this.frozen = frozen;
        view.invalidate();
    }

    void setAction(CropAction action) {
        this.action = action;
        view.invalidate();
    }

    /**
     * Maps displayRect to the screen with the current matrix.
     */
    void updateBounds() {
        RectF screen = new RectF(displayRect);
        matrix.mapRect(screen);
        screen.round(rect);
    }

    /**
     * @return GROW_NONE when (x, y) misses the region (always for a frozen one), the GROW_ bits
     *         of the edges within reach, or MOVE for the inside
     */
    int hitTest(float x, float y) {
        if (frozen) {
            return GROW_NONE;
        }
        boolean nearX = x > rect.left - touchSlop && x < rect.right + touchSlop;
        boolean nearY = y > rect.top - touchSlop && y < rect.bottom + touchSlop;
        int edges = 0;
        if (nearY) {
            float toLeft = Math.abs(x - rect.left);
            float toRight = Math.abs(x - rect.right);
            if (Math.min(toLeft, toRight) < touchSlop) {
                edges |= toLeft <= toRight ? GROW_LEFT : GROW_RIGHT;
            }
        }
        if (nearX) {
            float toTop = Math.abs(y - rect.top);
            float toBottom = Math.abs(y - rect.bottom);
            if (Math.min(toTop, toBottom) < touchSlop) {
                edges |= toTop <= toBottom ? GROW_TOP : GROW_BOTTOM;
            }
        }
        if (edges != 0) {
            return edges;
        }
        return rect.contains((int) x, (int) y) ? MOVE : GROW_NONE;
    }

    /**
     * Moves the region (handle MOVE) or drags the edges in handle, by a screen distance.
     */
    void resize(int handle, float dx, float dy) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] delta = { dx, dy };
        inverse.mapVectors(delta);

        if (handle == MOVE) {
            move(delta[0], delta[1]);
        } else {
            grow(handle, delta[0], delta[1]);
        }
        updateBounds();
        view.invalidate();
    }

    private void move(float dx, float dy) {
        displayRect.offset(dx, dy);
        if (displayRect.left < imageBounds.left) {
            displayRect.offset(imageBounds.left - displayRect.left, 0);
        } else if (displayRect.right > imageBounds.right) {
            displayRect.offset(imageBounds.right - displayRect.right, 0);
        }
        if (displayRect.top < imageBounds.top) {
            displayRect.offset(0, imageBounds.top - displayRect.top);
        } else if (displayRect.bottom > imageBounds.bottom) {
            displayRect.offset(0, imageBounds.bottom - displayRect.bottom);
        }
    }

    /**
     * Dragged edges move, the opposite edges stay; an axis without a dragged edge keeps its
     * centre. The size follows whichever dragged axis changed more, at the aspect, and is capped
     * so the region stays inside the image.
     */
    private void grow(int handle, float dx, float dy) {
        RectF r = displayRect;
        boolean left = (handle & GROW_LEFT) != 0;
        boolean right = (handle & GROW_RIGHT) != 0;
        boolean top = (handle & GROW_TOP) != 0;
        boolean bottom = (handle & GROW_BOTTOM) != 0;

        float dw = left ? -dx : (right ? dx : 0);
        float dh = top ? -dy : (bottom ? dy : 0);
        float width;
        if ((left || right) && (!(top || bottom) || Math.abs(dw) >= Math.abs(dh) * aspect)) {
            width = r.width() + dw;
        } else {
            width = (r.height() + dh) * aspect;
        }

        float maxWidth = left ? r.right - imageBounds.left
                : right ? imageBounds.right - r.left
                : 2 * Math.min(r.centerX() - imageBounds.left, imageBounds.right - r.centerX());
        float maxHeight = top ? r.bottom - imageBounds.top
                : bottom ? imageBounds.bottom - r.top
                : 2 * Math.min(r.centerY() - imageBounds.top, imageBounds.bottom - r.centerY());
        width = Math.min(width, Math.min(maxWidth, maxHeight * aspect));

        // The smaller side may not shrink below minSide on screen.
        float minWidth = minSide / matrix.mapRadius(1F) * Math.max(1F, aspect);
        if (width < minWidth) {
            width = Math.min(r.width(), minWidth);
        }
        float height = width / aspect;

        float newLeft = left ? r.right - width : right ? r.left : r.centerX() - width / 2;
        float newTop = top ? r.bottom - height : bottom ? r.top : r.centerY() - height / 2;
        r.set(newLeft, newTop, newLeft + width, newTop + height);
    }

    /**
     * Shades the view outside the region (unless frozen), outlines it, and marks the edge middles
     * of a selected region.
     */
    void draw(Canvas canvas) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (!frozen) {
            canvas.drawRect(0, 0, width, rect.top, shadePaint);
            canvas.drawRect(0, rect.bottom, width, height, shadePaint);
            canvas.drawRect(0, rect.top, rect.left, rect.bottom, shadePaint);
            canvas.drawRect(rect.right, rect.top, width, rect.bottom, shadePaint);
        }

        if (frozen) {
            outlinePaint.setColor(Color.GRAY);
        } else if (action != CropAction.None) {
            outlinePaint.setColor(0xFFFF8800);
        } else {
            outlinePaint.setColor(Color.WHITE);
        }
        canvas.drawRect(rect, outlinePaint);

        if (selected && !frozen) {
            float radius = touchSlop / 3;
            canvas.drawCircle(rect.left, rect.centerY(), radius, handlePaint);
            canvas.drawCircle(rect.right, rect.centerY(), radius, handlePaint);
            canvas.drawCircle(rect.centerX(), rect.top, radius, handlePaint);
            canvas.drawCircle(rect.centerX(), rect.bottom, radius, handlePaint);
        }
    }
}
