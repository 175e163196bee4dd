package app.edit;

import android.util.Log;

import app.edit.adapter.StickerAdapter;
import app.edit.util.EditUtils;
import c.b.d.a_2;
import c.b.f.b_2;

import com.dorvatix.womenjacketphotosuit.photoeditor.IMAGE_Edit_Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the sticker list response: adds each entry of "sticker" to stickerPaths and sets the
 * adapter.
 */
public class StickerLoader implements b_2 {
    public final IMAGE_Edit_Activity activity;

    public StickerLoader(IMAGE_Edit_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void a(JSONObject response) {

        try {
            Log.e("LLL_Frames: ", response.toString());
            JSONArray stickers = response.getJSONArray("sticker");

            for (int i = 0; i < stickers.length(); i++) {
                // Appends without clearing, so a second response adds duplicates.
                activity.stickerPaths.add(stickers.get(i).toString());
            }
            StickerAdapter stickerAdapter = new StickerAdapter(IMAGE_Edit_Activity.instance, activity.stickerPaths);
            activity.stickerRecycler.setAdapter(stickerAdapter);

            // Loading is cleared on success, on JSON errors and on request errors alike.
            EditUtils.setLoading(activity, false);
        } catch (JSONException e1) {
            e1.printStackTrace();
            EditUtils.setLoading(activity, false);
        }

    }

    @Override
    public void a(a_2 error) {
        EditUtils.setLoading(activity, false);
    }
}
