/*
 * Measures and empties Glide's photo cache directory. Clearing also drops Glide's memory cache.
 */
package com.teldatec.teldatec.util

import android.content.Context
import com.bumptech.glide.Glide
import java.io.File

/**
 * Size and clearing of Glide's disk cache, for the settings screen.
 */
class GlideCacheUtil {
    fun getCacheSize(context: Context): String {
        // Adds up the lengths of all files under the directory; a null directory counts as 0
        // bytes.
        val bytes = Glide.getPhotoCacheDir(context)?.walkBottomUp()?.filter(File::isFile)?.sumOf(File::length) ?: 0L
        return when {
            bytes < 1024 -> "${bytes}B"
            // Example: 1536 bytes gives "1.50KB"; from 1,048,576 bytes on it switches to MB.
            bytes < 1024 * 1024 -> String.format("%.2fKB", bytes / 1024.0)
            else -> String.format("%.2fMB", bytes / 1024.0 / 1024.0)
        }
    }

    fun clearCache(context: Context) {
        // Glide requires clearMemory() on the main thread; the files are deleted on the calling
        // thread and the directory itself is kept.
        Glide.get(context).clearMemory()
        Glide.getPhotoCacheDir(context)?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
