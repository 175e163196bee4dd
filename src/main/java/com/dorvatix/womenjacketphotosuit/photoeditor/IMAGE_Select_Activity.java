/*
 * Runs the start screen: a banner ad, four buttons, an auto-scrolling pager and a four-column grid
 * of promoted apps, plus a request for camera and storage permissions from API level M on. The
 * start button opens a dialog that launches either the camera, which writes into temp.jpg in
 * tempDir, or the gallery picker. onActivityResult decodes the returned image subsampled, turns it
 * upright from its EXIF orientation and stores it in EditUtils.sourceBitmap. Each hand-off to
 * another screen first sets Global.sourceActivity, targetClass, imageSaveLocation and
 * pendingAction, and calls Global.showInterstitial last. The pager and the grid both draw from
 * AdSource.loadSplashApps, with the pager capped at five entries.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.edit.PagerChangeListener;
import app.edit.PromotionClickListener;
import permission.ui.BasePermissionHelper;
import app.edit.permission.PermissionRequester;
import app.edit.util.EditUtils;
import app.promo.model.PromoApp;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.kobakei.ratethisapp.RateThisApp;

import com.google.android.material.tabs.TabLayout;
import com.dorvatix.womenjacketphotosuit.photoeditor.AppConstant.Global;
import com.dorvatix.womenjacketphotosuit.photoeditor.View.AutoScrollViewPager;
import com.viapps.applibrery.Activity.AdSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class IMAGE_Select_Activity extends AppCompatActivity
implements View.OnClickListener {
    /**
     * Supplies the promoted-app list for the pager and the grid. onCreate makes a new instance,
     * separate from Global.adSource, which onBackPressed checks.
     */
    public AdSource adSource;
    /**
     * Banner built in code in onCreate and added into the lay_adsview container rather than
     * declared in the layout.
     */
    public AdView adView;
    /**
     * Holds this activity after onCreate; the camera listener passes it to FileProvider as the
     * context.
     */
    public Activity activity;
    /**
     * Request code for the camera intent. onActivityResult compares against the literal 0, so this
     * must stay 0.
     */
    public int cameraRequestCode = 0;
    /**
     * Request code for the gallery picker. It must stay 1 to match the literal check in
     * onActivityResult.
     */
    public int galleryRequestCode = 1;
    public RecyclerView appsRecycler;
    public LinearLayout rateButton, startButton, galleryButton, moreButton;
    public TabLayout indicatorTabs;
    public AutoScrollViewPager promotionPager;
    /**
     * Folder the camera writes temp.jpg into. onCreate points it at Temp under external storage
     * when that is mounted, otherwise at a private app directory, and creates it if absent.
     */
    public File tempDir;
    public TextView otherAppsText;

    /**
     * Turns a camera or gallery result into EditUtils.sourceBitmap, then hands off to
     * FREE_Crop_Activity. A result other than RESULT_OK, or any request code besides 0 and 1,
     * changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Used by both branches. It stays 0 for EXIF orientation 1 (normal) and for any value
        // other than 3, 6 or 8.
        int rotation = 0;
        // Any request code other than 0 ends up in the gallery branch, but that branch only acts
        // on code 1 with RESULT_OK.
        if (requestCode != 0) {
            if (requestCode == 1 && resultCode == RESULT_OK) {
                Uri uri = intent.getData();
                String path;
                if (uri == null) {
                    path = null;
                } else {
                    // Asks the media store for the file path in the "_data" column. A provider
                    // without that column, or with no row, gives no path.
                    Cursor cursor = this.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex("_data");
                        path = columnIndex != -1 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
                        cursor.close();
                    } else {
                        // With no cursor, the Uri's own path is used; that is the file path when
                        // the Uri has the file scheme.
                        path = uri.getPath();
                    }
                }
                // Any failure from here on, including a null bitmap, is caught with a message, and
                // the screen does not move on.
                try {
                    EditUtils.reset();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // BitmapFactory rounds the sample size down to a power of two, so 3 acts as 2:
                    // a 4000x3000 photo decodes to about 2000x1500, a quarter of the pixels.
                    options.inSampleSize = 3;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    // Rotate the picked image according to its EXIF orientation
                    try {
                        // EXIF orientation 3 means the stored image is upside down, 6 that it
                        // needs a 90 degree clockwise turn, and 8 a 270 degree one. For example, a
                        // frame stored sideways with tag 6 is turned 90 degrees clockwise before
                        // use.
                        switch (new ExifInterface(path).getAttributeInt("Orientation", 1)) {
                            case 3: {
                                rotation = 180;
                                break;
                            }
                            case 6: {
                                rotation = 90;
                                break;
                            }
                            case 8: {
                                rotation = 270;
                                break;
                            }
                        }
                    }
                    catch (Exception exception) {
                        // An unreadable EXIF block leaves the image unturned rather than failing
                        // the whole load.
                        exception.printStackTrace();
                        rotation = 0;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    // The matrix and filter flag give the rotated result. At 90 or 270 degrees
                    // width and height swap, so 2000x1500 becomes 1500x2000.
                    EditUtils.sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // The four Global fields are set before showInterstitial is called.
                    // pendingAction is "finish" here, unlike the empty value the creations button
                    // uses.
                    Global.sourceActivity = this;
                    Global.targetClass = FREE_Crop_Activity.class;
                    Global.imageSaveLocation = "";
                    Global.pendingAction = "finish";
                    Global.showInterstitial(Global.sourceActivity);
                }
                catch (Exception exception) {
                    Toast.makeText(this, "Error in Opening Image.", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (resultCode == RESULT_OK) {
            // Camera result: the camera wrote to tempDir/temp.jpg through the output Uri passed in
            // showSelectDialog, so the intent is not read and the file is found by name.
            EditUtils.reset();
            // listFiles returns null if tempDir cannot be listed; the loop then has nothing to do.
            File[] files = this.tempDir.listFiles();
            for (File file : files == null ? new File[0] : files) {
                // Only the file named temp.jpg is used; any other file in tempDir is passed over.
                if (!file.getName().equals("temp.jpg")) continue;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 3;
                // Same subsampling as the gallery branch: sample size 3 acts as 2.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                // Rotate the captured photo according to its EXIF orientation
                try {
                    switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt("Orientation", 1)) {
                        case 3: {
                            rotation = 180;
                            break;
                        }
                        case 6: {
                            rotation = 90;
                            break;
                        }
                        case 8: {
                            rotation = 270;
                            break;
                        }
                    }
                }
                catch (IOException exception) {
                    // Only an IOException from reading the EXIF data is caught here; it falls back
                    // to no rotation.
                    exception.printStackTrace();
                    rotation = 0;
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // Same rotation as the gallery branch; a 90 degree turn swaps width and height.
                EditUtils.sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // Deleted once the bitmap is in memory, so a later capture starts with no stale
                // temp.jpg.
                file.delete();
                Global.sourceActivity = this;
                Global.targetClass = FREE_Crop_Activity.class;
                Global.imageSaveLocation = "";
                Global.pendingAction = "finish";
                Global.showInterstitial(Global.sourceActivity);
                // Stops after the first match, since the name is unique within the folder.
                return;
            }
        }
    }

    /**
     * Replaces default back handling and does not call super. While Global.adSource has an
     * interstitial loaded, back does nothing. Otherwise a loaded splash ad shows the exit ad, and
     * with neither loaded, finishAffinity closes this activity and those beneath it in the task
     * that share its affinity.
     */
    @Override
    public void onBackPressed() {
        if (!Global.adSource.isInterstitialLoaded()) {
            if (Global.adSource.isSplashLoaded()) {
                Global.adSource.showExitAd(this);
                return;
            }
            this.finishAffinity();
        }
    }

    /**
     * Sets up in this order: layout and fullscreen flag, view lookups, banner, permission request,
     * temp folder, then listeners and promotions inside one try. Any exception in that try is only
     * logged, and the rest of the block is skipped.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.image_select_activity);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.adSource = new AdSource();
        this.promotionPager = (AutoScrollViewPager)this.findViewById(R.id.viewpager_promotion);
        this.indicatorTabs = (TabLayout)this.findViewById(R.id.tab_images_indicator);
        this.appsRecycler = (RecyclerView)this.findViewById(R.id.recycler_promotion_apps);
        this.otherAppsText = (TextView)this.findViewById(R.id.txt_other_apss);
        this.activity = this;
        AdRequest adRequest = new AdRequest.Builder().build();
        View adContainer = this.findViewById(R.id.lay_adsview);
        this.adView = new AdView(this);
        this.adView.setAdSize(AdSize.BANNER);
        this.adView.setAdUnitId(this.getResources().getString(R.string.Banner_ID_Selection_Image));
        ((LinearLayout)adContainer).addView(this.adView);
        this.adView.loadAd(adRequest);
        this.rateButton = (LinearLayout)this.findViewById(R.id.linear_rate);
        this.startButton = (LinearLayout)this.findViewById(R.id.linear_start);
        this.galleryButton = (LinearLayout)this.findViewById(R.id.linear_gallery);
        this.moreButton = (LinearLayout)this.findViewById(R.id.linear_more);
        // Runtime permission requests exist only from API 23 (M); older versions grant permissions
        // at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.checkPermissions();
        }
        // "mounted" is the value of Environment.MEDIA_MOUNTED, meaning shared storage is readable
        // and writable.
        if (Environment.getExternalStorageState().equals("mounted")) {
            this.tempDir = new File(new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/Temp").toString());
            if (!this.tempDir.exists()) {
                this.tempDir.mkdirs();
            }
        } else {
            // getDir returns a private folder inside the app's data directory, created if needed,
            // with the name prefixed "app_".
            this.tempDir = new ContextWrapper(this).getDir("Temp", MODE_PRIVATE);
            if (!this.tempDir.exists()) {
                this.tempDir.mkdirs();
            }
        }
        try {
            this.galleryButton.setOnClickListener(this);
            this.rateButton.setOnClickListener(this);
            this.startButton.setOnClickListener(this);
            this.moreButton.setOnClickListener(this);
            // Pages advance every 3000 ms, wrap from the last back to the first, and pause while
            // the user touches the pager.
            this.promotionPager.startAutoScroll();
            this.promotionPager.setInterval(3000L);
            this.promotionPager.setCycle(true);
            this.promotionPager.setStopScrollWhenTouch(true);
            // Tabs are rebuilt below to one per page, so the indicator dots match the adapter
            // count.
            this.indicatorTabs.removeAllTabs();
            ArrayList<PromoApp> promoApps = new ArrayList<>();
            // The pager shows at most five promoted apps, one indicator tab each
            if (this.adSource.loadSplashApps(this) != null && this.adSource.loadSplashApps(this).size() > 5) {
                for (int i = 0; i < 5; ++i) {
                    promoApps.add(this.adSource.loadSplashApps(this).get(i));
                    this.indicatorTabs.addTab(this.indicatorTabs.newTab());
                }
            } else {
                // Five or fewer apps, exactly five included, land here and all are kept. For
                // example, 3 apps give 3 pages and 3 tabs, while 8 apps take the branch above and
                // get 5 of each.
                promoApps.addAll(this.adSource.loadSplashApps(this));
                for (int i = 0; i < this.adSource.loadSplashApps(this).size(); ++i) {
                    this.indicatorTabs.addTab(this.indicatorTabs.newTab());
                }
            }
            this.promotionPager.addOnPageChangeListener(new PagerChangeListener(this));
            // The indicator only appears when there are at least two pages to move between.
            if (promoApps.size() >= 2) {
                this.indicatorTabs.setVisibility(View.VISIBLE);
            } else {
                this.indicatorTabs.setVisibility(View.GONE);
            }
            PromotionPagerAdapter promotionPagerAdapter = new PromotionPagerAdapter(this, promoApps, this.adSource);
            this.promotionPager.setAdapter(promotionPagerAdapter);
            // getCurrentItem is 0 for a freshly set adapter, so the first tab starts selected to
            // match the first page.
            this.indicatorTabs.getTabAt(this.promotionPager.getCurrentItem()).select();
            // Otherwise the heading keeps the visibility set in the layout.
            if (this.adSource.loadSplashApps(this).size() > 0) {
                this.otherAppsText.setVisibility(View.VISIBLE);
            }
            // The grid lists every promoted app, four per row, without the pager's five-app cap.
            this.appsRecycler.setLayoutManager(new GridLayoutManager(this, 4));
            this.appsRecycler.setAdapter(new PromotionAdapter(this, this.adSource.loadSplashApps(this), this.adSource));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * EditUtils.resumeCount is a static field, so the count spans the process rather than one
     * instance of this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        ++EditUtils.resumeCount;
        // Offer the rate dialog on every fifth resume
        if (EditUtils.resumeCount % 5 == 0) {
            // Beyond the every-fifth-resume rule, RateThisApp shows the dialog only once its own
            // install-day and launch-count thresholds (1 and 3 here) are met.
            RateThisApp.Config rateConfig = new RateThisApp.Config(1, 3);
            rateConfig.setMessage(R.string.Rate_Box_Description);
            RateThisApp.init(rateConfig);
            // All three answers are ignored here.
            RateThisApp.setCallback(new RateThisApp.Callback(){

                @Override
                public void onYesClicked() {
                }

                @Override
                public void onNoClicked() {
                }

                @Override
                public void onCancelClicked() {
                }
            });
            // onCreate records this launch before showRateDialogIfNeeded checks the thresholds, so
            // these two calls must stay in this order.
            RateThisApp.onCreate(this);
            RateThisApp.showRateDialogIfNeeded(this);
        }
    }

    /**
     * Shows the camera-or-gallery dialog. Each choice starts an activity for result and then
     * dismisses the dialog, so the result arrives in onActivityResult.
     */
    public final void showSelectDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = this.getLayoutInflater().inflate(R.layout.dialog_select_image, null);
            builder.setView(view);
            final AlertDialog dialog = builder.create();
            dialog.show();
            ImageView imageView = (ImageView)view.findViewById(R.id.img_gallery);
            ((ImageView)view.findViewById(R.id.img_camera)).setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view2) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The camera app writes the full-size photo to tempDir/temp.jpg through a
                    // FileProvider content Uri whose authority is the package name. getUriForFile
                    // throws IllegalArgumentException if that folder lies outside the provider's
                    // configured paths.
                    intent.putExtra("output", FileProvider.getUriForFile(IMAGE_Select_Activity.this.activity, IMAGE_Select_Activity.this.getPackageName(), new File(IMAGE_Select_Activity.this.tempDir, "temp.jpg")));
                    // Lets the app handling the intent read the output Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    IMAGE_Select_Activity.this.startActivityForResult(intent, IMAGE_Select_Activity.this.cameraRequestCode);
                    dialog.dismiss();
                }
            });
            imageView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view2) {
                    // The user picks one image from the shared media store; onActivityResult
                    // resolves the returned data Uri to a file path.
                    Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    IMAGE_Select_Activity.this.startActivityForResult(intent, IMAGE_Select_Activity.this.galleryRequestCode);
                    dialog.dismiss();
                }
            });
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Static entry point that runs the permission request on the given activity.
     */
    public static void checkPermissionsFor(IMAGE_Select_Activity activity) {
        activity.checkPermissions();
    }

    /**
     * Dispatches on the clicked view's id across the four buttons wired in onCreate; any other id
     * is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_start: {
                try {
                    this.showSelectDialog();
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
            case R.id.linear_rate: {
                try {
                    String packageName = this.getPackageName();
                    try {
                        this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
                    }
                    catch (ActivityNotFoundException activityNotFoundException) {
                        this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
            case R.id.linear_gallery: {
                try {
                    // Same Global hand-off as after loading an image, but to MyCreation_Activity
                    // with an empty pendingAction.
                    Global.sourceActivity = this;
                    Global.targetClass = MyCreation_Activity.class;
                    Global.imageSaveLocation = "";
                    Global.pendingAction = "";
                    Global.showInterstitial(Global.sourceActivity);
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
            case R.id.linear_more: {
                Intent intent = new Intent("android.intent.action.VIEW");
                // Opens the store's developer page for the account named in the Account_name
                // string.
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + this.getResources().getString(R.string.Account_name)));
                this.startActivity(intent);
                return;
            }
            default: {
                return;
            }
        }
    }

    /**
     * Requests camera and both storage permissions through PermissionRequester. onGranted does
     * nothing, and onDenied runs the base handler and returns false.
     */
    public final void checkPermissions() {
        PermissionRequester.check(this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, null, null, new BasePermissionHelper(){

            @Override
            public void onGranted() {
            }

            @Override
            public boolean onDenied(Context context, ArrayList<String> list) {
                super.onDenied(context, list);
                return false;
            }
        });
    }

    /**
     * Grid adapter over the full promoted-app list, one cell per app with icon and name. Cells
     * whose highlight is 1 shake when bound.
     */
    public class PromotionAdapter
    extends RecyclerView.Adapter {
        public Context context;
        public ArrayList<PromoApp> items;
        public AdSource adSource;
        /**
         * One animation instance, loaded once in the constructor, is shared by every highlighted
         * cell.
         */
        public Animation shakeAnimation;

        public PromotionAdapter(Context context, ArrayList<PromoApp> arrayList, AdSource adSource) {
            this.context = context;
            this.items = arrayList;
            this.adSource = adSource;
            this.shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_animation);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only creates PromotionViewHolder.
            PromotionViewHolder promotionViewHolder = (PromotionViewHolder)viewHolder;
            try {
                Glide.with(this.context).load(this.items.get(position).iconUrl).into(promotionViewHolder.icon);
                promotionViewHolder.nameText.setText(this.items.get(position).appName);
                Log.i("LLLLL_APS", this.items.get(position).appName + " ** " + this.items.get(position).highlight);
                if (this.items.get(position).highlight == 1) {
                    promotionViewHolder.itemView.startAnimation(this.shakeAnimation);
                }
                // Each bind creates a new listener, given this adapter and the bound position.
                promotionViewHolder.itemView.setOnClickListener(new PromotionClickListener(this, position));
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new PromotionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.promotion_app_container, viewGroup, false));
        }

        public class PromotionViewHolder
        extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView nameText;

            public PromotionViewHolder(View view) {
                super(view);
                this.icon = (ImageView)view.findViewById(R.id.img_app_icon);
                this.nameText = (TextView)view.findViewById(R.id.txt_app_name);
            }
        }

    }

    /**
     * Pager adapter for the capped list built in onCreate. Each page inflates the same
     * promotion_app_container layout as a grid cell.
     */
    public class PromotionPagerAdapter
    extends PagerAdapter {
        public Context context;
        public ArrayList<PromoApp> items;
        public AdSource adSource;
        public LayoutInflater layoutInflater;

        public PromotionPagerAdapter(Context context, ArrayList<PromoApp> arrayList, AdSource adSource) {
            this.context = context;
            this.items = arrayList;
            this.adSource = adSource;
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            this.layoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            // The cast relies on instantiateItem always returning the inflated RelativeLayout.
            viewGroup.removeView((RelativeLayout)object);
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            // Each page is a RelativeLayout with the app's icon and name, which destroyItem removes.
            RelativeLayout page = (RelativeLayout)this.layoutInflater.inflate(R.layout.promotion_app_container, viewGroup, false);
            Glide.with(this.context).load(this.items.get(position).iconUrl).into((ImageView)page.findViewById(R.id.img_app_icon));
            ((TextView)page.findViewById(R.id.txt_app_name)).setText(this.items.get(position).appName);
            viewGroup.addView(page);
            return page;
        }

        /**
         * The page view itself serves as the key object, so a view matches only the object it was
         * returned as.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            if (view == object) {
                return true;
            }
            return false;
        }
    }

}
