/*
 * Fills a category-detail request with its query parameters and returns the same request, so the
 * call can be chained onto the request CategoryApi returns.
 */
package app.category;

import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;
import com.dz.business.category.data.CategoryDetailBean;

import app.bundle.BundleParamsKt;

public final class CategoryDetailRequest extends DzDataRequest<HttpResponseModel<CategoryDetailBean>> {

    public final CategoryDetailRequest withCondition(
            String categoryId,
            int isHasCondition,
            Integer bookStatus,
            Integer wordNum,
            Integer sort,
            int page,
            String twoCategoryName
    ) {
        // Null filters are left out entirely rather than sent with defaults, while isHasCondition
        // and page are always written.
        if (categoryId != null) {
            BundleParamsKt.putString(this, "categoryId", categoryId);
        }
        BundleParamsKt.putInt(this, "isHasCondition", isHasCondition);
        if (bookStatus != null) {
            BundleParamsKt.putInt(this, "bookStatus", bookStatus);
        }
        if (wordNum != null) {
            BundleParamsKt.putInt(this, "wordNum", wordNum);
        }
        if (sort != null) {
            BundleParamsKt.putInt(this, "sort", sort);
        }

        BundleParamsKt.putInt(this, "page", page);
        // An empty twoCategoryName is treated like null, so both "" and null leave the key out.
        if (twoCategoryName != null && twoCategoryName.length() != 0) {
            BundleParamsKt.putString(this, "twoCategoryName", twoCategoryName);
        }
        return this;
    }
}
