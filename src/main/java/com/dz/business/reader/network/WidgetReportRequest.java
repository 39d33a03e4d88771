/*
 * Widget report request whose withActionType adds the given int as "actionType" and returns the
 * same request, as in new WidgetReportRequest().withActionType(2).
 */
package com.dz.business.reader.network;

import app.bundle.BundleParamsKt;

import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;
import com.dz.business.reader.data.WidgetReportData;

public final class WidgetReportRequest extends DzDataRequest<HttpResponseModel<WidgetReportData>> {
  public WidgetReportRequest() {
    super();
  }

  public final WidgetReportRequest withActionType(int actionType) {
    BundleParamsKt.putInt(this, "actionType", actionType);
    return this;
  }
}
