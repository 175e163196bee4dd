/*
 * Holds the sticker's placement in one matrix. The sticker is centred when the view gets its size,
 * a drag adds a translation, and the corner handle adds scale and rotation about the sticker's
 * centre. Each move is rebuilt from the matrix saved at the down event. Hit tests either compare
 * the touch with the mapped corners or map it back through the inverse matrix. The listener, if
 * set, hears of delete, and of raise and select on a touch on the body.
 */
package app.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.dorvatix.womenjacketphotosuit.photoeditor.R;

/**
 * One sticker over the picture: one finger drags it, its corner handle scales and rotates it, its
 * delete handle removes it, and a touch on it selects it. Only while in edit does it show its frame
 * and handles; touches elsewhere pass on to the views below.
 */
public class StickerView extends View {
    public interface OperationListener {
        void onDelete();

        void onRaise(StickerView stickerView);

        void onSelect(StickerView stickerView);
    }

    public static final int NONE = 0, DRAG = 1, RESIZE = 2;

    public Bitmap bitmap;
    public final Matrix matrix = new Matrix();
    public final Matrix savedMatrix = new Matrix();
    /**
     * setBitmap clears this along with the matrix, so the next size change centres the new bitmap.
     */
    public boolean placed = false;
    public boolean inEdit = false;
    public OperationListener operationListener;
    public final Bitmap deleteHandle;
    public final Bitmap resizeHandle;
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public int touchMode = NONE;
    /**
     * Gesture state taken at the down event: the finger's start point, the sticker's centre, and
     * the finger's distance and angle from that centre.
     */
    public float downX, downY, centerX, centerY, startDistance, startAngle;

    public StickerView(Context context) {
        super(context);
        deleteHandle = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        resizeHandle = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_resize);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        matrix.reset();
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** The sticker's corners on the view: top left, top right, bottom right, bottom left. */
    public float[] corners() {
        // Corners in bitmap pixels, in the order the frame is drawn, mapped onto the view by the
        // current matrix.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public boolean near(float x, float y, float px, float py, Bitmap handle) {
        // A hit lies within half the handle's width of the corner; a handle 60 px wide takes
        // touches up to 30 px away.
        return Math.hypot(x - px, y - py) <= handle.getWidth() / 2f;
    }

    public boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping back through the inverse turns a hit test on a rotated or scaled sticker into a
        // plain rectangle check in bitmap pixels.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed && bitmap != null) {
            // Centres the bitmap: a 200 by 100 sticker in a 1000 by 800 view moves by (400, 350).
            matrix.postTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // The modulo wraps the last edge back to the first corner, closing the frame.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            // The handles are centred on the top left corner (delete) and the bottom right corner
            // (resize).
            canvas.drawBitmap(deleteHandle, c[0] - deleteHandle.getWidth() / 2f, c[1] - deleteHandle.getHeight() / 2f, null);
            canvas.drawBitmap(resizeHandle, c[4] - resizeHandle.getWidth() / 2f, c[5] - resizeHandle.getHeight() / 2f, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Delete is tested first, and only while in edit, so a delete tap never starts a
                // drag.
                if (inEdit && near(x, y, c[0], c[1], deleteHandle)) {
                    if (operationListener != null) {
                        operationListener.onDelete();
                    }
                    return true;
                }
                // Saved at each accepted down, so that every move builds on this base rather than
                // on the previous move.
                savedMatrix.set(matrix);
                downX = x;
                downY = y;
                if (inEdit && near(x, y, c[4], c[5], resizeHandle)) {
                    touchMode = RESIZE;
                    // The midpoint of a diagonal stays the sticker's centre under any rotation.
                    centerX = (c[0] + c[4]) / 2;
                    centerY = (c[1] + c[5]) / 2;
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                } else if (onSticker(x, y)) {
                    touchMode = DRAG;
                    if (operationListener != null) {
                        operationListener.onRaise(this);
                        operationListener.onSelect(this);
                    }
                    bringToFront();
                } else {
                    // False for a touch off the sticker, so the views below get the gesture
                    // instead.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Restoring first keeps moves from adding up. Dragging right in three moves of 10
                // px ends 30 px from the start, not 10+20+30 = 60.
                matrix.set(savedMatrix);
                if (touchMode == DRAG) {
                    matrix.postTranslate(x - downX, y - downY);
                } else if (touchMode == RESIZE && startDistance > 0) {
                    // The ratio of distances from the centre gives the scale and the change in
                    // angle gives the rotation. Going from 100 px to 150 px away scales by 1.5,
                    // and going from 0° to 30° turns by 30°.
                    float scale = (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                    float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    matrix.postScale(scale, scale, centerX, centerY);
                    matrix.postRotate(angle - startAngle, centerX, centerY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the gesture; the matrix keeps its last value and is saved again at the next
                // down.
                touchMode = NONE;
                break;
        }
        invalidate();
        return true;
    }
}
