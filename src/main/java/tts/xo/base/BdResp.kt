package tts.xo.base

/**
 * The JSON error reply of the synthesis server.
 */
data class BdResp(val err_no: Int = 0, val err_msg: String? = null)
