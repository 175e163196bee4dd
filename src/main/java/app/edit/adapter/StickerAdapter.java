/*
 * Lists sticker images by URL, with Glide drawing each URL into its cell. A tap loads the same URL
 * again as a Bitmap and passes an ARGB_8888 copy to IMAGE_Edit_Activity.addSticker. The activity
 * is kept for both loads, and the URL list's size sets the cell count.
 */
package app.edit.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvatix.womenjacketphotosuit.photoeditor.IMAGE_Edit_Activity;
import com.dorvatix.womenjacketphotosuit.photoeditor.R;

import java.util.ArrayList;

/**
 * The sticker list: thumbnails from the server; a tap loads that sticker and puts it on the picture.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    public final Activity activity;
    public final ArrayList<String> urls;

    public StickerAdapter(Activity activity, ArrayList<String> urls) {
        this.activity = activity;
        this.urls = urls;
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since the RecyclerView adds the row itself.
        return new StickerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_graphics, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, final int position) {
        Glide.with(activity).load(urls.get(position)).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time picks the URL. This second load asks for a
                // Bitmap rather than a drawable so that it can be copied and placed.
                Glide.with(activity).asBitmap().load(urls.get(position)).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // A copy, since the loader may reuse its own bitmap once the request is cleared.
                        IMAGE_Edit_Activity.addSticker(resource.copy(Bitmap.Config.ARGB_8888, false));
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    public static class StickerHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public StickerHolder(View itemView) {
            super(itemView);
            // Assumes the sticker layout's root view is an ImageView; any other root throws
            // ClassCastException.
            image = (ImageView) itemView;
        }
    }
}
