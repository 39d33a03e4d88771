package app.pay.channel;

import android.app.Activity;
import android.content.Intent;

import com.dz.platform.pay.base.data.PayOrderInfo;
import com.dz.platform.pay.paycore.ui.PayCoreActivity;

import paycore.PayCallback;

/**
 * One pay channel (a ddNNN code of the backend): whether it can pay on this device, and handing an
 * order to its SDK.
 */
public abstract class PayChannel<T extends PayOrderInfo> {
    public abstract boolean isAvailable();

    public boolean isEnabled() {
        return isAvailable();
    }

    /** Hands the order to the SDK; returns once the user is back from the channel's cashier. */
    protected abstract void launch(Activity activity, T order, PayCallback callback);

    @SuppressWarnings("unchecked")
    public void pay(Activity activity, PayOrderInfo order, PayCallback callback) {
        launch(activity, (T) order, callback);
        // Back on the pay page: the order's state is the backend's to tell (1403).
        if (activity instanceof PayCoreActivity) ((PayCoreActivity) activity).queryOrderStatus();
    }

    public void handleResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
