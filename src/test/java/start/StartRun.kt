/*
 * Drives the app by hand from its launcher, the way a device starts it, against the StandIn stub
 * server, and prints each screen's visible texts to standard output rather than asserting on them.
 * The run agrees to the policy, signs in, follows the login's hand-over through LoadActivity to
 * MainActivity, and then opens the menu entry named by the menu system property. Every start is
 * found by popping the shadow's started-intent queue and built again with Robolectric, because
 * nothing launches activities on its own under the shadows. The stub server is started first and
 * always stopped in the finally block, even when a step throws.
 */
package start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.melsatia.kotlin.load.LoadActivity
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.kotlin.main.util.MenuMap
import com.melsatia.kotlin.main.util.MenuUtil
import com.melsatia.org.R
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import testsupport.await
import java.time.Duration

/** MainActivity shown before it resumes, as a device draws its first frame before the server answers. */
fun _open_main(_intent: Intent): MainActivity {
    // Stops at visible() without resuming, then drains the main looper so posted layout and
    // fragment work runs before onResume; resume() then runs against an already drawn screen.
    val _controller = Robolectric.buildActivity(MainActivity::class.java, _intent).create().start().postCreate(null).visible()
    shadowOf(Looper.getMainLooper()).idle()
    return _controller.resume().get()
}

/**
 * The program from its launcher against the stand-in server, printing what each screen shows:
 * consent, login as 李老师 (13800000002 / 654321), the home screen, then the menu entry named (or
 * coded) by -Dmenu: `mvn -B -q test -Dtest=StartRun -Dmenu=幼教研讨`.
 */
@RunWith(RobolectricTestRunner::class)
class StartRun {

    /**
     * Polls until the activity has started something and returns that intent; nextStartedActivity
     * removes each intent it returns, so the also keeps the one that was popped instead of losing
     * it.
     */
    private fun _next(_activity: Activity): Intent {
        var _intent: Intent? = null
        await { shadowOf(_activity).nextStartedActivity?.also { _intent = it } != null }
        return _intent!!
    }

    /**
     * Builds whatever activity class the intent's explicit component names and takes it through
     * setup; an intent without a component fails on the !! before anything is built.
     */
    @Suppress("UNCHECKED_CAST")
    private fun _open(_intent: Intent): Activity =
            Robolectric.buildActivity(Class.forName(_intent.component!!.className) as Class<Activity>, _intent).setup().get()

    /**
     * Advances the simulated clock by 1.5 s so delayed posts such as countdowns run, then walks
     * the view tree depth first and prints every non-blank text in order, EditText contents
     * included.
     */
    private fun _show(_activity: Activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val _texts = ArrayList<String>()
        fun _walk(_view: View) {
            // A view that is not VISIBLE is skipped together with all of its children, so hidden
            // panels add nothing to the printout.
            if (_view.visibility != View.VISIBLE) return
            if (_view is TextView && _view.text.isNotBlank()) _texts.add(_view.text.toString())
            if (_view is ViewGroup) for (i in 0 until _view.childCount) _walk(_view.getChildAt(i))
        }
        _walk(_activity.window.decorView)
        println("== ${_activity.javaClass.simpleName}: ${_texts.joinToString(" | ")}")
    }

    @Test
    fun run() {
        val _menu = System.getProperty("menu")
        // Without the property the test is skipped rather than failed, so a plain test run does
        // not drive the app.
        assumeTrue("give -Dmenu=<menu entry name or code>", !_menu.isNullOrEmpty())
        StandIn.start()
        try {
            val _load = Robolectric.buildActivity(LoadActivity::class.java).setup().get()
            _show(_load)
            // The agree button stays disabled until its countdown ends, so tapping it earlier
            // would start nothing.
            await { _load.findViewById<View>(R.id._agree_txt).isEnabled }
            _load.findViewById<View>(R.id._agree_txt).performClick()
            val _login = _open(_next(_load))
            _login.findViewById<EditText>(R.id.login_editText_et_name).setText("13800000002")
            _login.findViewById<EditText>(R.id.login_editText_et_pass).setText("654321")
            _show(_login)
            _login.findViewById<View>(R.id.login_screen_btn_login).performClick()
            // Moves the simulated clock past the delayed work that follows the login tap, so the
            // next start is queued before it is looked for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            // The login hands over to LoadActivity, which is opened so it can forward to
            // MainActivity; the main screen is opened last through _open_main.
            val _main = _open_main(_next(_open(_next(_login))))
            // MenuMap._menu_list is static and filled once the home screen's request is answered;
            // the lookup below would find nothing before then.
            await { MenuMap._menu_list.isNotEmpty() }
            _show(_main)
            // Matches the property against either the code or the name, so -Dmenu takes either;
            // null entries are passed over by the safe calls.
            val _entry = MenuMap._menu_list.firstOrNull { it?.func_code == _menu || it?.func_name == _menu }
            if (_entry == null) {
                // An unknown entry prints every available name with its code and returns, so the
                // run still passes.
                println("== no menu entry $_menu: ${MenuMap._menu_list.joinToString { "${it?.func_name} (${it?.func_code})" }}")
                return
            }
            // Clears any toast left by sign-in, because a leftover toast would end the wait loop
            // below at once.
            ShadowToast.reset()
            MenuUtil()._menu_go(_main, _entry.func_code, _entry.func_name, _entry.id, _entry.type ?: "0", _entry.func_sec)
            // An entry answers with a screen, a toast or nothing.
            var _intent: Intent? = null
            // Uses a 15 s wall-clock deadline rather than the simulated clock, since answers come
            // from the server on other threads.
            val _until = System.currentTimeMillis() + 15000
            while (_intent == null && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < _until) {
                // Each pass drains the main looper, sleeps 10 ms so background replies can arrive,
                // then pops the next start; the loop ends on a start, a toast or the deadline.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
                _intent = shadowOf(_main).nextStartedActivity
            }
            if (_intent != null) _show(_open(_intent)) else println("== ${_entry.func_name}: ${ShadowToast.getTextOfLatestToast() ?: "opens nothing"}")
        } finally {
            StandIn.stop()
        }
    }
}
