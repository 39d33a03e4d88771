package push

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/** Receives the push token a vendor channel obtained; type names the channel ("2" Huawei, "5" Xiaomi, "6" Honor, ...). */
interface PushRegisterCallback {
    fun onRegister(type: String, token: String)

    /** The Honor channel reports under this name. */
    fun onToken(type: String, token: String) = onRegister(type, token)
}

/** One vendor push channel, as PushRegistrar drives it. */
interface PushChannel {
    fun isSupport(context: Context): Boolean
    fun setRegisterCallback(registerCallback: PushRegisterCallback)
    fun register(context: Context)
}

/** Honor's channel names the two steps isSupported and requestToken. */
interface HonorPush : PushChannel {
    fun isSupported(context: Context): Boolean
    fun requestToken(context: Context)
    override fun isSupport(context: Context) = isSupported(context)
    override fun register(context: Context) = requestToken(context)
}

/** Huawei's and Xiaomi's channels name them isAvailable and init. */
interface HuaweiPush : PushChannel {
    fun isAvailable(context: Context): Boolean
    fun init(context: Context)
    override fun isSupport(context: Context) = isAvailable(context)
    override fun register(context: Context) = init(context)
}

interface MiPush : PushChannel {
    fun isAvailable(context: Context): Boolean
    fun init(context: Context)
    override fun isSupport(context: Context) = isAvailable(context)
    override fun register(context: Context) = init(context)
}

interface OppoPush : PushChannel

interface VivoPush : PushChannel

object PushConfig {
    /** The manifest meta-data [name] as text, from after [prefix] (which keeps a numeric id a string). */
    fun readKey(context: Context, name: String, prefix: String): String {
        val value = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get(name)?.toString() ?: return ""
        return value.substringAfter(prefix)
    }

    /** Opens the app as its launcher icon does. */
    fun openHome(context: Context) {
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
