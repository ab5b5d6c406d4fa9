/*
 * Checks that PrefetchLocalStorage keeps a string Set given to putStringSet but stores nothing for
 * a List, so reading the List's key gives null.
 */
package com.bytedance.ug.sdk.luckycat.container.prefetch

import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefetchLocalStorageTest {
    @Test
    fun aStringSetIsKeptButAnyOtherCollectionIsDropped() {
        LuckyCatConfigManager.getInstance().appContext = RuntimeEnvironment.getApplication()
        val storage = PrefetchLocalStorage()
        storage.putStringSet("set", setOf("a", "b"))
        storage.putStringSet("list", listOf("a"))
        assertEquals(setOf("a", "b"), storage.getStringSet("set"))
        // A List passed under another key is not stored, so it reads back as null.
        assertNull(storage.getStringSet("list"))
    }
}
