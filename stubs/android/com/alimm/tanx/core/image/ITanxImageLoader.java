// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.core.image;

import android.widget.ImageView;

/** The image loader the app hands to TanxConfig; the SDK loads its ad pictures through it. */
public interface ITanxImageLoader {
    void load(ImageView view, String url);
}
