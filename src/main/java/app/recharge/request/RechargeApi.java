/*
 * Declares the recharge network endpoints, each @Put code mapping to a request object that callers
 * fill with parameters and send. The accessors get, getInstance and instance are interchangeable
 * and all go through Holder.
 */
package app.recharge.request;

import annotations.Put;
import com.dz.business.base.network.RuleRequest;
import com.dz.foundation.network.DzNetWorkManager;
import com.dz.foundation.network.NetworkApi;

public interface RechargeApi extends NetworkApi {
    Holder holder = Holder.instance;

    static RechargeApi get() {
        return holder.getApi();
    }

    static RechargeApi getInstance() {
        return holder.getApi();
    }

    static RechargeApi instance() {
        return holder.getApi();
    }

    @Put("1401")
        // 充值相关信息接口
    RechargeDataRequest rechargeData();

    @Put("1405")
        // 获取优惠券接口
    CouponListRequest couponList();

    @Put("1404")
        // 获取会员详情信息接口
    RechargeVipRequest rechargeVip();

    @Put("1402")
        // 支付下单
    PayOrderRequest payOrder();

    @Put("1406")
    SignedPurchaseRequest signedPurchase();

    /**
     * Unlike the other endpoints, this one returns the shared RuleRequest type.
     */
    @Put("1522")
    RuleRequest rechargeConfig();

    @Put("1403")
    ProductListRequest productList();

    final class Holder {

        public static final Holder instance = new Holder();

        /**
         * Calls createApi on DzNetWorkManager on every invocation instead of storing the result in
         * a field.
         */
        public final RechargeApi getApi() {
            return DzNetWorkManager.INSTANCE.createApi(RechargeApi.class);
        }
    }
}
