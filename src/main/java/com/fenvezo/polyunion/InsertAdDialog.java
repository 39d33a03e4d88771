/*
 * Dialog that shows an interstitial ad built from an image, a logo and a text line, and reports
 * its life cycle to an AdEventListener2. Loading the main image decides readiness: success reports
 * onAdReady and failure reports error 20007. A click on the ad area reports onAdClicked, and the
 * cancel button dismisses the dialog and reports onAdClosed. dismiss clears the stored context and
 * showAd sets it again; onClick ignores clicks while the context is null.
 */
package com.fenvezo.polyunion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvezo.ads.union.resloader.image.ImageNetworkError;
import com.fenvezo.union.util.AdManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InsertAdDialog extends Dialog implements View.OnClickListener{
    private ImageView image;
    private ImageView icon;
    private RelativeLayout root;
    private AdEventListener2 listener;
    private ImageView cancelBtn;
    private TextView descText;
    private TextView downloadBtn;
    /**
     * Set by callers; while it is true, a failed image load is not reported.
     */
    public boolean cancelled=false;
    private Context context;
    public InsertAdDialog(@NonNull final Activity context, String simagUrl, String logoUrl, String titleDesc,String adTextDesc,
                          AdEventListener2 listener) {
        super(context);
        this.context=context;
        this.listener=listener;
        setContentView(R.layout.fenvezo_api_insert_view_dialog);
        image=findViewById(R.id.insert_image);
        downloadBtn=findViewById(R.id.insert_download_btn);
        cancelBtn=findViewById(R.id.insert_cancel);
        icon = findViewById(R.id.insert_icon);
        descText=findViewById(R.id.insert_dec);
        root=findViewById(R.id.insert_rel);
        root.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // Title and ad text are joined with one space; a null part shows as "null".
        descText.setText(titleDesc+" "+adTextDesc);
        ImageLoader.load(this.context, simagUrl, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onResponse(ImageResult result, boolean isImmediate) {
                // onAdReady fires before the bitmap is set, and only when a bitmap arrived; the
                // isImmediate flag is not considered.
                if(result!=null&&result.bitmap!=null){
                    if(listener!=null){
                        listener.onAdReady();
                    }
                    if(image!=null){
                        image.setImageBitmap(result.bitmap);
                    }
                }
            }

            @Override
            public void onError(ImageNetworkError error) {
                if (cancelled) {
                    return;
                }
                if(listener!=null){
                    listener.onAdFailed(new AdError2(20007,"Image loading failed"));
                }
            }
        });
        ImageLoader.load(this.context,logoUrl,icon);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The window is full width and 550 dp tall, converted to pixels for the device density;
        // the transparent background leaves only the layout visible.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, AdManager.dip2px(this.context.getApplicationContext(), 550f));
    }

    public void dismiss() {
        super.dismiss();
        if(context !=null){
            context =null;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // After dismiss the context is null, so late clicks are only tracked and reach no
        // listener.
        if(context ==null){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(id== R.id.insert_rel){
            if(listener!=null){
                listener.onAdClicked();
            }
        }else if(id== R.id.insert_cancel) {
            // dismiss runs before onAdClosed, so the listener is told after the dialog has already
            // been dismissed.
            dismiss();
            if (listener != null) {
                listener.onAdClosed();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
     public void showAd(Context context){
        this.context =context;
         // onAdShow is reported before super.show() puts the window on screen.
         if(listener!=null){
             listener.onAdShow();
         }
       super.show();
    }
}
