package app.category;

import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;
import com.dz.business.category.data.CategoryMainData;

import app.bundle.BundleParamsKt;

/**
 * 1108: the category tab's channels and one channel's categories. The tab asks with its channel
 * (or none, for the default), a channel page with the channel it shows.
 */
public final class CategoryListRequest extends DzDataRequest<HttpResponseModel<CategoryMainData>> {

    /** A null channel is left out, and the server picks the default one. */
    public final CategoryListRequest setChannelId(String channelId) {
        if (channelId != null) {
            BundleParamsKt.putString(this, "channelId", channelId);
        }
        return this;
    }

    public final CategoryListRequest withCategoryId(String categoryId) {
        BundleParamsKt.putString(this, "categoryId", categoryId);
        return this;
    }
}
