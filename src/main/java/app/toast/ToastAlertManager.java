/*
 * Shows in-app toasts as dialogs, keeping at most one dialog per activity instance. Callers store
 * a message with setPendingToast and then call show, which targets the current top activity, drops
 * a message whose time has run out, moves to the UI thread and closes dialogs of other activities
 * before reusing or creating this activity's dialog. An activity's dialog is closed when that
 * activity stops, and dismissCurrent closes all of them and expires the pending message.
 */
package app.toast;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dz.foundation.base.module.AppModule;
import com.dz.foundation.base.utils.ActivityStackManager;
import com.dz.foundation.base.utils.Logger;

import java.util.HashMap;

public class ToastAlertManager {
    /**
     * Keyed by getActivityUiId; an entry is removed only when dismissToastDialog closes its
     * dialog.
     */
    private HashMap<String, ToastDialog> dialogContainer = new HashMap<>();
    /**
     * Set on each created dialog and does nothing, so map entries are cleaned up only through
     * dismissToastDialog.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    };

    /**
     * The holder class is initialised on the first call, and JVM class initialisation runs the
     * constructor exactly once.
     */
    public static ToastAlertManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private static class InstanceHolder {
        private static ToastAlertManager instance = new ToastAlertManager();

        public static ToastAlertManager getInstance() {
            return instance;
        }
    }

    /**
     * Message last passed to setPendingToast; cleared when it has expired or by dismissCurrent.
     */
    private ToastMessage pendingToast;

    /**
     * With no top activity nothing happens, and the pending message is kept.
     */
    public void dismissCurrent() {
        Activity activity = ActivityStackManager.INSTANCE.getTopActivity();
        if (activity != null) {
            String key = getActivityUiId(activity);
            dismissToastDialog(key);
            dismissOtherDialogs(key);
            if (pendingToast != null) {
                // A zero duration makes getRemainingDuration on this message return 0, so if it is
                // shown again, showToast drops it.
                pendingToast.setDuration(0);
                pendingToast = null;
            }
        }
    }

    private ToastDialog createDialog(Activity activity) {
        ToastDialog dialog = new ToastDialog(activity);
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }

    /**
     * Callbacks are registered only if the application is already available; otherwise dialogs are
     * not closed when their activity stops.
     */
    public ToastAlertManager() {
        Application application = AppModule.INSTANCE.getApplication();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {

                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {

                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {

                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    // Builds the key the same way doShowOnMainThread does, so it matches that
                    // activity's stored dialog.
                    dismissToastDialog(getActivityUiId(activity));
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {

                }
            });
        }
    }


    /**
     * Checks run in order: a null message does nothing, an expired one clears pendingToast, and a
     * null activity keeps it for a later call. Example: a 1500 ms message first timed 2000 ms ago
     * has 0 left and is discarded.
     */
    private synchronized void showToast(final Activity activity, final ToastMessage toast) {
        Logger.debug("ToastAlert", "show size:" + dialogContainer.size());
        if (toast == null) {
            return;
        }
        // The first call on a message stamps its start time, so its display time counts from here
        // rather than from when the dialog appears.
        long remainDuration = toast.getRemainingDuration();
        Logger.debug("ToastAlert", "show remainDuration:" + remainDuration);
        if (remainDuration <= 0) {
            pendingToast = null;
            return;
        }
        if (activity == null) {
            return;
        }
        // Off the main thread, the show is posted to the activity's UI thread and runs later,
        // outside this lock.
        if (!isMainThread()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doShowOnMainThread(activity, toast);
                }
            });
        } else {
            doShowOnMainThread(activity, toast);
        }
    }

    /**
     * Closing every other activity's dialog leaves only the target activity's toast on screen.
     */
    private void dismissOtherDialogs(String dialogKey) {
        Logger.debug("ToastAlert", "dismissOtherDialog:" + dialogKey);
        if (dialogContainer == null) {
            return;
        }
        if (dialogContainer.size() == 0) {
            return;
        }
        for (String key : dialogContainer.keySet()) {
            if (!TextUtils.equals(key, dialogKey)) {
                dismissToastDialog(key);
            }
        }
    }

    /**
     * Keys not in the map are ignored. The entry is removed right after dismiss is requested,
     * although ToastDialog may still be playing its exit animation, and any exception is
     * swallowed.
     */
    private void dismissToastDialog(final String activityKey) {
        try {
            Logger.debug("ToastAlert", "dismissToastDialog:" + activityKey + "  dialogContainer=" + dialogContainer.toString());
            if (dialogContainer == null) {
                return;
            }
            if (!dialogContainer.containsKey(activityKey)) {
                return;
            }
            ToastDialog dialog = dialogContainer.get(activityKey);
            if (dialog != null) {
                dialog.dismiss();
                dialogContainer.remove(activityKey);
                Logger.debug("ToastAlert", "dismissToastDialog: remove " + activityKey);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Destroyed or finishing activities are skipped because a new window cannot be attached to
     * them.
     */
    private void doShowOnMainThread(final Activity activity, final ToastMessage toastMessage) {
        Logger.debug("ToastAlert", "doShowOnMainThread:toastMessage:" + toastMessage.getMessage());
        if (activity == null) {
            return;
        }
        Logger.debug("ToastAlert", "doShowOnMainThread:topActivity:" + activity.getClass().getName());
        if (activity.isDestroyed()) {
            Logger.debug("ToastAlert", "doShowOnMainThread:topActivity:" + activity.getClass().getName() + " isDestroyed");
            return;
        }
        if (activity.isFinishing()) {
            Logger.debug("ToastAlert", "doShowOnMainThread:topActivity:" + activity.getClass().getName() + " isFinishing");
            return;
        }
        ToastDialog dialog;
        String activityUIId = getActivityUiId(activity);
        Logger.debug("ToastAlert", "doShowOnMainThread:activityUIId:" + activityUIId);
        dismissOtherDialogs(activityUIId);
        dialog = dialogContainer.get(activityUIId);
        Logger.debug("ToastAlert", "doShowOnMainThread:dialogContainer:" + dialogContainer.toString());
        // A second message for the same activity reuses its dialog: setToast replaces the text and
        // show schedules a new close.
        if (dialog == null) {
            dialog = createDialog(activity);
            dialogContainer.put(activityUIId, dialog);
        }
        dialog.setToast(toastMessage);
        dialog.show();
    }

    /**
     * Class name plus hex hash, such as Activity_com.example.MainActivity@1a2b3c, so two instances
     * of one class get different keys unless hashCode is overridden.
     */
    private String getActivityUiId(Activity topActivity) {
        return "Activity_" + topActivity.getClass().getName() + "@" + Integer.toHexString(topActivity.hashCode());
    }

    private boolean isMainThread() {
        // Threads without a looper get null here, so they count as off the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Returns this so it can be chained with show.
     */
    public synchronized ToastAlertManager setPendingToast(ToastMessage toast) {
        pendingToast = toast;
        return this;
    }

    /**
     * Reads the top activity at call time; if there is none, nothing is shown and the message
     * stays pending.
     */
    public synchronized void show() {
        showToast(ActivityStackManager.INSTANCE.getTopActivity(), pendingToast);
    }
}
