/*
 * Single-method contract that loads feed ads for the given parameters and reports to a
 * FeedAdLoadListener.
 */
package ad.callback;

import android.content.Context;

import com.dz.platform.ad.base.api.feed.FeedAdLoadParam;

public interface SimpleFeedAdLoader {

    public void loadAd(Context ctx, FeedAdLoadParam loadParam, FeedAdLoadListener listener);

}
