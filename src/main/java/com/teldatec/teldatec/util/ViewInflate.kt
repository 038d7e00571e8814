/*
 * Inflates a layout using this group for layout params, without attaching it, leaving attachment
 * to the caller.
 */
package com.teldatec.teldatec.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

@Suppress("NOTHING_TO_INLINE")
inline fun ViewGroup.inflate(layoutId: Int): View = LayoutInflater.from(context).inflate(layoutId, this, false)
