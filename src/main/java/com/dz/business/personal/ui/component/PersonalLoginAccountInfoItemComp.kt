/*
 * Binds one ExchangeUserInfoVos to a title and a multi-line body. setData2 joins the optional
 * amountInfo, svipLeftDays and lastPayInfo fields with CRLF breaks, and getServerCid only makes
 * the title bold.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.dz.business.base.personal.data.ExchangeUserInfoVos
import com.dz.business.personal.databinding.PersonalLoginAccountInfoBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class PersonalLoginAccountInfoItemComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalLoginAccountInfoBinding, ExchangeUserInfoVos>(
    context, attrs, defStyleAttr
) {
    override fun setData2(data: ExchangeUserInfoVos?) {
        super.setData2(data)
        // Null data leaves both text views exactly as they were.
        data?.run {
            mViewBinding.tvTitle.text = title

            // The first two fields each append a trailing "\r\n" but lastPayInfo does not, so a
            // break is left dangling whenever lastPayInfo is missing. For example, amountInfo "A"
            // alone gives "A\r\n", which the trim turns into "A". If all three are empty, the body
            // is "".
            val sb = StringBuilder().apply {
                if (!amountInfo.isNullOrEmpty()) {
                    append(amountInfo)
                    append("\r\n")
                }
                if (!svipLeftDays.isNullOrEmpty()) {
                    append(svipLeftDays)
                    append("\r\n")
                }
                if (!lastPayInfo.isNullOrEmpty()) {
                    append(lastPayInfo)
                }
                // 去掉末尾多余的换行
                if (endsWith("\r\n")) {
                    delete(this.length - 2, this.length)
                }
            }

            mViewBinding.tvContent.text = sb.toString()
        }
    }

    override fun initListeners() {
    }

    override fun getServerCid() {
        mViewBinding.tvTitle.paint.isFakeBoldText = true
    }

    override fun getStatus() {
    }
}
