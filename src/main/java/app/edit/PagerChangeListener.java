/*
 * Keeps the select screen's tab indicator in step with its ViewPager: when a page becomes
 * selected, the tab at the same index is selected; scrolling callbacks are ignored.
 */
package app.edit;

import androidx.viewpager.widget.ViewPager;

import com.dorvatix.womenjacketphotosuit.photoeditor.IMAGE_Select_Activity;

public class PagerChangeListener implements ViewPager.OnPageChangeListener {
    public final IMAGE_Select_Activity activity;

    public PagerChangeListener(IMAGE_Select_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.indicatorTabs.getTabAt(position).select();
    }
}
