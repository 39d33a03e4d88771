/*
 * Holds one process-wide ad loader, created on the first successful initialize, and forwards
 * loadAd calls to it. Callers must initialize before loading, or the listener receives an error
 * instead.
 */
package com.fenvezo.polyunion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.fenvezo.polyunion.loader.AdLoaderImpl;
import com.fenvezo.polyunion.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdSdkManager {

    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static AdLoader2 adLoader;
    /**
     * Synchronized so that concurrent first calls create only one loader. If the loader
     * constructor throws, the flag stays false and a later call can retry.
     */
    public static synchronized boolean initialize(Context context, SdkInitConfig sdkInitConfig){

        try {
            if(initialized.get()){
                Log.d("FenveZoEC already initialized.");
                return true;
            }
            if(adLoader == null){
                adLoader = new AdLoaderImpl(context , sdkInitConfig);
            }
            initialized.set(true);
        } catch (Throwable th){
            initialized.set(false);
        }
        return initialized.get();
    }

    public static void loadAd(Context context, AdRequest adRequest, @NonNull AdListener2 adListener){
        if(adLoader != null){
            adLoader.loadAd(context , adRequest , adListener);
        }else if(adListener!=null){
            // Posted to the main looper so the uninitialized error reaches the listener on the
            // main thread with code 47000.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adListener.onError(47000,"sdk uninitialized!");
                }
            });
        }
    }

}
