/*
 * Erase screen: the bitmap handed over in EditUtils.editBitmap is shown in an EraseView that this
 * class never creates; a CropImageLoader added as a global layout listener on mainLayout runs once
 * layout happens. Buttons open or close an erase tool panel with two seek bars, mirror the image,
 * reset it, and step through undo and redo on the view. While the panel is open, flip, reset, undo
 * and redo close it before acting, and next only closes it. Leaving goes through the shared Global
 * fields: back targets FREE_Crop_Activity, while next first stores the edited bitmap and targets
 * SELECT_Frame_Activity.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.edit.CircleSpaceListener;
import app.edit.CropImageLoader;
import app.edit.EraseOffsetListener;
import app.edit.EraseSetupTask;
import app.edit.util.EditUtils;
import app.edit.view.EraseView;

import com.dorvatix.womenjacketphotosuit.photoeditor.AppConstant.Global;

public class ERASE_Photo_Activity extends AppCompatActivity implements View.OnClickListener{
  
    public AdView adView;
	public int activeMode = 0;


    /**
     * Image the erase view works from: set from EditUtils.editBitmap in onCreate and replaced by a
     * mirrored copy on flip.
     */
    public Bitmap bitmap;
    public int bitmapWidth;
    public int bitmapHeight;

    /**
     * Never assigned in this class; the flip, reset, undo, redo and next handlers all call it, so
     * it must be set before they run.
     */
    public EraseView photoView;

   
    public LinearLayout eraseToolsLayout;
    public SeekBar radiusSeekBar;
    public SeekBar offsetSeekBar;
    
    public ImageView eraserButton;
    public ImageView flipButton;
    public ImageView resetButton;
    public ImageView undoButton;
    public ImageView redoButton;
    public ImageView backButton;
    public ImageView nextButton;
    
    public RelativeLayout mainLayout;
    /**
     * Display density, written by setupLayout.
     */
    public double density;
    public int undoDepth = 0;
    public int measuredHeight;
    public int canvasWidth;
    public int canvasHeight;


    /**
     * Takes the activity as an argument: it stores the density first, then posts an EraseSetupTask
     * to mainLayout, so the task runs later on the UI thread with that density already set.
     */
    public static void setupLayout(ERASE_Photo_Activity activity) {
        activity.density = activity.getResources().getDisplayMetrics().density;
        activity.mainLayout.post(new EraseSetupTask(activity));
    }
    
	@Override
	public void onBackPressed() {
		// An open tool panel is closed instead of leaving, so a back press leaves only when the
		// panel is not visible.
		if (eraseToolsLayout.getVisibility() == View.VISIBLE) {
			EditUtils.hideView(eraseToolsLayout);
		} else {
			// The Global fields are written just before showInterstitial gets this activity; next
			// uses the same four fields with another target class.
			Global.sourceActivity = this;
			Global.targetClass = FREE_Crop_Activity.class;
			Global.imageSaveLocation = "";
			Global.pendingAction = "finish";
			Global.showInterstitial(Global.sourceActivity);
		}
	}
    
	@Override
	public void onResume() {
		super.onResume();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
        setContentView(R.layout.erase_photo_activity);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);    
        
        // The banner is built in code and added to lay_adsview, which the cast requires to be a
        // LinearLayout.
        AdRequest adRequest = new AdRequest.Builder().build();
		View adContainer = findViewById(R.id.lay_adsview);
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getResources().getString(R.string.Banner_ID_Crop_Edit));
		((LinearLayout) adContainer).addView(adView);
		adView.loadAd(adRequest);
		
        bitmap = EditUtils.editBitmap;

        this.eraserButton = (ImageView) findViewById(R.id.btn_eraser);
        this.flipButton = (ImageView) findViewById(R.id.btn_flip);
        this.resetButton = (ImageView) findViewById(R.id.btn_reset);
        this.radiusSeekBar = (SeekBar) findViewById(R.id.seekbar_radius);
        this.offsetSeekBar = (SeekBar) findViewById(R.id.seekbar_offset);
        this.undoButton = (ImageView) findViewById(R.id.btn_undo);
        this.redoButton = (ImageView) findViewById(R.id.btn_redo);
        this.backButton = (ImageView) findViewById(R.id.ic_back);
        this.mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        this.nextButton = (ImageView) findViewById(R.id.btn_next);
        this.eraseToolsLayout = (LinearLayout) findViewById(R.id.linear_erase);
       


        // addOnGlobalLayoutListener throws on an observer that is no longer alive, hence the
        // isAlive check.
        ViewTreeObserver viewTreeObserver = this.mainLayout.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new CropImageLoader(this));
        }
        
        this.eraserButton.setOnClickListener(this);
        this.flipButton.setOnClickListener(this);
        this.redoButton.setOnClickListener(this);
        this.undoButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);        
        this.resetButton.setOnClickListener(this);
        this.radiusSeekBar.setOnSeekBarChangeListener(new EraseOffsetListener(this));
        this.offsetSeekBar.setOnSeekBarChangeListener(new CircleSpaceListener(this));
        
    }

    @Override
    public void onClick(View view) {
        // Any open panel is hidden first, then onBackPressed runs and checks the panel's
        // visibility again.
        if (view.getId() == R.id.ic_back) {
            if (this.eraseToolsLayout.getVisibility() == View.VISIBLE) {
                EditUtils.hideView(this.eraseToolsLayout);
            }
            onBackPressed();
        }else if (view.getId() == R.id.btn_eraser) {
            // A panel that is INVISIBLE matches neither branch and stays as it is.
            if (this.eraseToolsLayout.getVisibility() == View.GONE) {
                EditUtils.showView(eraseToolsLayout);
           } else if(this.eraseToolsLayout.getVisibility() == View.VISIBLE) {
        	 EditUtils.hideView(eraseToolsLayout);
           } 
        }else if (view.getId() == R.id.btn_next) {
        	// With the panel open this tap only closes it; a later tap saves photoView's bitmap
        	// for the frame screen.
        	if(this.eraseToolsLayout.getVisibility() == View.VISIBLE) {
        		EditUtils.hideView(eraseToolsLayout);
            } else { 
               
                EditUtils.editBitmap = photoView.getBitmap();
    			Global.sourceActivity = this;
    			Global.targetClass =  SELECT_Frame_Activity.class;
    			Global.imageSaveLocation="";
    			Global.pendingAction="finish";
    			Global.showInterstitial(Global.sourceActivity);
           }
        	
        }else if (view.getId() == R.id.btn_flip) {
            if(this.eraseToolsLayout.getVisibility() == View.VISIBLE) {
            	EditUtils.hideView(eraseToolsLayout);
            }

            // preScale(-1, 1) mirrors left to right, so a 400x300 image stays 400x300 with its
            // columns reversed; the last argument turns on filtering.
            Bitmap bmp = this.photoView.getBitmap();
            this.bitmap = null;
            Matrix matrix = new Matrix();
            matrix.preScale(-1, 1);
            this.bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);  
            
            // The old view is reset and removed, and a new CropImageLoader is registered as in
            // onCreate, so it runs on a later layout pass with the mirrored bitmap now in the
            // bitmap field.
            this.photoView.reset();
            this.mainLayout.removeView(photoView);
            
            ViewTreeObserver viewTreeObserver = mainLayout.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new CropImageLoader(this));
            }
        }else if (view.getId() == R.id.btn_reset) {
        	if(this.eraseToolsLayout.getVisibility() == View.VISIBLE) {
        		EditUtils.hideView(eraseToolsLayout);
            }
            // Only the view is reset; the bitmap field, including any flip, is left alone.
            photoView.reset();
            
        }else if (view.getId() == R.id.btn_undo) {
        	if(this.eraseToolsLayout.getVisibility() == View.VISIBLE) {
        		EditUtils.hideView(eraseToolsLayout);
            }
        	// Undo and redo are each called only when the view reports a step is available.
        	if(this.photoView.canUndo() == true){
            	this.photoView.undo();
            }
        }else if (view.getId() == R.id.btn_redo) {
        	if(this.eraseToolsLayout.getVisibility() == View.VISIBLE) {
        		EditUtils.hideView(eraseToolsLayout);
            }
        	if(this.photoView.canRedo() == true){
            	this.photoView.redo();
            }
        }
        
    }

}
