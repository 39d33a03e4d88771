/*
 * Declares category network commands, each bound by @Put to a command code, and hands out
 * implementations built by DzNetWorkManager.createApi.
 */
package app.category;

import com.dz.foundation.network.NetworkApi;
import com.dz.foundation.network.DzNetWorkManager;

import annotations.Put;

public interface CategoryApi extends NetworkApi  {

    final class CategoryApiHolder {

        public static final CategoryApiHolder instance = new CategoryApiHolder();

        public final CategoryApi getApi() {
            return DzNetWorkManager.INSTANCE.createApi(CategoryApi.class);
        }
    }

    
    CategoryApiHolder holder = CategoryApiHolder.instance;

    /** The callers reach the commands as CategoryApi.instance and CategoryApi.instance(). */
    CategoryApi instance = holder.getApi();

    /**
     * Unlike the cached instance field, this calls createApi again on every call.
     */
    static CategoryApi instance() {
        return holder.getApi();
    }

    @Put("1108")
    CategoryListRequest getCategoryList();

    @Put("1109")
    CategoryDetailRequest getCategoryDetail();
}
