package com.dz.business.track

import android.content.Intent
import com.dz.business.base.web.WebMR
import com.dz.business.main.ui.MainActivity
import com.dz.business.web.ui.page.WebActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.WebCommands
import testing.AppTestBase
import track.SourceTracker

/** A page's view goes as a Hive log through LogPoster to the test host, with its source traced. */
@RunWith(RobolectricTestRunner::class)
class TrackerTest : AppTestBase() {
    @Test
    fun pageViewReachesTheLogServerWithItsSource() {
        newUser()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()

        // The page's JS hands the app a source node; the next route opened without one carries it.
        SourceTracker.putSource(com.dz.business.track.trace.SourceNode.parseJson("""{"origin":"h5","channelId":"web"}""")!!)
        WebMR.get().webViewPage().apply { url = "http://127.0.0.1:${server.port()}/h5/web" }.start()
        val web = next()
        assertTrue((web as WebActivity).getRouteSource()!!.contains("\"origin\":\"h5\""))

        waitFor { WebCommands.hiveLogs().any { it.contains("\"ptype\":\"web\"") } }
        assertTrue(WebCommands.hiveLogs().toString(), WebCommands.hiveLogs().any { it.contains("\"ptype\":\"web\"") })
    }

    @Test
    fun theStoreTabsPageViewCarriesItsPageType() {
        newUser()
        open(Intent(app, MainActivity::class.java)).tap("书城")
        waitFor { WebCommands.hiveLogs().any { it.contains("\"ptype\":\"store\"") } }
        assertTrue(WebCommands.hiveLogs().toString(), WebCommands.hiveLogs().any { it.contains("\"ptype\":\"store\"") })
    }
}
