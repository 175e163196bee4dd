/*
 * Shows the splash layout fullscreen for 2000 ms, then starts IMAGE_Select_Activity and finishes
 * itself, so back from that screen does not return here.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class SPLASH_Screen_Activity
extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.splash_screen_activity);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A Handler created on the main thread in onCreate posts the runnable back to that thread
        // after the delay.
        new Handler().postDelayed(new Runnable(){

            @Override
            public void run() {
                Activity activity = SPLASH_Screen_Activity.this;
                activity.startActivity(new Intent(activity, IMAGE_Select_Activity.class));
                SPLASH_Screen_Activity.this.finish();
            }
        }, 2000L);
    }
}
