package store

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._cache_user
import hzkj.hzkj_data_library.base.global._set_branch_id
import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import testsupport.StandIn
import testsupport.await
import java.io.Serializable
import java.net.URI

/** Each test against the stand-in server [s] started afresh, 李老师 (user 2, branch 1) signed in; a tall screen shows every row. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h4000dp")
abstract class StoreTestBase {

    lateinit var s: StubServer

    @Before
    fun setUp() {
        s = StandIn.start()
        _cache_kinder("1", "阳光幼儿园", "http", URI(_get_hz_kinder_domain_url()).authority)
        _cache_user("2", "李老师", "102")
        _set_branch_id("1")
    }

    @After
    fun tearDown() = StandIn.stop()
}

internal inline fun <reified T : Activity> open(vararg extras: Pair<String, Any?>): ActivityController<T> =
        open(T::class.java, Intent().apply { extras.forEach { putExtra(it.first, it.second as? Serializable) } })

internal fun <T : Activity> open(cls: Class<T>, intent: Intent): ActivityController<T> = Robolectric.buildActivity(cls, intent).setup()

/** The texts the screen shows (visible text views, depth first). */
internal fun texts(a: Activity): List<String> = ArrayList<String>().also { collect(a.window.decorView, it) }

private fun collect(v: View, into: MutableList<String>) {
    if (v.visibility != View.VISIBLE) return
    if (v is TextView) into.add(v.text.toString())
    if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it), into) }
}

/** Waits until the screen shows [text]. */
internal fun shows(a: Activity, text: String) = try {
    await { texts(a).any { it.contains(text) } }
} catch (e: IllegalStateException) {
    throw AssertionError("\"$text\" not in ${texts(a)}")
}

/** The views with [id] the screen has (list rows in order). */
internal fun <V : View> views(a: Activity, id: Int): List<V> = ArrayList<V>().also { find(a.window.decorView, id, it) }

@Suppress("UNCHECKED_CAST")
private fun <V : View> find(v: View, id: Int, into: MutableList<V>) {
    if (v.id == id) into.add(v as V)
    if (v is ViewGroup) (0 until v.childCount).forEach { find(v.getChildAt(it), id, into) }
}

/** The next screen [a] starts. */
internal fun started(a: Activity): Intent {
    var intent: Intent? = null
    await { shadowOf(a).nextStartedActivity?.also { intent = it } != null }
    return intent!!
}

/** The alert on screen with [message]; its button [which] pressed. */
internal fun answer(message: String, which: Int = AlertDialog.BUTTON_POSITIVE) {
    var d: Dialog? = null
    await { ShadowDialog.getShownDialogs().lastOrNull { it is AlertDialog && it.isShowing }?.also { d = it } != null }
    val dialog = d as AlertDialog
    org.junit.Assert.assertEquals(message, dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    dialog.getButton(which).performClick()
    shadowOf(android.os.Looper.getMainLooper()).idle()
}

/** The goods of a stored order (or cart) as id to count, read under the server's lock (its threads change them meanwhile). */
internal fun StoreTestBase.goods(record: com.google.gson.JsonObject): Map<String, Int> = synchronized(s.data) {
    record.getAsJsonArray("goods").associate { it.asJsonObject.get("goods_id").asString to it.asJsonObject.get("goods_cnt").asInt }
}
