/*
 * Runs the photo editing screen. It shows the bitmap held in EditUtils.originalBitmap and lets the
 * user switch between four tool panels: stickers, text, filters and overlays. onClick opens a tool
 * from its icon, hides the other panels and dims the other icons. Stickers, including typed text
 * rendered to a PNG, become StickerView children of a static layout, are tracked in a static list,
 * and only one is selected at a time. Seek bar drags preview contrast or saturation, and releasing
 * a bar rebuilds filteredBitmap from originalBitmap with all three stored values. Overlays blend a
 * drawable over the original, and saving captures the main layout as a JPEG and hands off through
 * the Global fields.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.edit.BrightnessListener;
import app.edit.FontItemBinder;
import app.edit.OverlayItemBinder;
import app.edit.MediaScanListener;
import app.edit.StickerLoader;
import app.edit.TextItemBinder;
import app.photo.edit.core.UiTask;
import app.edit.adapter.ItemAdapter;
import app.edit.filter.FilterCallback;
import app.edit.util.EditUtils;
import app.edit.view.StickerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import photo.filter.FilterResult;
import photo.filter.ImageFilter;
import photo.filter.effect.BrightnessFilter;
import photo.filter.effect.ContrastFilter;
import photo.filter.effect.SaturationFilter;
import photo.history.FilteredImageListener;

import com.dorvatix.womenjacketphotosuit.photoeditor.AppConstant.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMAGE_Edit_Activity extends AppCompatActivity
        implements View.OnClickListener, FilteredImageListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Shared statically and read by applyOverlay on every call, so a new mode takes effect the
     * next time an overlay is drawn. OVERLAY also matches position 0 of the blend list and of
     * toBlendMode.
     */
    public static PorterDuff.Mode blendMode = PorterDuff.Mode.OVERLAY;
    /**
     * Set in onCreate. addSticker and the text dialog use it as their Context, so they must not
     * run before an editor activity has been created.
     */
    public static Activity currentActivity;
    /**
     * Parent of every StickerView that addSticker adds; assigned in onCreate.
     */
    public static RelativeLayout stickerLayout;
    /**
     * The one sticker currently in edit mode, or null. onClick turns its edit mode off on every
     * click, and save turns it off again before capturing the layout.
     */
    public static StickerView selectedSticker;
    /**
     * Reset at the start of every applyOverlay call. postScale multiplies into whatever the matrix
     * already holds, so without the reset the scales from earlier overlays would compound.
     */
    public static Matrix overlayMatrix = new Matrix();

    public String tempPath;

    public RelativeLayout filterContainer, overlayContainer, addTextLayout;
    public ImageView selectedColorIcon, selectColorIcon, mainImage,
            saveIcon, backIcon, textIcon, filterIcon, overlayIcon, stickerIcon;
    public TextView textView, doneText;
    public RecyclerView stickerRecycler, fontRecycler, filterRecycler, overlayRecycler, overlayTypeRecycler;
    public static LinearLayout editFilterLayout;
    public SeekBar brightnessSeekBar, saturationSeekBar, contrastSeekBar;
    public FrameLayout textFrameLayout;

    public ArrayList<String> paths = new ArrayList<String>();
    public FilterCallback filterCallback;
    /**
     * Adjustment values combined in onStopTrackingTouch. The neutral values are saturation 1,
     * contrast 1 and brightness 0, and resetFilterValues restores them.
     */
    public float saturation = 1f;
    public float contrast = 1f;
    public int brightness = 0;
    /**
     * originalBitmap is the unedited source. filteredBitmap holds the last committed contrast,
     * brightness and saturation result, and the contrast and saturation previews start from a copy
     * of it.
     */
    public Bitmap originalBitmap, filteredBitmap;
    public static RelativeLayout mainLayout;
    public EditText textInput;
    public Dialog textDialog;
    public ArrayList<String> fontNames = new ArrayList<>();
    /**
     * Last trimmed text accepted by the OK button. It is put back into the dialog's input each
     * time the text dialog opens.
     */
    public String textValue = "";
    public String selectedBlendName;
    /**
     * Stickers in the order they were added; onRaise moves a raised sticker to the end. Being
     * static, the list outlives one activity instance until the next onCreate clears it.
     */
    public static ArrayList<View> stickers = new ArrayList<View>();
    /**
     * Drawable ids for the overlay list, in display order; applyOverlay reads them by position.
     */
    public List<Integer> overlayResIds = new ArrayList();
    public AssetManager assetManager;


    static {
        // Runs once, when the class is initialised. If the native library cannot be found, class
        // loading fails with UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Wraps a bitmap in a new StickerView, adds it at full size to stickerLayout and to the
     * stickers list, and makes it the only sticker in edit mode. A null bitmap is ignored. Any
     * exception is printed and leaves the earlier stickers as they were. The method needs
     * currentActivity and stickerLayout, which only onCreate sets.
     */
    public static void addSticker(Bitmap imageBitmap) {
        final StickerView stickerView;
        if( imageBitmap != null ) {
            try {
                stickerView = new StickerView(currentActivity);
                stickerView.setBitmap(imageBitmap);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    // Deleting takes the sticker out of both the list and the layout, so the two
                    // stay in step.
                    public void onDelete() {
                        stickers.remove(stickerView);
                        stickerLayout.removeView(stickerView);
                    }

                    public void onRaise(StickerView stickerView) {
                        int index = stickers.indexOf(stickerView);

                        // A sticker that is already last needs no move. Otherwise it is removed
                        // and appended, so the list order follows the order in which stickers were
                        // raised.
                        if (index == stickers.size() - 1) return;

                        stickers.remove(index);
                        stickers.add(stickers.size(), stickerView);
                    }

                    // Selecting moves edit mode from the previously selected sticker to the tapped
                    // one.
                    public void onSelect(StickerView stickerView) {
                        selectedSticker.setInEdit(false);
                        selectedSticker = stickerView;
                        selectedSticker.setInEdit(true);
                    }
                });

                ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                stickerLayout.addView(stickerView, params);
                stickers.add(stickerView);

                // Only one sticker shows edit mode at a time, so the previous one is switched off
                // before the new sticker becomes selected.
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                selectedSticker = stickerView;
                selectedSticker.setInEdit(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles every click this activity is registered for: the four tool icons, the text dialog
     * buttons, done, back, save, the colour swatches and the main layout. Branches that end in
     * break fall through to dimToolIcons at the bottom. Branches that end in return skip it,
     * mostly because they have just lit their own icon.
     */
    @Override
    public void onClick(View view) {
        // Any click first ends edit mode on the selected sticker.
        if (IMAGE_Edit_Activity.selectedSticker != null) {
            IMAGE_Edit_Activity.selectedSticker.setInEdit(false);
        }

        switch (view.getId()) {

            // Sticker tool: dims the icons, closes the other panels, then toggles the sticker
            // list. Only a list that was GONE is shown, refreshed and given a lit icon; an
            // INVISIBLE list is left as it is.
            case R.id.ic_sticker:
                dimToolIcons();
                if (addTextLayout.getVisibility() == View.VISIBLE)
                    EditUtils.hideView(addTextLayout);
                if (filterContainer.getVisibility() == View.VISIBLE) {
                    EditUtils.hideView(editFilterLayout);
                    EditUtils.hideView(filterContainer);
                }

                if (overlayContainer.getVisibility() == View.VISIBLE) {
                    EditUtils.hideView(overlayContainer);
                }
                if (this.stickerRecycler.getVisibility() != View.VISIBLE) {
                    if (this.stickerRecycler.getVisibility() == View.GONE) {
                        EditUtils.showView(stickerRecycler);
                        stickerRecycler.getAdapter().notifyDataSetChanged();
                        stickerIcon.setAlpha(1f);
                    }
                    return;
                } else {
                    EditUtils.hideView(stickerRecycler);
                    return;
                }

            // Text tool: a second tap closes the text panel and falls to dimToolIcons. Otherwise
            // it opens a dialog that can't be cancelled, prefilled with textValue, whose OK and
            // Cancel buttons send their clicks back into this method.
            case R.id.ic_text:
                if (stickerRecycler.getVisibility() == View.VISIBLE)
                    EditUtils.hideView(stickerRecycler);
                if (overlayContainer.getVisibility() == View.VISIBLE)
                    EditUtils.hideView(overlayContainer);
                if (filterContainer.getVisibility() == View.VISIBLE) {
                    EditUtils.hideView(editFilterLayout);
                    EditUtils.hideView(filterContainer);
                }
                if (this.addTextLayout.getVisibility() == View.VISIBLE) {
                    EditUtils.hideView(addTextLayout);
                    break;
                }
                if (this.addTextLayout.getVisibility() == View.GONE) {
                    dimToolIcons();
                    this.textDialog = new Dialog(currentActivity, R.style.CustomDialog);
                    this.textDialog.setContentView(R.layout.text_dialog);
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(textDialog.getWindow().getAttributes());
                    // The dialog spans the full width and is as tall as its content.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    textDialog.setCancelable(false);
                    this.textDialog.show();
                    this.textDialog.getWindow().setAttributes(layoutParams);
                    this.textInput = (EditText) textDialog.findViewById(R.id.editText);
                    this.textInput.setText(this.textValue);
                    ((Button) textDialog.findViewById(R.id.btn_ok)).setOnClickListener(this);
                    ((Button) textDialog.findViewById(R.id.btn_cancel)).setOnClickListener(this);
                    this.textIcon.setAlpha(1f);
                    return;
                } else
                    return;

            // Filter tool: a second tap hides both filter layouts and falls to dimToolIcons.
            // Otherwise UiTask is posted to run after this click returns, and the seek bars are
            // reset and wired up.
            case R.id.ic_filter:
                if (stickerRecycler.getVisibility() == View.VISIBLE)
                    EditUtils.hideView(stickerRecycler);
                if (addTextLayout.getVisibility() == View.VISIBLE)
                    EditUtils.hideView(addTextLayout);
                if (overlayContainer.getVisibility() == View.VISIBLE)
                    EditUtils.hideView(overlayContainer);
                if (filterContainer.getVisibility() == View.VISIBLE) {
                    EditUtils.hideView(editFilterLayout);
                    EditUtils.hideView(filterContainer);
                    break;
                } else {
                    dimToolIcons();
                    // A Handler made with no arguments binds to the current thread's looper, here
                    // the main thread, so the task runs later on the UI thread.
                    new Handler().post(new UiTask(this));
                    setupFilterSeekBars();
                    filterIcon.setAlpha(1f);
                    return;
                }

            // Overlay tool: the same toggle pattern as the other tools, showing overlayContainer
            // and lighting its icon.
            case R.id.ic_overlay:
                if (stickerRecycler.getVisibility() == View.VISIBLE)
                    EditUtils.hideView(stickerRecycler);
                if (addTextLayout.getVisibility() == View.VISIBLE)
                    EditUtils.hideView(addTextLayout);
                if (filterContainer.getVisibility() == View.VISIBLE) {
                    EditUtils.hideView(editFilterLayout);
                    EditUtils.hideView(filterContainer);
                }
                if (overlayContainer.getVisibility() == View.VISIBLE) {
                    EditUtils.hideView(overlayContainer);
                    break;
                }
                dimToolIcons();
                EditUtils.showView(overlayContainer);
                overlayIcon.setAlpha(1f);
                return;

            // Done on the text panel: renders the text frame to a PNG, decodes it back and adds
            // the result as a sticker. Empty text only shows a toast.
            case R.id.textView_done:

                if (textView.getText().length()!=0) {
                    if (this.addTextLayout.getVisibility() == View.VISIBLE) {
                        EditUtils.hideView(addTextLayout);
                    }
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isAcceptingText())
                        inputMethodManager.hideSoftInputFromWindow(doneText.getApplicationWindowToken(), 0);

                    // A fixed name in app-private storage, so each Done overwrites the previous
                    // text image. The sticker keeps the decoded bitmap, not the file.
                    File file = new File(getFilesDir(), "Text_1.png");
                    textFrameLayout.setDrawingCacheEnabled(true);
                    // Lays the frame out at its measured size before the drawing cache is read, so
                    // the captured bitmap has that width and height.
                    textFrameLayout.layout(0, 0, textFrameLayout.getMeasuredWidth(), this.textFrameLayout.getMeasuredHeight());
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        textFrameLayout.getDrawingCache(true).compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    System.out.println("Tomtext_path:" + file.getAbsolutePath());

                    // decodeFile returns null if the file can't be decoded, for example after a
                    // failed write. addSticker then adds nothing.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    addSticker(bitmap);
                    break;
                } else {

                    Toast.makeText(currentActivity, "Please Enter Text", Toast.LENGTH_SHORT).show();

                }
                return;

            // Tapping the image closes at most one panel, checked in this order: stickers, text,
            // overlay, filter. With no panel open, nothing happens and the icons keep their state.
            case R.id.relative_main:
                if (stickerRecycler.getVisibility() == View.VISIBLE) {
                    EditUtils.hideView(stickerRecycler);
                    break;
                }
                if (addTextLayout.getVisibility() == View.VISIBLE) {
                    EditUtils.hideView(addTextLayout);
                    break;
                }
                if (overlayContainer.getVisibility() == View.VISIBLE) {
                    EditUtils.hideView(overlayContainer);
                    break;
                }
                if (filterContainer.getVisibility() == View.VISIBLE) {
                    EditUtils.hideView(editFilterLayout);
                    EditUtils.hideView(filterContainer);
                    break;
                }
                return;
            case R.id.ic_back:
                onBackPressed();
                return;

            // Both colour swatches open the same picker.
            case R.id.img_selected_color:
            case R.id.img_select_color:
                pickColor();
                return;


            // Save: captures the main layout as it is drawn, writes it as a JPEG at quality 100,
            // registers it with the media scanner and fills the Global hand-off fields. Any
            // exception shows an error toast instead.
            case R.id.ic_save:
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                try {
                    mainLayout.setDrawingCacheEnabled(true);
                    mainLayout.buildDrawingCache(true);
                    // The bitmap is copied out of the drawing cache because the cache is disabled
                    // on the next line.
                    Bitmap b = Bitmap.createBitmap(mainLayout.getDrawingCache());
                    mainLayout.setDrawingCacheEnabled(false);
                    // The output folder sits under the external storage root and is named after
                    // the app. If it can't be created, opening the stream throws and the catch
                    // shows the error toast.
                    File myDir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
                    if (!myDir.exists()) {
                        Log.i("LLLLL_C", "CREATE");
                        myDir.mkdirs();
                    }
                    // A millisecond timestamp gives each save a distinct name, as long as two
                    // saves don't happen in the same millisecond.
                    String name = "IMG_" + System.currentTimeMillis() + ".jpg";
                    File file = new File(myDir.getAbsolutePath() + "/" + name);
                    Log.i("path...",""+file.getAbsolutePath());
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    // Registers the new file with the system media scanner; MediaScanListener
                    // receives the scan callback for this activity.
                    MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScanListener(this));

                    // Hand-off state: the source activity, the next screen class, the saved file
                    // path and the action "finish". showInterstitial is then called with this
                    // activity.
                    Global.sourceActivity = this;
                    Global.targetClass = SAVE_Share_Activity.class;
                    Global.imageSaveLocation = myDir.getAbsolutePath()+"/"+name;
                    Global.pendingAction = "finish";
                    Global.showInterstitial(Global.sourceActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Error in Saving Image.", Toast.LENGTH_SHORT).show();
                }
                return;


            // OK: closes the dialog. When the trimmed input isn't empty, it shows the text panel
            // and stores the text in textValue and in the preview TextView. Empty input just
            // closes the dialog and returns.
            case R.id.btn_ok: {
                Dialog dialog = textDialog;
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                textDialog.dismiss();
                if (textInput.getText().toString().trim().length() != 0) {
                    if (addTextLayout.getVisibility() == View.GONE)
                        EditUtils.showView(addTextLayout);
                    textDialog.dismiss();
                    this.textValue = textInput.getText().toString().trim();
                    this.textView.setText(this.textValue);
                    return;
                } else
                    return;
            }

            // Cancel closes the dialog, keeps the earlier textValue, and falls to dimToolIcons.
            case R.id.btn_cancel: {
                Dialog dialog = textDialog;
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                textDialog.dismiss();
                break;
            }
            default:
                return;
        }
        // Reached only from branches that end in break.
        dimToolIcons();
    }

    /**
     * Builds the screen. It binds the views, makes every list horizontal, starts the sticker
     * download, fills the font, blend and overlay lists, and ends with the filter panel open.
     * EditUtils.originalBitmap must already hold the photo, or the copy below throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_edit_activity);
        // Hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        currentActivity = this;
        // Stickers of an earlier editor screen are forgotten.
        stickers.clear();
        selectedSticker = null;
        assetManager = getAssets();
        saveIcon = findViewById(R.id.ic_save);
        backIcon = findViewById(R.id.ic_back);
        filterIcon = findViewById(R.id.ic_filter);
        overlayIcon = findViewById(R.id.ic_overlay);
        doneText = findViewById(R.id.textView_done);
        stickerLayout = findViewById(R.id.stickerLayout);
        mainLayout = findViewById(R.id.relative_main);
        stickerRecycler = findViewById(R.id.recyler_sticker);
        stickerIcon = findViewById(R.id.ic_sticker);
        addTextLayout = findViewById(R.id.relative_add_text);
        selectedColorIcon = findViewById(R.id.img_selected_color);
        selectColorIcon = findViewById(R.id.img_select_color);
        filterContainer = findViewById(R.id.relative_filter_container);
        brightnessSeekBar = findViewById(R.id.seekbar_brightness);
        textIcon = findViewById(R.id.ic_text);
        mainImage = findViewById(R.id.main_image);
        editFilterLayout = findViewById(R.id.linear_edit_filter);
        fontRecycler = findViewById(R.id.recycler_font_list);
        contrastSeekBar = findViewById(R.id.seekbar_contrast);
        saturationSeekBar = findViewById(R.id.seekbar_saturation);
        textFrameLayout = findViewById(R.id.Text_frame_layout);
        overlayContainer = findViewById(R.id.relative_overlay_container);
        filterRecycler = findViewById(R.id.recyler_filter);
        overlayTypeRecycler = findViewById(R.id.recyler_overlay_type);
        textView = findViewById(R.id.Text_txt);
        overlayRecycler = findViewById(R.id.recyler_overlay);

        // Every tool list scrolls sideways.
        fontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        overlayRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        overlayTypeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Icons start dimmed and filter values neutral. resetFilterValues needs the seek bars, so
        // it must run after they are found above.
        dimToolIcons();
        resetFilterValues();

        // sticker loader
        try {
            // Loading is switched on before the request. This method switches it off only if
            // building or sending the request throws.
            EditUtils.setLoading(this, true);
            ANRequest.GetRequestBuilder stickerRequest = new ANRequest.GetRequestBuilder("http://stickers.example/frames/Sticker");
            stickerRequest.setPriority(Priority.HIGH);
            // The JSON response is handled asynchronously by StickerLoader, which is given this
            // activity.
            new ANRequest(stickerRequest).getAsJSONObject(new StickerLoader(this));
        } catch (Exception e) {
            e.printStackTrace();
            EditUtils.setLoading(this, false);
        }

        fontNames.clear();
        try {
            // Lists the file names in the assets' fonts folder. On failure the list stays empty
            // and the font list shows no items.
            Collections.addAll(fontNames, assetManager.list("fonts"));
        } catch (IOException e) {
            Log.e("LLLLLL", e.getMessage());
        }

        // bind font and recycler adapter
        ItemAdapter fontAdapter = new ItemAdapter(this.fontNames, R.layout.fonts_graphics);
        fontAdapter.binder = new FontItemBinder(this);
        fontRecycler.setAdapter(fontAdapter);

        // bind overlay blend type and recycler adapter
        ArrayList blendNames = new ArrayList();
        // The order must match toBlendMode, from OVERLAY at position 0 to ADD at position 5.
        blendNames.add("OVERLAY");
        blendNames.add("SCREEN");
        blendNames.add("DARKEN");
        blendNames.add("MULTIPLY");
        blendNames.add("LIGHTEN");
        blendNames.add("ADD");
        ItemAdapter blendAdapter = new ItemAdapter(blendNames, R.layout.overlay_type_graphics);
        blendAdapter.binder = new TextItemBinder(this, blendNames);
        overlayTypeRecycler.setAdapter(blendAdapter);

        // bind overlay and recycler adapter
        this.overlayResIds.clear();
        // Position 0 is the "none" drawable. For position 0, applyOverlay decodes R.drawable.ol
        // instead of this entry.
        this.overlayResIds.add(R.drawable.none);
        this.overlayResIds.add(R.drawable.ol11);
        this.overlayResIds.add(R.drawable.ol12);
        this.overlayResIds.add(R.drawable.ol13);
        this.overlayResIds.add(R.drawable.ol14);
        this.overlayResIds.add(R.drawable.ol15);
        this.overlayResIds.add(R.drawable.ol6);
        this.overlayResIds.add(R.drawable.ol7);
        this.overlayResIds.add(R.drawable.ol8);
        this.overlayResIds.add(R.drawable.ol9);
        this.overlayResIds.add(R.drawable.ol1);
        this.overlayResIds.add(R.drawable.ol2);
        this.overlayResIds.add(R.drawable.ol3);
        this.overlayResIds.add(R.drawable.ol4);
        this.overlayResIds.add(R.drawable.ol5);
        this.overlayResIds.add(R.drawable.ol10);
        this.overlayResIds.add(R.drawable.ol16);
        this.overlayResIds.add(R.drawable.ol17);
        this.overlayResIds.add(R.drawable.ol18);
        this.overlayResIds.add(R.drawable.ol19);
        ItemAdapter overlayAdapter = new ItemAdapter(this.overlayResIds, R.layout.overlay_graphics);
        overlayAdapter.binder = new OverlayItemBinder(this);
        overlayRecycler.setAdapter(overlayAdapter);

        originalBitmap = EditUtils.originalBitmap;
        // A mutable ARGB_8888 copy, so later filtering works on a separate bitmap from
        // originalBitmap.
        filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        mainImage.setImageBitmap(originalBitmap);
        mainLayout.setOnClickListener(this);
        saveIcon.setOnClickListener(this);
        textIcon.setOnClickListener(this);
        filterIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        stickerIcon.setOnClickListener(this);
        overlayIcon.setOnClickListener(this);
        doneText.setOnClickListener(this);
        selectedColorIcon.setOnClickListener(this);
        selectColorIcon.setOnClickListener(this);

        // BrightnessListener is the only callback assigned, and the seek bar handlers cast
        // filterCallback to it.
        this.filterCallback = new BrightnessListener(this);
        // The screen opens with the filter panel visible and its icon lit, and UiTask is posted as
        // in the filter branch of onClick.
        this.filterContainer.setVisibility(View.VISIBLE);
        this.filterIcon.setAlpha(1f);
        this.filterIcon.setVisibility(View.VISIBLE);
        new Handler().post(new UiTask(this));
    }

    /**
     * Previews one adjustment while a bar moves. fromUser is ignored, so a programmatic
     * setProgress also runs this while the listener is attached. Brightness is passed to the
     * callback. Contrast and saturation each apply only their own filter to a copy of
     * filteredBitmap and display it, so filteredBitmap stays unchanged until the touch ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.filterCallback != null) {
            if (seekBar.getId() == R.id.seekbar_brightness) {
                // Brightness progress 0..200 becomes -100..100, so the middle position 100 gives
                // 0.
                this.filterCallback.applyBrightness(progress - 100);
            }
            if (seekBar.getId() == R.id.seekbar_contrast) {
                // Contrast progress 0..20 is shifted to 10..30 and then scaled: 0 gives 1.0, which
                // is neutral, and 20 gives 3.0.
                progress += 10;
                float contrastValue = progress * 0.1f;
                BrightnessListener brightnessListener = (BrightnessListener) this.filterCallback;
                brightnessListener.activity.contrast = contrastValue;
                List<ImageFilter> subFilters = new ArrayList<>();
                subFilters.add(new ContrastFilter(contrastValue));
                IMAGE_Edit_Activity activity = brightnessListener.activity;
                ImageView imageView = activity.mainImage;
                // The copy keeps the committed filteredBitmap from being changed by the preview.
                Bitmap bitmap = activity.filteredBitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (bitmap != null) {
                    for (ImageFilter subFilter : subFilters) {
                        try {
                            bitmap = subFilter.apply(bitmap);
                        } catch (OutOfMemoryError e) {
                            // On OutOfMemoryError the filter is tried once more after requesting
                            // garbage collection. If that fails too, the unfiltered copy is shown.
                            System.gc();
                            try {
                                bitmap = subFilter.apply(bitmap);
                            } catch (OutOfMemoryError e1) {
                                // still out of memory: keep the bitmap unfiltered by this step
                            }
                        }
                    }
                }
                imageView.setImageBitmap(bitmap);
                Log.e("onContrastChanged", "LLLLLLLLLL");
            }
            if (seekBar.getId() == R.id.seekbar_saturation) {
                // Saturation progress 0..30 times 0.1 gives 0.0..3.0; the default position 10
                // gives 1.0.
                float saturationValue = progress * 0.1f;
                BrightnessListener brightnessListener = (BrightnessListener) this.filterCallback;
                brightnessListener.activity.saturation = saturationValue;
                List<ImageFilter> subFilters = new ArrayList<>();
                subFilters.add(new SaturationFilter(saturationValue));
                IMAGE_Edit_Activity activity = brightnessListener.activity;
                ImageView imageView = activity.mainImage;
                Bitmap bitmap = activity.filteredBitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (bitmap != null) {
                    for (ImageFilter subFilter : subFilters) {
                        try {
                            bitmap = subFilter.apply(bitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                bitmap = subFilter.apply(bitmap);
                            } catch (OutOfMemoryError e1) {
                                // still out of memory: keep the bitmap unfiltered by this step
                            }
                        }
                    }
                }
                imageView.setImageBitmap(bitmap);
                Log.e("onSaturationChanged", "LLLLLLLLLL");
            }
        }
    }

    /**
     * Every drag start calls the callback's onReset before any preview runs.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (this.filterCallback != null) {
            this.filterCallback.onReset();
        }
    }

    /**
     * Commits on release. It starts again from a copy of originalBitmap and applies contrast,
     * brightness and saturation, in that order, from the stored fields. The outcome therefore
     * doesn't depend on which bar moved last, and it replaces filteredBitmap.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.filterCallback != null) {
            BrightnessListener brightnessListener = (BrightnessListener) this.filterCallback;

            Bitmap bitmap = getOriginalBitmap(brightnessListener.activity).copy(Bitmap.Config.ARGB_8888, true);

            List<ImageFilter> arrayList = new ArrayList<>();
            arrayList.add(new ContrastFilter(brightnessListener.activity.contrast));
            arrayList.add(new BrightnessFilter(brightnessListener.activity.brightness));
            arrayList.add(new SaturationFilter(brightnessListener.activity.saturation));

            IMAGE_Edit_Activity activity = brightnessListener.activity;

            if (bitmap != null) {
                for (ImageFilter subFilter : arrayList) {
                    try {
                        bitmap = subFilter.apply(bitmap);
                    } catch (OutOfMemoryError e) {
                        System.gc();

                        try {
                            bitmap = subFilter.apply(bitmap);
                        } catch (OutOfMemoryError e1) {
                            // still out of memory: keep the bitmap unfiltered by this step
                        }

                    }
                }

            }

            activity.filteredBitmap = bitmap;

            // Clears the selected preset index and redraws the filter list. setupFilterSeekBars
            // reads this index to decide whether to show the adjustment layout.
            EditUtils.selectedIndex = -1;
            getFilterRecycler(brightnessListener.activity).getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * Shows a filter result applied to a 640×640 scaled copy of the original. The aspect ratio is
     * not kept: a 1200×800 photo becomes 640×640. filteredBitmap is left unchanged.
     */
    @Override
    public void onResult(FilterResult filter) {
        mainImage.setImageBitmap(filter.apply(Bitmap.createScaledBitmap(EditUtils.originalBitmap, 640, 640, false)));
    }

    /**
     * Draws overlay i over the original bitmap with blendMode, into a new bitmap of the original's
     * size, and displays it. The result is not stored in filteredBitmap, so filter adjustments are
     * not part of it. If an outer failure occurs, the original is shown.
     */
    public void applyOverlay(int i) {
        Bitmap overlayBitmap;
        Bitmap result = null;
        IMAGE_Edit_Activity.overlayMatrix.reset();
        try {
            Bitmap source = EditUtils.originalBitmap;
            if (i != 0) {
                overlayBitmap = BitmapFactory.decodeResource(currentActivity.getResources(), this.overlayResIds.get(i));
            } else {
                overlayBitmap = BitmapFactory.decodeResource(currentActivity.getResources(), R.drawable.ol);
            }
            // getConfig can return null for some bitmaps; ARGB_8888 is used then.
            Bitmap.Config config = source.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            Bitmap blended = Bitmap.createBitmap(source.getWidth(), source.getHeight(), config);
            try {
                Canvas canvas = new Canvas(blended);
                canvas.drawBitmap(source, 0.0f, 0.0f, null);
                Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(blendMode));
                // scale factor is an integer multiple of 300 px
                if (source.getHeight() > source.getWidth()) {
                    // For a 900×1600 photo the taller side gives 1600 / 300 = 5, so the overlay is
                    // drawn at 5×. For 1000×1000 the width branch gives 1000 / 300 = 3.
                    IMAGE_Edit_Activity.overlayMatrix.postScale((float) (source.getHeight() / 300), (float) (source.getHeight() / 300));
                } else {
                    IMAGE_Edit_Activity.overlayMatrix.postScale((float) (source.getWidth() / 300), (float) (source.getWidth() / 300));
                }
                canvas.drawBitmap(overlayBitmap, IMAGE_Edit_Activity.overlayMatrix, paint);
            } catch (Exception e) {
                e.printStackTrace();
                if (blended == null) {
                    this.mainImage.setImageBitmap(EditUtils.originalBitmap);
                } else {
                    this.mainImage.setImageBitmap(blended);
                }
            }
            result = blended;
        } catch (Exception e2) {
            e2.printStackTrace();
            this.mainImage.setImageBitmap(null);
        }
        // After an outer failure result is still null, so the original replaces the null image set
        // in that catch.
        if (result == null) {
            this.mainImage.setImageBitmap(EditUtils.originalBitmap);
        } else {
            this.mainImage.setImageBitmap(result);
        }
    }

    /**
     * Maps 0..5 to OVERLAY, SCREEN, DARKEN, MULTIPLY, LIGHTEN and ADD; any other value falls back
     * to OVERLAY.
     */
    public final PorterDuff.Mode toBlendMode(int i) {
        if (i == 0) {
            return PorterDuff.Mode.OVERLAY;
        }
        if (i == 1) {
            return PorterDuff.Mode.SCREEN;
        }
        if (i == 2) {
            return PorterDuff.Mode.DARKEN;
        }
        if (i == 3) {
            return PorterDuff.Mode.MULTIPLY;
        }
        if (i == 4) {
            return PorterDuff.Mode.LIGHTEN;
        }
        if (i != 5) {
            return PorterDuff.Mode.OVERLAY;
        }
        return PorterDuff.Mode.ADD;
    }


    /**
     * Back closes the first visible panel, checking stickers, text, overlay and then filter, and
     * dims the icons. With no panel open it sets Global's target to null, its path to empty and
     * its action to "finish", then calls showInterstitial; super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {

        ViewGroup viewGroup;

        if (stickerRecycler.getVisibility() == View.VISIBLE)
            viewGroup = stickerRecycler;
        else if (addTextLayout.getVisibility() == View.VISIBLE)
            viewGroup = addTextLayout;
        else if (overlayContainer.getVisibility() == View.VISIBLE)
            viewGroup = overlayContainer;
        else if (filterContainer.getVisibility() == View.VISIBLE) {
            if (editFilterLayout.getVisibility() == View.VISIBLE)
                EditUtils.hideView(editFilterLayout);
            viewGroup = filterContainer;
        } else {
            Global.sourceActivity = this;
            Global.targetClass = null;
            Global.imageSaveLocation = "";
            Global.pendingAction = "finish";
            Global.showInterstitial(Global.sourceActivity);
            return;
        }
        EditUtils.hideView(viewGroup);
        dimToolIcons();
    }

    /**
     * Opens a flower-style colour wheel with density 12, starting at colorPrimary. Only the OK
     * button applies the chosen colour, to the text preview and to the swatch background. Live
     * selections and Cancel change nothing.
     */
    public final void pickColor() {
        ColorPickerDialogBuilder colorPickerDialog = ColorPickerDialogBuilder.with(this);
        colorPickerDialog.setTitle("Choose Color");
        int color = getResources().getColor(R.color.colorPrimary);
        colorPickerDialog.initialColor(color);
        colorPickerDialog.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        colorPickerDialog.density(12);
        colorPickerDialog.setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
            }
        });
        colorPickerDialog.setPositiveButton("ok", new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                textView.setTextColor(selectedColor);
                selectedColorIcon.setBackgroundColor(selectedColor);
            }
        });
        colorPickerDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        colorPickerDialog.build().show();
    }

    /**
     * Row holder that looks up the txt_type text view once, so a binder can reuse it on each bind.
     */
    public static class TypeHolder extends RecyclerView.ViewHolder {
        public TextView typeText;

        public TypeHolder(View itemHolderView) {
            super(itemHolderView);
            typeText = itemHolderView.findViewById(R.id.txt_type);

        }
    }

    /**
     * Row holder for a font item: the sample text view and the row's background layout, looked up
     * once.
     */
    public static class FontHolder extends RecyclerView.ViewHolder {
        public TextView fontText;
        public RelativeLayout backLayout;

        public FontHolder(View itemHolderView) {
            super(itemHolderView);
            fontText = itemHolderView.findViewById(R.id.text_font_style);
            backLayout = itemHolderView.findViewById(R.id.relative_back);
        }
    }

    /**
     * Row holder keeping the thumbnail image view of a list item.
     */
    public static class ThumbHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public ThumbHolder(View itemholderView) {
            super(itemholderView);
            thumbView = itemholderView.findViewById(R.id.img_thumb);
        }
    }

    /**
     * Static accessors that let other classes holding an activity reach its private-by-use fields:
     * the text preview, the original bitmap and the filter list.
     */
    public static TextView getTextView(IMAGE_Edit_Activity activity) {
        return activity.textView;
    }

    public static Bitmap getOriginalBitmap(IMAGE_Edit_Activity activity) {
        return activity.originalBitmap;
    }

    public static RecyclerView getFilterRecycler(IMAGE_Edit_Activity activity) {
        return activity.filterRecycler;
    }

    /**
     * Sets all four tool icons to half opacity; the tool being opened then raises its own icon
     * back to 1.
     */
    public final void dimToolIcons() {
        filterIcon.setAlpha(0.5f);
        overlayIcon.setAlpha(0.5f);
        stickerIcon.setAlpha(0.5f);
        textIcon.setAlpha(0.5f);
    }

    /**
     * Neutral values paired with matching seek bar positions. Through onProgressChanged's
     * formulas, brightness 100 maps to 0, contrast 0 maps to 1.0 and saturation 10 maps to 1.0.
     */
    public void resetFilterValues() {
        this.brightness = 0;
        this.saturation = 1.0f;
        this.contrast = 1.0f;

        this.brightnessSeekBar.setProgress(100);
        this.contrastSeekBar.setProgress(0);
        this.saturationSeekBar.setProgress(10);
    }

    public void setupFilterSeekBars() {
        // These maximums fix the ranges onProgressChanged relies on: 0..200 for brightness, 0..20
        // for contrast and 0..30 for saturation.
        brightnessSeekBar.setMax(200);
        brightnessSeekBar.setProgress(100);
        contrastSeekBar.setMax(20);
        contrastSeekBar.setProgress(0);
        saturationSeekBar.setMax(30);
        saturationSeekBar.setProgress(10);

        // Listeners are attached after the positions are set. On the first call the setProgress
        // calls above therefore don't reach onProgressChanged; on later calls they do.
        contrastSeekBar.setOnSeekBarChangeListener(this);
        saturationSeekBar.setOnSeekBarChangeListener(this);
        brightnessSeekBar.setOnSeekBarChangeListener(this);

        // The adjustment layout is shown only when a preset above index 0 is selected and the
        // layout is currently gone.
        if (EditUtils.selectedIndex > 0 && editFilterLayout.getVisibility() == View.GONE)
            EditUtils.showView(editFilterLayout);
    }

}
