/*
 * Init request whose addCommonParams fills the request bundle with device, user and campaign
 * values read from shared singletons, then returns the same request for chaining; getUpgradeUserId
 * supplies the upgrade user id only while it still needs syncing.
 */
package app.init;

import app.bundle.BundleParamsKt;
import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;
import com.dz.business.base.splash.data.InitBean;
import com.dz.business.base.utils.AppConfig;
import com.dz.business.base.utils.OCPCManager;
import com.dz.business.base.utils.OaidUtil;
import data.BBaseKV;

/**
 * 描述：初始化请求
 */
public final class InitRequest extends DzDataRequest<HttpResponseModel<InitBean>> {

    /**
     * 获取升级用户id
     */
    public final String getUpgradeUserId() {
        BBaseKV bBaseKV = BBaseKV.INSTANCE;
        // Non-upgrade users, and upgrade users whose id is already synced, get an empty string, so
        // the id is sent only until the sync flag is set.
        if (!bBaseKV.isUpgradeUser() || bBaseKV.getHasSyncOVUserId()) return "";
        return bBaseKV.getOVUserId();
    }

    /**
     * 添加通用参数
     */
    public final InitRequest addCommonParams() {
        BundleParamsKt.putString(this, "oaid", OaidUtil.INSTANCE.getOaid());
        BundleParamsKt.putString(this, "userAgent", AppConfig.INSTANCE.getUserAgent());
        BundleParamsKt.putString(this, "upgradeUserId", getUpgradeUserId());

        // ocpc 投放处理
        OCPCManager ocpcManager = OCPCManager.INSTANCE;
        String bookId = ocpcManager.resolveBookId();
        // Null results are skipped, so the bookId and deeplink keys are added only when resolved.
        if (bookId != null) {
            BundleParamsKt.putString(this, "bookId", bookId);
        }

        String deeplink = ocpcManager.resolveDeeplink();
        if (deeplink != null) {
            BundleParamsKt.putString(this, "deeplink", deeplink);
        }

        // requestType and ocpcSeconds are fixed at 1 and 0 on every call.
        BundleParamsKt.putInt(this, "requestType", 1);

        BundleParamsKt.putInt(this, "ocpcSeconds", 0);

        BBaseKV bBaseKV = BBaseKV.INSTANCE;
        // sex is sent only for a positive read preference; 0 or less leaves the key out.
        if (bBaseKV.getPersonReadPref() > 0){
            BundleParamsKt.putInt(this, "sex",bBaseKV.getPersonReadPref());
        }

        // Put after the resolved book id, so when both exist this non-empty value is the last one
        // written under bookId.
        String ocpcBookId = OCPCManager.INSTANCE.getBookId();
        if (ocpcBookId != null && ocpcBookId.length() > 0) {
            BundleParamsKt.putString(this, "bookId", ocpcBookId);
        }

        return this;
    }
}
