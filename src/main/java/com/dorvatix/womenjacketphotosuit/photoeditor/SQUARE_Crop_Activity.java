/*
 * Shows the bitmap in EditUtils.croppedImage in a crop view locked to 9:16, with a banner ad at
 * the bottom. Next saves the cropped result back into that same shared field, sets bgReady and
 * opens SELECT_Frame_Activity. Back goes through Global's interstitial flow to the same target
 * instead.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.edit.util.EditUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.dorvatix.womenjacketphotosuit.photoeditor.AppConstant.Global;
import com.theartofdev.edmodo.cropper.CropImageView;

public class SQUARE_Crop_Activity extends AppCompatActivity implements View.OnClickListener {

    public CropImageView cropImageView;
    public ImageView backButton, nextButton;

    public AdView adView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.squarecrop_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backButton = findViewById(R.id.ic_back);

        AdRequest adRequest = new AdRequest.Builder().build();
        LinearLayout adContainer = findViewById(R.id.lay_adsview);
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.Banner_ID_Square_Crop));
        adContainer.addView(adView);
        adView.loadAd(adRequest);

        cropImageView = findViewById(R.id.cropImageView);
        nextButton = findViewById(R.id.ic_next);

        // Depends on EditUtils.croppedImage being filled before this activity starts.
        Bitmap background = EditUtils.croppedImage;


        cropImageView.setImageBitmap(background);
        // Fixes the crop frame's proportions; for example, a frame 900 wide is 1600 tall.
        cropImageView.setAspectRatio(9, 16);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON); // Enable guidelines


        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ic_back:
                // Calls the overridden onBackPressed, so the back button goes through the
                // interstitial path and not a plain finish.
                onBackPressed();
                overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
                break;
            case R.id.ic_next:
                EditUtils.bgReady = true;
                // Overwrites the shared bitmap with the crop, so the next screen reads the cropped
                // version.
                EditUtils.croppedImage = cropImageView.getCroppedImage();
                intent = new Intent(this, SELECT_Frame_Activity.class);
                startActivity(intent);
                // Removes this screen from the back stack once the frame screen is opened.
                finish();

                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Global's navigation fields are filled before showInterstitial because launchNextActivity
        // reads them. The "finish" action closes this activity after launching. Back therefore
        // also opens SELECT_Frame_Activity, but without storing a crop result.
        Global.sourceActivity = this;
        Global.targetClass = SELECT_Frame_Activity.class;
        Global.imageSaveLocation = "";
        Global.pendingAction = "finish";
        Global.showInterstitial(Global.sourceActivity);
    }


}
