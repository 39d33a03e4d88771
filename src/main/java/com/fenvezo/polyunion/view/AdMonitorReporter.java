/*
 * Sends monitoring reports for one ad request: a "RES" tracking GET listing the channel results
 * that form the route, a "REQ" tracking GET carrying an error code, and JSON events passed to
 * AdReportJsonBuilder. The GET URLs are built and sent on a TaskExecutor2 task. The JSON reports
 * are built on the calling thread. reportRequest first adds entries to the caller's successValue
 * list, and then both its background task and its JSON loop read that same list. Exceptions raised
 * while building or sending a report are caught and printed, not returned to the caller.
 */
package com.fenvezo.polyunion.view;

import android.content.Context;
import android.text.TextUtils;

import com.fenvezo.polyunion.AdReportJsonBuilder;
import com.fenvezo.polyunion.AdRequestInfo;
import com.fenvezo.polyunion.AdUtils;
import com.fenvezo.polyunion.AppStatus;
import com.fenvezo.polyunion.ChannelResult;
import com.fenvezo.polyunion.TaskExecutor2;
import com.fenvezo.polyunion.TrackingUrlUtil;
import com.fenvezo.polyunion.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields, so each call works only from its arguments and from static values such as
 * AdView.initTimeMillis.
 */
public class AdMonitorReporter
{
    /**
     * Reports the outcome of an ad request twice: as a tracking URL sent in the background and as
     * a JSON response event. In the branches that add to successValue, a null list throws before
     * either report is made, and the outer catch swallows the error.
     */
    public void reportRequest(final Context context, final boolean isReturnAd,
                                 final AdRequestInfo.AdChannel channelInfo,
                                 final String appId, final String slotId, final String timeout, final String strategyLinkError,
                                 List<ChannelResult> errorValue, List<ChannelResult> successValue,
                                 final ChannelResult realValue, final boolean isSubAd,
                                 final boolean isCache,
                                 final int cache_config,final int dspCode,
                                 final long calladstart,final Long configEnd,final long configFreqStart,
                                 final long preconfigtime,final long configstart,final long confighttptime,
                                 final String sdksearchid,final int criteriaId,final long configgetttime){

        try {
            if(context == null) {
                Log.i("sendRealResMonitor context be recycled");
                return;
            }
            // Collect the channel results that make up the reported route
            if (isSubAd && isReturnAd) {
                // For a sub ad that returned an ad, the failed channel results are appended after
                // the successful ones, so the route lists every channel tried.
                if (errorValue!=null&&errorValue.size()!=0) {
                    successValue.addAll(errorValue);
                }
            } else if (!isSubAd && isReturnAd && realValue!=null) {
                realValue.setResult("success");
                successValue.add(realValue);
            }

            // This task runs on another thread and reads successValue while the JSON loop below
            // may be iterating the same list.
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = TrackingUrlUtil.buildTrackUrl("RES", appId, slotId);
                        // No report is sent when no tracking URL could be built or the URL lacks
                        // the "RES" marker.
                        if (!AdUtils.isNotBlank(url) || !url.contains("RES")) {
                            return;
                        }

                        url = url + TrackingUrlUtil.buildDeviceParams(context.getApplicationContext(), appId, slotId, isCache)
                                + "&isreturnad=" + isReturnAd + "&route=";
                        StringBuilder stringBuilder = new StringBuilder(url);
                        if (successValue != null) {
                            // Each result becomes thirdAppId_thirdSlotId_result(channel), joined
                            // by "__" with no separator after the last. For example, two results
                            // give "[a1_s1_success(3)]__[b1_s2_fail(5)]".
                            for (int i = 0; i < successValue.size(); i++) {
                                ChannelResult channelResult = successValue.get(i);
                                stringBuilder.append("["+channelResult.getThirdAppId() + "_" + channelResult.getThirdSlotId() +
                                        "_" + channelResult.getResult() + "(" + channelResult.getChannel() + ")]");
                                if(i<successValue.size()-1){
                                    stringBuilder.append("__");
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(timeout)) {
                            stringBuilder.append("&timeout=" + timeout);
                        }
                        if (!TextUtils.isEmpty(strategyLinkError)) {
                            stringBuilder.append("&strategyLinkError=" + strategyLinkError);
                        }

                        // A value of -1 means the timestamp is unknown and is sent empty
                        stringBuilder.append("&sdksearchid="+sdksearchid+"&sdk_ver=" + AdView.getSDKVersion() + "&criteriaId=" + criteriaId
                                        +"&dspCode="+dspCode
                                        + "&is_cache_config=" + cache_config + "&is_cache=" + (isCache ? 2 : 1)
                                        +"&calladstart="+(calladstart==-1?"":calladstart)
                                        +"&preconfigtime="+(preconfigtime==-1?"":preconfigtime)
                                        +"&configstart="+(configstart==-1?"":configstart)
                                        +"&confighttptime="+(confighttptime==-1?"":confighttptime)
                                        +"&configgettime="+(configgetttime==-1?"":configgetttime)
                                        +"&initcalladdiff="+(AdView.initTimeMillis==null?"":calladstart-AdView.initTimeMillis)
                                        +"&configendfreqdiff="+(configEnd==null?"":configEnd-configFreqStart));
                        // In the query, is_cache is 2 for a cached request and 1 otherwise.
                        // initcalladdiff is calladstart minus AdView.initTimeMillis, for example
                        // 1500 − 1000 = 500, and is empty when the init time is null.
                        // configendfreqdiff is configEnd minus configFreqStart and is empty when
                        // configEnd is null.
                        AdUtils.sendGetAndLog("RES",stringBuilder.toString());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

            // Config timeout and config error go into the JSON report only when they are not
            // blank.
            Map<String, String> otherDatas = new HashMap<>();
            if(AdUtils.isNotBlank(timeout)){
                otherDatas.put("config_timeout",timeout);
            }
            if(AdUtils.isNotBlank(strategyLinkError)){
                otherDatas.put("config_error",strategyLinkError);
            }
            // Stays null when there are no channel results, so the response event is sent without
            // a route array.
            JSONArray multiChannelReport = null;
            if (successValue != null && !successValue.isEmpty()) {
                multiChannelReport = new JSONArray();
                for (ChannelResult channelResult : successValue) {
                    // If building one entry throws, that entry is dropped and the rest of the
                    // results are still added.
                    try {
                        JSONObject object = new JSONObject();
                        object.put("third_appid", channelResult.getThirdAppId());
                        object.put("third_slotid", channelResult.getThirdSlotId());
                        object.put("channel", channelResult.getChannel());
                        object.put("result", channelResult.getResult());
                        multiChannelReport.put(object);
                    } catch (Exception e) {
                    }
                }
            }
            // Marks the report a success from isReturnAd alone, whatever the individual channel
            // results say.
            otherDatas.put("success", isReturnAd ? AppStatus.SUCCESS : AppStatus.FAILURE);
            AdReportJsonBuilder.reportAdResponse(context.getApplicationContext(), channelInfo,  otherDatas,multiChannelReport);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the "REQ" tracking URL in the background, with errCode in the type parameter. The
     * context null check runs on the worker thread, not on the calling thread.
     */
    public void reportDspResult(final Context context, final int errCode,
                                 final String appId, final String slotId, final boolean isCache,
                                 final String sdksearchid,final int criteriaId){

        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if(context == null) {
                        Log.i("sendRealReqMonitor context be recycled");
                        return;
                    }
                    String url = TrackingUrlUtil.buildTrackUrl("REQ", appId, slotId);
                    // As for RES, no report is sent unless the built URL is non-blank and contains
                    // "REQ".
                    if (!AdUtils.isNotBlank(url) || !url.contains("REQ")) {
                        return;
                    }
                    Log.i("sendRealReqMonitor-----errCode= " + errCode + ",url= " + url);
                    // isreturnad always carries the literal "is_return_sub" here, not a boolean.
                    url = url + TrackingUrlUtil.buildDeviceParams(context.getApplicationContext(), appId, slotId, isCache) + "&isreturnad=" + "is_return_sub";
                    AdUtils.sendGetAndLog("REQ",url + "&type=" + errCode +"&sdksearchid="+sdksearchid
                            + "&is_cache=" + (isCache?2:1)
                            +"&sdk_ver=" + AdView.getSDKVersion()
                            +"&criteriaId=" + criteriaId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends the AD_REQUEST search event synchronously on the calling thread, with duration
     * converted to a string.
     */
    public void reportDspInfo(final Context context, List<AdRequestInfo.AdChannel> channelList, long duration
            ,final String appId, final String slotId, final String sdksearchid,final int dspCode,final String errmsg,final int criteriaId) {
        if(context == null) return;
        try {
            Map<String, String> otherDatas = new HashMap<>();
            otherDatas.put("duration", duration + "");

            // A null or empty channel list is reported as a failure together with errmsg.
            // Otherwise len carries the count, so three channels give len "3" and success.
            if (channelList == null || channelList.size() == 0) {
                otherDatas.put("success", AppStatus.FAILURE);
                otherDatas.put("err_msg",errmsg);
            } else {
                otherDatas.put("len", channelList.size() + "");
                otherDatas.put("success", AppStatus.SUCCESS);
            }
            AdReportJsonBuilder.reportSearchEvent(context.getApplicationContext(), "AD_REQUEST",
                    appId, slotId,sdksearchid,criteriaId,dspCode, otherDatas);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
