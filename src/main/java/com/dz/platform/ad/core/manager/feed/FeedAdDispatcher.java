package com.dz.platform.ad.core.manager.feed;

import ad.callback.FeedAdLoadListener;
import app.items.ItemSource;

/**
 * 给信息流提供回调接口
 */
public interface FeedAdDispatcher extends FeedAdLoadListener, ItemSource<FeedAdLoadListener> {

}
