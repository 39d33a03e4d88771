package ad.load

/** Told when one ad parameter failed to load, so the next one is tried. */
interface LoadCallback {
    fun onAdFailed()
}
