package com.fenvezo.polyunion;

import android.graphics.Bitmap;

/**
 * Choices made in AppDetailDialog.
 */
public interface DialogListener {
    void dismiss();

    void onDownload(AdMaterial material, Bitmap icon);
}
