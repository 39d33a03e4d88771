/*
 * WebChromeClient for the reward page. It replaces the default video poster with a one-pixel
 * bitmap and logs page load progress, and alerts fall through to the default handling. The
 * WebViewUtil argument is not kept.
 */
package reward;

import android.graphics.Bitmap;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.alimm.tanx.core.utils.LogUtils;
import com.alimm.tanx.ui.ad.express.reward.WebViewUtil;

public class PosterChromeClient extends WebChromeClient {

    public PosterChromeClient(WebViewUtil webViewUtil) {
        
    }

    @Nullable
    @Override
    public Bitmap getDefaultVideoPoster() {
        // A new ARGB_8888 bitmap starts with all pixels zero, which is fully transparent, so video
        // elements show no visible placeholder.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    //获取web 加载进度
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // WebView reports newProgress in the range 0 to 100.
        LogUtils.d("WebViewUtil", "onProgressChanged:" + newProgress);
    }
}
