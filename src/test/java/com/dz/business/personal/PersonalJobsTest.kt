/*
 * Drives the personal-area screens end to end under Robolectric against the test server from
 * `AppTestBase`: the personal tab, phone and third-party login, sign-out, the first-run guide,
 * coupons, feedback with a picture, and the online-service file chooser. Most tests call
 * `newUser()`, clear the started-activity queue, fire a `PersonalMR` route, and take the screen it
 * starts with `openStarted()`. They then poll with `waitFor` until the app's async work lands, and
 * check `BBaseKV` or the views. Results from other screens are fed back through
 * `shadowOf(...).receiveResult`, so each request must be read before its answer is sent.
 */
package com.dz.business.personal

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.widget.EditText
import android.widget.TextView
import com.dz.business.base.personal.PersonalMR
import com.dz.business.main.ui.MainActivity
import com.dz.business.personal.ui.page.FeedbackActivity
import com.dz.business.personal.ui.page.OnlineServiceActivity
import com.dz.business.personal.vm.LoginMainVM
import com.dz.foundation.base.utils.ActivityStackManager
import com.dz.foundation.base.utils.FileUtils
import com.dz.foundation.base.utils.PermissionUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import data.BBaseKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import testing.AppTestBase

/** The personal tab, login, account, settings, money pages and feedback against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class PersonalJobsTest : AppTestBase() {
    /**
     * Runs before every test; `runCatching` drops any failure here so clearing the stack can never
     * fail the setup itself.
     */
    @Before
    fun finishScreens() {
        // Screens left by earlier tests would be the routes' "top activity".
        runCatching { ActivityStackManager.finishAll() }
    }

    /**
     * The return type comes from the call site; before layout the id may be missing, so the
     * polling lambdas read the result with `?.`.
     */
    private fun <T : View> Activity.view(id: Int): T = window.decorView.findViewById(id)

    /**
     * Fails unless a click listener took the tap, so a view that has lost its listener shows up
     * here rather than as a later timeout.
     */
    private fun Activity.tap(id: Int) = assertTrue(view<View>(id).performClick())

    /**
     * Uses the base class's text tap with a filter that accepts every candidate; its Boolean
     * result must be true.
     */
    private fun Activity.tapText(t: String) = assertTrue(tap(t) { true })

    @Test
    fun personalTabShowsTheAccountItsBalancesAndTheLoginModes() {
        newUser()
        // `newUser()` can leave a screen started (the guide test opens it), so the queue is
        // emptied before the next `openStarted()` or `nextStartedActivity` reads it.
        shadowOf(app).clearNextStartedActivities()
        val main = open(Intent(app, MainActivity::class.java))
        waitFor { main.view<TextView>(R.id.tvKandianRewardBalance)?.text == "100" }
        // 1009 gave the new user its welcome gift; the header shows the user and the login button.
        assertEquals("100", main.view<TextView>(R.id.tvKandianRewardBalance).text)
        // The header prints the stored user id after the literal prefix "ID: ".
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
        // The first started screen is the route's entrance and is not used further; the second is
        // the main login page.
        openStarted()
        // The entrance loads the login modes (1005) and opens the main login page.
        val loginMain = openStarted()
        loginMain.view<EditText>(R.id.etPhoneNum).setText("13800138000")
        loginMain.tap(R.id.layoutPolicy)
        loginMain.tap(R.id.layoutGetCode)
        val codePage = openStarted()
        // The server records the code it sent for that number; `!!` fails the test if no code was
        // sent.
        val code = server.smsCode("13800138000")!!
        // Any code that differs from the real one will do: if the sent code is "000000", "111111"
        // is typed, otherwise "000000".
        codePage.view<EditText>(R.id.layoutCodeInput).setText(if (code == "000000") "111111" else "000000")
        waitFor { lastToast() == "验证码错误" }
        assertEquals("验证码错误", lastToast())
        // A rejected code must leave the user without a token.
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
        // Hands the sign-in screen's own result code and data back to the login page as the answer
        // to the request it made.
        shadowOf(loginMain).receiveResult(request.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        waitFor { BBaseKV.token.isNotEmpty() }
        assertEquals("华为用户0001", BBaseKV.name)
        // Kept so the guest created by signing out can be shown to be a different user.
        val userId = BBaseKV.userId
        PersonalMR.get().accountSecurity().start()
        val account = openStarted()
        account.tap(R.id.btnExitAccount)
        // Lets the confirm dialog appear before its OK button is tapped.
        idle()
        account.tap(R.id.btnOk)
        waitFor { BBaseKV.token.isEmpty() }
        assertEquals("", BBaseKV.token)
        assertNotEquals(userId, BBaseKV.userId)
    }

    @Test
    fun theGuideSavesTheChosenPreferenceAndOpensTheHomeScreen() {
        newUser()
        // Without a clear, the first started screen is the guide that `newUser()` left.
        val guide = openStarted()
        guide.tap(R.id.clGirl)
        waitFor { BBaseKV.appInitialized }
        // Choosing `clGirl` stores preference 2.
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
        // `?: 0` counts a list that is not laid out yet as empty; the wait ends at exactly two
        // cells.
        waitFor { (coupons.view<DzRecyclerView>(R.id.rvList)?.allCells?.size ?: 0) == 2 }
        assertEquals(2, coupons.view<DzRecyclerView>(R.id.rvList).allCells.size)
        coupons.tap(R.id.tvCouponRole)
        idle()
        // Tapping the rule label must put the rule's title text on screen.
        assertTrue(coupons.window.decorView.texts { true }.contains("优惠券使用规则"))
    }

    @Test
    fun feedbackUploadsAPictureAndSendsTheChosenProblems() {
        newUser()
        shadowOf(app).clearNextStartedActivities()
        PersonalMR.get().feedback().start()
        val feedback = openStarted() as FeedbackActivity
        // Holds 2048 bytes counting 0, 1, 2 and so on; `toByte()` wraps, so byte 256 is 0 again.
        val picture = File.createTempFile("shot", ".jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // The manifest declares what the page asks for; granted, the add tile opens the gallery.
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        assertTrue(declared.toList().containsAll(PermissionUtils.getStoragePermissions().toList()))
        shadowOf(app).grantPermissions(*PermissionUtils.getStoragePermissions())
        val gallery = ComponentName("gallery", "gallery.Pick")
        shadowOf(app.packageManager).addActivityIfNotPresent(gallery)
        shadowOf(app.packageManager).addIntentFilterForActivity(gallery, IntentFilter(Intent.ACTION_PICK, "image/*").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // Child 0 is the add tile while no picture has been added.
        feedback.view<DzRecyclerView>(R.id.rvImgList).getChildAt(0).performClick()
        val request = shadowOf(feedback).nextStartedActivityForResult
        // The gallery hands back a file:/// address: the picture is uploaded and shown before the add tile.
        shadowOf(feedback).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // Two cells are the uploaded picture plus the add tile after it.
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

    @Test
    fun onlineServiceHandsTheChosenDocumentToItsPage() {
        newUser()
        shadowOf(app).clearNextStartedActivities()
        PersonalMR.get().onlineService().start()
        val page = openStarted() as OnlineServiceActivity
        shadowOf(app).grantPermissions(*PermissionUtils.getStoragePermissions())
        // `find()` must return the page's WebView; `!!` fails the test if there is none.
        val web = page.window.decorView.find()!!
        // The page's file input, several documents at once.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN_MULTIPLE
            override fun getAcceptTypes() = arrayOf("application/pdf")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        var picked: Array<Uri>? = null
        // `true` means the client took the request; the callback keeps the returned URIs in
        // `picked`.
        assertTrue(shadowOf(web).webChromeClient.onShowFileChooser(web, { picked = it }, params))
        // The page asked for the storage folder, which the app keeps for the process: this test's
        // app's folder would outlive it, so the next test's app finds its own.
        FileUtils::class.java.getDeclaredField("storageDir").apply { isAccessible = true }.set(null, null)
        idle()
        val chooser = shadowOf(page).nextStartedActivityForResult.intent
        // The chooser wraps the real request in `EXTRA_INTENT`; its type must carry the accept
        // type given in `params`.
        assertEquals("application/pdf", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.type)
        val doc = Uri.fromFile(File.createTempFile("doc", ".pdf"))
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(doc))
        // A result carrying one data URI must reach the page as a one-element list holding that
        // URI.
        assertEquals(listOf(doc), picked!!.toList())
    }
}
