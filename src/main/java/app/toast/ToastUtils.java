/*
 * Static entry points for toasts. Most create a ToastMessage and pass it to ToastAlertManager,
 * while showSystemToast uses a platform Toast with the same layout.
 */
package app.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.dz.foundation.base.module.AppModule;
import com.dz.platform.common.R;

public class ToastUtils {
    /**
     * Uses 1500 ms, which matches ToastMessage's default duration.
     */
    public static void showShort(CharSequence message) {
        showWithDuration(message, 1500L);
    }

    public static void dismissCurrent() {
        ToastAlertManager toastAlertManager = ToastAlertManager.getInstance();
        toastAlertManager.dismissCurrent();
    }

    /**
     * message must be non-null because toString is called on it; each call replaces the manager's
     * pending message.
     */
    public static void showWithDuration(CharSequence message, long duration) {
        ToastMessage toastMessage = new ToastMessage();
        toastMessage.setMessage(message.toString());
        toastMessage.setDuration(duration);
        ToastAlertManager.getInstance().setPendingToast(toastMessage).show();
    }

    /**
     * The resource string goes through showIfNotEmpty, so an empty string shows nothing.
     */
    public static void showResource(@StringRes int resId) {
        showIfNotEmpty(AppModule.INSTANCE.getResources().getString(resId));
    }

    public static void showIfNotEmpty(CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        showShort(message);
    }


    /**
     * Inflating with a null parent means the layout root's layout parameters are not applied; the
     * toast is short and centred with no offset.
     */
    public static void showSystemToast(Context context, CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        LayoutInflater infalter = LayoutInflater.from(context);
        View v = infalter.inflate(R.layout.common_toast_dialog, null);
        TextView textView = v.findViewById(R.id.text);
        textView.setText(message);
        Toast toast = new Toast(context);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
