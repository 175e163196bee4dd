/*
 * Free-hand crop screen: onCreate takes EditUtils.sourceBitmap, rescales it to fit the display and
 * has updateCropView place a CropImageView2 of exactly that size in cropContainer. Rotate turns
 * the bitmap a quarter turn and rebuilds the view; reset rebuilds it from the current bitmap. Next
 * runs applyCrop, which builds a soft mask from the static CropImageView2.points list, keeps the
 * image inside it, stores the result in EditUtils.editBitmap and heads to ERASE_Photo_Activity
 * through the Global fields. The static editBitmap follows bitmap after each rescale and rotation.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.edit.util.EditUtils;
import app.edit.view.CropImageView2;

import com.dorvatix.womenjacketphotosuit.photoeditor.AppConstant.Global;

public class FREE_Crop_Activity extends AppCompatActivity implements View.OnClickListener{
	public int imageWidth;
	public int imageHeight;
	/**
	 * Full display size from DisplayMetrics; rotation fits against it and applyCrop uses it as the
	 * output size.
	 */
	public int displayWidth;
	public int displayHeight;
	public Bitmap bitmap;
	public CropImageView2 cropView;
	public RelativeLayout freeCropLayout;	
	public RelativeLayout cropContainer;
	/**
	 * Static reference to the current bitmap, reassigned after every rescale and rotation; this
	 * class never reads it.
	 */
	public static Bitmap editBitmap;
	public ImageView nextButton;
	public ImageView rotateButton;
	public ImageView resetButton;
	public ImageView backButton;
	public static int screenWidth;
	public static ImageView magnifierView;
	public AdView adView;
		
	@Override
	public void onBackPressed() {
		Global.sourceActivity = this;
		Global.targetClass = IMAGE_Select_Activity.class;
		Global.imageSaveLocation="";
		Global.pendingAction="finish";
		Global.showInterstitial(Global.sourceActivity);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_crop_activity);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		View adContainer = findViewById(R.id.lay_adsview);
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getResources().getString(R.string.Banner_ID_Free_Crop));
		((LinearLayout) adContainer).addView(adView);
		adView.loadAd(adRequest);
		
		nextButton = (ImageView) findViewById(R.id.btn_next);
		rotateButton = (ImageView) findViewById(R.id.btn_rotate);
		resetButton = (ImageView) findViewById(R.id.btn_reset);
		freeCropLayout = (RelativeLayout) findViewById(R.id.relative_free_crop);
		cropContainer = (RelativeLayout) findViewById(R.id.relative_crop);
		backButton = (ImageView) findViewById(R.id.ic_back);
		magnifierView = (ImageView) findViewById(R.id.preview_img);
		
		Display display=getWindowManager().getDefaultDisplay();
        Point size=new Point();
        display.getSize(size);
        screenWidth=size.x;
        
        // If sourceBitmap is null, the exception is printed and the screen closes, as there is
        // nothing to crop.
        try {	
			bitmap = EditUtils.sourceBitmap;
			
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
			}
        
        editBitmap = bitmap;
		
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		displayHeight = displayMetrics.heightPixels;
		displayWidth = displayMetrics.widthPixels;
		
		float density = this.getResources().getDisplayMetrics().density;
		// Fit limits leave a margin of one density unit in width and ten in height, each truncated
		// to whole pixels: at density 3 a 1080x1920 display gives 1077x1890.
		int displayWidthActual = displayWidth - (int) density;
		int displayHeightActual = displayHeight - (int) (10*density);
		
	// Growth runs only when both sides are below the limits; this branch then builds the crop view
	// once, and the code after the shrink loop builds it again.
	if (imageWidth < displayWidthActual && imageHeight < displayHeightActual) {
			// Grows by 10% (at least a pixel) while below the limits and can overshoot; the loop
			// below then shrinks it back, so a width of 1000 against 1078 goes to 1100, then 990.
			while (imageWidth < (displayWidthActual - 20) && imageHeight < displayHeightActual) {
				imageWidth = Math.max(imageWidth + 1, (int) (imageWidth * 1.1));
				imageHeight = Math.max(imageHeight + 1, (int) (imageHeight * 1.1));
				System.out.println(" mImageWidth " + imageWidth+ " mImageHeight " + imageHeight);
				}
			
			bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight,true);
			editBitmap = bitmap;
			updateCropView();
			}
		
		// Both sides shrink to 90%, truncated, until both fit, which roughly keeps the shape: a
		// 3000x4000 image against 1077x1890 takes ten steps to 1044x1392.
		while (imageWidth > displayWidthActual || imageHeight > displayHeightActual) {
			
			imageWidth = (int) (imageWidth * 0.9);
			imageHeight = (int) (imageHeight * 0.9);
		}
		
        bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
        editBitmap = bitmap;
		updateCropView();    
        
        nextButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        freeCropLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
	}

	/**
	 * The container takes the bitmap's exact size before a new crop view replaces the old one.
	 */
	public final void updateCropView() {
		cropContainer.removeView(cropView);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropContainer.getLayoutParams();
		params.width = bitmap.getWidth();
		params.height = bitmap.getHeight();
		cropContainer.setLayoutParams(params);
		// Each call makes a new CropImageView2 for the current bitmap; initTools and updateStroke
		// run after addView, with the view attached.
		cropView = new CropImageView2(this, bitmap);    
        cropView.setImageBitmap(bitmap);   
        cropContainer.addView(cropView);        
        cropView.initTools();
        cropView.updateStroke();
	}

	@Override
	public void onClick(View view) {
		// Next always keeps the inside of the selection.
		if (view.getId() == R.id.btn_next) {
	        applyCrop(true);
	    } else if (view.getId() == R.id.btn_rotate) {
	    	// postRotate(90) swaps width and height, so 800x600 becomes 600x800; a turned image
	    	// wider or taller than the display is scaled down to fit it.
	    	Bitmap bmp = this.bitmap;
			Matrix matrix = new Matrix();
	    	matrix.postRotate(90);
	    	// Fit compares with the full display, not the margin-trimmed limits of onCreate: a
	    	// 1000x1500 image turns to 1500x1000, and on a 1080x1920 display fit is min(1,
	    	// 1080/1500, 1920/1000) = 0.72, giving 1080x720.
	    	float fit = Math.min(1f, Math.min((float) displayWidth / bmp.getHeight(), (float) displayHeight / bmp.getWidth()));
	    	matrix.postScale(fit, fit);
	        bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	        editBitmap = bitmap;
	        // rebuild the crop view for the rotated image
	        updateCropView();
	    }else if (view.getId() == R.id.ic_back) {
            onBackPressed();
        }else if (view.getId() == R.id.relative_free_crop) {
            // Tapping the free-crop layout hides it; nothing in this class shows it again.
            freeCropLayout.setVisibility(View.GONE);
        }else if (view.getId() == R.id.btn_reset) {
        	// Reset rebuilds the crop view from the current bitmap, so any rotation stays.
        	updateCropView();
        }
	}
	
	/**
	 * Crop selection
	 * @param isInside - true if inside is selected
	 */
	public void applyCrop(boolean isInside) {
		// The output takes the display size rather than the bitmap's; the bitmap is drawn at its
		// top-left corner, so the points are used as pixel positions in that frame.
		Bitmap croppedBitmap = Bitmap.createBitmap(displayWidth, displayHeight, bitmap.getConfig());
		Canvas cvs = new Canvas(croppedBitmap);
		Paint paint = new Paint();
		// The blur of radius 40 feathers the mask edge; the path is filled with the default fill
		// style, which closes the polygon between the last and first points.
		paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
		paint.setAntiAlias(true);
		Path path = new Path();
		int i;
		// The first point gets moveTo and then a zero-length lineTo to itself; each further point
		// adds an edge.
		for (i = 0; i < CropImageView2.points.size(); i++) {	
			if (i == 0) path.moveTo(CropImageView2.points.get(i).x, CropImageView2.points.get(i).y);
			path.lineTo(CropImageView2.points.get(i).x, CropImageView2.points.get(i).y);
		}
		
		cvs.drawPath(path, paint);
		
		// SRC_IN keeps the bitmap only where the mask was drawn, weighted by its alpha, so the
		// blurred edge fades out; SRC_OUT keeps the part outside.
		if (isInside)
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		else
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		
		cvs.drawBitmap(bitmap, 0f, 0f, paint);
		
		// no points selected: keep the whole image
		if (i == 0)
			EditUtils.editBitmap = bitmap;
		else
			EditUtils.editBitmap = croppedBitmap;

		Global.sourceActivity = this;
		Global.targetClass = ERASE_Photo_Activity.class;
		Global.imageSaveLocation="";
		Global.pendingAction="finish";
		Global.showInterstitial(Global.sourceActivity);
		
		}
}
