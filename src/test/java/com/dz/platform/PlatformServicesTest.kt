package com.dz.platform

import android.content.Intent
import com.dz.foundation.base.module.AppModule
import com.dz.platform.dzcert.GetCertHelper
import com.dz.platform.uplog.UpLogHelper
import crash.CrashReporter
import data.BBaseKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import privacy.PrivacyAgreement
import push.PushRegistrar
import store.CertStore
import testing.AppTestBase

/** The platform services that start once the user has agreed, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class PlatformServicesTest : AppTestBase(agree = false) {
    /** Agreed, but each case starts the app's services itself. */
    @Before
    fun agreed() = PrivacyAgreement.setAgreed(true)

    /** The app registers push once per process; each case here is a new start on another phone. */
    private fun agreeOn(manufacturer: String) {
        ShadowBuild.setManufacturer(manufacturer)
        PushRegistrar::class.java.getDeclaredField("isRegistered").apply { isAccessible = true }.setBoolean(null, false)
        AppModule.onAgreeProtocol(true)
        waitFor { BBaseKV.pushToken.isNotEmpty() }
    }

    @Test
    fun theFirstVendorThatSupportsThePhoneHandsItsTokenToTheApp() {
        agreeOn("Google")
        assertEquals("", BBaseKV.pushToken)
        agreeOn("Xiaomi")
        assertEquals("5", BBaseKV.pushType)
        assertTrue(BBaseKV.pushToken.startsWith("mi_"))
        agreeOn("HONOR")
        assertEquals("6", BBaseKV.pushType)
        // A Xiaomi notification's click reaches the manifest's receiver, which opens its link.
        shadowOf(app).clearNextStartedActivities()
        app.sendBroadcast(Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.packageName)
            .putExtra("intent", "dz://android?action=main"))
        idle()
        assertEquals("dz://android?action=main", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun consentFetchesTheCertificateAndStartsLogUploadAndCrashReporting() {
        AppModule.onAgreeProtocol(true)
        waitFor { CertStore.cert.isNotEmpty() }
        assertTrue(CertStore.cert.startsWith("-----BEGIN CERTIFICATE-----"))
        assertEquals(32, CertStore.getCertMd5().length)
        assertTrue(UpLogHelper.initialized && CrashReporter.initialized)
        // A request without a package name is refused and the stored certificate stays.
        var error = 0
        GetCertHelper.init(4, 1, "", "1.0")
        GetCertHelper.getDzCert(null, object : GetCertHelper.OnRequestCallback {
            override fun onSuccess(content: String?, md5: String?) = Unit
            override fun onError(code: Int, msg: String) { error = code }
        })
        waitFor { error != 0 }
        assertEquals(1, error)
        assertTrue(CertStore.cert.isNotEmpty())
    }
}
