/*
 * Draws the header of a category section: a white card background, with the bean's name as the
 * title text. The data is bound through bindData rather than setData.
 */
package com.dz.business.category.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.dz.business.category.R
import com.dz.business.category.databinding.CategoryTitleCompBinding
import com.dz.foundation.base.utils.DimenUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * 分类标题模块
 */

class CategoryTitleComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<CategoryTitleCompBinding, CategoryTitleBean>(
    context, attrs, defStyleAttr
) {
    override fun initListeners() {
    }

    override fun getServerCid() {
        // The white card colour is set with 12dp passed for two of the five numeric arguments and
        // 0 for the others.
        setShapeBackground(
            ContextCompat.getColor(context, R.color.common_card_FFFFFFFF),
            0f,
            DimenUtils.dp2px(12f),
            DimenUtils.dp2px(12f),
            0f,
            0f
        )
    }

    override fun getStatus() {
    }

    override fun bindData(bean: CategoryTitleBean?, position: Int) {
        super.bindData(bean, position)
        // With a null bean the title keeps its previous text.
        if (bean != null) {
            mViewBinding.tvTitle.text = bean.name.orEmpty()
        }
    }
}
