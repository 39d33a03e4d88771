/*
 * Callbacks a feed ad uses to report lifecycle events. Each method receives the FeedAdBase
 * concerned, so one listener can tell which ad raised the event.
 */
package ad.callback;

public interface FeedAdEventListener {
    void onAdExposed(FeedAdBase feedAdBase);
    void onAdClicked(FeedAdBase feedAdBase);
    void onAdClosed(FeedAdBase feedAdBase);
    void onAdSkipped(FeedAdBase feedAdBase);
    void onAdRewarded(FeedAdBase feedAdBase);
    void onAdError(FeedAdBase feedAdBase);
    void onAdReady(FeedAdBase feedAdBase);
    void onAdFinished(FeedAdBase feedAdBase);
}
