/*
 * Bridge handler that reports player state to the page. It reads current time, total time and play
 * state from the RewardInterface in WebViewUtil.tanxu_byte, adds the mute state from tanxu_try's
 * config, logs the map, and returns it with success.
 */
package reward;

import com.alibaba.fastjson.JSON;
import com.alimm.tanx.core.utils.LogUtils;
import com.alimm.tanx.ui.ad.express.reward.WebViewUtil;
import com.alimm.tanx.ui.bridge.Callback;
import com.alimm.tanx.ui.bridge.JsHandler;

import java.util.AbstractMap;
import java.util.HashMap;

public class PlayerInfoHandler implements JsHandler {
    public final WebViewUtil webViewUtil;
    public PlayerInfoHandler(WebViewUtil webViewUtil) {
        this.webViewUtil = webViewUtil;
    }

    @Override
    public void handler(AbstractMap<String, Object> data, Callback callback) {
        // Both tanxu_byte and tanxu_try, including its config, must be non-null before the page
        // calls this, because they are dereferenced without checks.
        LogUtils.d("WebViewUtil", "RewardVideo.getPlayerInfo - currentTime:"
                + webViewUtil.tanxu_byte.getCurrentTime() + "  totalTime:"
                + webViewUtil.tanxu_byte.getTotalTime() + "  playState:" + webViewUtil.tanxu_byte.getPlayState());

        HashMap<String, Object> jsData = new HashMap<>();
        jsData.put("currentTime", webViewUtil.tanxu_byte.getCurrentTime());
        jsData.put("totalTime", webViewUtil.tanxu_byte.getTotalTime());
        // The value is the string muted when config.mute is true, and vocal otherwise.
        jsData.put("audioState", webViewUtil.tanxu_try.config.mute ? "muted" : "vocal");
        jsData.put("playState", webViewUtil.tanxu_byte.getPlayState());

        LogUtils.d("WebViewUtil", JSON.toJSONString(jsData));
        callback.call(true, jsData);
    }
}
