package work

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._cache_user
import hzkj.hzkj_data_library.base.global._set_branch_id
import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import testsupport.StandIn
import testsupport.await
import java.net.URI

/** Logs in a seed user against a fresh stand-in server; opens screens, reads rows, waits for toasts and started screens. */
abstract class WorkTestBase {

    lateinit var _server: StubServer

    /** A fresh stand-in server, and the seed user logged in: 1 王园长 (the approver), 2 李老师, 3 赵老师. */
    fun _login(_user: String) {
        _server = StandIn.start()
        _cache_kinder("1", "阳光幼儿园", "http", URI(_get_hz_kinder_domain_url()).authority)
        _switch(_user)
    }

    /** Another seed user logs in (the server keeps its data). */
    fun _switch(_user: String) {
        val _u = _server.find("users", "id", _user)
        _cache_user(_user, _u.get("name").asString, _u.get("un_id").asString)
        _set_branch_id(_u.get("branch_id").asString)
    }

    @After
    fun tearDown() = StandIn.stop()

    inline fun <reified T : Activity> _open(vararg _extras: Pair<String, Any>): T = _open(T::class.java, Intent().apply {
        _extras.forEach { (k, v) -> when (v) { is Int -> putExtra(k, v); is Boolean -> putExtra(k, v); is java.io.Serializable -> putExtra(k, v) } }
    })

    fun <T : Activity> _open(_class: Class<T>, _intent: Intent): T = Robolectric.buildActivity(_class, _intent).setup().get()

    /** The next screen [_activity] started. */
    fun _started(_activity: Activity): Intent {
        var _intent: Intent? = null
        await { shadowOf(_activity).nextStartedActivity?.also { _intent = it } != null }
        return _intent!!
    }

    fun _toast(_text: String) = await { ShadowToast.getTextOfLatestToast() == _text }

    /** The rows of a list once [_count] have come. */
    fun _rows(_list: RecyclerView, _count: Int): List<View> {
        await { _list.adapter?.itemCount == _count }
        return (0 until _count).map { _row(_list, it) }
    }

    /** Row [_index] of a list, bound as the list binds it. */
    fun _row(_list: RecyclerView, _index: Int): View {
        await { (_list.adapter?.itemCount ?: 0) > _index }
        val _adapter = _list.adapter!!
        return _adapter.createViewHolder(_list, 0).also { _adapter.bindViewHolder(it, _index) }.itemView
    }

    fun _page(_activity: Activity, _index: Int) = ((_activity as FragmentActivity).supportFragmentManager.fragments[_index] as RecyclerFragment)

    fun _texts(_row: View): String = _all(_row).joinToString("|")

    private fun _all(_view: View): List<String> = when (_view) {
        is android.widget.TextView -> listOf(_view.text.toString())
        is android.view.ViewGroup -> (0 until _view.childCount).flatMap { _all(_view.getChildAt(it)) }
        else -> listOf()
    }.filter { it.isNotEmpty() }
}
