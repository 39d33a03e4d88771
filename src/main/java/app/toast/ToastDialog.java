/*
 * A dialog that shows one ToastMessage's text, animates in and out, takes no focus and lets
 * touches outside it reach the activity. The first show runs onCreate, which inflates the layout
 * and binds views. Each show then starts the message's timer and posts message 0 on a main-looper
 * handler with the remaining time. When it fires, the handler marks the message dismissed and
 * calls dismiss, which plays the exit animation and only then closes the window.
 */
package app.toast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dz.foundation.base.utils.Logger;
import com.dz.platform.common.R;

public class ToastDialog extends Dialog {
    private ViewGroup rootView;
    private TextView messageView;
    /**
     * When false, show schedules no automatic close and the dialog stays until dismiss is called.
     */
    public boolean autoDismiss = true;
    private ToastMessage toast;
    private ImageView leftIcon;  //todo set icon
    private ImageView topIcon;

    public ToastDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_toast);
    }

    /**
     * messageView is null until onCreate runs, so text set before the first show is applied later
     * by initViews.
     */
    private void updateText() {
        if (messageView != null) {
            messageView.setText(toast.getMessage());
        }
    }

    /**
     * Walks the ContextWrapper chain through base contexts until it reaches an Activity, returning
     * null if the chain ends without one.
     */
    private Activity findActivity() {
        Context ctx = getContext();
        if (ctx == null) {
            return null;
        }
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {

                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }

    /**
     * Does nothing without a live activity or while hidden. Otherwise it plays the exit animation
     * and closes the window only when the animation ends; errors are printed and leave the dialog
     * open.
     */
    @Override
    public void dismiss() {
        try {
            Activity activity = findActivity();
            if (activity == null) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
            if (!isShowing()) {
                return;
            }
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.common_toast_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissImmediately();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rootView.startAnimation(animation);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, since these ids come from common_toast_dialog.
     */
    private void initViews() {
        rootView = findViewById(R.id.root);
        messageView = rootView.findViewById(R.id.text);
        leftIcon = rootView.findViewById(R.id.iv_left);
        topIcon = rootView.findViewById(R.id.iv_top);
        updateText();
    }

    /**
     * Goes straight to Dialog.dismiss, skipping the animated override, so the window is actually
     * removed.
     */
    private void dismissImmediately() {
        super.dismiss();
    }

    public ToastDialog setToast(ToastMessage toast) {
        this.toast = toast;
        updateText();
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        Logger.debug("ToastAlert", "onAttachedToWindow " );

        super.onAttachedToWindow();
    }

    /**
     * Hands the back press to the owning activity instead of closing the dialog; with no activity
     * found, nothing happens.
     */
    @Override
    public void onBackPressed() {
        Logger.debug("onBackPressed","ToastDialog");
        Activity activity = findActivity();
        if(activity != null){
            Logger.debug("onBackPressed","ToastDialog ownerActivity:"+activity.toString());
            activity.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog.
        setCancelable(false);
        Window window = getWindow();
        // The window spans the full width, wraps its content height and is centred.
        ViewGroup.LayoutParams lp = window.getAttributes();
        ((WindowManager.LayoutParams) lp).width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((WindowManager.LayoutParams) lp).height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((WindowManager.LayoutParams) lp).gravity = Gravity.CENTER;
        window.setAttributes((WindowManager.LayoutParams) lp);
        setContentView(R.layout.common_toast_dialog);
        initViews();
    }

    @Override
    public void onDetachedFromWindow() {
        Logger.debug("ToastAlert", "onDetachedFromWindow " );
        super.onDetachedFromWindow();
        // Drops a pending close so the handler does not call dismiss on a detached dialog.
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeCallbacks(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // NOT_TOUCH_MODAL sends touches outside the dialog to the window beneath it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override
    public void show() {
        // Set before super.show so the window is added without taking key focus from the activity.
        WindowUtils.setNotFocusable(getWindow());
        // The first show runs onCreate, so rootView is set before the animation line.
        super.show();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.common_toast_in);
        rootView.startAnimation(animation);
        if (toast == null) {
            return;
        }
        // startTimer keeps an existing start time. Example: a 1500 ms message already timed 400 ms
        // ago is closed after 1100 ms.
        toast.startTimer();
        // Clears any earlier close request, so a reused dialog closes on the new message's time
        // only.
        handler.removeMessages(0);
        if (autoDismiss) {
            handler.sendEmptyMessageDelayed(0, toast.getRemainingDuration());
        }
    }

    // Message 0 marks the toast as dismissed and closes the dialog when its time is up
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    if (toast != null) {
                        toast.markDismissed();
                    }
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

}
