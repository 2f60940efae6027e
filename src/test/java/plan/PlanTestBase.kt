package plan

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._cache_user
import hzkj.hzkj_data_library.base.global._set_branch_id
import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import testsupport.StandIn
import testsupport.await
import java.net.URI

/** The stand-in server afresh and a user of the main branch signed in: 李老师 ("2") or 王园长 ("1", who may change the garden schedule). */
abstract class PlanTestBase(private val _user: String) {

    lateinit var _server: StubServer

    @Before
    fun setUp() {
        _server = StandIn.start()
        _cache_kinder("1", "阳光幼儿园", "http", URI(_get_hz_kinder_domain_url()).authority)
        _sign_in(_user)
        _set_branch_id("1")
    }

    @After
    fun tearDown() = StandIn.stop()

    fun _sign_in(_id: String) = if (_id == "1") _cache_user("1", "王园长", "101") else _cache_user("2", "李老师", "102")

    fun <T : Activity> _open(_class: Class<T>, _intent: Intent = Intent()): T = Robolectric.buildActivity(_class, _intent).setup().get()

    fun _toast(_text: String) = await { ShadowToast.getTextOfLatestToast() == _text }

    fun _text(_activity: Activity, _id: Int) = _activity.findViewById<TextView>(_id).text.toString()

    /** The rows of a list, laid out, by the text of their view [_id]. */
    fun _rows(_list: RecyclerView, _id: Int): List<String> {
        _list.measure(0, 0); _list.layout(0, 0, 1000, 4000)
        return (0 until _list.childCount).map { _list.getChildAt(it).findViewById<TextView>(_id).text.toString() }
    }

    /** The people of a plan's tasks or an item's reminder, with the task's state. */
    fun _tasks(_item: String) = synchronized(_server.data) { _server.table("schedule_tasks").map { it.asJsonObject } }
            .filter { it.get("schedule_id").asString == _item }.map { it.get("user_id").asString + ":" + it.get("status").asString }
}
