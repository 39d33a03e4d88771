package teenager.network

import annotations.Put
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.teenager.data.ShelfBean
import com.dz.foundation.network.DzNetWorkManager
import com.dz.foundation.network.NetworkApi
import java.util.function.Supplier

/**
 * The teenager commands: the teen password (set, turn off, verify) and the teen shelf. They have
 * no number in the code; 1130 and 1131 are the unused numbers the README names for them.
 */
class TeenagerApi private constructor() {
    interface Commands : NetworkApi {
        @Put("1130")
        fun password(): VerifyPasswordRequest

        @Put("1131")
        fun shelf(): TeenagerShelfRequest
    }

    private val commands = DzNetWorkManager.createApi(Commands::class.java)

    /** The password screen sends its requests through teenagerService. */
    val teenagerService get() = this

    /** type: 1 turns teen mode on with the confirmed password, 0 turns it off, 2 verifies it to read on. */
    fun setTeenagerMode(pass: String, type: Int) = commands.password().withPasswordAndType(pass, type)

    fun getShelf() = commands.shelf()

    companion object {
        private val api by lazy { TeenagerApi() }

        /** Callers reach the api as TeenagerApi.instance.get(). */
        val instance = Supplier { api }
    }
}

/** The teen shelf; it sends no parameters. */
class TeenagerShelfRequest : DzDataRequest<HttpResponseModel<ShelfBean>>()
