/*
 * Replacement for the crop view library (Android Image Cropper), which no registry serves here:
 * shows the picture with its crop window, the largest centred part with the set aspect ratio, and
 * getCroppedImage returns that part.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws a fixed crop window, the largest centred rectangle of the aspect ratio, and shades the
 * rest; unlike the library's view it takes no touch, so the window cannot be moved or resized.
 */
public class CropImageView extends ImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public Bitmap bitmap;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public Guidelines guidelines = Guidelines.ON_TOUCH;
    public final Paint borderPaint = new Paint();
    public final Paint shadePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3);
        shadePaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** The crop window in the bitmap's pixels. */
    public Rect getCropRect() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
            width = height * aspectRatioX / aspectRatioY;
        } else {
            height = width * aspectRatioY / aspectRatioX;
        }
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect crop = getCropRect();
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF window = new RectF(getCropRect());
        getImageMatrix().mapRect(shown);
        getImageMatrix().mapRect(window);
        canvas.drawRect(shown.left, shown.top, shown.right, window.top, shadePaint);
        canvas.drawRect(shown.left, window.bottom, shown.right, shown.bottom, shadePaint);
        canvas.drawRect(shown.left, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, shown.right, window.bottom, shadePaint);
        canvas.drawRect(window, borderPaint);
        // ON_TOUCH, the default, draws no guidelines here, as there is no touch to show them on.
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, borderPaint);
                canvas.drawLine(window.left, y, window.right, y, borderPaint);
            }
        }
    }
}
