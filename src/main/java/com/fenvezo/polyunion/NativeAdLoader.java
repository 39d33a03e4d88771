/*
 * Requests ads through BaseAdRequest.requestAd, parses each JSON array entry into an InsertAdImpl
 * tagged with the request slot, and delivers the list or the error on the main thread.
 */
package com.fenvezo.polyunion;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NativeAdLoader extends BaseAdRequest implements AdLoader<AdRequest2, InsertAd>{

	public NativeAdLoader(Context c) {
		super(c);
	}

	@Override
	public void onDestroy() {
		// The flag is only checked when the request answers; a result already posted to the main
		// thread is still delivered.
		cancelled = true;
	}

	@Override
	public void load(final AdRequest2 adSlot, final LoadListener<InsertAd> callback) {

		requestAd(adSlot, new AdRequestCallback() {
			@Override
			public void onSuccess(final JSONArray insertads) {

				if(cancelled) {
					return;
				}

				// Conversion and delivery run on the main thread, not on the request callback's
				// thread.
				TaskExecutor2.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						convertAds(insertads, adSlot, callback);
					}
				});
			}
			// Entries that fail to parse or parse to null are skipped, e.g. three entries with one
			// malformed yield a list of two; an empty array still calls onSuccess with an empty
			// list.
			private void convertAds(JSONArray insertads, AdRequest2 adSlot, LoadListener callback) {
				List<InsertAd> ads = new ArrayList<>();
				for (int i = 0; i < insertads.length(); i++) {
					try {
						InsertAdImpl ad = InsertAdImpl.fromJson(insertads.get(i).toString());
						if (ad != null) {
							ad.setAdSlot(adSlot);
							ads.add(ad);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				callback.onSuccess(ads);
			}

			@Override
			public void onError(final AdError2 t) {

				if(cancelled) {
					return;
				}

				TaskExecutor2.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						notifyError(callback, t);
					}
				});
			}
			private void notifyError(LoadListener callback, AdError2 t) {
				callback.onError(new AdError2(t.getCode(), t.getMessage()));
			}
		});

	}
}
