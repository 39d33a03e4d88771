package store

import app.kvstore.KvNamespace

/**
 * The device-id SDK's certificate as the server last gave it, its md5, and the OAID read last.
 */
object CertStore : KvNamespace {
    override val namespace: String = "store.CertStore"

    private var storedCert: String by create("cert", "")
    private var certMd5Value: String by create("certMd5", "")
    private var localOaidValue: String by create("localOaid", "")

    val cert: String get() = storedCert

    fun setCert(cert: String) {
        storedCert = cert
    }

    fun getCertMd5(): String = certMd5Value

    fun setCertMd5(md5: String) {
        certMd5Value = md5
    }

    fun getLocalOaid(): String = localOaidValue

    fun setLocalOaid(oaid: String) {
        localOaidValue = oaid
    }
}
