/*
 * Bridge handler that forwards each JavaScript call's data and callback unchanged to tanxu_do on
 * the WebViewUtil given at construction.
 */
package reward;

import com.alimm.tanx.ui.ad.express.reward.WebViewUtil;
import com.alimm.tanx.ui.bridge.Callback;
import com.alimm.tanx.ui.bridge.JsHandler;

import java.util.AbstractMap;

public class DelegateJsHandler implements JsHandler {
    public final WebViewUtil webViewUtil;
    public DelegateJsHandler(WebViewUtil webViewUtil) {
        this.webViewUtil = webViewUtil;
    }

    @Override
    public void handler(AbstractMap<String, Object> data, Callback callback) {
        webViewUtil.tanxu_do(data, callback);
    }
}
