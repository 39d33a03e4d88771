/*
 * Checks that a KvNamespace object's typed delegated properties hand back what was assigned and
 * also write it through to the preference DataStore. TestKV declares one key per supported type
 * with its default; the single test reads a default, writes every property, reads each back, then
 * reads three of the keys straight from the DataStore.
 */
package com.dz.foundation.base

import app.kvstore.KvNamespace
import com.dz.foundation.base.utils.KVDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KVDataStoreTest {
    object TestKV : KvNamespace {
        override val namespace = "test"
        var count: Int by create("count", 0)
        var time: Long by create("time", 0L)
        var ratio: Float by create("ratio", 0f)
        var score: Double by create("score", 0.0)
        var name: String by create("name", "")
        var agreed: Boolean by create("agreed", false)
    }

    @Test
    fun storeGivesBackWhatWasStoredByType() {
        assertEquals("", TestKV.name)
        TestKV.count = 3
        TestKV.time = 1_700_000_000_000L
        TestKV.ratio = 0.5f
        TestKV.score = 9.5
        TestKV.name = "reader"
        TestKV.agreed = true
        assertEquals(3, TestKV.count)
        assertEquals(1_700_000_000_000L, TestKV.time)
        assertEquals(0.5f, TestKV.ratio)
        // A Double comparison needs a tolerance, and 0.0 demands the exact value.
        assertEquals(9.5, TestKV.score, 0.0)
        assertEquals("reader", TestKV.name)
        assertEquals(true, TestKV.agreed)

        // The writes reach the DataStore file under "<namespace>.<key>", each under its own type.
        runBlocking {
            withTimeout(10_000) {
                // first { } suspends until a matching value is emitted, so a write that reaches
                // the file late still passes, while one that never arrives fails on the 10-second
                // timeout.
                KVDataStore.DzPreferenceDataStore.readStringFlow("test.name", "").first { it == "reader" }
                KVDataStore.DzPreferenceDataStore.readLongFlow("test.time", 0L).first { it == 1_700_000_000_000L }
                KVDataStore.DzPreferenceDataStore.readBooleanFlow("test.agreed", false).first { it }
            }
        }
    }
}
