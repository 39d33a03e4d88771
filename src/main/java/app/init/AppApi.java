/*
 * Network command interface in which @Put binds each method to a request code; get() returns an
 * implementation that DzNetWorkManager.createApi builds for AppApi on every call.
 */
package app.init;

import annotations.Put;
import com.dz.foundation.network.DzNetWorkManager;
import com.dz.foundation.network.NetworkApi;

public interface AppApi extends NetworkApi {

    /**
     * The holder is the single path through which get() reaches createApi.
     */
    ApiHolder HOLDER = ApiHolder.INSTANCE;

    /** The callers reach the commands as AppApi.get(). */
    static AppApi get() {
        return HOLDER.getApi();
    }

    @Put("1001")
    InitRequest fetchInit();

    @Put("1019")
    JobTypeRequest fetchSettings();

    @Put("1006")
    CidPlatformRequest fetchUserInfo();

    final class ApiHolder {
        public static final ApiHolder INSTANCE = new ApiHolder();
        public final AppApi getApi() {
            return DzNetWorkManager.INSTANCE.createApi(AppApi.class);
        }
    }

}
