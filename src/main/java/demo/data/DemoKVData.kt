/*
 * Declares typed key-value entries under a fixed namespace, each delegated to create with its key
 * and an initial value of matching type.
 */
package demo.data

import app.kvstore.KvNamespace

object DemoKVData : KvNamespace {
    override val namespace: String get() {
        return "com.dz.business.demo.data.DemoKVData"
    }

    var key1 by create("key1", 0)
    var key2 by create("key2", 1L)
    var key3 by create("key3", "")
    var key4 by create("key4", 0.9)
    var key5 by create("key5", 2f)
}
