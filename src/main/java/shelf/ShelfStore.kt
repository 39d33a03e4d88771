package shelf

import app.model.AppState
import app.model.RecordValues
import app.service.registry.ServiceManager

/**
 * Data kept by an older version of the app: its user and its shelf books. MigrateModule registers
 * app.migration.OldVersionDataProvider as the implementation.
 */
interface ShelfStore {
    fun getUserData(): RecordValues?

    fun getOldBooks(): MutableList<AppState>?

    val record: RecordValues? get() = getUserData()

    fun totalLocalBooks() = getOldBooks()

    companion object {
        @get:JvmName("instanceValue")
        val instance: ShelfStore? get() = ServiceManager.getService(ShelfStore::class.java)

        fun getInstance() = instance
    }
}
