/*
 * Bridge handler for an expose call from the page. It tells the ad under WebViewUtil.tanxu_try
 * that its resource loaded, then answers the page with success.
 */
package reward;

import com.alimm.tanx.core.utils.LogUtils;
import com.alimm.tanx.ui.ad.express.reward.WebViewUtil;
import com.alimm.tanx.ui.bridge.Callback;
import com.alimm.tanx.ui.bridge.JsHandler;

import java.util.AbstractMap;

public class ExposeHandler implements JsHandler {
    public final WebViewUtil webViewUtil;
    public ExposeHandler(WebViewUtil webViewUtil) {
        this.webViewUtil = webViewUtil;
    }

    @Override
    public void handler(AbstractMap<String, Object> data, Callback callback) {
        try {
            LogUtils.d("WebViewUtil", "RewardVideo.notifyAdExpose");

            String area = (String) data.get("area");
            // If either link is null, the ad step is skipped but the success reply is still sent.
            if (webViewUtil.tanxu_try != null) {
                if (webViewUtil.tanxu_try.ad != null) {
                    webViewUtil.tanxu_try.ad.onResourceLoadSuccess();
                }
            }
            callback.call(true, null);
        } catch (Exception e) {
            LogUtils.e("WebViewUtil", e);
        }
    }
}
