/*
 * Shows the images saved in a folder named after the app_name string at the root of external
 * storage, as a vertical list with share and delete buttons on each row. loadCreations rescans the
 * folder on each call. onCreate either shows the empty text or hands a fresh scan to
 * CreationAdapter, which from then on edits its own list and keeps it in step with the folder on
 * delete. Tapping a row opens the image full width in a dialog that closes on a tap on its
 * background. Deleting the last image swaps the list for the empty text.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.edit.BackClickListener;
import app.model.LabelHolder;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyCreation_Activity
extends AppCompatActivity {
    public RecyclerView creationsRecycler;
    public ImageView imgBackMyCreation;
    public TextView noImageText;
    /**
     * The latest full-image dialog. Each open replaces it, and its click listener dismisses
     * whichever one is current.
     */
    public Dialog fullImageDialog = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_my_creation);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Logs the number of entries found; this is one of up to three scans onCreate makes.
        Log.i("LLLLLL", "" + this.loadCreations().size());
        this.imgBackMyCreation = (ImageView)this.findViewById(R.id.img_back);
        this.imgBackMyCreation.setOnClickListener(new BackClickListener(this));
        this.creationsRecycler = (RecyclerView)this.findViewById(R.id.recycler_my_creation);
        this.noImageText = (TextView)this.findViewById(R.id.txt_no_image);
        this.creationsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // With nothing saved, only the empty text shows and no adapter is set.
        if (this.loadCreations().size() == 0) {
            this.noImageText.setVisibility(View.VISIBLE);
            this.creationsRecycler.setVisibility(View.GONE);
            return;
        }
        this.noImageText.setVisibility(View.GONE);
        this.creationsRecycler.setVisibility(View.VISIBLE);
        // A fresh scan is handed over; later deletions change only the adapter's list and the
        // files.
        this.creationsRecycler.setAdapter(new CreationAdapter(this, this.loadCreations()));
    }

    /**
     * Builds one LabelHolder per directory entry, subfolders included, with its full path in
     * label. Entries come in the order listFiles gives, which Java leaves unspecified. A missing
     * folder gives an empty list.
     */
    public final List<LabelHolder> loadCreations() {
        List<LabelHolder> creations = new ArrayList<LabelHolder>();
        File file = new File(Environment.getExternalStorageDirectory() + "/" + this.getResources().getString(R.string.app_name));
        if (file.exists()) {
            // listFiles returns null if the path is not a listable directory; the list then stays
            // empty.
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                for (int i = 0; i < files.length; ++i) {
                    LabelHolder labelHolder = new LabelHolder();
                    labelHolder.label = files[i].getPath();
                    creations.add(labelHolder);
                }
            }
        }
        return creations;
    }

    /**
     * Static pass-through to showFullImage, used by the row click listener.
     */
    public static void openFullImage(MyCreation_Activity activity, String path) {
        activity.showFullImage(path);
    }

    /**
     * Opens a borderless dialog showing the image at path, loaded by Glide, full width and as tall
     * as its content.
     */
    public final void showFullImage(String path) {
        this.fullImageDialog = new Dialog(this);
        this.fullImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.fullImageDialog.setCancelable(true);
        this.fullImageDialog.setContentView(R.layout.popup_full_image);
        // A transparent window background leaves only the popup layout visible.
        this.fullImageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.fullImageDialog.show();
        // The layout is applied after show so the window already exists.
        this.fullImageDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout layout = (RelativeLayout)this.fullImageDialog.findViewById(R.id.relative_select_image);
        ImageView imageView = (ImageView)this.fullImageDialog.findViewById(R.id.img_full_image);
        Glide.with(this).load(path).into(imageView);
        // A tap anywhere on the popup's outer layout closes it; back also closes it, since the
        // dialog is cancelable.
        layout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                MyCreation_Activity.this.fullImageDialog.dismiss();
            }
        });
    }

    /**
     * List adapter over the paths from loadCreations; each row shows the image and has share and
     * delete buttons.
     */
    public class CreationAdapter
    extends RecyclerView.Adapter {
        public Context context;
        public List<LabelHolder> creations;

        public CreationAdapter(Context context, List<LabelHolder> list) {
            this.context = context;
            this.creations = list;
        }

        @Override
        public int getItemCount() {
            return this.creations.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Only the preview is bound here; the buttons' listeners are set once per holder in
            // its constructor.
            CreationViewHolder holder = (CreationViewHolder)viewHolder;
            Glide.with(this.context).load(this.creations.get(position).label).into(holder.imageView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_creation_content, viewGroup, false);
            return new CreationViewHolder(view);
        }

        public class CreationViewHolder
        extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public LinearLayout shareButton, deleteButton;

            /**
             * Listeners are set once here and read getAdapterPosition at click time, so after
             * recycling or a removal they act on the row now shown.
             */
            public CreationViewHolder(View view) {
                super(view);
                this.deleteButton = (LinearLayout)view.findViewById(R.id.linear_delete);
                this.imageView  = (ImageView)view.findViewById(R.id.img_U_img);
                this.shareButton = (LinearLayout)view.findViewById(R.id.linear_share);
                this.shareButton.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        // Shares through a content Uri under the authority packageName +
                        // ".fileprovider". The file must lie in a path that provider declares, or
                        // getUriForFile throws IllegalArgumentException.
                        Uri uri = FileProvider.getUriForFile(CreationAdapter.this.context, MyCreation_Activity.this.getPackageName() + ".fileprovider", new File(CreationAdapter.this.creations.get(CreationViewHolder.this.getAdapterPosition()).label));
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        intent.setType("image/*");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        // A chooser lets the user pick the receiving app each time.
                        MyCreation_Activity.this.startActivity(Intent.createChooser(intent, "Share Image Using"));
                    }
                });
                this.deleteButton.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CreationAdapter.this.context);
                        builder.setMessage("Are you sure you want to delete?");
                        // The dialog is not cancelable, so the user must answer Yes or No.
                        builder.setCancelable(false);
                        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // The row leaves the list only if the file delete succeeds, so
                                // list and folder stay in step. On failure the row stays and an
                                // error toast shows.
                                if (new File(CreationAdapter.this.creations.get(CreationViewHolder.this.getAdapterPosition()).label).delete()) {
                                    CreationAdapter.this.creations.remove(CreationAdapter.this.creations.get(CreationViewHolder.this.getAdapterPosition()));
                                    Toast.makeText(MyCreation_Activity.this, "Image Deleted", Toast.LENGTH_SHORT).show();
                                    // Redraws every row, which also updates the positions the
                                    // listeners read.
                                    CreationAdapter.this.notifyDataSetChanged();
                                    // After the last deletion the empty text replaces the list,
                                    // matching what onCreate shows for an empty folder.
                                    if (CreationAdapter.this.creations.size() == 0) {
                                        MyCreation_Activity.this.noImageText.setVisibility(View.VISIBLE);
                                        MyCreation_Activity.this.creationsRecycler.setVisibility(View.GONE);
                                    }
                                } else {
                                    Toast.makeText(MyCreation_Activity.this, "Error in Deleting Image.", Toast.LENGTH_SHORT).show();
                                }
                                dialogInterface.dismiss();
                            }
                        };
                        builder.setPositiveButton("Yes", yesListener);
                        DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.cancel();
                            }
                        };
                        builder.setNegativeButton("No", noListener);
                        builder.setTitle("Delete!");
                        builder.setIcon(R.drawable.ic_delete_my_creation);
                        builder.create().show();
                    }
                });
                // Tapping anywhere else on the row opens the image full size.
                view.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        MyCreation_Activity.openFullImage(MyCreation_Activity.this, CreationAdapter.this.creations.get(CreationViewHolder.this.getAdapterPosition()).label);
                    }
                });
            }

        }

    }

}
