package start

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import server.Server
import java.io.File
import java.lang.reflect.Modifier
import java.time.Duration

/**
 * The start command's runner (`./start`, `-Dtest=start.Start`): the app hosted by Robolectric as a user
 * would see it. Starts the replacement server, boots the launcher activity, follows the steps of
 * `-Dstart.steps` (a file, or steps separated by ';') and writes a screenshot and a text dump of the
 * screen after each step to target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    private val app get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val current: Activity? get() = stack.lastOrNull()?.get()
    private val out = File("target/start")
    private var count = 0

    @Test
    fun start() {
        val spec = System.getProperty("start.steps").orEmpty()
        val steps = (if (spec.isNotBlank() && File(spec).isFile) File(spec).readLines() else spec.split(';'))
            .map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
        out.deleteRecursively()
        out.mkdirs()
        val server = Server.start(0)
        trapExit()
        try {
            setTestHost("127.0.0.1:${server.port()}")
            val launcher = launcherIntent()
                ?: throw AssertionError("no launcher activity: the manifest has no activity with a MAIN/LAUNCHER intent filter")
            step("launch") { open(launcher) }
            for (s in steps) {
                if (exited) return println("start: the app exited; '$s' and the steps after it are not run")
                // $HOST in a step is the replacement server's address (a page's URL on it).
                step(s) { run(s.replace("\$HOST", "127.0.0.1:${server.port()}")) }
            }
        } finally {
            runCatching { System.setSecurityManager(null) }
            stack.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
            services.values.forEach { runCatching { it.destroy() } }
            server.stop()
        }
    }

    @Volatile
    private var exited = false

    /** The app ends its process when the user leaves it (exitProcess): that ends the steps, not this JVM (Java 17). */
    @Suppress("DEPRECATION")
    private fun trapExit() = runCatching {
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) {
                exited = true
                throw SecurityException("the app exited ($status)")
            }
        })
    }

    /** The app's own host setting, by name: data.BBaseKV may not be built yet. */
    private fun setTestHost(host: String) {
        val kv = try { Class.forName("data.BBaseKV") } catch (e: ClassNotFoundException) {
            return println("start: data.BBaseKV is not built, the app keeps its own host")
        }
        val set = kv.getMethod("setTestHost", String::class.java)
        set.invoke(if (Modifier.isStatic(set.modifiers)) null else kv.getField("INSTANCE").get(null), host)
        println("start: BBaseKV.testHost = $host")
    }

    private fun launcherIntent(): Intent? {
        val query = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(query, 0).firstOrNull()?.activityInfo ?: return null
        return Intent(query).setClassName(app.packageName, info.targetActivity ?: info.name)
    }

    /** Runs one step, then lets the app settle and records the screen, also when the step fails. */
    private fun step(name: String, action: () -> Unit) {
        try {
            action()
            settle()
        } catch (e: Throwable) {
            runCatching { record(name) }.exceptionOrNull()?.let(e::addSuppressed)
            throw e
        }
        record(name)
    }

    private fun run(step: String) {
        val command = step.substringBefore(' ')
        val rest = step.substringAfter(' ', "").trim()
        when (command) {
            "tap" -> target(rest).let { (view, at) -> touch(view, at) }
            "type" -> {
                val field = findId(rest.substringBefore(' '))
                if (field !is EditText) throw AssertionError("${rest.substringBefore(' ')} is not a text field")
                field.requestFocus()
                field.setText(rest.substringAfter(' ', "").trim().trim('"'))
                field.setSelection(field.length())
            }
            "back" -> {
                val activity = current ?: throw AssertionError("no activity on screen")
                activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
            "wait" -> {
                val ms = rest.toLongOrNull() ?: throw AssertionError("wait takes milliseconds: '$step'")
                repeat(((ms + 49) / 50).toInt()) { tick() }
            }
            "deeplink" -> {
                val link = Intent(Intent.ACTION_VIEW, Uri.parse(rest)).addCategory(Intent.CATEGORY_BROWSABLE)
                val info = app.packageManager.resolveActivity(Intent(link).setPackage(app.packageName), 0)?.activityInfo
                val target = info?.let { it.targetActivity ?: it.name } ?: launcherIntent()!!.component!!.className
                app.startActivity(link.setClassName(app.packageName, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            "launch" -> open(launcherIntent()!!)
            "shot" -> Unit
            "hold" -> target(rest).let { (view, at) -> touch(view, at, ViewConfiguration.getLongPressTimeout() + 100L) }
            "swipe" -> target(rest).let { (view, way) -> swipe(view, way.firstOrNull() ?: "") }
            "js" -> {
                // The page's script calls an object the app gave it: js <name>.<method> <text argument>.
                val web = webView(decor()) ?: throw AssertionError("no web page on screen")
                val target = shadowOf(web).getJavascriptInterface(rest.substringBefore('.'))
                    ?: throw AssertionError("the page has no object '${rest.substringBefore('.')}'")
                target.javaClass.getMethod(rest.substringAfter('.').substringBefore(' '), String::class.java)
                    .invoke(target, rest.substringAfter(' ', ""))
            }
            else -> throw AssertionError("unknown step '$step' (tap, hold, swipe, type, back, wait, deeplink, launch, shot, js)")
        }
    }

    /** The view a step names (<id> or "<text>") and the step's words after the name. */
    private fun target(rest: String): Pair<View, List<String>> {
        val quoted = rest.startsWith("\"")
        val name = if (quoted) rest.substring(1).substringBefore('"') else rest.substringBefore(' ')
        val after = if (quoted) rest.substring(1).substringAfter('"', "") else rest.substringAfter(' ', "")
        return (if (quoted) findText(name) else findId(name)) to after.split(' ').filter { it.isNotEmpty() }
    }

    private fun visibleRect(view: View): Rect =
        Rect().takeIf { view.getGlobalVisibleRect(it) } ?: throw AssertionError("${describe(view)} is not on screen")

    /**
     * A finger's touch on the view's visible part, held for [holdMs]: at its middle, or at x% y% of
     * it when [at] gives them (e.g. "90 50": the right edge, half-way down).
     */
    private fun touch(view: View, at: List<String>, holdMs: Long = 0) {
        val r = visibleRect(view)
        val share = at.map { it.trimEnd('%').toFloatOrNull() ?: throw AssertionError("a point is x% y%: '$it'") }
        if (share.size != 0 && share.size != 2) throw AssertionError("a point is x% y%: '${at.joinToString(" ")}'")
        val x = if (share.isEmpty()) r.exactCenterX() else r.left + r.width() * share[0] / 100
        val y = if (share.isEmpty()) r.exactCenterY() else r.top + r.height() * share[1] / 100
        val down = SystemClock.uptimeMillis()
        send(view.rootView, down, MotionEvent.ACTION_DOWN, x, y)
        if (holdMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs))
        send(view.rootView, down, MotionEvent.ACTION_UP, x, y)
    }

    /**
     * A finger's drag across three quarters of the view's visible part, towards [way] (up, down, left
     * or right) in 12 moves 16 ms apart: "up" scrolls a list on (and loads more at its end), "down"
     * at a list's top pulls it to refresh.
     */
    private fun swipe(view: View, way: String) {
        val r = visibleRect(view)
        val (dx, dy) = when (way) {
            "up" -> 0f to -0.75f
            "down" -> 0f to 0.75f
            "left" -> -0.75f to 0f
            "right" -> 0.75f to 0f
            else -> throw AssertionError("swipe takes up, down, left or right: '$way'")
        }
        val x = r.exactCenterX() - dx * r.width() / 2
        val y = r.exactCenterY() - dy * r.height() / 2
        val down = SystemClock.uptimeMillis()
        send(view.rootView, down, MotionEvent.ACTION_DOWN, x, y)
        for (i in 1..12) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            send(view.rootView, down, MotionEvent.ACTION_MOVE, x + dx * r.width() * i / 12, y + dy * r.height() * i / 12)
        }
        send(view.rootView, down, MotionEvent.ACTION_UP, x + dx * r.width(), y + dy * r.height())
    }

    private fun send(root: View, downTime: Long, action: Int, x: Float, y: Float) {
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
        root.dispatchTouchEvent(event)
        event.recycle()
    }

    /** One 50 ms slice: real time for the background threads, the same on the main looper's clock. */
    private fun tick() {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        follow()
    }

    /** Idles the main looper until nothing arrives from the background threads for a while (at most 3 s). */
    private fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
        follow()
        var quiet = 0
        for (i in 0 until 60) {
            if (shadowOf(Looper.getMainLooper()).isIdle) quiet++ else quiet = 0
            if (quiet == 4) break
            tick()
        }
    }

    private val services = HashMap<String, ServiceController<out Service>>()

    /** Runs the services the app started (created once, then each start command) and ends the stopped ones. */
    private fun host() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            val name = intent.component?.className ?: continue
            @Suppress("UNCHECKED_CAST")
            val service = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<out Service>, intent).create() }
            service.withIntent(intent).startCommand(0, 1)
        }
        while (true) {
            val intent = shadowOf(app).nextStoppedService ?: break
            services.remove(intent.component?.className)?.destroy()
        }
    }

    /** Shows the activities the app started, and goes back past the finished ones. */
    private fun follow() {
        host()
        while (true) {
            val intent = shadowOf(app).nextStartedActivity
            if (intent != null) {
                val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
                if (info == null || info.packageName != app.packageName) {
                    println("start: $intent leaves the app, not shown")
                    continue
                }
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(info.targetActivity ?: info.name) as Class<out Activity>
                open(intent.setClassName(app.packageName, cls.name), cls)
                continue
            }
            val finished = stack.lastOrNull { it.get().isFinishing } ?: return
            val top = finished === stack.last()
            stack.remove(finished)
            if (top) finished.pause()
            deliverResult(finished.get())
            if (top) stack.lastOrNull()?.restart()?.resume()
            finished.stop().destroy()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** A closing activity's result goes to the one under it, if that one started it for a result. */
    private fun deliverResult(finished: Activity) {
        val result = shadowOf(finished).resultIntent ?: return
        val below = stack.lastOrNull()?.get() ?: return
        runCatching { shadowOf(below).receiveResult(finished.intent, shadowOf(finished).resultCode, result) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent, cls: Class<out Activity> = Class.forName(intent.component!!.className) as Class<out Activity>) {
        val below = stack.lastOrNull()
        below?.pause()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
        below?.stop()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun visible(v: View): Boolean = v.visibility == View.VISIBLE && v.getGlobalVisibleRect(Rect())

    /** The toast that the last step showed, laid out as the system shows it, at [toastAt] on the screen. */
    private var toast: View? = null
    private var toastAt = Rect()
    private var toastsSeen = 0

    private fun takeToast() {
        toast = null
        if (ShadowToast.shownToastCount() == toastsSeen) return
        toastsSeen = ShadowToast.shownToastCount()
        val shown = ShadowToast.getLatestToast()
        val view = shown.view ?: TextView(app).apply { text = ShadowToast.getTextOfLatestToast() }
        val screen = app.resources.displayMetrics
        view.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        toastAt = place(view, shown.gravity, shown.xOffset, shown.yOffset)
        toast = view
    }

    /** Where the window manager puts a window of this size: at its gravity and offsets on the screen. */
    private fun place(window: View, gravity: Int, x: Int, y: Int): Rect {
        val screen = app.resources.displayMetrics
        return Rect().also { Gravity.apply(gravity, window.width, window.height, Rect(0, 0, screen.widthPixels, screen.heightPixels), x, y, it) }
    }

    /** The app's windows, bottom first: the activity's, those shown over it since (dialogs) and the last step's toast. */
    private fun windows(): List<View> {
        val decor = decor()
        val all = WindowManagerGlobal.getInstance().windowViews
        val activities = stack.mapNotNull { it.get().window?.peekDecorView() }
        return listOf(decor) + all.drop(all.indexOf(decor) + 1).filter { it !in activities && it.isShown } + listOfNotNull(toast)
    }

    /** The visible views of every window in drawing order, each with its depth counted in ancestors that have an id or text. */
    private fun views(): List<Pair<View, Int>> = windows().flatMap { views(it) }

    private fun views(v: View, depth: Int = 0, into: MutableList<Pair<View, Int>> = ArrayList()): List<Pair<View, Int>> {
        if (!visible(v)) return into
        into += v to depth
        val inner = if (idName(v) != null || text(v) != null) depth + 1 else depth
        if (v is ViewGroup) for (i in 0 until v.childCount) views(v.getChildAt(i), inner, into)
        return into
    }

    /** The screen's web page (the host draws none here), found also when it has no size. */
    private fun webView(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    private fun decor(): View = current?.window?.decorView ?: throw AssertionError("no activity on screen (the app closed)")

    private fun idName(v: View): String? =
        if (v.id == View.NO_ID || v.id ushr 24 == 0) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    private fun text(v: View): String? = when {
        v is TextView && !v.text.isNullOrEmpty() -> v.text.toString()
        v is TextView && !v.hint.isNullOrEmpty() -> "[${v.hint}]"
        else -> v.contentDescription?.toString()
    }

    /** The topmost (last drawn) visible view with that id, so a dialog wins over the screen under it. */
    private fun findId(name: String): View =
        views().lastOrNull { idName(it.first) == name }?.first ?: throw AssertionError("no visible view with id '$name'")

    private fun findText(text: String): View {
        val all = views().map { it.first }
        return all.firstOrNull { text(it) == text } ?: all.firstOrNull { text(it)?.contains(text) == true }
            ?: throw AssertionError("no visible view with text '$text'")
    }

    private fun describe(v: View) = v.javaClass.simpleName + (idName(v)?.let { " #$it" } ?: "")

    /**
     * target/start/NN-step.png (the activity's window at its size, the dialogs over it where they
     * stand and the step's toast at the foot) and NN-step.txt (views with an id or text, window by window).
     */
    private fun record(step: String) {
        val name = "%02d-%s".format(count++, step.replace(Regex("[^\\p{L}\\p{N}]+"), "_").trim('_').take(40))
        val activity = current
        val dump = StringBuilder("== $name: ${activity?.javaClass?.name ?: "no activity (the app closed)"}\n")
        takeToast()
        if (activity != null) {
            val decor = decor()
            val metrics = app.resources.displayMetrics
            val bitmap = Bitmap.createBitmap(decor.width.takeIf { it > 0 } ?: metrics.widthPixels,
                decor.height.takeIf { it > 0 } ?: metrics.heightPixels, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            for (window in windows()) {
                if (window !== decor) dump.append(if (window === toast) "-- toast\n" else "-- window over it\n")
                views(window).forEach { (v, depth) ->
                    val id = idName(v)
                    val text = text(v)
                    if (id != null || text != null) {
                        dump.append("  ".repeat(depth)).append(describe(v)).append(text?.let { " \"${it.replace("\n", "\\n")}\"" } ?: "").append('\n')
                    }
                }
                val params = window.layoutParams as? WindowManager.LayoutParams
                val at = if (window === toast) toastAt else if (window === decor || params == null) Rect()
                    else place(window, params.gravity, params.x, params.y)
                canvas.save()
                canvas.translate(at.left.toFloat(), at.top.toFloat())
                window.draw(canvas)
                canvas.restore()
            }
            // A web page: its address and the last script the app ran in it.
            webView(decor)?.let { dump.append("web page ${shadowOf(it).lastLoadedUrl} <- ${shadowOf(it).lastEvaluatedJavascript}\n") }
            File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        File(out, "$name.txt").writeText(dump.toString())
        print(dump)
    }
}
