package garden

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.util.CommonUtil
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._cache_user
import hzkj.hzkj_data_library.base.global._set_branch_id
import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import stubserver.StubServer
import testsupport.StandIn
import java.net.URI

/** The area's tests run against the stand-in server, signed in as 李老师 (no manager) of branch 1, in both app trees. */
abstract class GardenTestBase {

    lateinit var _server: StubServer
    val _domain: String = URI(_get_hz_kinder_domain_url()).authority

    @Before
    fun setUp() {
        _server = StandIn.start()
        _cache_kinder("1", "阳光幼儿园", "http", _domain)
        _cache_user("2", "李老师", "102")
        _set_branch_id("1")
        CommonUtil.userInfo.kinder_domain = _domain
        CommonUtil.userInfo.user_id = "2"
    }

    @After
    fun tearDown() = StandIn.stop()

    fun <T : Activity> _open(_class: Class<T>, _intent: Intent = Intent()): T = Robolectric.buildActivity(_class, _intent).setup().get()

    /** The list, laid out so that its rows exist. */
    fun _rows(_activity: Activity, _id: Int): RecyclerView = _activity.findViewById<RecyclerView>(_id).also {
        it.measure(0, 0); it.layout(0, 0, 1000, 4000)
    }
}
