/*
 * Interstitial ad model parsed from JSON by fromJson, then loaded and shown through an
 * InsertAdDialog. load stores the caller's listener and builds the dialog, whose image load
 * reports readiness or failure; show displays the dialog or reports error 20008 when none exists.
 * An inner listener sits between the dialog and the caller. It sends impression, close and click
 * tracking URLs through ReportSender when adSlot is set, opens an AppDetailDialog on click, and
 * drops events once destroyed is true.
 */
package com.fenvezo.polyunion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsertAdImpl implements InsertAd {
    /**
     * Public flag checked by load, show, createDialog, prepareRender and each inner callback; once
     * it is true, no event reaches the caller.
     */
    public boolean destroyed=false;

    private InsertAdDialog dialog;
    private AdRequest2 adSlot;
    private AdEventListener2 listener;
    private AppDetailDialog renderer;
    private String title;
    private String description;
    private String imageUrl;
    private String logoUrl;
    private String clickUrl;
    private String landingPage;
    private int interactionType;
    private int materialType;
    private int templateType;
    private int presentType;
    private int isWhite;
    /**
     * Each URL list starts empty and is replaced by fromJson only when the JSON holds a non-empty
     * array, so parsing never leaves these lists null.
     */
    private List<String> extImageUrls = new ArrayList<>();
    private List<String> impressionLogUrls=new ArrayList<>();
    private List<String> closeUrls=new ArrayList<>();
    private List<String> clickMonitorUrls=new ArrayList<>();
    private String adId;
    private String interfaceName;
    private String trackData;

    private String pkgName;
    private String appName;
    private AdDownloadListener reporter;
    /**
     * Counts the dialogs built by createDialog. Each dialog's callbacks capture the count at
     * creation, so a failure from an older dialog does not clear a newer one. Example: loading
     * twice gives generations 1 and 2, and a late failure from dialog 1 leaves dialog 2 in place.
     */
    private int dialogGeneration;

    private void createDialog(final Activity activity){

        if(destroyed){
            return;
        }
        final int generation = ++dialogGeneration;
        dialog = new InsertAdDialog(activity, imageUrl, logoUrl, title, description,new AdEventListener2() {
            @Override
            public void onAdFailed(AdError2 error) {
                // The dialog, if still the latest one, is cleared before the destroyed check, so
                // a later show() reports error 20008 instead of showing a dialog whose image failed.
                if(generation==dialogGeneration){
                    dialog=null;
                }
                if(destroyed){
                    return;
                }
                if(listener!=null){
                    listener.onAdFailed(error);
                }
            }

            @Override
            public void onAdShow() {
                if(destroyed){
                    return;
                }
                // Impression URLs are sent only when the list is non-empty and a request slot was
                // set through setAdSlot; the caller's onAdShow follows in either case.
                if(impressionLogUrls!=null&&impressionLogUrls.size()>0&&adSlot!=null)
                {
                    ReportSender.getInstance().report(impressionLogUrls,adSlot);
                }
                if(listener!=null){
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClosed() {
                if(destroyed){
                    return;
                }
                if(closeUrls!=null&&closeUrls.size()>0&&adSlot!=null){
                    ReportSender.getInstance().report(closeUrls,adSlot);
                }
                if(listener!=null){
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdReady() {
                if(destroyed){
                    return;
                }
                if(listener!=null){
                    listener.onAdReady();
                }
            }

            @Override
            public void onAdClicked() {
                if(destroyed){
                    return;
                }

                if(clickMonitorUrls!=null&&clickMonitorUrls.size()>0&&adSlot!=null){
                    ReportSender.getInstance().report(clickMonitorUrls,adSlot);
                }
                // Tracking URLs go out first, then the detail dialog opens on the activity used
                // for load, and the caller hears onAdClicked last.
                prepareRender(activity,adSlot);
                if(listener!=null){
                    listener.onAdClicked();
                }
            }
        });
    }

    private void prepareRender(@NonNull final Context context, final AdRequest2 adSlot) {
        // A non-Activity context or a missing slot skips the detail dialog without any error,
        // while the click is still forwarded to the caller.
        if(adSlot!=null&&(context instanceof Activity)&&!destroyed) {
            // Ad identity and tracking fields are written into the caller's AdRequest2 object
            // itself, so that object carries them afterwards.
            adSlot.setAdId(adId);
            adSlot.setPkgName(pkgName);
            adSlot.setInterfaceName(interfaceName);
            adSlot.setTrackData(trackData);
            // The renderer is built once, with the first activity and slot, and reused on later
            // clicks; only its listener is replaced each time.
            if(renderer==null){
                renderer=new AppDetailDialog((Activity)context,adSlot);
            }

            renderer.setDialogListener(new DialogListener() {
                @Override
                public void onDownload(AdMaterial adMaterial, Bitmap shakeBitmap) {
                    // Downloads receive the application context rather than the activity.
                    AdDownloadManager.getInstance().prepareDownload(context.getApplicationContext(),
                            adMaterial,adSlot, shakeBitmap,reporter);
                }
                @Override
                public void dismiss() {
                }
            });
            renderer.showDialog(context);
        }
    }

    @Override

    public void show(Activity activity) {
        if(destroyed){
            return;
        }
        // show() without a prior successful load() finds no dialog and reports 20008. The dialog's
        // showAd reports onAdShow through the inner listener.
        if(dialog!=null){
            dialog.showAd(activity);
        }else{
            if(listener!=null){
                listener.onAdFailed(new AdError2(20008,"Failed to load the plug"));
            }
        }
    }

    @Override
    public void load(Activity activity, AdEventListener2 listener) {
        if(destroyed){
            return ;
        }
        // A second load replaces the listener and builds a new dialog, and this object no longer
        // holds the previous dialog.
        this.listener=listener;
        createDialog(activity);
    }

    public void setAdSlot(AdRequest2 adSlot) {
        this.adSlot = adSlot;
    }

    /**
     * Missing keys become "" or 0 through optString and optInt. Any thrown error, including one
     * from malformed input, makes the method return null instead of a partly filled ad.
     */
    public static InsertAdImpl fromJson(String json) {
        InsertAdImpl insertAd = new InsertAdImpl();
        try {
            JSONObject obj = new JSONObject(json);
            insertAd.adId = obj.optString("id");
            insertAd.title = obj.optString("title");
            insertAd.description = obj.optString("description");
            insertAd.imageUrl = obj.optString("imageUrl");
            insertAd.logoUrl = obj.optString("logoUrl");
            insertAd.presentType = obj.optInt("presentType");
            insertAd.templateType = obj.optInt("templateType");
            insertAd.isWhite = obj.optInt("isWhite");
            insertAd.materialType = obj.optInt("nativeMaterialType");
            insertAd.interactionType = obj.optInt("interactionType");

            JSONArray array = obj.optJSONArray("extImageUrl");
            List<String> mImageList=new ArrayList<>();
            if(array!=null&&array.length()>0){

                for (int i=0;i<array.length();i++){
                    String s = array.optString(i);
                    mImageList.add(s);
                }
                insertAd.extImageUrls=mImageList;
            }

            insertAd.clickUrl = obj.optString("clickCrl");
            insertAd.landingPage = obj.optString("landingPage");
            JSONArray aray = obj.optJSONArray("impressionLogUrl");
            List<String> list=new ArrayList<>();
            if(aray!=null&&aray.length()>0){
                for (int i=0;i<aray.length();i++){
                    String s = aray.optString(i);
                    list.add(s);
                }
                insertAd.impressionLogUrls=list;
            }
            JSONArray arayClose = obj.optJSONArray("closeUrl");
            List<String> disMissList=new ArrayList<>();
            if(arayClose!=null&&arayClose.length()>0){
                for (int i=0;i<arayClose.length();i++){
                    String s = arayClose.optString(i);
                    disMissList.add(s);
                }
                insertAd.closeUrls=disMissList;
            }
            JSONArray arrayCick = obj.optJSONArray("clickMonitorUrl");
            List<String> cickList=new ArrayList<>();
            if(arrayCick!=null&&arrayCick.length()>0){
                for (int i=0;i<arrayCick.length();i++){
                    String s = arrayCick.optString(i);
                    cickList.add(s);
                }
                insertAd.clickMonitorUrls=cickList;
            }
            JSONObject adAppInfo = obj.optJSONObject("adAppInfo");
            if(adAppInfo!=null){
                // getString, unlike the opt calls, throws when pkgName or appName is missing, so
                // an adAppInfo object that lacks either one rejects the whole ad through the catch
                // below.
                insertAd.pkgName=adAppInfo.getString("pkgName");
                insertAd.appName=adAppInfo.getString("appName");
            }
            JSONObject extension = obj.optJSONObject("extension");
            if(extension!=null){
                // Without an extension object, interfaceName and trackData stay null, and
                // prepareRender copies those nulls into the slot.
                insertAd.interfaceName=extension.optString("interfaceName");
                insertAd.trackData=extension.optString("trackData");
            }

        }catch (Throwable e ){

            return null;
        }

        return insertAd;
    }


}
