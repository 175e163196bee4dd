/*
 * Turns the sticker JSON response into the edit screen's sticker list: a new StickerAdapter over
 * activity.paths is set on the sticker recycler, and the loading indicator is cleared on success,
 * parse error and network error alike.
 */
package app.edit;

import android.util.Log;

import app.edit.adapter.StickerAdapter;
import app.edit.util.EditUtils;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import com.dorvatix.womenjacketphotosuit.photoeditor.IMAGE_Edit_Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the sticker list response: adds each entry of "sticker" to paths and sets the
 * adapter.
 */
public class StickerLoader implements JSONObjectRequestListener {
    public final IMAGE_Edit_Activity activity;

    public StickerLoader(IMAGE_Edit_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {

        try {
            Log.e("LLL_Frames: ", response.toString());
            // A missing sticker key throws here, before any path is added, and falls through to
            // the catch.
            JSONArray stickers = response.getJSONArray("sticker");

            for (int i = 0; i < stickers.length(); i++) {
                // Appending to the existing list means a repeated response adds the same paths
                // again.
                activity.paths.add(stickers.get(i).toString());
            }
            StickerAdapter stickerAdapter = new StickerAdapter(IMAGE_Edit_Activity.currentActivity, activity.paths);
            activity.stickerRecycler.setAdapter(stickerAdapter);

            EditUtils.setLoading(activity, false);
        } catch (JSONException e1) {
            e1.printStackTrace();
            EditUtils.setLoading(activity, false);
        }

    }

    @Override
    public void onError(ANError error) {
        EditUtils.setLoading(activity, false);
    }
}
