/*
 * Keeps an untouched copy of the photo and rebuilds the shown bitmap from it on every undo, redo
 * or reset by replaying the kept strokes. A running stroke is erased straight into the shown
 * bitmap as the finger moves. Touch points are shifted by the left and top offsets into the
 * photo's pixels. Finishing a stroke empties the redo list.
 */
package app.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the photo centred on the canvas and, in mode 0, rubs it out to transparent under a circle
 * that follows the finger. The erase offset is the circle's radius and the circle space how far
 * above the finger the circle sits. Each stroke can be undone and redone.
 */
public class EraseView extends View {
    /** One finished or running stroke, in the photo's pixels, with the radius it was drawn at. */
    public static class Stroke {
        public final Path path = new Path();
        public final float radius;

        public Stroke(float radius) {
            this.radius = radius;
        }
    }

    /**
     * Never drawn on; each redraw starts from a fresh mutable copy of it.
     */
    public final Bitmap original;
    public Bitmap bitmap;
    public Canvas bitmapCanvas;
    public final int left;
    public final int top;
    public int mode = 0;
    public int eraseOffset = 50;
    public int circleSpace = 0;
    public final ArrayList<Stroke> strokes = new ArrayList<>();
    public final ArrayList<Stroke> undone = new ArrayList<>();
    public Stroke current;
    public float circleX = -1;
    public float circleY = -1;
    public final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EraseView(Context context, Bitmap photo, int width, int height, int canvasWidth, int canvasHeight) {
        super(context);
        // A copy, so erasing never touches the caller's bitmap.
        original = photo.copy(Bitmap.Config.ARGB_8888, false);
        // Centres the photo: a canvas 1080 wide and a photo 800 wide give left (1080-800)/2 = 140,
        // with integer division dropping any half pixel.
        left = (canvasWidth - width) / 2;
        top = (canvasHeight - height) / 2;
        // CLEAR makes covered pixels transparent, which is what turns strokes into erased areas.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3);
        circlePaint.setColor(Color.RED);
        redraw();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setEraseOffset(int eraseOffset) {
        this.eraseOffset = eraseOffset;
    }

    public void setCircleSpace(int circleSpace) {
        this.circleSpace = circleSpace;
    }

    /** The photo as erased now. */
    public Bitmap getBitmap() {
        // A mutable copy, so later strokes do not change what the caller holds.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void reset() {
        strokes.clear();
        undone.clear();
        redraw();
    }

    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    /**
     * Callers check canUndo first; with no strokes, remove(-1) throws IndexOutOfBoundsException.
     */
    public void undo() {
        undone.add(strokes.remove(strokes.size() - 1));
        redraw();
    }

    public boolean canRedo() {
        return !undone.isEmpty();
    }

    /**
     * Needs canRedo to be true, for the same reason as undo.
     */
    public void redo() {
        strokes.add(undone.remove(undone.size() - 1));
        redraw();
    }

    /** Paints the photo again with every kept stroke rubbed out. */
    public void redraw() {
        // Starting from the original is what lets an undone stroke's area come back, at the cost
        // of a full bitmap copy per call.
        bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
        bitmapCanvas = new Canvas(bitmap);
        for (Stroke stroke : strokes) {
            erase(stroke);
        }
        invalidate();
    }

    public void erase(Stroke stroke) {
        // The width is twice the radius, so the erased band matches the ring that onDraw shows.
        erasePaint.setStrokeWidth(stroke.radius * 2);
        bitmapCanvas.drawPath(stroke.path, erasePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In any other mode, returning false lets touches reach other views.
        if (mode != 0) {
            return false;
        }
        circleX = event.getX();
        // The erase point sits circleSpace pixels above the finger. For example, a finger at y 600
        // with space 100 erases at 500 on the view, or at 500 minus top in the photo.
        circleY = event.getY() - circleSpace;
        float x = circleX - left;
        float y = circleY - top;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The radius is fixed at the down event, so a new eraseOffset changes the ring at
                // once but the erased width only from the next stroke.
                current = new Stroke(eraseOffset);
                current.path.moveTo(x, y);
                // The zero-length segment, drawn with the round cap, erases a dot even for a tap
                // that never moves.
                current.path.lineTo(x, y);
                erase(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(x, y);
                    // Each move draws the whole path again; pixels that are already cleared stay
                    // cleared.
                    erase(current);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    strokes.add(current);
                    // A new stroke drops the redo history.
                    undone.clear();
                    current = null;
                }
                // -1 hides the ring in onDraw.
                circleX = -1;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn at the same offsets used to map touches, so erased areas line up with the finger.
        canvas.drawBitmap(bitmap, left, top, null);
        if (circleX >= 0) {
            canvas.drawCircle(circleX, circleY, eraseOffset, circlePaint);
        }
    }
}
