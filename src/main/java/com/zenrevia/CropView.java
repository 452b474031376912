/*
 * A custom view that draws a bitmap scaled to fit inside itself, plus a square crop selection the
 * user can drag. setBitmap and onSizeChanged call updateCropRect, which computes imageRect (where
 * the bitmap sits) and centers a default square in cropRect. onTouchEvent picks a handle on
 * touch-down and rebuilds cropRect on each move, keeping it square, clamped toward imageRect and
 * no smaller than getMinCropSize where the image allows. onDraw paints everything from cropRect
 * and imageRect. getCropRectInBitmap maps the selection back to bitmap pixels for the size label,
 * which updateCropSizeText writes through the callback cast to CropChangeAdapter.
 */
package com.zenrevia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.fakecall.bridge.CropChangeAdapter;
import app.fakecall.bridge.CropChangeListener;

public class CropView extends View {

    /**
     * When null, onDraw draws nothing and getCropRectInBitmap returns an empty Rect.
     */
    public Bitmap bitmap;
    /**
     * Selection in view coordinates. Each update replaces the object instead of mutating it.
     */
    public RectF cropRect = new RectF();
    /**
     * Empty until updateCropRect runs; getMinCropSize checks its width to detect that.
     */
    public Rect imageRect = new Rect();
    /**
     * Set in onSizeChanged to 14dp in pixels. It is the side of each drawn handle square and also
     * the hit tolerance on each axis, so the touch box is twice the drawn size.
     */
    public float handleSize;
    public final Paint overlayPaint = new Paint();
    public final Paint borderPaint = new Paint();
    public final Paint gridPaint = new Paint();
    public final Paint handlePaint = new Paint();
    public CropChangeListener callback;

    // Handle constants
    private static final int HANDLE_NONE = -1;
    /**
     * Values match the row order of getHandlePositions, so the hit-test loop index can be stored
     * directly as activeHandle.
     */
    private static final int HANDLE_TOP_LEFT = 0;
    private static final int HANDLE_TOP_CENTER = 1;
    private static final int HANDLE_TOP_RIGHT = 2;
    private static final int HANDLE_MID_RIGHT = 3;
    private static final int HANDLE_BOTTOM_RIGHT = 4;
    private static final int HANDLE_BOTTOM_CENTER = 5;
    private static final int HANDLE_BOTTOM_LEFT = 6;
    private static final int HANDLE_MID_LEFT = 7;

    // Center drag constant
    private static final int HANDLE_CENTER = 8;

    /**
     * Set on ACTION_DOWN and reset on ACTION_UP or ACTION_CANCEL; ACTION_MOVE does nothing while
     * it is HANDLE_NONE.
     */
    public int activeHandle = HANDLE_NONE;
    /**
     * Overwritten on every move, so dx and dy are deltas since the previous event, not since
     * touch-down.
     */
    public float lastTouchX, lastTouchY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black at alpha 140 of 255, used to dim the area outside the selection.
        overlayPaint.setColor(Color.argb(140, 0, 0, 0));
        overlayPaint.setStyle(Paint.Style.FILL);

        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setAntiAlias(true);

        gridPaint.setColor(Color.argb(120, 255, 255, 255));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f);
        gridPaint.setAntiAlias(true);

        handlePaint.setColor(Color.parseColor("#2196F3"));
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setAntiAlias(true);
    }

    public void setOnCropChangeListener(CropChangeListener listener) {
        this.callback = listener;
    }

    /**
     * Layout runs only once the view has a size; otherwise the later onSizeChanged call does it.
     * The view is invalidated either way.
     */
    public void setBitmap(Bitmap bmp) {
        this.bitmap = bmp;
        if (bmp != null && getWidth() > 0 && getHeight() > 0) {
            updateCropRect();
        }
        invalidate();
    }

    /**
     * Scales view offsets from imageRect's corner into bitmap pixels and truncates each edge to
     * int. Example: a 4000-wide bitmap shown 1000 wide gives scaleX 4, so cropRect.left 300 with
     * imageRect.left 100 maps to 800.
     */
    public Rect getCropRectInBitmap() {
        if (bitmap == null) return new Rect();
        float scaleX = (float) bitmap.getWidth() / imageRect.width();
        float scaleY = (float) bitmap.getHeight() / imageRect.height();
        return new Rect(
                (int) ((cropRect.left - imageRect.left) * scaleX),
                (int) ((cropRect.top - imageRect.top) * scaleY),
                (int) ((cropRect.right - imageRect.left) * scaleX),
                (int) ((cropRect.bottom - imageRect.top) * scaleY)
        );
    }

    /**
     * Needs a non-null bitmap. Example: a 1080×1920 view and a 4000×3000 bitmap give scale 0.27, a
     * 1080×810 display area at top 555, and a crop side of 810×0.7 = 567. The minimum is
     * 300×1080/4000 = 81, so 567 stands and the square centers on (540, 960).
     */
    public final void updateCropRect() {
        int viewW = getWidth();
        int viewH = getHeight();
        int bmpW = bitmap.getWidth();
        int bmpH = bitmap.getHeight();

        float scaleX = (float) viewW / bmpW;
        float scaleY = (float) viewH / bmpH;
        float scale = Math.min(scaleX, scaleY);

        int displayW = (int) (bmpW * scale);
        int displayH = (int) (bmpH * scale);
        int left = (viewW - displayW) / 2;
        int top = (viewH - displayH) / 2;

        // Assigned before getMinCropSize is called below, so the minimum uses this new display
        // scale rather than the previous one.
        imageRect = new Rect(left, top, left + displayW, top + displayH);

        int cropSize = Math.min(displayW, displayH);
        cropSize = (int) (cropSize * 0.7f);
        
        // Dynamic minimum crop size based on screen density
        int minCrop = (int)(getMinCropSize());
        // Clamped to the range from minCrop up to the display's shorter side; the upper bound wins
        // when the displayed image is smaller than the minimum.
        cropSize = Math.min(Math.max(cropSize, minCrop), Math.min(displayW, displayH));

        float cx = left + displayW / 2f;
        float cy = top + displayH / 2f;
        cropRect = new RectF(cx - cropSize / 2f, cy - cropSize / 2f, cx + cropSize / 2f, cy + cropSize / 2f);

        updateCropSizeText();
    }

    /**
     * Example: an image 4000 pixels wide shown 1080 wide gives 300×0.27 = 81 view pixels.
     */
    public final float getMinCropSize() {
        // 실제 보여지는 이미지 영역을 기준으로 300px 최소 크기 계산
        if (bitmap == null || imageRect.width() == 0) {
            return 100f; // 이미지가 없을 때는 임시값
        }
        // imageRect의 크기와 원본 bitmap의 크기를 비교하여 스케일 팩터 계산
        float scaleFactor = (float) imageRect.width() / bitmap.getWidth();
        return 300 * scaleFactor;
    }

    /**
     * Requires callback to be a CropChangeAdapter, since it is cast and its activity's
     * cropSizeText is set directly; with no callback nothing happens.
     */
    public final void updateCropSizeText() {
        if (callback != null) {
            int pxW = getCropWidthPx();
            int pxH = getCropHeightPx();
            
            // TextView를 직접 업데이트
            ((CropChangeAdapter) callback).activity.cropSizeText
                    .setText("Crop size: " + pxW + "×" + pxH + "px ✓");
        }
    }

    /**
     * Points run clockwise from top-left, the same order as the HANDLE_ constants.
     */
    private float[][] getHandlePositions() {
        float cx = cropRect.left + cropRect.width() / 2f;
        float cy = cropRect.top + cropRect.height() / 2f;
        return new float[][]{
                {cropRect.left, cropRect.top},     // top-left
                {cx, cropRect.top},                // top-center
                {cropRect.right, cropRect.top},    // top-right
                {cropRect.right, cy},              // mid-right
                {cropRect.right, cropRect.bottom}, // bottom-right
                {cx, cropRect.bottom},             // bottom-center
                {cropRect.left, cropRect.bottom},  // bottom-left
                {cropRect.left, cy},               // mid-left
        };
    }

    /**
     * Draw order matters: the bitmap first, then the dim layer, then the border, grid and handles
     * on top.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;

        // Draw bitmap
        canvas.drawBitmap(bitmap, null, imageRect, null);

        // Draw overlay outside crop area
        canvas.saveLayer(0, 0, getWidth(), getHeight(), overlayPaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        Paint clear = new Paint();
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawRect(cropRect, clear);
        canvas.restore();

        // Draw crop border
        canvas.drawRect(cropRect, borderPaint);

        // Draw grid (rule of thirds)
        float w = cropRect.width(), h = cropRect.height();
        float left = cropRect.left, top = cropRect.top;
        // Lines sit at one and two thirds of each side; e.g. width 300 from left 100 puts the
        // vertical lines at 200 and 300.
        canvas.drawLine(left + w / 3, top, left + w / 3, top + h, gridPaint);
        canvas.drawLine(left + 2 * w / 3, top, left + 2 * w / 3, top + h, gridPaint);
        canvas.drawLine(left, top + h / 3, left + w, top + h / 3, gridPaint);
        canvas.drawLine(left, top + 2 * h / 3, left + w, top + 2 * h / 3, gridPaint);

        // Draw corner and edge handles
        drawHandle(canvas, cropRect.left, cropRect.top);
        drawHandle(canvas, cropRect.left + cropRect.width() / 2f, cropRect.top);
        drawHandle(canvas, cropRect.right, cropRect.top);
        drawHandle(canvas, cropRect.right, cropRect.top + cropRect.height() / 2f);
        drawHandle(canvas, cropRect.right, cropRect.bottom);
        drawHandle(canvas, cropRect.left + cropRect.width() / 2f, cropRect.bottom);
        drawHandle(canvas, cropRect.left, cropRect.bottom);
        drawHandle(canvas, cropRect.left, cropRect.top + cropRect.height() / 2f);
    }

    public final void drawHandle(Canvas canvas, float x, float y) {
        float half = handleSize / 2f;
        canvas.drawRect(x - half, y - half, x + half, y + half, handlePaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        handleSize = 14 * getResources().getDisplayMetrics().density;
        if (bitmap != null) updateCropRect();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // An ACTION_DOWN that hits nothing returns false, and the view then gets no further events
        // of that gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float tx = event.getX(), ty = event.getY();
                float[][] handles = getHandlePositions();
                int hit = HANDLE_NONE;
                // Inside the crop rect: a handle hit wins, otherwise drag the whole rect
                if (cropRect.contains(tx, ty)) {
                    hit = HANDLE_CENTER;
                    for (int i = 0; i < handles.length; i++) {
                        float hx = handles[i][0], hy = handles[i][1];
                        if (Math.abs(tx - hx) <= handleSize && Math.abs(ty - hy) <= handleSize) {
                            hit = i;
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < handles.length; i++) {
                        float hx = handles[i][0], hy = handles[i][1];
                        if (Math.abs(tx - hx) <= handleSize && Math.abs(ty - hy) <= handleSize) {
                            hit = i;
                            break;
                        }
                    }
                }
                activeHandle = hit;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                return activeHandle != HANDLE_NONE;

            case MotionEvent.ACTION_MOVE:
                if (activeHandle == HANDLE_NONE) return false;

                float dx = event.getX() - lastTouchX;
                float dy = event.getY() - lastTouchY;
                lastTouchX = event.getX();
                lastTouchY = event.getY();

                float minSize = getMinCropSize();
                float nl = cropRect.left, nt = cropRect.top;
                float nr = cropRect.right, nb = cropRect.bottom;

                // Corner cases move both edges by one shared delta: top-left takes min(dx, dy) and
                // bottom-right takes max(dx, dy). Example: dx 5, dy -3 moves top-left up and left
                // by 3, while bottom-right grows by 5.
                switch (activeHandle) {
                    case HANDLE_TOP_LEFT:
                        float deltaTL = Math.min(dx, dy);
                        nl = cropRect.left + deltaTL;
                        nt = cropRect.top + deltaTL;
                        break;
                    case HANDLE_TOP_CENTER:
                        Math.min(nt - dx, nb - minSize);
                        nt = cropRect.top + dy;
                        break;
                    case HANDLE_TOP_RIGHT:
                        nr = cropRect.right + dx;
                        nt = cropRect.top - dx;
                        break;
                    case HANDLE_MID_RIGHT:
                        nr = cropRect.right + dx;
                        break;
                    case HANDLE_BOTTOM_RIGHT:
                        float deltaBR = Math.max(dx, dy);
                        nr = cropRect.right + deltaBR;
                        nb = cropRect.bottom + deltaBR;
                        break;
                    case HANDLE_BOTTOM_CENTER:
                        nb = cropRect.bottom + dy;
                        break;
                    case HANDLE_BOTTOM_LEFT:
                        nl = cropRect.left - dy;
                        nb = cropRect.bottom + dy;
                        break;
                    case HANDLE_MID_LEFT:
                        nl = cropRect.left + dx;
                        break;
                    case HANDLE_CENTER:
                        nl = cropRect.left + dx;
                        nr = cropRect.right + dx;
                        nt = cropRect.top + dy;
                        nb = cropRect.bottom + dy;
                        break;
                }

                // Enforce 1:1 ratio for edge handles
                if (activeHandle == HANDLE_TOP_CENTER || activeHandle == HANDLE_BOTTOM_CENTER || activeHandle == HANDLE_MID_LEFT || activeHandle == HANDLE_MID_RIGHT) {
                    if (activeHandle == HANDLE_TOP_CENTER) {
                        nr = nb - nt + nl;
                    } else if (activeHandle == HANDLE_BOTTOM_CENTER) {
                        nr = nb - nt + nl;
                    } else if (activeHandle == HANDLE_MID_LEFT) {
                        nb = nr - nl + nt;
                    } else if (activeHandle == HANDLE_MID_RIGHT) {
                        nb = nr - nl + nt;
                    }
                }

                // Enforce 1:1 ratio for corner handles
                if (activeHandle == HANDLE_TOP_LEFT || activeHandle == HANDLE_TOP_RIGHT || activeHandle == HANDLE_BOTTOM_LEFT || activeHandle == HANDLE_BOTTOM_RIGHT) {
                    nb = nr - nl + nt;
                }

                // Enforce minimum size
                float currentWidth = nr - nl;
                if (currentWidth < minSize) {
                    if (activeHandle == HANDLE_TOP_LEFT) {
                        nl = nr - minSize;
                        nt = nb - minSize;
                    } else if (activeHandle == HANDLE_TOP_RIGHT || activeHandle == HANDLE_TOP_CENTER) {
                        nr = nl + minSize;
                        nt = nb - minSize;
                    } else if (activeHandle == HANDLE_BOTTOM_RIGHT) {
                        nr = nl + minSize;
                        nb = nt + minSize;
                    } else if (activeHandle == HANDLE_BOTTOM_LEFT || activeHandle == HANDLE_MID_LEFT) {
                        nl = nr - minSize;
                        nb = nt + minSize;
                    } else {
                        nr = nl + minSize;
                        nb = nt + minSize;
                    }
                }

                // Constrain to image bounds
                if (nl < imageRect.left) {
                    nr += imageRect.left - nl;
                    nl = imageRect.left;
                }
                if (nt < imageRect.top) {
                    nb += imageRect.top - nt;
                    nt = imageRect.top;
                }
                if (nr > imageRect.right) {
                    nl -= nr - imageRect.right;
                    nr = imageRect.right;
                }
                if (nb > imageRect.bottom) {
                    nt -= nb - imageRect.bottom;
                    nb = imageRect.bottom;
                }

                // Final bounds check
                nl = Math.max(nl, imageRect.left);
                nt = Math.max(nt, imageRect.top);
                float finalWidth = Math.min(nr, imageRect.right) - nl;
                float finalHeight = Math.min(nb, imageRect.bottom) - nt;
                float finalSize = Math.max(Math.min(finalWidth, finalHeight), minSize);
                
                // Ensure crop size doesn't exceed image bounds
                finalSize = Math.min(finalSize, Math.min(imageRect.width(), imageRect.height()));
                nr = nl + finalSize;
                nb = nt + finalSize;
                
                // Center drag: keep size, update position
                if (activeHandle == HANDLE_CENTER) {
                    float cropWidth = cropRect.width();
                    nr = nl + cropWidth;
                    nb = nt + cropWidth;
                    
                    // Constrain to image bounds
                    nl = Math.max(nl, imageRect.left);
                    nt = Math.max(nt, imageRect.top);
                    if (nr > imageRect.right) {
                        nl = imageRect.right - cropWidth;
                        nr = imageRect.right;
                    }
                    if (nb > imageRect.bottom) {
                        nt = imageRect.bottom - cropWidth;
                        nb = imageRect.bottom;
                    }
                }

                // The label and the drawing are refreshed after every move.
                cropRect = new RectF(nl, nt, nr, nb);
                updateCropSizeText();
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activeHandle = HANDLE_NONE;
                return true;
        }
        return false;
    }

    /**
     * Width and height in bitmap pixels can differ by a pixel even for a square selection. Each
     * edge is truncated separately, and scaleX and scaleY come from truncated display sizes.
     */
    public int getCropWidthPx() {
        return getCropRectInBitmap().width();
    }

    public int getCropHeightPx() {
        return getCropRectInBitmap().height();
    }
}
