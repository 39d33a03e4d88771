package paytask;

import android.app.Activity;

/**
 * The pay page (PayCoreActivity) as the pay flow sees it; the recharge module calls it PayUi.
 */
public interface PayCoreContract {
    String getPageId();

    Activity getActivity();

    void initWidget();

    void close();

    /** Starts the page's order-query countdown of totalTimes seconds. */
    void onCountDown(int totalTimes);

    default void setCountDown(int totalTimes) {
        onCountDown(totalTimes);
    }
}
