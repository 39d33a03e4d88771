package com.dz.business.personal

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.kvstore.KvNamespace
import com.dz.business.base.personal.PersonalMR
import com.dz.business.main.ui.MainActivity
import com.dz.business.personal.ui.page.FeedbackActivity
import com.dz.business.personal.vm.LoginMainVM
import com.dz.business.splash.ui.SplashActivity
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.ActivityStackManager
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import data.BBaseKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import privacy.PrivacyAgreement
import server.Server
import java.io.File
import java.time.Duration

/** Jobs 17-22: the personal tab, login, account, settings, money pages and feedback against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class PersonalJobsTest {
    private lateinit var server: Server
    private val opened = ArrayList<ActivityController<out Activity>>()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = Server.start(0)
        KvNamespace.clearAll()
        BBaseKV.testHost = "127.0.0.1:${server.port()}"
        PrivacyAgreement.setAgreed(true)
        AppModule.onAgreeProtocol(true)
        // Screens left by earlier tests would be the routes' "top activity".
        runCatching { ActivityStackManager.finishAll() }
    }

    @After
    fun closeAndStopServer() {
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    /** Lets the background threads and the main looper run until [done] holds (at most 5 s). */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val controller = Robolectric.buildActivity(cls, intent)
        opened += controller
        return controller.setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The activity the app started last, opened (after the background work that starts it). */
    private fun openStarted(): Activity {
        var next: Intent? = null
        waitFor { shadowOf(app).nextStartedActivity.also { if (it != null) next = it } != null }
        return open(next!!)
    }

    /** A new install after consent: init (1001) makes the user; the guide is started next. */
    private fun newUser() {
        val splash = open(Intent(app, SplashActivity::class.java))
        waitFor { splash.isFinishing }
    }

    private fun <T : View> Activity.view(id: Int): T = window.decorView.findViewById(id)

    private fun Activity.tap(id: Int) = assertTrue(view<View>(id).performClick())

    private fun Activity.tapText(text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var target = find(window.decorView)!!
        while (!target.isClickable) target = target.parent as View
        assertTrue(target.performClick())
    }

    private fun Activity.texts(): List<String> {
        fun all(v: View): List<String> = (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        return all(window.decorView)
    }

    private fun lastToast(): String? = ShadowDialog.getLatestDialog()?.window?.decorView
        ?.findViewById<TextView>(com.dz.platform.common.R.id.text)?.text?.toString()

    @Test
    fun personalTabShowsTheAccountItsBalancesAndTheLoginModes() {
        newUser()
        shadowOf(app).clearNextStartedActivities()
        val main = open(Intent(app, MainActivity::class.java))
        waitFor { main.view<TextView>(R.id.tvKandianRewardBalance)?.text == "100" }
        // 1009 gave the new user its welcome gift; the header shows the user and the login button.
        assertEquals("100", main.view<TextView>(R.id.tvKandianRewardBalance).text)
        assertEquals("ID: ${BBaseKV.userId}", main.view<TextView>(R.id.tvId).text)
        assertEquals(View.VISIBLE, main.view<View>(R.id.btnLogin).visibility)
        // 1005: the phone first, then the sign-in channels this install offers.
        assertEquals(listOf(5, 1, 7, 8), LoginMainVM.getLoginModes().map { it.loginMode })
    }

    @Test
    fun phoneLoginRefusesAWrongCodeThenLogsInWithTheSentOne() {
        newUser()
        shadowOf(app).clearNextStartedActivities()
        PersonalMR.get().login().start()
        openStarted()
        // The entrance loads the login modes (1005) and opens the main login page.
        val loginMain = openStarted()
        loginMain.view<EditText>(R.id.etPhoneNum).setText("13800138000")
        loginMain.tap(R.id.layoutPolicy)
        loginMain.tap(R.id.layoutGetCode)
        val codePage = openStarted()
        val code = server.smsCode("13800138000")!!
        codePage.view<EditText>(R.id.layoutCodeInput).setText(if (code == "000000") "111111" else "000000")
        waitFor { lastToast() == "验证码错误" }
        assertEquals("验证码错误", lastToast())
        assertEquals("", BBaseKV.token)
        codePage.view<EditText>(R.id.layoutCodeInput).setText(code)
        waitFor { codePage.isFinishing }
        assertTrue(BBaseKV.token.isNotEmpty())
        assertEquals("13800138000", BBaseKV.phone)
    }

    @Test
    fun huaweiSignInThenSigningOutLeavesANewGuest() {
        newUser()
        shadowOf(app).clearNextStartedActivities()
        PersonalMR.get().login().start()
        openStarted()
        val loginMain = openStarted()
        loginMain.tap(R.id.layoutPolicy)
        loginMain.tapText("华为帐号")
        // The HMS stand-in's sign-in screen answers at once; its result goes back to the login page.
        val request = shadowOf(loginMain).nextStartedActivityForResult
        val signIn = open(request.intent)
        shadowOf(loginMain).receiveResult(request.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        waitFor { BBaseKV.token.isNotEmpty() }
        assertEquals("华为用户0001", BBaseKV.name)
        val userId = BBaseKV.userId
        PersonalMR.get().accountSecurity().start()
        val account = openStarted()
        account.tap(R.id.btnExitAccount)
        shadowOf(Looper.getMainLooper()).idle()
        account.tap(R.id.btnOk)
        waitFor { BBaseKV.token.isEmpty() }
        assertEquals("", BBaseKV.token)
        assertNotEquals(userId, BBaseKV.userId)
    }

    @Test
    fun theGuideSavesTheChosenPreferenceAndOpensTheHomeScreen() {
        newUser()
        val guide = openStarted()
        guide.tap(R.id.clGirl)
        waitFor { BBaseKV.appInitialized }
        assertEquals(2, BBaseKV.personReadPref)
        assertTrue(BBaseKV.appInitialized)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun couponPageListsTheUsableCouponsAndShowsTheRule() {
        newUser()
        shadowOf(app).clearNextStartedActivities()
        val main = open(Intent(app, MainActivity::class.java))
        waitFor { main.view<TextView>(R.id.tvKandianRewardBalance)?.text == "100" }
        PersonalMR.get().coupon().start()
        val coupons = openStarted()
        waitFor { (coupons.view<DzRecyclerView>(R.id.rvList)?.allCells?.size ?: 0) == 2 }
        assertEquals(2, coupons.view<DzRecyclerView>(R.id.rvList).allCells.size)
        coupons.tap(R.id.tvCouponRole)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(coupons.texts().contains("优惠券使用规则"))
    }

    @Test
    fun feedbackUploadsAPictureAndSendsTheChosenProblems() {
        newUser()
        shadowOf(app).clearNextStartedActivities()
        PersonalMR.get().feedback().start()
        val feedback = openStarted() as FeedbackActivity
        val picture = File.createTempFile("shot", ".jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // As the gallery's result does: the picked picture is uploaded and shown before the add tile.
        feedback.mViewModel.uploadImage(picture.path)
        waitFor { feedback.view<DzRecyclerView>(R.id.rvImgList).allCells.size == 2 }
        assertEquals(2, feedback.view<DzRecyclerView>(R.id.rvImgList).allCells.size)
        feedback.tapText("更新慢")
        feedback.tapText("书籍少")
        feedback.view<EditText>(R.id.etProblemDec).setText("翻页时偶尔卡顿")
        feedback.tap(R.id.btnSubmit)
        waitFor { feedback.isFinishing }
        // The page closes only when the server took the feedback (status 1).
        assertTrue(feedback.isFinishing)
    }
}
