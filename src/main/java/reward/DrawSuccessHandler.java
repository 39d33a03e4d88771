/*
 * Bridge handler that forwards a draw-success call from the page to the RewardInterface held in
 * WebViewUtil.tanxu_byte.
 */
package reward;

import com.alimm.tanx.ui.ad.express.reward.WebViewUtil;
import com.alimm.tanx.ui.bridge.Callback;
import com.alimm.tanx.ui.bridge.JsHandler;

import java.util.AbstractMap;

public class DrawSuccessHandler implements JsHandler {
    public final WebViewUtil webViewUtil;
    public DrawSuccessHandler(WebViewUtil webViewUtil) {
        this.webViewUtil = webViewUtil;
    }

    @Override
    public void handler(AbstractMap<String, Object> data, Callback callback) {
        WebViewUtil.RewardInterface rewardInterface = webViewUtil.tanxu_byte;
        // If the interface is not set, the call is skipped. The page callback is never invoked
        // here.
        if (rewardInterface != null) {
            rewardInterface.h5NotifyDrawSuccess();
        }
    }
}
