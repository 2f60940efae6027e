package testsupport

import android.os.Looper
import com.luck.picture.lib.utils.DoubleUtils
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The stand-in server at the app's server address, started afresh from the seed data. */
object StandIn {

    private var _server: StubServer? = null

    fun start(): StubServer {
        stop()
        // The picker's double-tap guard is a static of the library that keeps the last tap's time across
        // tests, while each test's clock starts afresh: a test starts with it cleared.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        return StubServer(StubServer.settingsPort(), StubServer.defaultSeed()).start().also { _server = it }
    }

    fun stop() {
        _server?.stop()
        _server = null
    }
}

/** Runs the main looper until [done] holds (background requests post their answers to it). */
fun await(done: () -> Boolean) {
    val _until = System.currentTimeMillis() + 15000
    while (!done()) {
        check(System.currentTimeMillis() < _until) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
