/*
 * Supplies a page view with content: the current and next bitmaps and their size for turn
 * animations, the content view, and direction-flagged checks and moves to the adjacent page.
 */
package reader.xo.widgets.page;

import android.graphics.Bitmap;
import android.view.View;

//获取页面内容
public interface PageProvider {
    Bitmap getCurrentBitmap();

    Bitmap getNextBitmap();

    View getContentView();

    int getBitmapWidth();

    int getBitmapHeight();

    // 能否继续翻当前页的某一个方向
    boolean hasNext(boolean isNext);

    // 准备当前显示的内容，用于做动画
    void prepareBitmap(boolean isNext);

    // 翻至下一页、前一页，false：已翻到最后或最前
    boolean showNextPage(boolean isNext);
}
