package com.fenvezo.polyunion;

import android.app.Activity;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * The GDT download confirmation the request config asks for: a DownloadConfirmDialog over the
 * Activity the network names.
 */
public class DownloadConfirm {

    public static final DownloadConfirmListener CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            new DownloadConfirmDialog(activity, infoUrl, callBack).show();
        }
    };
}
