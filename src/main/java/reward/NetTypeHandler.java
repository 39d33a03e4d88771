/*
 * Bridge handler that answers the page with the current network type. It asks NetWorkUtil for the
 * application's network type, puts that type's message under the key netType, logs the map as
 * JSON, and reports success. The WebViewUtil argument is not kept.
 */
package reward;

import com.alibaba.fastjson.JSON;
import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.utils.LogUtils;
import com.alimm.tanx.core.utils.NetWorkUtil;
import com.alimm.tanx.ui.ad.express.reward.WebViewUtil;
import com.alimm.tanx.ui.bridge.Callback;
import com.alimm.tanx.ui.bridge.JsHandler;

import java.util.AbstractMap;
import java.util.HashMap;

public class NetTypeHandler implements JsHandler {
    public NetTypeHandler(WebViewUtil webViewUtil) {
    }

    @Override
    public void handler(AbstractMap<String, Object> data, Callback callback) {
        LogUtils.d("WebViewUtil", "Core.getNetType");
        HashMap<String, Object> jsData = new HashMap<>();
        jsData.put("netType", NetWorkUtil.getNetworkType(TanxCoreSdk.getApplication()).getMsg());
        LogUtils.d("WebViewUtil", JSON.toJSONString(jsData));
        callback.call(true, jsData);
    }
}
