package privacy

import app.kvstore.KvNamespace

/**
 * Whether the user agreed to the privacy policy, kept across starts. PrivacyPolicyManager and
 * ProtocolHelper are other names of it.
 */
object PrivacyAgreement : KvNamespace {
    override val namespace: String = "privacy.PrivacyAgreement"

    private var agreedValue: Boolean by create("agreed", false)

    @JvmStatic
    fun isAgreed(): Boolean = agreedValue

    @JvmStatic
    fun setAgreed(agreed: Boolean) {
        agreedValue = agreed
    }
}
