/*
 * Maps login-type codes to login channels and reports which channels are usable, with "1", "7" and
 * "8" standing for the Primary, Secondary and Tertiary channels in both functions. channelForType
 * takes each channel from its own get(), while availableLoginTypes looks channels up through
 * ServiceManager.
 */
package login.channel

import app.service.registry.ServiceManager
import com.dz.platform.login.base.data.LoginBaseInfo
import loginsdk.LoginChannel
import loginsdk.PrimaryLoginChannel
import loginsdk.SecondaryLoginChannel
import loginsdk.TertiaryLoginChannel

/**
 * 登录渠道注册表
 */
internal class LoginChannels {
    companion object {
        /**
         * 根据登录类型获取对应渠道实现，未匹配返回 null。
         */
        fun channelForType(loginType: String): LoginChannel<out LoginBaseInfo>? {
            // Unknown codes, including an empty string, give null, which LoginServiceImpl.login
            // reports as an unsupported login method.
            return when (loginType) {
                "1" -> PrimaryLoginChannel.get()
                "7" -> SecondaryLoginChannel.get()
                "8" -> TertiaryLoginChannel.get()
                else -> null
            }
        }

        /**
         * 返回当前可用的登录方式类型列表（按固定顺序）。
         */
        fun availableLoginTypes(): Array<String> {
            // Checks run Primary, Secondary, Tertiary, so the array keeps that order and skips
            // channels that are unregistered or unavailable; with only Secondary available the
            // result is ["7"].
            val list = mutableListOf<String>()
            if (ServiceManager.getService(PrimaryLoginChannel::class.java)?.isAvailable() == true) {
                list.add("1")
            }
            if (ServiceManager.getService(SecondaryLoginChannel::class.java)?.isAvailable() == true) {
                list.add("7")
            }
            if (ServiceManager.getService(TertiaryLoginChannel::class.java)?.isAvailable() == true) {
                list.add("8")
            }
            return list.toTypedArray()
        }
    }
}
