// Stand-in for the GDT ad SDK (com.qq.e): an express ad view; render() lays out the image, title and
// description, and the view reports exposure when shown and a click when clicked.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends LinearLayout {
    private final AdData data;
    private final String imgUrl;
    private NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;
    private DownloadConfirmListener downloadConfirmListener;
    private boolean exposed;

    NativeExpressADView(Context context, AdData data, String imgUrl, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.data = data;
        this.imgUrl = imgUrl;
        this.listener = listener;
        setOrientation(VERTICAL);
    }

    public AdData getBoundData() {
        return data;
    }

    public String getApkInfoUrl() {
        return "";
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        mediaListener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void render() {
        removeAllViews();
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setImageURI(Uri.parse(imgUrl));
        addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(getContext());
        title.setText(data.getTitle());
        addView(title);
        TextView desc = new TextView(getContext());
        desc.setText(data.getDesc());
        addView(desc);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClicked(NativeExpressADView.this);
                }
            }
        });
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!exposed && isShown()) {
                    exposed = true;
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    if (listener != null) {
                        listener.onADExposure(NativeExpressADView.this);
                    }
                }
                return true;
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(NativeExpressADView.this);
                }
            }
        });
    }

    public void destroy() {
        setOnClickListener(null);
        listener = null;
    }
}
