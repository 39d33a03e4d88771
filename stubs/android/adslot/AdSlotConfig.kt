// Stand-in: nothing in the code reads an ad slot configuration set up here, so init does nothing.
package adslot

import android.app.Application

object AdSlotConfig {
    @JvmStatic
    fun init(app: Application) {
    }
}
