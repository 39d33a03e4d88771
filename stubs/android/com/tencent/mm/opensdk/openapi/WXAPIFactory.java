// Stand-in for the WeChat OpenSDK's WXAPIFactory: WeChat is "installed" and signs in this device's WeChat account at once.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.util.UUID;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalApi(context.getApplicationContext());
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * WeChat answers a request as the real app does: it opens the app's <package>.wxapi.WXEntryActivity
     * with the answer, which handleIntent reads back.
     */
    private static final class LocalApi implements IWXAPI {
        private static final String COMMAND = "_wxapi_command_type";
        private static final String ERR_CODE = "_wxapi_baseresp_errcode";
        private static final String CODE = "_wxapi_sendauth_resp_token";
        private static final String STATE = "_wxapi_sendauth_resp_state";
        /** The WeChat account signed in on this device. */
        private static final String OPEN_ID = "wx-openid-0001";

        private final Context context;

        LocalApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                // No payment is made here: the cashier answers that the user left it unpaid.
                context.startActivity(new Intent()
                        .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX)
                        .putExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL));
                return true;
            }
            if (req.getType() != ConstantsAPI.COMMAND_SENDAUTH) return false;
            // An authorisation code names the account and is new each time, as a real one is.
            Intent answer = new Intent()
                    .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(COMMAND, ConstantsAPI.COMMAND_SENDAUTH)
                    .putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK)
                    .putExtra(CODE, "wx." + OPEN_ID + "." + UUID.randomUUID().toString().substring(0, 8))
                    .putExtra(STATE, ((SendAuth.Req) req).state);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent != null && intent.getIntExtra(COMMAND, 0) == ConstantsAPI.COMMAND_PAY_BY_WX) {
                com.tencent.mm.opensdk.modelpay.PayResp resp = new com.tencent.mm.opensdk.modelpay.PayResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                handler.onResp(resp);
                return true;
            }
            if (intent == null || intent.getIntExtra(COMMAND, 0) != ConstantsAPI.COMMAND_SENDAUTH) return false;
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.code = intent.getStringExtra(CODE);
            resp.state = intent.getStringExtra(STATE);
            handler.onResp(resp);
            return true;
        }
    }
}
