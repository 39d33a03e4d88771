/*
 * Contract for loading feed ads from a context, a boolean flag and load parameters, with results
 * reported through a FeedAdLoadListener.
 */
package ad.callback;

import android.content.Context;

import com.dz.platform.ad.base.api.feed.FeedAdLoadParam;

public interface FeedAdLoader {

    public void loadAd(Context ctx, boolean flag, FeedAdLoadParam loadParam, FeedAdLoadListener listener);
    public void setListener(FeedAdLoadListener listener);


}
