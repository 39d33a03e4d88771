/*
 * Saves user info, publishes it to the cache observer, and on an account change runs follow-up
 * work on the main thread. The book data is updated on the IO dispatcher when the user id changed,
 * and observeUserInfo is posted afterwards. observeUserInfo is posted only when the account
 * changed.
 */
package com.dz.business.personal.util

import app.migration.BookDaoHolder
import com.dz.business.base.data.bean.UserInfo
import com.dz.business.base.utils.AppConfig
import personal.settings.api.PersonalSettingsSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @Description 当前用户信息的工具类
 */
class UserInfoUtil {
    companion object {
        fun saveUserInfo(userInfo: UserInfo) {
            AppConfig.saveUserInfo(userInfo)
            PersonalSettingsSource.get().observeUserInfoCache().post(userInfo)
            if (userInfo.isUserAccountChanged) {
                onUserAccountChanged(userInfo)
            }
        }

        fun onUserAccountChanged(userInfo: UserInfo) {
            // The launched work runs later on the main dispatcher, so saveUserInfo returns before
            // it is done.
            MainScope().launch {
                // 如果用户id有改变，在IO线程处理
                if (userInfo.isUserIdChanged) {
                    withContext(Dispatchers.IO) {
                        BookDaoHolder.onUserIdChanged()
                    }
                }
                // This is posted only after the IO work completes, so observers see the user info
                // after the book data has been updated.
                PersonalSettingsSource.get().observeUserInfo().post(userInfo)
            }
        }
    }
}
