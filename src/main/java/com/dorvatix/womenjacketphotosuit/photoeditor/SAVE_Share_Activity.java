/*
 * Displays the image file whose path arrives in the imageSaveLocation extra and offers back and
 * share buttons for it. onCreate decodes the whole file into the ImageView and wires both buttons
 * to this activity as their click listener. onClick either returns like the back key or wraps the
 * same path in a FileProvider content URI and sends it through a chooser.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shows the picture just saved, at the path in the imageSaveLocation extra, and shares it.
 */
public class SAVE_Share_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Path read once in onCreate from the launching intent and reused when sharing, so the file
     * shared is the one shown.
     */
    public String imagePath;
    public ImageView savedImage;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.save_share_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imagePath = getIntent().getStringExtra("imageSaveLocation");
        savedImage = findViewById(R.id.img_saved);
        savedImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        findViewById(R.id.ic_back).setOnClickListener(this);
        findViewById(R.id.ic_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ic_back) {
            onBackPressed();
        } else if (view.getId() == R.id.ic_share) {
            // Shared as My Creations shares: the file's URI from the ".fileprovider" authority.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imagePath));
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Lets the app picked in the chooser read the content URI, which it could not open
            // with its own permissions.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "Share Image Using"));
        }
    }
}
