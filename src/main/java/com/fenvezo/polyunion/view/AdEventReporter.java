/*
 * Reports ad request and ad result events for one ad slot, through search-event and response
 * reports built by AdReportJsonBuilder and through tracking URLs sent by AdUtils.sendGetAndLog.
 * reportDspInfo sends a single search event on the caller's thread. reportRealRequest builds and
 * sends a "REQ" tracking URL on TaskExecutor2. reportRealResult sends both a "RES" tracking URL,
 * on TaskExecutor2, and a JSON response report, on the caller's thread. The responseSent flag
 * limits that result report to one per instance.
 */
package com.fenvezo.polyunion.view;

import android.content.Context;
import android.text.TextUtils;

import com.fenvezo.polyunion.AppStatus;
import com.fenvezo.polyunion.AdUtils;
import com.fenvezo.polyunion.TrackingUrlUtil;
import com.fenvezo.polyunion.ChannelResult;
import com.fenvezo.polyunion.AdReportJsonBuilder;
import com.fenvezo.polyunion.TaskExecutor2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdEventReporter {

    /**
     * Set once reportRealResult gets past its guard and never reset, so each reporter sends at
     * most one result report.
     */
    private boolean responseSent ;

    public AdEventReporter() {
        this.responseSent = false;
    }

    /**
     * A null or empty channel list counts as a failure and records errorMsg; otherwise the report
     * records the channel count. Example: 3 channels and timeUsed 120 give duration "120", len "3"
     * and success.
     */
    public void reportDspInfo(Context context, List<com.fenvezo.polyunion.AdRequestInfo.AdChannel> channels, long timeUsed, String adSlot, String traceKey, String sdkSearchid, int second, String errorMsg, int criteriaId) {
        if(context == null) {
            return;
        }
        Map<String, String> params = new HashMap();
        params.put("duration", timeUsed + "");
        if(channels != null && channels.size() != 0) {
            params.put("len", channels.size() + "");
            params.put("success", AppStatus.SUCCESS);
        } else {
            params.put("success", AppStatus.FAILURE);
            params.put("err_msg", errorMsg);
        }
        // The application context is passed on rather than the caller's context.
        AdReportJsonBuilder.reportSearchEvent(context.getApplicationContext(),"AD_REQUEST", adSlot, traceKey, sdkSearchid, second, criteriaId, params);
    }

    public void reportRealRequest(final Context context, final int type, final String appId, final String slotId,
                                 final String sdkSearchid, final int criteriaId, final String reason ) {
        if(context == null) {
            return;
        }
        // Building and sending the URL runs on TaskExecutor2, so the caller does not wait for the
        // request.
        TaskExecutor2.execute(new Runnable() {
            public void run() {
                String reqUrl = TrackingUrlUtil.buildTrackUrl("REQ", appId, slotId);
                // Sends nothing unless the builder returns a non-blank URL that contains the "REQ"
                // marker.
                if(AdUtils.isNotBlank(reqUrl) && reqUrl.contains("REQ")) {
                    reqUrl = reqUrl + TrackingUrlUtil.buildDeviceParams(context.getApplicationContext(), appId, slotId, false);
                    reqUrl = reqUrl + "&isreturnad=is_return_sub";
                    // The reason parameter is appended only when it is non-empty, and it is not
                    // encoded.
                    if(!TextUtils.isEmpty(reason)) {
                        reqUrl = reqUrl + "&reason="+reason;
                    }
                    reqUrl = reqUrl + "&type=" + type + "&sdksearchid=" + sdkSearchid + "&sdk_ver=" + AdView.getSDKVersion() + "&criteriaId=" + criteriaId;
                    AdUtils.sendGetAndLog("REQ", reqUrl);
                }
            }
        });
    }

    public void reportRealResult(final Context context, final boolean success, final ChannelResult channelResult, final List<ChannelResult> channelResults, com.fenvezo.polyunion.AdRequestInfo.AdChannel channel, final String configTimeout, final String appId, final String slotId, final String sdkSearchid,final int criteriaId, final   int is_cache_config, final   int dspCode, final   long calladstart, final   Long configendtime, final   long configstarttime, final   long preconfigtime, final   long configstart, final   long confighttptime, final   long configgettime,final  String strategyLinkError) {
        // With a null context, or once a result has been sent, the whole method does nothing,
        // including the change to channelResults.
        if(!this.responseSent&& context != null) {
            // On success the winning result is marked "success" and appended to the shared list
            // before either report is built, so it appears in both the route and the JSON array.
            if(success && channelResult != null && channelResults != null) {
                channelResult.setResult("success");
                channelResults.add(channelResult);
            }

            // The flag is set before the background task is queued.
            this.responseSent= true;
            TaskExecutor2.execute(new Runnable() {
                public void run() {
                    String resUrl = TrackingUrlUtil.buildTrackUrl("RES", appId, slotId);
                    if(AdUtils.isNotBlank(resUrl) && resUrl.contains("RES")) {
                        resUrl = resUrl + TrackingUrlUtil.buildDeviceParams(context.getApplicationContext(), appId,slotId, false);
                        // The route lists each result as [thirdAppId_thirdSlotId_result(channel)],
                        // with "__" between entries. Example: two results give
                        // "[a_1_success(x)]__[b_2_fail(y)]".
                        resUrl = resUrl + "&isreturnad=" + success + "&route=";

                        for(int i = 0; channelResults != null && i < channelResults.size(); ++i) {
                            ChannelResult result = (ChannelResult)channelResults.get(i);
                            resUrl = resUrl + "[" + result.getThirdAppId() + "_" + result.getThirdSlotId() + "_" + result.getResult() + "(" + result.getChannel() + ")]";
                            if(i < channelResults.size() - 1) {
                                resUrl = resUrl + "__";
                            }
                        }
                        if(!TextUtils.isEmpty(configTimeout)) {
                            resUrl = resUrl + "&timeout=" + configTimeout;
                        }
                        if(!TextUtils.isEmpty(strategyLinkError)) {
                            resUrl = resUrl + "&strategyLinkError=" + strategyLinkError;
                        }

                        // Derived timings: initcalladdiff is calladstart minus
                        // AdView.initTimeMillis, or blank when the init time is null.
                        // configendfreqdiff is configendtime minus configstarttime, or blank when
                        // configendtime is null. Any -1 timing becomes blank. Example: calladstart
                        // 5000 with an init time of 3000 gives 2000.
                        resUrl = resUrl + "&sdksearchid=" + sdkSearchid + "&sdk_ver=" + AdView.getSDKVersion() + "&criteriaId=" + criteriaId  + "&is_cache_config=" + is_cache_config + "&dspCode=" + dspCode+
                                "&initcalladdiff=" + (com.fenvezo.polyunion.view.AdView.initTimeMillis==null?"":(calladstart-com.fenvezo.polyunion.view.AdView.initTimeMillis) )+
                                 "&configendfreqdiff=" + (configendtime==null?"":(configendtime- configstarttime))+"&calladstart="+calladstart+"&preconfigtime="+(preconfigtime==-1?"":preconfigtime)
                                +"&configstart="+(configstart==-1?"":configstart)+"&confighttptime="+(confighttptime==-1?"":confighttptime)+"&configgettime=" + (configgettime==-1?"":configgettime);
                        AdUtils.sendGetAndLog("RES", resUrl);
                    }
                }
            });
            // The JSON report is built on the caller's thread while the URL task may still be
            // reading the same channelResults list.
            HashMap params = new HashMap();
            if(AdUtils.isNotBlank(configTimeout)) {
                params.put("config_timeout", configTimeout);
            }
            if(AdUtils.isNotBlank(strategyLinkError)) {
                params.put("config_error", strategyLinkError);
            }
            JSONArray channelArray = null;
            if(channelResults != null && !channelResults.isEmpty()) {
                channelArray = new JSONArray();

                JSONObject channelJson;
                Iterator iterator = channelResults.iterator();

                while(iterator.hasNext()) {
                    ChannelResult item = (ChannelResult)iterator.next();

                    // An entry whose JSON fails to build is skipped, and the remaining entries are
                    // still added.
                    try {
                        channelJson = new JSONObject();
                        channelJson.put("third_appid", item.getThirdAppId());
                        channelJson.put("third_slotid", item.getThirdSlotId());
                        channelJson.put("channel", item.getChannel());
                        channelJson.put("result", item.getResult());
                        channelArray.put(channelJson);
                    } catch (Exception ignored) {
                    }
                }
            }

            params.put("success", success ? AppStatus.SUCCESS : AppStatus.FAILURE);
            AdReportJsonBuilder.reportAdResponse(context.getApplicationContext(), channel, params, channelArray);
        }

    }
}
