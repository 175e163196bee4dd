/*
 * Lets the user build a picture from three layers on one screen: a background image, a face bitmap
 * taken from shared EditUtils state, and a frame overlay, each chosen from horizontal lists or
 * from the gallery. When online, onCreate sends a JSON request whose callback gets this activity;
 * when offline, it shows a dialog that cannot be dismissed by tapping outside. populateFrames,
 * populateBackgrounds and restoreState are not called inside this class and read their data from
 * arguments, fields and EditUtils. Two touch listeners share the gesture fields and turn drags,
 * pinches and twists into image matrices, saving them into EditUtils so restoreState can reapply
 * them. Next snapshots the composed layout for the edit screen, and a gallery pick goes to the
 * crop screen and ends this activity.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.edit.BackgroundLoadListener;
import app.edit.CancelClickListener;
import app.edit.FrameLoadListener;
import app.edit.FrameLoader;
import app.edit.adapter.ItemAdapter;
import app.edit.util.EditUtils;

import com.dorvatix.womenjacketphotosuit.photoeditor.AppConstant.Global;

import java.util.ArrayList;
import java.util.List;

public class SELECT_Frame_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Container of the frame thumbnail list; onCreate shows it at start, and opening the
     * background list hides it.
     */
    public RelativeLayout frameListLayout;
    public RelativeLayout bgListLayout;

    public ImageView backButton;
    public TextView frameText;
    public TextView faceText;
    public ImageView nextButton;
    public ImageView galleryButton;
    public ImageView framesButton;
    public ImageView faceImage;
    public ImageView frameImage;
    public RecyclerView frameRecycler;

    public ImageView backgroundImage;
    public RecyclerView bgRecycler;
    public RelativeLayout mainLayout;

    public ProgressBar frameProgress;
    public ProgressBar bgProgress;
    public ImageView bgButton;
    public Activity activity;

    /**
     * Working matrix for the frame layer. Each move rebuilds it from EditUtils.frameSavedMatrix,
     * and each lift copies it back there.
     */
    public Matrix frameMatrix = new Matrix();
    public int touchMode = 0;  // 0 = Static, 1 = Dragging, 2 = Zooming
    /**
     * Working matrix for the face layer, handled the same way against EditUtils.faceSavedMatrix.
     */
    public Matrix faceMatrix = new Matrix();
    /**
     * Position of the first finger at ACTION_DOWN. Each drag step measures its offset from here,
     * not from the previous move.
     */
    public PointF touchStart = new PointF();
    /**
     * Pivot for pinch scaling, fixed when the second finger lands and reused on every move of that
     * gesture.
     */
    public PointF midPoint = new PointF();
    public float rotation = 0f;
    public ArrayList<String> framePaths;
    public ArrayList<String> bgPaths;
    /**
     * Set to a new array when a second finger lands and cleared on down or lift. Being non-null is
     * what allows the move branch to rotate.
     */
    public float[] pointerCoords = null;
    /**
     * Holds the finger distance in pixels at the second finger's landing, not a scale factor. Each
     * zoom ratio divides by it: a start of 200 px and a current 300 px give 1.5.
     */
    public float scale = 1f;
    /**
     * Finger angle in degrees at the second finger's landing; each rotation step is measured from
     * it.
     */
    public float startAngle = 0f;

    /**
     * Holds a list row's thumbnail and its spinner, taken from the layout that createViewHolder
     * inflates.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ProgressBar progressBar;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.img);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Direction in degrees from pointer 1 to pointer 0, from atan2, in the range -180 to 180.
     * Pointer 0 at (0,100) and pointer 1 at (0,0) give dx 0 and dy 100, so 90. The event must
     * carry at least two pointers.
     */
    public final float angle(MotionEvent event) {
        double deltaX = (event.getX(0) - event.getX(1));
        double deltaY = (event.getY(0) - event.getY(1));
        return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
    }

    /**
     * Writes the average of the first two pointers into point; (100,200) and (300,400) give
     * (200,300).
     */
    public final void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Straight-line distance between the first two pointers; dx 30 and dy 40 give 50.
     */
    public final float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Binds the views, starts the frame-list request, then wires the click and touch handlers. The
     * lists start empty and are only filled from outside this method.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_frame_activity);
        // Hides the status bar for the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.framePaths = new ArrayList<>();
        this.bgPaths = new ArrayList<>();
        StrictMode.setThreadPolicy(new ThreadPolicy.Builder().permitAll().build());
        activity = this;
        this.mainLayout = (RelativeLayout) findViewById(R.id.relative_main);
        this.frameListLayout = (RelativeLayout) findViewById(R.id.relative_frames_list);
        this.bgListLayout = (RelativeLayout) findViewById(R.id.relative_bg_list);
        this.frameProgress = (ProgressBar) findViewById(R.id.progress_frame);
        this.bgProgress = (ProgressBar) findViewById(R.id.progress_bg);
        this.bgButton = (ImageView) findViewById(R.id.ic_background);
        this.backgroundImage = (ImageView) findViewById(R.id.IMG_BACKGROUND);
        this.nextButton = (ImageView) findViewById(R.id.ic_next);
        this.backButton = (ImageView) findViewById(R.id.ic_back);
        this.framesButton = (ImageView) findViewById(R.id.ic_frames);
        this.frameImage = (ImageView) findViewById(R.id.frame_img);
        this.faceText = (TextView) findViewById(R.id.txt_face);
        this.faceImage = (ImageView) findViewById(R.id.face_img);
        this.galleryButton = (ImageView) findViewById(R.id.ic_gallery);
        this.frameText = (TextView) findViewById(R.id.txt_frame);
        this.frameRecycler = (RecyclerView) findViewById(R.id.recycle_frames_list);
        // Both lists scroll sideways.
        this.frameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.bgRecycler = (RecyclerView) findViewById(R.id.recycle_bg_list);
        this.bgRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Both toolbar buttons start at 0.7 alpha. The frames button is raised to full alpha at
        // the end, because the frame list starts open.
        dimControls();
        if (EditUtils.isOnline(this)) {
            try {
                ANRequest.GetRequestBuilder request = new ANRequest.GetRequestBuilder("http://frames-server.example/frames/suit/woman");
                request.setPriority(Priority.HIGH);
                // The JSON reply goes to a FrameLoader built with this activity. Any exception
                // while building or sending is only printed, so the screen stays up with empty
                // lists.
                new ANRequest(request).getAsJSONObject(new FrameLoader(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Internet Connection");
            builder.setMessage("You need to have Mobile Data or wifi to access this.");
            builder.setCancelable(false);
            // The only button hands this activity to CancelClickListener; with
            // setCancelable(false), back or an outside tap does not close the dialog.
            builder.setPositiveButton("OK", new CancelClickListener(this));
            builder.create().show();
        }
        this.faceText.setOnClickListener(this);
        this.frameText.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.framesButton.setOnClickListener(this);
        this.galleryButton.setOnClickListener(this);
        this.bgButton.setOnClickListener(this);
        // Each layer gets its own listener, but both write the same gesture fields. The enabled
        // flag, switched by the face and frame tabs, decides which listener receives touches.
        this.faceImage.setOnTouchListener(new FaceTouchListener());
        this.frameImage.setOnTouchListener(new FrameTouchListener());
        this.frameListLayout.setVisibility(View.VISIBLE);
        this.framesButton.setAlpha(1.0f);
        this.framesButton.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the gallery pick. Results other than RESULT_OK are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result counts as a gallery pick, because the request code is not checked.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri picUri = data.getData();
            String galleryPath = null;
            if (picUri == null) {
                galleryPath = null;
            } else {
                // Resolves the content URI to a file path through the _data column, with no path
                // when the provider lacks that column or a row; if the query returns no cursor the
                // URI path is used directly.
                Cursor cursor = getContentResolver().query(picUri, new String[]{"_data"}, null, null, null);
                if (cursor != null) {
                    int index = cursor.getColumnIndex("_data");
                    galleryPath = index != -1 && cursor.moveToFirst() ? cursor.getString(index) : null;
                    cursor.close();
                } else {
                    galleryPath = picUri.getPath();
                }
            }
            try {
                // reset runs before decoding, so it still happens when the decode or rotation then
                // fails.
                EditUtils.reset();
                Options options = new Options();
                // The decoder rounds the sample size down to a power of two, so 3 acts as 2: a
                // 4000x3000 photo decodes at 2000x1500.
                options.inSampleSize = 3;
                Bitmap bitmap = BitmapFactory.decodeFile(galleryPath, options);
                int rotation = 0;
                try {
                    // Maps EXIF orientations 3, 6 and 8 to 180, 90 and 270 degrees. Every other
                    // value, including the default 1, leaves 0. A failure to read the tags is
                    // printed and leaves the image unrotated.
                    switch (new ExifInterface(galleryPath).getAttributeInt("Orientation", 1)) {
                        case 3:
                            rotation = 180;
                            break;
                        case 6:
                            rotation = 90;
                            break;
                        case 8:
                            rotation = 270;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // The rotated bitmap goes into shared state for the crop screen, and this activity
                // finishes so a new one is created afterwards. Any failure, including a null
                // bitmap from decoding, shows a message and leaves the user here.
                EditUtils.croppedImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // activity was set to this in onCreate, so this starts the crop screen from this
                // activity.
                this.activity.startActivity(new Intent(activity, SQUARE_Crop_Activity.class));
                this.activity.finish();
                System.gc();
            } catch (Exception e2) {
                Toast.makeText(this, "Error in Opening Image.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Back is handled before the switch, so it never reaches the shared tail that sets the tab
     * text colour.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ic_back) {
            onBackPressed();
            return;
        }

        TextView textView;
        int color;
        // Every branch returns except the two tab branches. They break out to set textView's
        // colour after the switch.
        switch (id) {
            case R.id.ic_background:
                // Opening one list closes the other, so at most one list is visible.
                if (this.frameListLayout.getVisibility() == View.VISIBLE) {
                    EditUtils.hideView(this.frameListLayout);
                }
                // Dimming both buttons before the toggle means that closing a list leaves its
                // button dim, while opening one raises that button back to full alpha.
                dimControls();
                // A state other than GONE or VISIBLE falls to the last branch and changes nothing.
                if (this.bgListLayout.getVisibility() == View.GONE) {
                    EditUtils.showView(this.bgListLayout);
                    this.bgButton.setAlpha(1.0f);
                    return;
                } else if (this.bgListLayout.getVisibility() == View.VISIBLE) {
                    EditUtils.hideView(this.bgListLayout);
                    return;
                } else {
                    return;
                }
            case R.id.ic_frames:
                if (this.bgListLayout.getVisibility() == View.VISIBLE) {
                    EditUtils.hideView(this.bgListLayout);
                }
                dimControls();
                if (this.frameListLayout.getVisibility() == View.GONE) {
                    EditUtils.showView(this.frameListLayout);
                    this.framesButton.setAlpha(1.0f);
                    return;
                } else if (this.frameListLayout.getVisibility() == View.VISIBLE) {
                    EditUtils.hideView(this.frameListLayout);
                    return;
                } else {
                    return;
                }
            case R.id.ic_gallery:
                // Opens the system picker over external images; the answer comes back in
                // onActivityResult.
                startActivityForResult(new Intent("android.intent.action.PICK", Images.Media.EXTERNAL_CONTENT_URI), 1);
                EditUtils.hideView(this.bgListLayout);
                return;
            case R.id.ic_next:
                if (this.bgListLayout.getVisibility() == View.VISIBLE) {
                    EditUtils.hideView(this.bgListLayout);
                    dimControls();
                }
                // Captures everything mainLayout currently draws, including the face and frame
                // matrices, into EditUtils.originalBitmap, then turns the drawing cache off again.
                this.mainLayout.setDrawingCacheEnabled(true);
                this.mainLayout.buildDrawingCache(true);
                EditUtils.originalBitmap = Bitmap.createBitmap(this.mainLayout.getDrawingCache());
                this.mainLayout.setDrawingCacheEnabled(false);
                // showInterstitial receives only the activity, so the target screen, save location
                // and pending action travel through Global's static fields and must be set first.
                Global.sourceActivity = this;
                Global.targetClass = IMAGE_Edit_Activity.class;
                Global.imageSaveLocation = "";
                Global.pendingAction = "";
                Global.showInterstitial(Global.sourceActivity);
                return;
            case R.id.txt_face:
                // Switches gestures from the frame layer to the face layer, but only from the
                // exact state frame on, face off. The face tab gets the filled background and the
                // frame tab the bordered one.
                if (this.frameImage.isEnabled() && !this.faceImage.isEnabled()) {
                    this.frameImage.setEnabled(false);
                    this.faceImage.setEnabled(true);
                    this.frameText.setBackground(getResources().getDrawable(R.drawable.bg_accent_round_border));
                    this.frameText.setTextColor(getResources().getColor(R.color.Theme));
                    this.faceText.setBackground(getResources().getDrawable(R.drawable.bg_accent_round));
                    textView = this.faceText;
                    color = getResources().getColor(R.color.colorText);
                    break;
                } else {
                    return;
                }
            case R.id.txt_frame:
                // Reverse switch, from face back to frame. It runs only when face is on and frame
                // is off, refills the frame tab and returns the face tab to its border and
                // theme-coloured text.
                if (!this.frameImage.isEnabled() && this.faceImage.isEnabled()) {
                    this.frameImage.setEnabled(true);
                    this.faceImage.setEnabled(false);
                    this.frameText.setBackground(getResources().getDrawable(R.drawable.bg_accent_round));
                    this.frameText.setTextColor(getResources().getColor(R.color.colorText));
                    this.faceText.setBackground(getResources().getDrawable(R.drawable.bg_accent_round_border));
                    textView = this.faceText;
                    color = getResources().getColor(R.color.Theme);
                    break;
                } else {
                    return;
                }
            default:
                return;
        }
        // Shared tail for the two tab branches: colours whichever tab text the branch picked.
        textView.setTextColor(color);
    }

    /**
     * Back first only closes an open background list. Otherwise it routes through Global to the
     * erase screen with pending action "finish", without calling the superclass method.
     */
    public void onBackPressed() {
        if (this.bgListLayout.getVisibility() == View.VISIBLE) {
            EditUtils.hideView(this.bgListLayout);
            dimControls();
            return;
        }
        Global.sourceActivity = this;
        Global.targetClass = ERASE_Photo_Activity.class;
        Global.imageSaveLocation = "";
        Global.pendingAction = "finish";
        Global.showInterstitial(Global.sourceActivity);
    }

    /**
     * Sets both list buttons to 0.7 alpha; callers raise the open list's button to 1.
     */
    public final void dimControls() {
        this.framesButton.setAlpha(0.7f);
        this.bgButton.setAlpha(0.7f);
    }

    /**
     * Installs an adapter over imagePaths that shows each thumbnail through Glide. Tapping a row
     * loads that path in full into frameImage. The row listeners capture imagePaths, so the list
     * must not change order while the adapter is in use.
     */
    public final void populateFrames(final ArrayList<String> imagePaths) {
        ItemAdapter<String> adapter = new ItemAdapter<>(imagePaths, R.layout.wonder_graphics);
        adapter.binder = new ItemAdapter.ViewBinder() {
            public void bindViewHolder(Object holder, int position, Object item, List<Object> prevData) {
                final ImageViewHolder viewHolder = (ImageViewHolder) holder;
                RequestBuilder<Drawable> requestBuilder = Glide.with(SELECT_Frame_Activity.this).load(imagePaths.get(position));
                // Both outcomes hide the row spinner and show the image. Returning false lets
                // Glide go on to put the result or its error handling into the target.
                RequestBuilder<Drawable> load = requestBuilder.listener(new RequestListener<Drawable>() {
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.image.setVisibility(View.VISIBLE);
                        return false;
                    }

                    public boolean onResourceReady(Drawable reso, Object o, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.image.setVisibility(View.VISIBLE);
                        return false;
                    }
                });
                load.into(viewHolder.image);
                viewHolder.itemView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // The spinner is shown before the online check and hidden again when
                        // offline.
                        frameProgress.setVisibility(View.VISIBLE);
                        // position is the one captured when the row was bound; the
                        // notifyDataSetChanged calls rebind rows and so refresh it.
                        String personalImage = imagePaths.get(position);
                        if (EditUtils.isOnline(SELECT_Frame_Activity.this)) {
                            RequestBuilder<Drawable> requestBuilder = Glide.with(SELECT_Frame_Activity.this).load(personalImage);
                            RequestBuilder<Drawable> load = requestBuilder.listener(new RequestListener<Drawable>() {
                                public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                                    frameProgress.setVisibility(View.GONE);
                                    frameImage.setVisibility(View.VISIBLE);
                                    return false;
                                }

                                public boolean onResourceReady(Drawable reso, Object o, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    frameProgress.setVisibility(View.GONE);
                                    frameImage.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            });
                            load.into(frameImage);
                            // Rebinds every row after a successful start, which also issues the
                            // thumbnail loads again; the offline path skips this.
                            frameRecycler.getAdapter().notifyDataSetChanged();
                            return;
                        }
                        // Offline: the spinner raised above is hidden again and nothing is loaded.
                        frameProgress.setVisibility(View.GONE);
                        Toast.makeText(SELECT_Frame_Activity.this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
                    }

                });
            }

            public Object createViewHolder(ViewGroup parent, int dataIndex, int layoutId) {
                return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            }
        };
        this.frameRecycler.setAdapter(adapter);
    }

    /**
     * Same structure as populateFrames, but it targets backgroundImage and bgProgress. Its row tap
     * rebinds the list whether or not the device is online.
     */
    public final void populateBackgrounds(final ArrayList<String> imagePaths) {
        ItemAdapter<String> adapter = new ItemAdapter<>(imagePaths, R.layout.wonder_graphics);
        adapter.binder = new ItemAdapter.ViewBinder() {
            public void bindViewHolder(Object holder, int position, Object item, List<Object> prevData) {
                final ImageViewHolder viewHolder = (ImageViewHolder) holder;
                RequestBuilder<Drawable> requestBuilder = Glide.with(SELECT_Frame_Activity.this).load(imagePaths.get(position));
                RequestBuilder<Drawable> load = requestBuilder.listener(new RequestListener<Drawable>() {
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.image.setVisibility(View.VISIBLE);
                        return false;
                    }

                    public boolean onResourceReady(Drawable reso, Object o, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.image.setVisibility(View.VISIBLE);
                        return false;
                    }
                });
                load.into(viewHolder.image);
                viewHolder.itemView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        bgProgress.setVisibility(View.VISIBLE);
                        StrictMode.setThreadPolicy(new ThreadPolicy.Builder().permitAll().build());
                        String personalImage = imagePaths.get(position);
                        if (EditUtils.isOnline(SELECT_Frame_Activity.this)) {
                            RequestBuilder<Drawable> requestBuilder = Glide.with(SELECT_Frame_Activity.this).load(personalImage);
                            RequestBuilder<Drawable> load = requestBuilder.listener(new RequestListener<Drawable>() {
                                public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                                    bgProgress.setVisibility(View.GONE);
                                    backgroundImage.setVisibility(View.VISIBLE);
                                    return false;
                                }

                                public boolean onResourceReady(Drawable reso, Object o, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    bgProgress.setVisibility(View.GONE);
                                    backgroundImage.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            });
                            load.into(backgroundImage);
                        }
                        else {
                            bgProgress.setVisibility(View.GONE);
                            Toast.makeText(SELECT_Frame_Activity.this, "Please Check Internet Connection...", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // Runs on both the online and offline paths, unlike the frame list.
                        bgRecycler.getAdapter().notifyDataSetChanged();
                    }
                });
            }

            public Object createViewHolder(ViewGroup parent, int dataIndex, int layoutId) {
                return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            }
        };
        this.bgRecycler.setAdapter(adapter);
    }

    /**
     * Reapplies shared EditUtils state to the screen. A ready cropped bitmap wins as the
     * background and is used once, because bgReady is cleared. Otherwise the first background path
     * is loaded, unless the list is empty or that entry is an empty string. The face gets
     * editBitmap, and a usable first frame path is loaded and made the gesture target.
     */
    public static void restoreState(SELECT_Frame_Activity frameActivity) {

        if (EditUtils.bgReady && EditUtils.croppedImage != null) {
            frameActivity.backgroundImage.setImageBitmap(EditUtils.croppedImage);
            EditUtils.bgReady = false;
            frameActivity.bgRecycler.getAdapter().notifyDataSetChanged();
        } else if (!(frameActivity.bgPaths.size() == 0 || frameActivity.bgPaths.get(0).equals(""))) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(frameActivity).load(frameActivity.bgPaths.get(0));
            requestBuilder.listener(new BackgroundLoadListener(frameActivity)).into(frameActivity.backgroundImage);
        }
        frameActivity.faceImage.setImageBitmap(EditUtils.editBitmap);
        // Both spinners are made visible here; this method itself never hides them.
        frameActivity.frameProgress.setVisibility(View.VISIBLE);

        if (!(frameActivity.framePaths.size() == 0 || frameActivity.framePaths.get(0).equals(""))) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(frameActivity).load(frameActivity.framePaths.get(0));
            requestBuilder.listener(new FrameLoadListener(frameActivity)).into(frameActivity.frameImage);
            frameActivity.frameImage.setEnabled(true);
            frameActivity.faceImage.setEnabled(false);
        }
        frameActivity.bgProgress.setVisibility(View.VISIBLE);

        // Without a saved frame matrix a new identity matrix is stored, so the touch listeners,
        // which read and write EditUtils.frameSavedMatrix, always find one.
        if (EditUtils.frameMatrixSet) {
            frameActivity.frameImage.setImageMatrix(EditUtils.frameSavedMatrix);
        } else {
            EditUtils.frameSavedMatrix = new Matrix();
        }

        // Same rule for the face layer's saved matrix.
        if (EditUtils.faceMatrixSet) {
            frameActivity.faceImage.setImageMatrix(EditUtils.faceSavedMatrix);
        } else {
            EditUtils.faceSavedMatrix = new Matrix();
        }
    }

    /**
     * Static way in to the instance spacing method; both touch listeners measure pinch distance
     * through it.
     */
    public static float spacingOf(SELECT_Frame_Activity frameActivity, MotionEvent event) {
        return frameActivity.spacing(event);
    }

    /**
     * Gesture handling for the frame layer. Down starts a drag, a second finger starts zoom when
     * the fingers are more than 10 px apart, and a move rebuilds frameMatrix from the saved
     * matrix. Any lift saves the result. Because every step starts from the saved matrix, moves
     * within one gesture replace each other instead of adding up.
     */
    public final class FrameTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ImageView view = (ImageView) v;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchStart.set(event.getX(), event.getY());
                    touchMode = 1;
                    pointerCoords = null;
                    break;
                // Set start scale
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Fingers 10 px apart or closer leave the mode unchanged, so the gesture stays
                    // a drag. The angle array is still created, though.
                    scale = spacingOf(SELECT_Frame_Activity.this, event);
                    if (scale > 10f) {
                        midPoint(midPoint, event);
                        touchMode = 2;
                    }
                    pointerCoords = new float[4];
                    pointerCoords[0] = event.getX(0);
                    pointerCoords[3] = event.getY(1);
                    pointerCoords[1] = event.getX(1);
                    pointerCoords[2] = event.getY(0);
                    startAngle = angle(event);
                    Log.e("Rotate", startAngle + "");
                    break;
                // Lifting any finger ends the gesture and saves the matrix. The remaining finger
                // then does nothing until a new ACTION_DOWN.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = 0;
                    EditUtils.frameSavedMatrix.set(frameMatrix);
                    pointerCoords = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) {
                        // Movement of photo
                        frameMatrix.set(EditUtils.frameSavedMatrix);
                        // Total offset since the first touch: down at (100,100) and a move to
                        // (130,90) translate the saved matrix by (30,-10).
                        float dx = event.getX() - touchStart.x;
                        float dy = event.getY() - touchStart.y;
                        frameMatrix.postTranslate(dx, dy);
                    } else {
                        if (touchMode == 2) {
                            // Pinch Zoom
                            float distance = spacingOf(SELECT_Frame_Activity.this, event);
                            if (distance > 10f) {
                                frameMatrix.set(EditUtils.frameSavedMatrix);
                                // Ratio of the current spread to the starting spread, applied
                                // about midPoint: 200 px growing to 300 px scales by 1.5. Below 10
                                // px the matrix is left as the last move set it.
                                float newScale = distance / scale;
                                frameMatrix.postScale(newScale, newScale, midPoint.x, midPoint.y);
                           }
                            // Rotate photo
                            if (pointerCoords != null) {
                                rotation = angle(event);

                                // Rotates by the angle change since the second finger landed: 30
                                // degrees at the start and 45 now turn by 15.
                                float rotationDelta = rotation - startAngle;
                                float[] matrixVal = new float[9];
                                frameMatrix.getValues(matrixVal);
                                float translateX = matrixVal[2];
                                float translateY = matrixVal[5];
                                float scaleX = matrixVal[0];
                                // The pivot is the matrix translation plus scaleX times a quarter
                                // of the view size, with integer division. A translation of
                                // (50,80), scaleX 1.5 and a 400x600 view give (200,305). Index 0
                                // is also used for the y offset.
                                float px = translateX + scaleX * (view.getWidth() / 4);
                                float py = translateY + scaleX * (view.getHeight() / 4);
                                frameMatrix.postRotate(rotationDelta, px, py);
                            }
                        }
                    }
                    break;
            }
            // The flag is set on every event, even a bare touch, so restoreState will afterwards
            // reapply the saved frame matrix.
            EditUtils.frameMatrixSet = true;
            view.setImageMatrix(frameMatrix);
            return true;
        }
    }

    /**
     * Same gesture logic as FrameTouchListener, applied to faceMatrix and
     * EditUtils.faceSavedMatrix. It shares touchMode, touchStart, scale, midPoint and the angle
     * fields with the frame listener, so the two must not run a gesture at the same time.
     */
    public final class FaceTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ImageView view = (ImageView) v;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchStart.set(event.getX(), event.getY());
                    touchMode = 1;
                    pointerCoords = null;
                    break;
                // Set start scale
                case MotionEvent.ACTION_POINTER_DOWN:
                    scale = spacingOf(SELECT_Frame_Activity.this, event);
                    if (scale > 10f) {
                        midPoint(midPoint, event);
                        touchMode = 2;
                    }
                    pointerCoords = new float[4];
                    pointerCoords[3] = event.getY(1);
                    pointerCoords[2] = event.getY(0);
                    pointerCoords[1] = event.getX(1);
                    pointerCoords[0] = event.getX(0);
                    startAngle = angle(event);
                    Log.e("Rotate", startAngle + "");
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = 0;
                    // Saves the face layer's current matrix when any finger lifts, so the next
                    // gesture starts from it.
                    EditUtils.faceSavedMatrix.set(faceMatrix);
                    pointerCoords = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) {
                        // Movement of photo
                        faceMatrix.set(EditUtils.faceSavedMatrix);
                        float dx = event.getX() - touchStart.x;
                        float dy = event.getY() - touchStart.y;
                        faceMatrix.postTranslate(dx, dy);
                    } else {
                        if (touchMode == 2) {
                            // Pinch Zoom
                            float distance = spacingOf(SELECT_Frame_Activity.this, event);
                            if (distance > 10f) {
                                faceMatrix.set(EditUtils.faceSavedMatrix);
                                // Same ratio as for the frame: the current finger spread divided
                                // by the spread recorded at the second touch.
                                float newScale = distance / scale;
                                faceMatrix.postScale(newScale, newScale, midPoint.x, midPoint.y);
                            }
                            // Rotate photo
                            if (pointerCoords != null) {
                                rotation = angle(event);
                                float rotationDelta = rotation - startAngle;
                                float[] matrixVal = new float[9];
                                faceMatrix.getValues(matrixVal);
                                float translateX = matrixVal[2];
                                float translateY = matrixVal[5];
                                float scaleX = matrixVal[0];
                                // Same pivot rule as for the frame layer: the face's translation
                                // plus scaleX times a quarter of the view's width and height.
                                float px = translateX + scaleX * (view.getWidth() / 4);
                                float py = translateY + scaleX * (view.getHeight() / 4);
                                faceMatrix.postRotate(rotationDelta, px, py);
                            }
                        }
                    }
                    break;
            }
            // Marks the face matrix as set on every event, so restoreState reapplies
            // faceSavedMatrix instead of replacing it.
            EditUtils.faceMatrixSet = true;
            view.setImageMatrix(faceMatrix);
            return true;
        }
    }
}
