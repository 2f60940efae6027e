// Stand-in for Anko's view and intent helpers (org.jetbrains.anko): only the members this app calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(this, T::class.java, params)

inline fun <reified T : View> View.find(id: Int): T = findViewById(id) as T

inline fun <reified T : View> Activity.find(id: Int): T = findViewById(id) as T

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)
