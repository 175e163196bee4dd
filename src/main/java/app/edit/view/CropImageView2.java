/*
 * Lets the user trace a freehand outline over a photo by touch, while pinch gestures zoom and
 * one-finger drags pan the image through one shared Matrix. While acceptingPoints is true, each
 * touch event appends a view-space Point to the static points list. The loop closes and input
 * stops once a touch comes back near the first point, or a finger lifts after more than 12 points
 * away from it; onDraw renders the points as a dashed curve. During a stroke a blurred
 * bitmap-shader brush is set up, and commitCrop copies the area under the finger into the
 * activity's magnifier view. initTools must run before layout or touch, because updateBrushStyle
 * and the touch handler use the brush paint and paths it creates.
 */
package app.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.dorvatix.womenjacketphotosuit.photoeditor.FREE_Crop_Activity;

import java.util.ArrayList;
import java.util.List;

public class CropImageView2
  extends ImageView {
    /**
     * Screen pixels per bitmap pixel, times zoom, set by updateBrushStyle; it is static, so every
     * instance shares it and the last call wins.
     */
    public static float strokeScale;
    public boolean isDrawing = false;
    /**
     * Brush width in bitmap pixels; on screen it is multiplied by strokeScale, and after each
     * pinch it becomes 51/zoom.
     */
    public float brushSize = 100.0f;
    /**
     * 100×100 target that commitCrop fills through canvas and hands to the magnifier view.
     */
    public Bitmap magnifierBitmap;
    public Canvas canvas;
    /**
     * Outline circle around the finger, with a radius of half the on-screen brush width, rebuilt
     * on each press and drawing move.
     */
    public Path circlePath;
    /**
     * Mutable ARGB_8888 copy of the activity's edit bitmap; the brush shader samples its pixels.
     */
    public Bitmap cropBitmap;
    public PointF downPoint = new PointF();
    public ScaleGestureDetector scaleDetector;
    public Paint srcInPaint;
    /**
     * Follows the current stroke in view coordinates; reset on every lift.
     */
    public Path touchPath;
    public Paint outlinePaint;
    public Paint brushPaint;
    public Paint backgroundPaint;
    /**
     * Follows the same stroke in bitmap coordinates, from imageX and imageY.
     */
    public Path imagePath;
    /**
     * Current pan and zoom, applied with setImageMatrix after each touch event; in matrixValues,
     * indices 0 and 4 are the x and y scale and indices 2 and 5 the x and y translation.
     */
    public Matrix matrix;
    /**
     * Zoom limits that onScale clamps to.
     */
    public float maxScale = 5.0f;
    public float minScale = 1.0f;
    public float[] matrixValues;

    /**
     * Outline vertices in view coordinates; the list is static, so constructing any instance
     * replaces it for all of them.
     */
    public static List<Point> points;
    /**
     * Pointer counts of this and the previous touch event; panning needs both to be one, so the
     * finger left after a pinch does not make the image jump.
     */
    public int pointerCount = -1;
    public int lastPointerCount = -1;
    public int viewHeight;
    /**
     * Height from the last measure that passed the size checks.
     */
    public int lastHeight;
    /**
     * Event position moved 30 px up, in view coordinates.
     */
    public PointF touchPoint = new PointF();

    public int viewWidth;

    /**
     * Set after the first measure with a non-zero size, so the fit-to-view step runs only once.
     */
    public boolean measured = false;
    /**
     * Previous touch position; a pan moves the image by the difference from it.
     */
    public PointF _lastTouch = new PointF();

    // 0 = idle, 2 = scaling, 1 and 3 = modes in which no brush stroke is drawn
    public int mode = 0;

    /**
     * Touch point mapped back into bitmap coordinates by undoing the matrix translation and scale.
     */
    public float imageX;
    public float imageY;
    public float imageDiffX;
    public float imageDiffY;
    public Rect magnifierRect;
    public BitmapShader brushShader;
    public Bitmap sourceBitmap;
    public float zoom = 1.0f;
    /**
     * Size of the fitted image at zoom 1; multiplied by zoom, it gives the displayed size that
     * clampOffset and onScale compare with the view.
     */
    public float contentWidth;
    public float contentHeight;

    public Paint mDashedLinePaint;

    public boolean magnifierAtStart;

    /**
     * True until the outline closes; while false, touches add no points and draw no brush.
     */
    public boolean acceptingPoints = true;
    /**
     * First recorded vertex; the loop is closed by appending this same object again.
     */
    public Point firstPoint = null;
    public boolean hasFirstPoint = false;
    /**
     * Point of the latest lift; onDraw also sets it to an unpaired last vertex.
     */
    public Point endPoint = null;

    public CropImageView2(Context paramContext, Bitmap paramBitmap) {
        super(paramContext);
        this.sourceBitmap = paramBitmap;
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Outline paint for onDraw: 10 px dashes with 20 px gaps, 5 px wide, white.
        this.mDashedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mDashedLinePaint.setStyle(Paint.Style.STROKE);
        this.mDashedLinePaint.setPathEffect(new DashPathEffect(new float[]{10.0F, 20.0F}, 0.0F));
        this.mDashedLinePaint.setStrokeWidth(5.0F);
        this.mDashedLinePaint.setColor(Color.WHITE);


        // A fresh list for each new instance, which drops any outline traced in an earlier view.
        points = new ArrayList<>();
        this.hasFirstPoint = false;
        super.setClickable(true);
        this.scaleDetector = new ScaleGestureDetector(paramContext, new CropScaleListener());
        this.matrix = new Matrix();
        this.matrixValues = new float[9];
        // With the MATRIX scale type, the view draws with the image matrix set here and after each
        // touch.
        setImageMatrix(this.matrix);
        setScaleType(ImageView.ScaleType.MATRIX);
        setOnTouchListener(new CropTouchListener());
        this.magnifierAtStart = true;
        // commitCrop reads the drawing cache, so it must stay enabled.
        setDrawingCacheEnabled(true);
    }


    /**
     * Fits the drawable to the view on the first usable measure. Example: a 2000×1000 drawable in
     * a 1080×1920 view gives fitScale min(0.54, 1.92) = 0.54, a 1080×540 content area, marginX 0
     * and marginY (1920 − 540)/2 = 690.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!this.measured) {
            this.viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            this.viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            // A zero size returns before measured is set, so a later measure tries again.
            if (((this.lastHeight == this.viewWidth) && (this.lastHeight == this.viewHeight)) || (this.viewWidth == 0) || (this.viewHeight == 0)) {
                return;
            }
            this.lastHeight = this.viewHeight;
            // Fitting assumes zoom 1; once the user has zoomed, the matrix is left as it is.
            if (this.zoom == 1.0F) {
                Drawable localDrawable = getDrawable();
                if ((localDrawable != null) && (localDrawable.getIntrinsicWidth() != 0) && (localDrawable.getIntrinsicHeight() != 0)) {
                    int drawableWidth = localDrawable.getIntrinsicWidth();
                    int drawableHeight = localDrawable.getIntrinsicHeight();
                    // fit the drawable into the view and center it
                    float fitScale = Math.min((float) this.viewWidth / drawableWidth, (float) this.viewHeight / drawableHeight);
                    this.matrix.setScale(fitScale, fitScale);
                    float marginY = (this.viewHeight - fitScale * drawableHeight) / 2.0F;
                    float marginX = (this.viewWidth - fitScale * drawableWidth) / 2.0F;
                    this.matrix.postTranslate(marginX, marginY);
                    this.contentWidth = (this.viewWidth - 2.0F * marginX);
                    this.contentHeight = (this.viewHeight - 2.0F * marginY);
                    setImageMatrix(this.matrix);
                    this.matrix.getValues(this.matrixValues);
                    this.matrix.getValues(this.matrixValues);
                    // Pulls the image back if its offset lets an edge leave its allowed range.
                    float shiftX = clampOffset(this.matrixValues[2], this.viewWidth, this.contentWidth * this.zoom);
                    float shiftY = clampOffset(this.matrixValues[5], this.viewHeight, this.contentHeight * this.zoom);
                    if ((shiftX != 0.0F) || (shiftY != 0.0F)) {
                        this.matrix.postTranslate(shiftX, shiftY);
                    }
                    this.matrix.getValues(this.matrixValues);
                    updateBrushStyle();
                }
            }
            this.measured = true;
        }
    }

    /**
     * Returns the shift to add so the offset lies in the allowed range, or 0 if it already does.
     * Content larger than the view may sit between viewSize − contentSize and 0, and smaller
     * content between 0 and viewSize − contentSize. Example: with view 1000 and content 1200,
     * offset 50 gives −50 and offset −300 gives 100.
     */
    public float clampOffset(float offset, float viewSize, float contentSize) {
        float maxOffset;
        float minOffset = viewSize - contentSize;
        if (contentSize > viewSize) {
            maxOffset = 0.0F;
        } else {
            maxOffset = minOffset;
            minOffset = 0.0F;
        }
        if (offset < minOffset) {
            return -offset + minOffset;
        }

        if (offset > maxOffset) {
            return -offset + maxOffset;
        }

        return 0.0F;
    }

    /**
     * Creates the paints, paths and magnifier bitmap that touch handling uses; it reads
     * FREE_Crop_Activity.editBitmap, which must already be set.
     */
    public void initTools() {
        this.cropBitmap = FREE_Crop_Activity.editBitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.touchPath = new Path();
        this.outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.circlePath = new Path();
        this.imagePath = new Path();
        this.outlinePaint.setColor(Color.RED);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setStrokeWidth(5.0F);

        this.brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.brushPaint.setStyle(Paint.Style.STROKE);
        this.brushPaint.setStrokeCap(Paint.Cap.ROUND);
        this.brushPaint.setStrokeJoin(Paint.Join.ROUND);
        // Starting width, before updateBrushStyle rescales it.
        this.brushPaint.setStrokeWidth(this.brushSize);
        // A software layer is required because BlurMaskFilter has no effect under hardware
        // acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        this.backgroundPaint = new Paint();
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setColor(Color.WHITE);

        this.srcInPaint = new Paint();
        // SRC_IN keeps the copied pixels only where the magnifier bitmap already has alpha, which
        // the opaque white fill in commitCrop provides.
        this.srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.magnifierBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.magnifierBitmap);
        this.magnifierRect = new Rect(0, 0, 100, 100);

        // CLAMP repeats the edge pixels for strokes that go past the bitmap.
        this.brushShader = new BitmapShader(this.cropBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.brushPaint.setShader(this.brushShader);
    }

    // true when the point lies within 3 px of the reference point and enough points were collected
    public final boolean isCloseToStart(Point point, Point reference) {
        // The bounds are strict, so with integer coordinates each axis may differ by at most 2.
        // Example: reference (100,100) accepts (102,99) but not (103,100), and only once 10 points
        // exist.
        int x = reference.x;
        int y = reference.y;
        if ((x - 3 < point.x) && (point.x < x + 3)) {
            if ((y - 3 < point.y) && (point.y < y + 3)) {
                return points.size() >= 10;
            }
        }
        return false;
    }

    /**
     * Pinch handling; it changes only matrix, zoom, mode and brush settings, and the touch
     * listener then applies the matrix.
     */
    public class CropScaleListener
      extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public CropScaleListener() {
        }


        /**
         * Clamping also rescales the factor so zoom lands exactly on the limit. Example: zoom 4
         * with factor 1.5 gives 6, which is clamped to 5, so the matrix is scaled by 5/4 = 1.25.
         */
        @Override
        public boolean onScale(ScaleGestureDetector paramScaleGestureDetector) {
            float scaleFactor = paramScaleGestureDetector.getScaleFactor();
            float origZoom = CropImageView2.this.zoom;
            // Zoom is clamped between minScale and maxScale.
            CropImageView2.this.zoom *= scaleFactor;
            if (CropImageView2.this.zoom > CropImageView2.this.maxScale) {
                CropImageView2.this.zoom = CropImageView2.this.maxScale;
                scaleFactor = CropImageView2.this.maxScale / origZoom;
            } else if (CropImageView2.this.zoom < CropImageView2.this.minScale) {
                CropImageView2.this.zoom = CropImageView2.this.minScale;
                scaleFactor = CropImageView2.this.minScale / origZoom;
            }
            // While the scaled image fits the view in either direction, it zooms around the view
            // centre; otherwise it zooms around the fingers.
            if ((CropImageView2.this.contentWidth * CropImageView2.this.zoom <= CropImageView2.this.viewWidth) || (CropImageView2.this.contentHeight * CropImageView2.this.zoom <= CropImageView2.this.viewHeight)) {
                CropImageView2.this.matrix.postScale(scaleFactor, scaleFactor, CropImageView2.this.viewWidth / 2, CropImageView2.this.viewHeight / 2);
            } else {
                CropImageView2.this.matrix.postScale(scaleFactor, scaleFactor, paramScaleGestureDetector.getFocusX(), paramScaleGestureDetector.getFocusY());
            }
            CropImageView2.this.matrix.getValues(CropImageView2.this.matrixValues);
            return true;
        }

        /**
         * Hides the magnifier and ends any stroke; modes 1 and 3 stay non-drawing by becoming 3,
         * and any other mode becomes 2.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector paramScaleGestureDetector) {
            FREE_Crop_Activity.magnifierView.setVisibility(View.INVISIBLE);
            if ((CropImageView2.this.mode == 1) || (CropImageView2.this.mode == 3)) {
                CropImageView2.this.mode = 3;
            } else {
                CropImageView2.this.mode = 2;

            }
            CropImageView2.this.isDrawing = false;

            return true;
        }

        /**
         * brushSize 51/zoom cancels the zoom factor inside strokeScale, so the on-screen width
         * stays 51 times the base scale; at zoom 2, brushSize is 25.5 while strokeScale doubles.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector paramScaleGestureDetector) {
            CropImageView2.this.brushSize = (51.0F / CropImageView2.this.zoom);
            CropImageView2.this.updateBrushStyle();
        }
    }

    /**
     * Handles every touch: it records outline points, feeds the scale detector, and then, by
     * action, starts, extends or ends a brush stroke or pans the image.
     */
    public class CropTouchListener
      implements View.OnTouchListener {
        public CropTouchListener() {

        }


        @Override
        public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
            // Integer position of the raw event; unlike touchPoint, it has no 30 px offset.
            Point touched = new Point();
            touched.x = ((int) paramMotionEvent.getX());
            touched.y = ((int) paramMotionEvent.getY());
            // Each event of any kind adds a point while input is open; a point near the first one,
            // after at least 10 points, appends the first point and closes the loop.
            if (CropImageView2.this.acceptingPoints) {
                if (CropImageView2.this.hasFirstPoint) {
                    if (CropImageView2.this.isCloseToStart(CropImageView2.this.firstPoint, touched)) {
                        CropImageView2.points.add(CropImageView2.this.firstPoint);
                        CropImageView2.this.acceptingPoints = false;
                    }
                    else {
                        CropImageView2.points.add(touched);
                    }
                }
                else {
                    CropImageView2.points.add(touched);
                }

                if (!CropImageView2.this.hasFirstPoint) {
                    CropImageView2.this.firstPoint = touched;
                    CropImageView2.this.hasFirstPoint = true;
                }
            }

            CropImageView2.this.invalidate();
            // The detector sees every event, so onScaleBegin can change mode before the switch
            // below runs.
            CropImageView2.this.scaleDetector.onTouchEvent(paramMotionEvent);
            CropImageView2.this.pointerCount = paramMotionEvent.getPointerCount();
            CropImageView2.this.touchPoint = new PointF(paramMotionEvent.getX(), paramMotionEvent.getY() - 30.0F);
            // Bitmap x = (view x − translation) / scale; for example, a touch at 640 with
            // translation 100 and scale 0.54 maps to 1000.
            CropImageView2.this.imageX = ((CropImageView2.this.touchPoint.x - CropImageView2.this.matrixValues[2]) / CropImageView2.this.matrixValues[0]);
            CropImageView2.this.imageY = ((CropImageView2.this.touchPoint.y - CropImageView2.this.matrixValues[5]) / CropImageView2.this.matrixValues[4]);
            switch (paramMotionEvent.getAction()) {
                default:
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (CropImageView2.this.acceptingPoints && CropImageView2.this.mode == 2)
                        CropImageView2.this.mode = 0;
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (CropImageView2.this.acceptingPoints) {
                        // Sets the brush up in view space: width and blur are scaled by
                        // strokeScale, and the shader follows the image matrix so it samples the
                        // pixel shown under the finger.
                        CropImageView2.this.brushPaint.setStrokeWidth(CropImageView2.this.brushSize * CropImageView2.strokeScale);
                        CropImageView2.this.brushPaint.setMaskFilter(new BlurMaskFilter(CropImageView2.strokeScale * 30.0F, BlurMaskFilter.Blur.NORMAL));
                        CropImageView2.this.brushPaint.getShader().setLocalMatrix(CropImageView2.this.matrix);
                        CropImageView2.this.imageDiffX = 0.0F;
                        CropImageView2.this.imageDiffY = 0.0F;
                        CropImageView2.this._lastTouch.set(CropImageView2.this.touchPoint);
                        CropImageView2.this.downPoint.set(CropImageView2.this._lastTouch);
                        // Modes 1 and 3 pan instead of drawing, so no stroke or magnifier starts.
                        if ((CropImageView2.this.mode != 1) && (CropImageView2.this.mode != 3)) {
                            CropImageView2.this.isDrawing = true;
                            FREE_Crop_Activity.magnifierView.setVisibility(View.VISIBLE);
                        }
                        CropImageView2.this.circlePath.reset();
                        CropImageView2.this.circlePath.moveTo(CropImageView2.this.touchPoint.x, CropImageView2.this.touchPoint.y);
                        CropImageView2.this.circlePath.addCircle(CropImageView2.this.touchPoint.x, CropImageView2.this.touchPoint.y, CropImageView2.this.brushSize * CropImageView2.strokeScale / 2.0F, Path.Direction.CW);
                        CropImageView2.this.imagePath.moveTo(CropImageView2.this.imageX, CropImageView2.this.imageY);
                        CropImageView2.this.touchPath.moveTo(CropImageView2.this.touchPoint.x, CropImageView2.this.touchPoint.y);
                        // Refreshes the magnifier with the area under the new touch point.
                        CropImageView2.this.commitCrop();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (CropImageView2.this.mode == 1)
                        CropImageView2.this.matrix.getValues(CropImageView2.this.matrixValues);
                    // A lift within 3 px of the press on both axes counts as a click.
                    int movedY = (int) Math.abs(CropImageView2.this.touchPoint.y - CropImageView2.this.downPoint.y);
                    if (((int) Math.abs(CropImageView2.this.touchPoint.x - CropImageView2.this.downPoint.x) < 3) && (movedY < 3)) {
                        CropImageView2.this.performClick();
                    }

                    // Restores the bitmap-space brush: unscaled width, a fixed 30 px blur and an
                    // identity shader matrix.
                    if (CropImageView2.this.isDrawing) {
                        CropImageView2.this.brushPaint.setStrokeWidth(CropImageView2.this.brushSize);
                        CropImageView2.this.brushPaint.setMaskFilter(new BlurMaskFilter(30.0F, BlurMaskFilter.Blur.NORMAL));
                        CropImageView2.this.brushPaint.getShader().setLocalMatrix(new Matrix());
                    }
                    CropImageView2.this.endPoint = touched;
                    // With more than 12 points, a lift that is not next to the first point closes
                    // the loop and stops input.
                    if (CropImageView2.this.acceptingPoints && CropImageView2.points.size() > 12) {
                        if (!CropImageView2.this.isCloseToStart(CropImageView2.this.firstPoint, CropImageView2.this.endPoint)) {
                            CropImageView2.this.acceptingPoints = false;
                            CropImageView2.points.add(CropImageView2.this.firstPoint);
                        }
                    }
                    // Every lift ends the stroke: the magnifier is hidden and all stroke paths are
                    // cleared.
                    FREE_Crop_Activity.magnifierView.setVisibility(View.INVISIBLE);
                    CropImageView2.this.circlePath.reset();
                    CropImageView2.this.imagePath.reset();
                    CropImageView2.this.touchPath.reset();
                    CropImageView2.this.isDrawing = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (CropImageView2.this.acceptingPoints) {
                        // Drawing move: extends both stroke paths, moves the brush circle and
                        // refreshes the magnifier.
                        if ((CropImageView2.this.mode != 1) && (CropImageView2.this.mode != 3) && CropImageView2.this.isDrawing) {
                            CropImageView2.this.circlePath.reset();
                            CropImageView2.this.circlePath.moveTo(CropImageView2.this.touchPoint.x, CropImageView2.this.touchPoint.y);
                            CropImageView2.this.circlePath.addCircle(CropImageView2.this.touchPoint.x, CropImageView2.this.touchPoint.y, CropImageView2.this.brushSize * CropImageView2.strokeScale / 2.0F, Path.Direction.CW);
                            CropImageView2.this.imagePath.lineTo(CropImageView2.this.imageX, CropImageView2.this.imageY);
                            CropImageView2.this.touchPath.lineTo(CropImageView2.this.touchPoint.x, CropImageView2.this.touchPoint.y);
                            CropImageView2.this.commitCrop();
                            int magnifierReach = (int) (FREE_Crop_Activity.magnifierView.getWidth() * 1.3D);
                            float reach = magnifierReach;
                            if ((CropImageView2.this.touchPoint.x > reach) || (CropImageView2.this.touchPoint.y > reach) || (!CropImageView2.this.magnifierAtStart)) {
                                if (!(CropImageView2.this.touchPoint.x <= reach) || !(CropImageView2.this.touchPoint.y >= CropImageView2.this.viewHeight - magnifierReach) || CropImageView2.this.magnifierAtStart) {
                                    CropImageView2.this.magnifierAtStart = false;
                                }
                            } else {
                                CropImageView2.this.magnifierAtStart = false;
                            }
                        } else {
                            // Otherwise, one-finger drags pan by the change since the last event;
                            // _lastTouch always updates, so the next change is measured from here.
                            if ((CropImageView2.this.lastPointerCount == 1) && (CropImageView2.this.pointerCount == 1)) {
                                CropImageView2.this.matrix.postTranslate(CropImageView2.this.touchPoint.x - CropImageView2.this._lastTouch.x, CropImageView2.this.touchPoint.y - CropImageView2.this._lastTouch.y);
                            }
                            CropImageView2.this._lastTouch.set(CropImageView2.this.touchPoint.x, CropImageView2.this.touchPoint.y);
                        }
                    }
                    break;
            }
            // Stored after the switch, so the next event compares with this one.
            CropImageView2.this.lastPointerCount = CropImageView2.this.pointerCount;

            // Applies any pan from this event, or zoom from the scale detector.
            CropImageView2.this.setImageMatrix(CropImageView2.this.matrix);

            CropImageView2.this.invalidate();

            return true;


        }
    }

    // copies the area around the touch point into the magnifier bitmap
    public void commitCrop() {
        // The 200×200 view area centred on touchPoint is scaled into the 100×100 bitmap, so it
        // appears at half size; each call copies a new bitmap from a fresh cache.
        buildDrawingCache();
        Bitmap localBitmap = Bitmap.createBitmap(getDrawingCache());
        // The white fill comes first, so SRC_IN has opaque pixels to draw into and no earlier
        // frame remains.
        this.canvas.drawRect(this.magnifierRect, this.backgroundPaint);
        this.canvas.drawBitmap(localBitmap, new Rect((int) this.touchPoint.x - 100, (int) this.touchPoint.y - 100, (int) this.touchPoint.x + 100, (int) this.touchPoint.y + 100), this.magnifierRect, this.srcInPaint);
        FREE_Crop_Activity.magnifierView.setImageBitmap(this.magnifierBitmap);
        destroyDrawingCache();
    }

    /**
     * Applies brushSize at the current strokeScale; any exception, such as one from a brushPaint
     * not yet created, is ignored.
     */
    public void updateStroke() {
        try {
            this.brushPaint.setStrokeWidth(this.brushSize * strokeScale);
        } catch (Exception e) {
        }
    }

    /**
     * Landscape bitmaps scale by screen width over bitmap width, and all others by fitted content
     * height over bitmap height, then by zoom. Example: a 2000 px wide landscape bitmap on a 1080
     * px screen at zoom 2 gives 0.54 × 2 = 1.08, so brushSize 100 draws 108 px wide with a 32.4 px
     * blur.
     */
    public void updateBrushStyle() {
        if (FREE_Crop_Activity.editBitmap.getWidth() > FREE_Crop_Activity.editBitmap.getHeight()) {
            strokeScale = (float) FREE_Crop_Activity.screenWidth / FREE_Crop_Activity.editBitmap.getWidth();
        } else {
            strokeScale = this.contentHeight / FREE_Crop_Activity.editBitmap.getHeight();
        }
        strokeScale *= this.zoom;
        this.brushPaint.setStrokeWidth(this.brushSize * strokeScale);
        this.brushPaint.setMaskFilter(new BlurMaskFilter(30.0F * strokeScale, BlurMaskFilter.Blur.NORMAL));
    }

    /**
     * Draws the source bitmap at the origin without the image matrix, then the dashed outline.
     * Example: with points p0 to p3, it moves to p0 and curves through p1 to p2; p3 has no
     * partner, so it draws a line to p3 and stores p3 in endPoint.
     */
    @Override
    public void onDraw(Canvas canvas) {

        canvas.drawBitmap(this.sourceBitmap, 0.0F, 0.0F, null);

        Path path = new Path();
        boolean first = true;
        // After the first point, points are taken in pairs as quadratic control and end points; a
        // last point left without a partner ends the path with a straight line.
        for (int i = 0; i < points.size(); i += 2) {
            Point point = CropImageView2.points.get(i);
            if (first) {
                path.moveTo(point.x, point.y);
                first = false;
                // the first pair starts at the second point
                i--;
            } else {
                if (i < points.size() - 1) {
                    Point p = points.get(i + 1);
                    path.quadTo(point.x, point.y, p.x, p.y);
                } else {
                    this.endPoint = points.get(i);
                    path.lineTo(point.x, point.y);
                }
            }
        }
        canvas.drawPath(path, this.mDashedLinePaint);

    }

    /**
     * Recomputes strokeScale for the new size, using the contentHeight from the fit in onMeasure.
     */
    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        updateBrushStyle();
    }
}
