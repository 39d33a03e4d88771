package com.dz.foundation.network

/**
 * Marks an interface of numbered commands that DzNetWorkManager.createApi turns into requests.
 */
interface NetworkApi
