package jsbridge

import com.dz.business.base.ui.web.WebBridge

/**
 * An object exposed to the page under getName(); it reaches the screen through its bridge.
 */
interface JsInterface {
    fun setBridge(bridge: WebBridge)

    fun getName(): String
}
