package config

/** Values of the app that the backend hands over at run time. */
object AppInfoProvider {
    /** Seconds the app must stay in the background before a return counts as a hot start. */
    var hotStartInterval = 0
        private set

    fun setHotStartInterval(seconds: Int) {
        hotStartInterval = seconds
    }
}
