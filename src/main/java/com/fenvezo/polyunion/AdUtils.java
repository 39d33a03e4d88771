/*
 * Static helpers for the ad flow: blank-string and network checks, background HTTP calls, bitmap
 * shaping and a wrapping id counter. The main path is requestDspInfo, which posts device and media
 * JSON to the frequency endpoint, decrypts the reply and turns it into an AdRequestInfo or an
 * error passed to a DspInfoBack. requestDspInfoWithFallback tries the cached config first and
 * calls requestDspInfo only when that fails. updateSlotConfig separately refreshes equivalent slot
 * ids and channel effective times in a shared slot map. SharedPreferences hold the user agent and
 * the filter-word version sent with each request.
 */
package com.fenvezo.polyunion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import com.fenvezo.polyunion.listener.DspInfoBack;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.polyunion.util.UIUtils;
import com.fenvezo.polyunion.view.NativeAdsResponse;
import com.fenvezo.union.AdView;
import com.fenvezo.union.util.OKHttpClient;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdUtils {
    /**
     * Next id to hand out. nextSequenceId keeps it within 1..0xFFFFFF.
     */
    private static final AtomicInteger idSequence = new AtomicInteger(1);

    /**
     * Null, empty or whitespace-only strings give false; for example "  " trims to "" and returns
     * false.
     */
    public static boolean isNotBlank(String str) {
        return null != str && !"".equals(str.trim());
    }

    /**
     * Returns false when there is no connectivity service or no active network, and also when the
     * lookup throws, such as when the network-state permission is absent.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean bAvail = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
                if (null != activeNetwork) {
                    bAvail = activeNetwork.isConnected();
                }
            }
        } catch (Exception e) {
            Log.e("The android.permission.ACCESS_NETWORK_STATE needed!");
            bAvail = false;
        }
        return bAvail;
    }

    public static void setRoundCornerBackground(Context context , View root){
        // The corner radius is 18dp converted to pixels for this device, on a flat solid colour.
        int round = UIUtils.dp2px(context , 18);
        GradientDrawable mDrawable = new GradientDrawable();
        mDrawable.setColor(Color.parseColor("#B1A8A1"));
        mDrawable.setCornerRadius(round);
        // setBackground exists only from API 16, so older devices use the deprecated setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            root.setBackground(mDrawable);
        } else {
            root.setBackgroundDrawable(mDrawable);
        }
    }

    /**
     * Gives the exact inverse of isNotBlank for every input; the trimmed check already covers the
     * plain empty-string case.
     */
    public static boolean isBlank(String str) {
        return str == null || "".equals(str) || "".equals(str.trim());
    }

    /**
     * Fire-and-forget GET whose outcome is only logged. Nothing is returned to the caller, and
     * exceptions are logged with their full stack trace.
     */
    public static void sendGetAndLog(final String tag, final String url) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                try {
                    Request request = new Request.Builder().url(url).build();
                    response = HttpClientProvider.getClient().newCall(request).execute();
                    if (response != null && response.isSuccessful()) {
                        Log.i("[" + tag + "] SUCCESS: " + response.code() + " " + response.body().string() + " " + url);
                        response.close();
                    } else {
                        String result = "";
                        if (response != null) {
                            result = response.body() != null ? response.body().string() : "none";
                            Log.i("[" + tag + "] FAILED: " + response.code() + " " + result + " " + url);
                            response.close();
                        } else {
                            Log.i("[" + tag + "] FAILED: " + url);
                        }
                    }
                } catch (Exception e) {
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    Log.e("okHttpGet: exception=========" + sw.toString());
                } finally {
                    // Closing in finally also covers the exception path, where the body was never
                    // read.
                    if (response != null) {
                        response.close();
                    }
                }
            }
        });
    }

    /**
     * Returns "" when no user agent has been stored under the key.
     */
    public static String getUserAgent(Context context){
        String key = "User-Agent";
        SharedPreferences sp = context.getSharedPreferences("fenvezo.sdk.ua", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * Runs on a new thread and changes the AdSlot2 objects in slotMap in place, so readers on
     * other threads can see the update at any moment. The request lists every slot id in the map.
     * A blank body, a non-zero code or a missing data object leaves all slots unchanged.
     */
    public static void updateSlotConfig(final Context context, final ConcurrentHashMap<String, List<AdSlot2>> slotMap){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    JSONArray slots = new JSONArray();
                    for(String slotId:slotMap.keySet()){
                        slots.put(slotId);
                    }
                    JSONObject jsonObject = new JSONObject()
                            .put("appId",AppConfig.getAppId())
                            .put("adSlotIdList",slots);
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
                    Request request = new Request.Builder()
                            .url(ApiUrls.getCacheConfigUrl())
                            .addHeader("Content-Type", "application/json")
                            .addHeader("User-Agent", AdUtils.getUserAgent(context))
                            .post(requestBody)
                            .build();
                    Response response = HttpClientHolder.getClient().newCall(request).execute();
                    if (response != null && response.isSuccessful()) {
                        String content = response.body().string();
                        if (!AdUtils.isNotBlank(content)) {
                            return;
                        }
                        jsonObject = new JSONObject(content);
                        int code = jsonObject.getInt("code");
                        if (code != 0) {
                            return;
                        }
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if(dataObject == null){
                            return;
                        }
                        // 按广告位更新等价广告位列表与各渠道的缓存生效时间
                        JSONObject effectiveObject = dataObject.optJSONObject("effectiveTime");
                        JSONObject equivalentSlotObject = dataObject.optJSONObject("equivalentSlot");
                        // equivalentSlot is keyed by slot id and replaces a slot's list only when
                        // that slot already has a non-null list. effectiveTime is keyed by the
                        // channel type code as a string.
                        for(String slotId:slotMap.keySet()){
                            List<AdSlot2> slotList = slotMap.get(slotId);
                            if(slotList!=null && slotList.size()>0){
                                for(int i=0;i<slotList.size();i++){
                                    AdSlot2 slot = slotList.get(i);
                                    if(slot!=null && slot.getEquivalentSlotIds()!=null && equivalentSlotObject!=null && equivalentSlotObject.optJSONArray(slotId)!=null){
                                        JSONArray sArray = equivalentSlotObject.getJSONArray(slotId);
                                        List<String> sList = new ArrayList<>();
                                        for(int j=0;j<sArray.length();j++){
                                            sList.add(sArray.optString(j));
                                        }
                                        slot.setEquivalentSlotIds(sList);
                                    }
                                    if(slot!=null && slot.getAdResponses()!=null && effectiveObject!=null){
                                        for(int j=0;j<slot.getAdResponses().size();j++){
                                            NativeAdsResponse channel= slot.getAdResponses().get(j);
                                            AdRequestInfo.AdChannel requestAdChannel = channel.getCurrentChannel();
                                            // optInt returns 0 for a code the reply does not list.
                                            // For example, a channel with type code 3 reads
                                            // effectiveTime["3"], or 0 if that key is absent.
                                            requestAdChannel.setEffectiveTime(effectiveObject.optInt(""+requestAdChannel.getChannelType().getCode()));
                                        }
                                    }
                                }
                            }
                        }
                    } else if (response != null) {
                        response.close();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Every exit reports through callback with the milliseconds elapsed since the task began. The
     * no-network path always passes code 49009. Other error paths pass 49001 when isFallbackReq is
     * true and 0 otherwise.
     */
    public static void requestDspInfo( final Context context , final String appID , final String adSlotID , final DspInfoBack callback , final boolean isWarmStart , final boolean isFallbackReq){
        if(context == null){
            return;
        }
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                long startTime = SystemClock.elapsedRealtime();
                if (!isNetworkConnected(context)) {
                    long diff = SystemClock.elapsedRealtime() - startTime;
                    callback.onError("网络不可用","", -99, 49009,diff);
                    return;
                }
                try{
                    // The request body starts from AdView.getOtherSDKCheckJson, and the SDK
                    // version is added to its media section.
                    String checkJson = AdView.getOtherSDKCheckJson(context, appID, adSlotID, 0, isWarmStart);
                    JSONObject jsonObject = new JSONObject(checkJson);
                    JSONObject mdObj = jsonObject.optJSONObject("media");
                    mdObj.put("sdk_ver",com.fenvezo.polyunion.view.AdView.getSDKVersion());
                    JSONArray idsArray = jsonObject.optJSONArray("ids");
                    // Missing sections are replaced with empty ones so the posted JSON always
                    // carries each top-level key. debug, word_ver and is_cache (2 for a warm
                    // start, 1 otherwise) are then added.
                    if(idsArray==null)idsArray = new JSONArray();
                    JSONObject dvObj = jsonObject.optJSONObject("device");
                    if(dvObj==null)dvObj = new JSONObject();
                    JSONObject ctObj = jsonObject.optJSONObject("client");
                    if(ctObj==null)ctObj = new JSONObject();
                    JSONArray adArray = jsonObject.optJSONArray("adslots");
                    if(adArray==null)adArray = new JSONArray();
                    // word_ver defaults to 1 and is overwritten with the version returned in
                    // filterWord after each reply that parses with code 0. The next request
                    // therefore reports the version the client last received.
                    SharedPreferences defConfigSp = context.getSharedPreferences("fenvezo.sdk.defconfig", Context.MODE_PRIVATE);
                    checkJson = jsonObject
                            .put("ids",idsArray)
                            .put("media", mdObj)
                            .put("device", dvObj)
                            .put("client", ctObj)
                            .put("adslots", adArray)
                            .put("debug", AppConfig.isDebug()?1:0)
                            .put("word_ver", defConfigSp.getLong("word_ver", 1l))
                            .put("is_cache", isWarmStart ? 2 : 1).toString();
                    Log.i("get httpGetDspInfo reqData: " + checkJson);
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    RequestBody requestBody = RequestBody.create(JSON, checkJson);
                    Request request = new Request.Builder()
                            .url(ApiUrls.getFrequencyUrl())
                            .addHeader("Content-Type", "application/json")
                            .addHeader("User-Agent", AdUtils.getUserAgent(context))
                            .post(requestBody)
                            .build();
                    Response response = HttpClientHolder.getClient().newCall(request).execute();
                    if(response == null || !response.isSuccessful()){
                        String errorInfo = "dsp获取失败";
                        if(response!=null)errorInfo+="["+response.code()+"]";
                        if(response!=null)response.close();
                        long diff = SystemClock.elapsedRealtime() - startTime;
                        callback.onError(errorInfo,"", -99, (isFallbackReq?49001:0),diff);
                        return;
                    }
                    String content = response.body().string();
                    // The body is decrypted with BodyCipher before JSON parsing, so the blank
                    // check below applies to the decrypted text.
                    content = new String(BodyCipher.decrypt(content.getBytes()));
                    Log.i("get httpGetDspInfo Result: " + content);
                    if (!AdUtils.isNotBlank(content)) {
                        long diff = SystemClock.elapsedRealtime() - startTime;
                        callback.onError("dsp内容为空","", -99, (isFallbackReq?49001:0),diff);
                        return;
                    }
                    jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        long diff = SystemClock.elapsedRealtime() - startTime;
                        callback.onError("dsp接口错误["+code+"]","", -99, (isFallbackReq?49001:0),diff);
                        return;
                    }
                    // The guid is saved even when no dsp slots come back.
                    String guid = jsonObject.optString("guid","");
                    AppConfig.saveGuid(context , guid);
                    JSONObject resultObj = jsonObject.optJSONObject("result");
                    JSONArray dspSlotsArr = resultObj.optJSONArray("dspSlots");
                    String searchId = resultObj.optString("searchId","");
                    int dspCode = resultObj.optInt("dspCode",0);
                    String dspErrCode = resultObj.optString("dspErrCode");
                    JSONArray equivalentSlotArr = resultObj.optJSONArray("equivalentSlot");
                    int criteriaId = resultObj.optInt("criteriaId" , -99);
                    int adParallel = resultObj.optInt("adParallel",1);
                    JSONObject filterWordObj = resultObj.optJSONObject("filterWord");
                    String filterWords = "";
                    long word_ver = 1l;
                    if(filterWordObj!=null){
                        word_ver = filterWordObj.optLong("word_ver",1l);
                        filterWords = filterWordObj.optString("words","");
                    }
                    // commit writes synchronously, on this background task.
                    defConfigSp.edit().putLong("word_ver", word_ver).commit();
                    // An empty or missing slot list ends with onError carrying the reply's
                    // searchId and criteriaId. Earlier failures pass "" and -99 instead.
                    if(dspSlotsArr==null || dspSlotsArr.length()==0){
                        long diff = SystemClock.elapsedRealtime() - startTime;
                        callback.onError("无可用dsp广告位,errCode: " + dspErrCode , searchId , criteriaId, (isFallbackReq?49001:0),diff);
                        return;
                    }
                    int isCacheConfig = resultObj.optInt("isCacheConfig",1);
                    int isShake = resultObj.optInt("isShake",0);
                    int clickControl = resultObj.optInt("clickControl",0);
                    Log.i("clickControl: "+clickControl);
                    Log.i("isCacheConfig: " + isCacheConfig + isFallbackReq);
                    // A fallback request never produces onDspInfosBack. When isCacheConfig is 1 it
                    // stores the raw decrypted reply in AdConfigCache under the slot id; otherwise
                    // it reports 49001 through onError.
                    if(isFallbackReq){
                        if(isCacheConfig==1){
                            AdConfigCache cache = new AdConfigCache();
                            cache.putValue(context , adSlotID , content);
                        }else{
                            //未命中兜底策略，但也将错误信息进行回调
                            callback.onError("", searchId, criteriaId, 49001, SystemClock.elapsedRealtime() - startTime);
                        }
                        return;
                    }
                    // For a live request the parsed fields go into AdRequestInfo. Defaults from
                    // the reply are adParallel 1, criteriaId -99, isCacheConfig 1, isShake 0 and
                    // clickControl 0.
                    AdRequestInfo adResponse = new AdRequestInfo(
                            appID ,
                            adSlotID,
                            searchId ,
                            criteriaId,
                            adParallel,
                            dspCode,
                            dspSlotsArr,
                            filterWords,
                            isShake,
                            isCacheConfig,
                            clickControl,
                            equivalentSlotArr
                    );
                    long diffMS = SystemClock.elapsedRealtime() - startTime;
                    callback.onDspInfosBack(adResponse , diffMS , dspCode);
                } catch (SocketTimeoutException te){
                    Log.e(te);
                    long diff = SystemClock.elapsedRealtime() - startTime;
                    callback.onError("dsp获取超时","", -99, (isFallbackReq?49001:0),diff);
                } catch (Exception e) {
                    Log.e(e);
                    // The message is trimmed, tabs and line breaks become "_", and it is cut to 64
                    // characters; for example "read\nfailed" becomes "read_failed". A blank
                    // message falls back to the exception's simple class name.
                    String errmsg = e.getMessage();
                    if(AdUtils.isNotBlank(errmsg)){
                        errmsg = errmsg.trim().replaceAll("[\\t\\n\\r]", "_");
                        if(errmsg.length()>64){
                            errmsg = errmsg.substring(0,64);
                        }
                    }else{
                        errmsg = e.getClass().getSimpleName();
                    }
                    long diff = SystemClock.elapsedRealtime() - startTime;
                    callback.onError("dsp获取异常["+errmsg+"]","", -99, (isFallbackReq?49001:0),diff);
                }
            }
        });
    }

    /**
     * The network check runs on the caller's thread, and in that case reports 49009 before
     * anything is queued. AdConfigCache.putValueAsync tries to supply a cached result. On failure,
     * the callback first receives onError with 49001, and then a live requestDspInfo starts with
     * isFallbackReq false. One call can therefore deliver an error followed by a later result.
     */
    public static void requestDspInfoWithFallback( final Context context , final String appID , final String adSlotID , final DspInfoBack callback , final boolean isWarmStart){
        if(context == null){
            return;
        }
        if (!isNetworkConnected(context)) {
            long diff = SystemClock.elapsedRealtime() - SystemClock.elapsedRealtime();
            callback.onError("网络不可用","", -99, 49009,diff);
            return;
        }
        AdConfigCache cache = new AdConfigCache();
        cache.putValueAsync(context, appID, adSlotID, new TaskCallback() {
            @Override
            public void onFailure(String errMsg, String searchId, long diffTime, int code) {
                callback.onError(errMsg, searchId, code, 49001, diffTime);
                //发送实时请求
                requestDspInfo(context, appID, adSlotID, callback, isWarmStart, false);
            }
            @Override
            public void onLoaded(AdRequestInfo result, long diffTime, int dspCode) {
                callback.onDspInfosBack(result, diffTime, dspCode);
            }
        });
    }

    /**
     * Returns the current value and advances the counter with compareAndSet, retrying on
     * contention so each caller gets a distinct id. Values run from 1 to 0xFFFFFF. When current is
     * 16777215, newValue 16777216 exceeds the limit, so the stored value wraps to 1 while 16777215
     * is returned.
     */
    public static int nextSequenceId() {
        for (;;) {
            final int current = idSequence.get();
            final int newValue = current + 1;
            final int nextId = newValue > 0xFFFFFF ? 1 : newValue;
            if (idSequence.compareAndSet(current, nextId)) {
                return current;
            }
        }
    }

    /**
     * Executes the call and decodes the image on the calling thread, so it cannot run on the main
     * thread, where Android rejects network calls.
     */
    public static Bitmap downloadBitmap(String url , int timeout) {
        Response response = null;
        try {
            Request request = new Request.Builder().url(url).build();
            response = OKHttpClient.getOkHttpClient().newCall(request).execute();
            // Returns null on a non-success response, on an exception, or when BitmapFactory
            // cannot decode the data.
            if (response != null && response.isSuccessful()) {
                InputStream is = response.body().byteStream();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                response.close();
                return bitmap;
            }
        } catch (Exception e) {
            Log.e(e);
        }
        if (response != null) {
            response.close();
        }
        return null;
    }

    /**
     * Any result other than PERMISSION_DENIED counts as granted. A null context returns false.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        return context.getApplicationContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_DENIED;
    }

    /**
     * Paints an opaque rounded rectangle as a mask, then SRC_IN keeps bitmap pixels only inside
     * it, leaving the corners transparent. roundsize is in pixels. The result is a new ARGB_8888
     * bitmap of the same size.
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap,int roundsize) {
        Bitmap output = Bitmap.createBitmap( bitmap.getWidth() , bitmap.getHeight() , Bitmap.Config.ARGB_8888 );
        Canvas canvas = new Canvas(output);
        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = roundsize;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
    /**
     * Sets window alpha back to fully opaque.
     */
    public static void resetWindowAlpha(final Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Scales and centre-crops the input to exactly width by height via ThumbnailUtils.
     */
    public static Bitmap extractThumbnail(Bitmap inBitmap,int width, int height){
        return ThumbnailUtils.extractThumbnail(inBitmap,width,height);
    }
    /**
     * 图片圆形裁剪（取中间正方形区域）
     */
    public static Bitmap toCircleBitmap(Bitmap inBitmap){
        int w = inBitmap.getWidth();
        int h = inBitmap.getHeight();
        int left = 0;
        int right = w;
        int top = 0;
        int bottom = h;
        // The mask is a rounded rectangle over the centred square of side min(w, h), with a radius
        // of half that side, which makes it a circle. For w=200 and h=100, left is 50, right is
        // 150 and the radius is 50. The output keeps the full w by h size and is transparent
        // outside the circle. Integer division rounds the radius down for odd sides.
        float roundPx = h/2;
        if(w>h){
            left = (w-h)/2;
            right = left + h;
        }else if(w<h){
            top = (h-w)/2;
            bottom = top + w;
            roundPx = w/2;
        }
        Bitmap outBitmap = Bitmap.createBitmap( w , h , Bitmap.Config.ARGB_8888 );
        Canvas canvas = new Canvas(outBitmap);
        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(left, top, right, bottom);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(inBitmap, rect, rect, paint);
        return outBitmap;
    }
    /**
     * 是否包含关键词（最后一个参数为逗号分隔的关键词列表）
     */
    public static boolean containsAnyKeyword(String... strings)
    {
        // With no arguments, or with a blank last argument, the result is false.
        if(strings.length<1)return false;
        if(AdUtils.isBlank(strings[strings.length-1]))return false;
        // Splitting on "," keeps surrounding spaces, so "a, b" yields the keyword " b".
        String[] keywords = strings[strings.length-1].split(",");
        try
        {
            // Every other argument is tested with case-sensitive String.contains against each
            // non-blank keyword. For example, ("hello world", "foo,wor") returns true on "wor".
            for(int i=0;i<strings.length-1;i++){
                for(int j = 0;j<keywords.length;j++){
                    if(AdUtils.isBlank(strings[i])||AdUtils.isBlank(keywords[j])){
                        continue;
                    }
                    if(strings[i].contains(keywords[j])){
                        return true;
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

}
