/*
 * Contract for a template-rendered feed ad. It creates a container view, binds into it, renders,
 * pauses, resumes and destroys the ad, and getters expose its metadata. The nested listener
 * receives download progress and install state, and the nested describer builds a one-line debug
 * string from the getters.
 */
package ad.callback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TemplateFeedAd {
    boolean isValid();

    Integer getType();

    String getStyleName();

    String getAdSlotId();

    void destroy();

    void bindView(ViewGroup viewManager, Context context, View skipView);

    void render();

    View getAdView();

    void setListener(TemplateAdListener listener);

    void onPause();

    void resume();

    ViewGroup createContainer(Context ctx);

    /***** getter ******/
    String getAdPlatform();

    String getAppName();

    String getTitle();

    String getId();

    String getDesc();

    List<String> getImageUrls();

    String getIconUrl();


    interface TemplateAdListener {
        void onDownloadFinished();

        void onInstalled();

        void onIdle();

        void onDownloadPaused();

        void onDownloadFailed();

        void onProgressUpdate(int progress);

    }
    final class TemplateAdDescriber {
        /**
         * Calls seven getters on tfa, so tfa must be non-null. Any null getter result appears as
         * the text "null".
         */
        public static String describe(TemplateFeedAd tfa) {
            return "TemplateStyle " + tfa.getStyleName() +
                    " getAdPlatform:" + tfa.getAdPlatform() +
                    "type:" + tfa.getType() +
                    " title:" + tfa.getTitle() +
                    " desc:" + tfa.getDesc() +
                    " imgUlrs:" + tfa.getImageUrls() +
                    " iconUrl:" + tfa.getIconUrl();
        }
    }
}
