package paycoreapi;

import android.app.Activity;

import app.toast.ToastUtils;

import paytask.PayCoreContract;

/**
 * The pay flow behind the pay page. The page speaks of queryResult (opened), queryOrderStatus (the
 * user came back), onQueryFailed (the countdown ran out); the recharge module implements them as
 * onAttach, onCountDownTick and onCountDownFinish.
 */
public interface PayTaskHandler {
    void onAttach(PayCoreContract payUi);

    void onFail(PayCoreContract payUi, String msg);

    void onCountDownTick(PayCoreContract payUi);

    void onCountDownFinish(PayCoreContract payUi);

    default void queryResult(PayCoreContract payUi) {
        onAttach(payUi);
    }

    default void queryOrderStatus(PayCoreContract payUi) {
        onCountDownTick(payUi);
    }

    default void onQueryFailed(PayCoreContract payUi) {
        onCountDownFinish(payUi);
    }

    default void showMessage(Activity activity, String msg) {
        ToastUtils.showIfNotEmpty(msg);
    }
}
