package personal.settings.data

import app.kvstore.KvNamespace

/**
 * The personal module's settings: the login page's privacy rules (1005), the monthly subscription
 * and the VIP card switch (1009), and the permissions the user already answered.
 */
object PersonalKv : KvNamespace {
    override val namespace: String = "com.dz.business.personal.data.PersonalKv"

    /** 1: the privacy box on the login page starts ticked. */
    var checkPrivacy: Int by createDelegate(key = "checkPrivacy", default = 0)

    /** 1: logging in with the box unticked asks through the policy dialog. */
    var privacyPop: Int by createDelegate(key = "privacyPop", default = 0)

    var subscribe: Boolean by createDelegate(key = "subscribe", default = false)

    var autoPayDesc: String by createDelegate(key = "autoPayDesc", default = "")

    var subscribeType: Int by createDelegate(key = "subscribeType", default = 0)

    /** 1: the personal tab shows the VIP card. */
    var svipShow: Int by createDelegate(key = "svipShow", default = 1)

    var showAwardUseTip: Boolean by createDelegate(key = "showAwardUseTip", default = true)

    var feedbackPermission: Boolean by createDelegate(key = "feedbackPermission", default = false)

    var onlineServicePermission1: Boolean by createDelegate(key = "onlineServicePermission1", default = false)

    var onlineServicePermission2: Boolean by createDelegate(key = "onlineServicePermission2", default = false)

    /** The pages read some of these under a second name. */
    val checkPrivacy2: Int get() = checkPrivacy
    val privacyPop2: Int get() = privacyPop
    val feedbackPermission2: Boolean get() = feedbackPermission
    val onlineServicePermission12: Boolean get() = onlineServicePermission1
    val onlineServicePermission22: Boolean get() = onlineServicePermission2
}
