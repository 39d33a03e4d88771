/*
 * Renders the personal-center header from values stored in BBaseKV and PersonalKv: the user ID,
 * either a login button or a bold nickname with avatar, and a VIP block chosen by VIP status.
 * bindLifecycle subscribes to two PersonalSettingsSource streams, and each emission re-runs
 * getServerCid, which rebuilds the header from the stored values and ignores what was emitted.
 * getStatus only wires the login button to the login route.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.data.bean.UserInfo
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.utils.AppConfig
import com.dz.business.personal.R
import com.dz.business.personal.databinding.PersonalFragmentHeaderBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import ui.imageload.loadImage
import data.BBaseKV
import personal.settings.data.PersonalKv
import personal.settings.api.PersonalSettingsSource

class PersonalHeaderComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalFragmentHeaderBinding, UserInfo>(
    context,
    attrs,
    defStyleAttr
) {

    override fun bindLifecycle(owner: LifecycleOwner, lifecycleTag: String) {
        super.bindLifecycle(owner, lifecycleTag)
        // Both observers drop the emitted value and just redraw, and they are registered against
        // the given owner rather than kept by this view.
        PersonalSettingsSource.source.observeUserInfoCache()
            .observe(owner, { getServerCid() })
        PersonalSettingsSource.source.observeCheckPrivacy()
            .observe(owner, { getServerCid() })
    }

    override fun initListeners() {

    }

    /**
     * Every value is reread from storage on each call, so it can run any number of times; the ID
     * line is set whether or not the user is logged in.
     */
    override fun getServerCid() {
        mViewBinding.tvId.text = "ID: ${BBaseKV.userId}"
        if (!AppConfig.isLoggedIn()) {
            showLoggedOutState()

        } else {
            // In the logged-in branch an empty stored name shows the fixed text "昵称" instead of a
            // blank label.
            mViewBinding.btnLogin.visibility = GONE
            mViewBinding.tvAccount.visibility = VISIBLE
            mViewBinding.tvAccount.paint.isFakeBoldText = true
            mViewBinding.tvAccount.text =
                BBaseKV.name.ifEmpty {
                    "昵称"
                }
            // With an empty avatar the image view keeps whatever it showed before; the default
            // drawable is passed as both placeholder and error image.
            if (BBaseKV.avatar.isNotEmpty()) {
                mViewBinding.ivAvatar.loadImage(
                    BBaseKV.avatar,
                    R.drawable.bbase_ic_default_avatar,
                    R.drawable.bbase_ic_default_avatar
                )
            }
        }
        //展示vip区域
        if (PersonalKv.svipShow == 1) {
            mViewBinding.layoutVip.visibility = VISIBLE
            // Clearing first stops each redraw from stacking another VIP card on top of the
            // previous one.
            mViewBinding.layoutVip.removeAllViews()
            // vipStatus 1 adds the normal card with a gold badge, 2 adds the expired card with a
            // grey badge, and any other value adds the not-opened card and hides the badge.
            when(BBaseKV.vipStatus){
                1 -> {//已开通
                    mViewBinding.layoutVip.addView(PersonalVipNormalComp(
                        context))
                    mViewBinding.ivVipBadge.visibility = VISIBLE
                    mViewBinding.ivVipBadge.setImageResource(R.drawable.personal_ic_vip_badge_glod_small)
                }
                2 -> {//已过期
                    mViewBinding.layoutVip.addView(PersonalVipExpiredComp(
                        context))
                    mViewBinding.ivVipBadge.visibility = VISIBLE
                    mViewBinding.ivVipBadge.setImageResource(R.drawable.personal_ic_vip_badge_grey_small)
                }
                else -> {//未开通
                    mViewBinding.layoutVip.addView(PersonalVipNotComp(
                        context))
                    mViewBinding.ivVipBadge.visibility = GONE
                }
            }
        } else {
            mViewBinding.layoutVip.visibility = GONE
        }
    }

    override fun getStatus() {
        setClickListener(mViewBinding.btnLogin) {
            PersonalMR.get().login().start()
        }
    }

    /**
     * Resetting the avatar to the default keeps an earlier user's picture from staying on screen
     * after logout.
     */
    fun showLoggedOutState() {
        mViewBinding.btnLogin.visibility = VISIBLE
        mViewBinding.tvAccount.visibility = GONE
        mViewBinding.ivAvatar.setImageResource(R.drawable.bbase_ic_default_avatar)
    }

}
