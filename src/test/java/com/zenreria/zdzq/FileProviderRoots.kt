package com.zenreria.zdzq

import androidx.core.content.FileProvider

/**
 * FileProvider keeps each authority's roots in a static map, but every Robolectric test gets a new data folder:
 * forget the roots before a test that shares files, so they are read again from this test's folders.
 */
fun forgetFileProviderRoots() {
    val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>
    synchronized(cache) { cache.clear() }
}
