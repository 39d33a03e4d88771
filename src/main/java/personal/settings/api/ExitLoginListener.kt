/*
 * Receives how a sign-out request ended: the parsed reply bean on success, or the request
 * exception on failure.
 */
package personal.settings.api

import com.dz.business.base.personal.data.ExitLoginBean
import com.dz.foundation.network.requester.RequestException

/** The outcome of signing out (1018). */
interface ExitLoginListener {
    fun onExitLoginSuccess(exitLoginBean: ExitLoginBean)

    fun onExitLoginFailed(e: RequestException)
}
