/*
 * Keeps ad configuration strings keyed by pvId in a static in-memory map mirrored to a database
 * through DatabaseHolder, and turns one stored configuration into an AdRequestInfo on a background
 * task. Writes go to both layers, and reads try the map before the database. putValueAsync
 * consumes the entry: it reads it, deletes it from both layers, parses the JSON and reports once
 * through TaskCallback, as onLoaded or onFailure, with the milliseconds since the task began.
 */
package com.fenvezo.polyunion;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fenvezo.polyunion.util.Log;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigCache implements KeyValueStore {
    /**
     * Static, so every instance shares it; ConcurrentHashMap rejects null keys and values, so
     * putValue needs a non-null pvId and value.
     */
    public static ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    @Override
    public void putValue(Context mContext, String pvId, String value) {
        cache.put(pvId, value);
        NightModeManager nightModeManager = new NightModeManager(pvId, value);
        DatabaseHolder.getHelper().saveConfig(nightModeManager);
    }

    public void removeConfig(Context mContext, String pvId) {
        // Both layers are cleared because a leftover database row would be found again by
        // getValue's fallback.
        cache.remove(pvId);
        DatabaseHolder.getHelper().deleteConfig(pvId);
    }


    @Override
    public String getValue(Context mContext, String pvId) {
        // An empty string in the map is treated like a miss; if both layers miss, the result is ""
        // and never null.
        String value = cache.get(pvId);
        if (TextUtils.isEmpty(value)) {
            value = DatabaseHolder.getHelper().queryConfig(pvId);
        }
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public String getCachedConfig(Context mContext, String pvId) {
        return getValue(mContext, pvId);
    }

    @Override
    public void putValueAsync(final Context context, String slotId, String pvId, final TaskCallback callback) {
        TaskExecutor2.execute(new Runnable() {
            public void run() {
                long enterTime = SystemClock.elapsedRealtime();
                try {
                    SharedPreferences sp = context.getSharedPreferences("fenvezo.sdk.defconfig", 0);
                    String configResult = getValue(context, pvId);
                    // This includes the "" that getValue returns when neither layer holds the
                    // pvId; nothing is removed in that case.
                    if (!AdUtils.isNotBlank(configResult)) {
                        callback.onFailure("缓存配置获取为空", "", SystemClock.elapsedRealtime() - enterTime, -99);
                    } else {
                        // Deleting before parsing makes each stored configuration single-use: a
                        // non-zero code, malformed JSON or an empty slot list still discards it.
                        removeConfig(context, pvId);
                        JSONObject resultJson = new JSONObject(configResult);
                        // getInt throws when code is absent or not numeric, which reaches the
                        // catch block rather than this branch.
                        if (resultJson.getInt("code") != 0) {
                            callback.onFailure("缓存配置获取错误", "", SystemClock.elapsedRealtime() - enterTime, -99);
                        } else {
                            String guid = resultJson.optString("guid", "");
                            SdkSettings.saveGuid(context, guid);
                            JSONObject result = resultJson.optJSONObject("result");
                            JSONArray dspSlotArray = result.optJSONArray("dspSlots");
                            String searchId = result.optString("searchId", "");
                            int networkId = result.optInt("dspCode", 0);
                            String dspErrCode = result.optString("dspErrCode");
                            JSONArray equivalentArray = result.optJSONArray("equivalentSlot");
                            int criteriaId = result.optInt("criteriaId", -99);
                            int adParallel = result.optInt("adParallel", 1);
                            JSONObject filterWordObject = result.optJSONObject("filterWord");
                            // Without a filterWord object the version stays 1 and the word list
                            // stays empty.
                            long word_ver = 1L;
                            String wordArray = "";
                            if (filterWordObject != null) {
                                word_ver = filterWordObject.optLong("word_ver", 1L);
                                wordArray = filterWordObject.optString("words", "");
                            }

                            int is1s = result.optInt("isCacheConfig", 0);
                            int isShake = result.optInt("isShake", 0);
                            int isClickControl = result.optInt("clickControl", 0);
                            // commit() finishes the write before any callback below runs, and the
                            // version is stored even when no DSP slot follows.
                            sp.edit().putLong("word_ver", word_ver).commit();
                            if (dspSlotArray != null && dspSlotArray.length() != 0) {
                                AdRequestInfo adRequestInfo = new AdRequestInfo(slotId, pvId, searchId, criteriaId, adParallel, networkId, dspSlotArray, wordArray, isShake, is1s, isClickControl, equivalentArray);
                                long netWorkTime = SystemClock.elapsedRealtime() - enterTime;
                                callback.onLoaded(adRequestInfo, netWorkTime, networkId);
                            } else {
                                callback.onFailure("缓存配置获取错误：无可用dsp广告位,errCode: " + dspErrCode, searchId, SystemClock.elapsedRealtime() - enterTime, criteriaId);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(e);
                    String msg = e.getMessage();
                    if (!AdUtils.isNotBlank(msg)) {
                        msg = e.getClass().getSimpleName();
                    } else {
                        // Example: "  bad\tjson\nat 5 " is trimmed and becomes "bad_json_at 5"; a
                        // message over 64 characters keeps only its first 64.
                        msg = msg.trim().replaceAll("[\\t\\n\\r]", "_");
                        if (msg.length() > 64) {
                            msg = msg.substring(0, 64);
                        }
                    }
                    callback.onFailure(msg, "", SystemClock.elapsedRealtime() - enterTime, -99);
                }

            }
        });
    }

}
