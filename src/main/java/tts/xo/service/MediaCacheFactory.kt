/*
 * Lazily builds one shared ExoPlayer data-source factory backed by a disk cache in the app's
 * "audio" cache folder, evicting least-recently-used data beyond 20 MB. Both fields persist across
 * calls until release clears them, after which the next getCacheFactory builds fresh ones. The
 * method is synchronized so that concurrent first calls create only one cache.
 */
package tts.xo.service

import android.content.Context

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.SimpleCache

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor

import java.io.File

import reader.xo.base.XoLogger

object MediaCacheFactory {
    private const val TAG = "MediaCacheFactory"

    private var cache: SimpleCache? = null
    private var cacheFactory: DataSource.Factory? = null

    @Synchronized
    fun getCacheFactory(ctx: Context): DataSource.Factory {
        // ExoPlayer allows only one live SimpleCache per folder, so it is created just once and is
        // dropped only by release.
        if (cache == null) {
            //音频缓存
            var cacheDir = File(ctx.cacheDir, "audio")
            cache = SimpleCache(cacheDir, LeastRecentlyUsedCacheEvictor(20L * 1024 * 1024), StandaloneDatabaseProvider(ctx))
        }
        if (cacheFactory == null) {
            // Reads from the cache go through a DefaultDataSource that wraps an HTTP factory,
            // while upstream fetches go straight to HTTP. Both use 4-second connect and read
            // timeouts and refuse cross-protocol redirects.
            cacheFactory = CacheDataSource.Factory()
                .setCache(checkNotNull(cache))
                .setCacheReadDataSourceFactory(
                    DefaultDataSource.Factory(ctx,
                        DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(false).setConnectTimeoutMs(4000).setReadTimeoutMs(4000).setUserAgent("MY_Exoplayer")))
                .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(false).setConnectTimeoutMs(4000).setReadTimeoutMs(4000).setUserAgent("MY_Exoplayer"))
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                .setEventListener(object : CacheDataSource.EventListener {
                    // The listener only logs cache hits and ignored-cache reasons.
                    override fun onCachedBytesRead(cacheSizeBytes: Long, cachedBytesRead: Long) {
                        XoLogger.d("onCachedBytesRead $cacheSizeBytes  >> $cachedBytesRead")
                    }

                    override fun onCacheIgnored(reason: Int) {
                        XoLogger.d("onCacheIgnored $reason")
                    }
                })
        }
        return checkNotNull(cacheFactory)
    }

    /**
     * Both fields are cleared so that a later call never hands out a factory bound to a released
     * cache.
     */
    fun release() {
        cache?.release()
        cache = null
        cacheFactory = null
    }
}
