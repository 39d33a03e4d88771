package navigator;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the titles of a CommonNavigator: it gets the titles' bounds once laid out and
 * follows the pager.
 */
public interface PagerIndicator {
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
