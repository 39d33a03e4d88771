/*
 * Process-wide holder for the Application. Reading app before it is assigned throws.
 */
package reader.xo.base

import android.app.Application

object XoData {
    lateinit var app: Application

}
