/*
 * Receives page view events: taps and long presses with coordinates, long-press drags with current
 * and down points, page-turn show, cancel and end results flagged by direction, and the start and
 * end of page animations.
 */
package reader.xo.widgets.page;

//接收pageview响应的接口 最基础的元素 下面是所有基本可用的反应
public interface PageListener {
    void onSingleTap(int x, int y);

    void onLongTap(int x, int y);

    void onNextPageCancel(boolean isNext);

    void onNextPageShow(boolean isNext);

    void onTurnEndPage(boolean isNext);

    void onLongPressMove(int x, int y, int downX, int downY);

    void onLongPressMoveEnd(int x, int y, int downX, int downY);

    void onPageAnimStart();
    //动画停止时的回调
    void onPageAnimEnd();
}
