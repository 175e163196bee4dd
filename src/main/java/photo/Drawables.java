package photo;

import com.dorvatix.womenjacketphotosuit.photoeditor.R;

/**
 * The drawables that the filters draw with.
 */
public final class Drawables {
    public static final int vignette = R.drawable.vignette;
}
