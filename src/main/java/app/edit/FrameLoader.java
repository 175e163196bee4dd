/*
 * Handles the frames response: it copies each entry of the suits and backgrounds arrays into the
 * activity's path lists, fills both pickers, restores saved state and clears the loading
 * indicator.
 */
package app.edit;

import android.util.Log;

import app.edit.util.EditUtils;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import com.dorvatix.womenjacketphotosuit.photoeditor.SELECT_Frame_Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameLoader implements JSONObjectRequestListener {
    public final SELECT_Frame_Activity activity;

    public FrameLoader(SELECT_Frame_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {

        try {
            Log.e("LLL_Frames: ", response.toString());
            // Both arrays are read before anything is added, so a response missing either key adds
            // nothing and goes straight to the catch.
            JSONArray frames = response.getJSONArray("suits");
            JSONArray bgs = response.getJSONArray("backgrounds");

            for (int i = 0; i < frames.length(); i++) {
                // Entries are appended to the existing lists, so a second response would add the
                // same paths again.
                activity.framePaths.add(frames.get(i).toString());
            }
            for (int i = 0; i < bgs.length(); i++) {
                activity.bgPaths.add(bgs.get(i).toString());
            }
            activity.populateFrames(activity.framePaths);
            activity.populateBackgrounds(activity.bgPaths);
            SELECT_Frame_Activity.restoreState(activity);
            EditUtils.setLoading(activity, false);
        } catch (JSONException e1) {
            e1.printStackTrace();
            EditUtils.setLoading(activity, false);
        }

    }

    @Override
    public void onError(ANError error) {
        // Loading is cleared on success, on a parse error and on a network error alike.
        EditUtils.setLoading(activity, false);
    }
}
