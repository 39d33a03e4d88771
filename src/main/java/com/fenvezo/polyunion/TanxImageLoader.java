package com.fenvezo.polyunion;

import android.widget.ImageView;

import com.alimm.tanx.core.image.ITanxImageLoader;
import com.bumptech.glide.Glide;

/**
 * Loads the Tanx SDK's ad pictures with Glide.
 */
class TanxImageLoader implements ITanxImageLoader {
    @Override
    public void load(ImageView view, String url) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(url).into(view);
    }
}
