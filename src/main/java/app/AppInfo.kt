package app

import android.annotation.SuppressLint
import android.app.Application

object AppInfo {
    /**
     * The running Application, asked of the framework, for callers that run before
     * AppModule.attachBaseContext has cached it.
     */
    @SuppressLint("PrivateApi")
    @JvmStatic
    fun getApplication(): Application? {
        return try {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
        } catch (e: Exception) {
            null
        }
    }
}
