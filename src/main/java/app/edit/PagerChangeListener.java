package app.edit;

import b.v.a.b_2;

import com.dorvatix.womenjacketphotosuit.photoeditor.IMAGE_Select_Activity;

/**
 * Pager listener that only reacts to page selection, by selecting the matching indicator tab.
 */
public class PagerChangeListener implements b_2.j {
    public final IMAGE_Select_Activity activity;

    public PagerChangeListener(IMAGE_Select_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void a(int state) {
    }

    @Override
    public void b(int position) {
        // Assumes one tab for each page at the same index.
        activity.indicatorTabs.c(position).a();
    }
}
