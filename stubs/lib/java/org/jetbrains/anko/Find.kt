// Stand-in for Anko commons (not served by any registry), holding only the member this app calls.
package org.jetbrains.anko

import android.app.Activity
import android.view.View

/** The activity's view with this id, as the asked-for type. */
inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T
