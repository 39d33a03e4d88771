/*
 * Bridge handler that passes the page's error code and message to the RewardInterface in
 * WebViewUtil.tanxu_byte, then replies with success.
 */
package reward;

import com.alimm.tanx.core.utils.LogUtils;
import com.alimm.tanx.ui.ad.express.reward.WebViewUtil;
import com.alimm.tanx.ui.bridge.Callback;
import com.alimm.tanx.ui.bridge.JsHandler;

import java.util.AbstractMap;

public class WebErrorHandler implements JsHandler {
    public final WebViewUtil webViewUtil;
    public WebErrorHandler(WebViewUtil webViewUtil) {
        this.webViewUtil = webViewUtil;
    }

    @Override
    public void handler(AbstractMap<String, Object> data, Callback callback) {
        LogUtils.d("WebViewUtil", "Reward.notifyError");
        // cmd is unboxed when passed to webError, so a missing cmd entry throws
        // NullPointerException and the page gets no reply.
        Integer cmd = (Integer) data.get("cmd");
        String msg = (String) data.get("msg");
        webViewUtil.tanxu_byte.webError(cmd, msg);
        callback.call(true, null);
    }
}
