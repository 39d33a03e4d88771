/*
 * Takes the network's callback when constructed and builds its layout in onCreate. Every exit goes
 * through answer(), which reports to the callback at most once. Touching outside the dialog or
 * pressing back cancels it, which fires the cancel listener. The buttons answer first and then
 * dismiss.
 */
package com.fenvezo.polyunion;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;

/**
 * Asks before a GDT app-download ad starts its download, and answers the network's callback:
 * confirm on the download button, cancel on the cancel button or when dismissed otherwise.
 */
public class DownloadConfirmDialog extends Dialog {

    private final DownloadConfirmCallBack callBack;
    /**
     * Set on the first answer, so a later path, such as a cancel arriving after a button press,
     * calls the callback no more.
     */
    private boolean answered;

    public DownloadConfirmDialog(Activity activity, String infoUrl, DownloadConfirmCallBack callBack) {
        super(activity);
        this.callBack = callBack;
        // Outside touches and back cancel rather than just dismiss, so they reach the
        // OnCancelListener below and report a cancel.
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                answer(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.fenvezo_poly_download_confirm_title);
        // 16dp converted to pixels with the screen density; for example, density 2.0 gives 32 px
        // of padding.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView message = new TextView(getContext());
        message.setText(R.string.fenvezo_poly_download_confirm_message);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(getContext());
        cancel.setText(R.string.fenvezo_poly_download_confirm_cancel);
        // Answers before dismissing, because dismiss alone does not fire the cancel listener and
        // the network would get no reply.
        cancel.setOnClickListener(v -> {
            answer(false);
            dismiss();
        });
        Button confirm = new Button(getContext());
        confirm.setText(R.string.fenvezo_poly_download_confirm_ok);
        confirm.setOnClickListener(v -> {
            answer(true);
            dismiss();
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
    }

    private void answer(boolean confirmed) {
        // A null callback turns every answer into a no-op, and answered then stays false.
        if (answered || callBack == null) {
            return;
        }
        answered = true;
        if (confirmed) {
            callBack.onConfirm();
        } else {
            callBack.onCancel();
        }
    }
}
