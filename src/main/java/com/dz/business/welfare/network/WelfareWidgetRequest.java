/*
 * Welfare data request; widget stores 1 under "widget" when true and 2 when false, then returns
 * this for chaining.
 */
package com.dz.business.welfare.network;

import app.bundle.BundleParamsKt;
import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;
import com.dz.business.welfare.data.WelfareData;

public final class WelfareWidgetRequest extends DzDataRequest<HttpResponseModel<WelfareData>> {



    public final WelfareWidgetRequest widget(boolean isWidget) {
        BundleParamsKt.putInt(this, "widget", isWidget?1:2);
        return this;
    }

}
