/*
 * Checks that values saved through the application Context's _hzkj_local_data can be read back by
 * a fresh HzkjLocalData built on the same Context, so they are not kept only in one instance. It
 * also checks that saving null removes a value. Each value is keyed by a group and a name, for
 * example "_user" and "_is_agree_private_policy".
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.base.user.get_user_id
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HzkjLocalDataTest {

    @Test
    fun local_data_survives_a_new_instance_and_null_removes_it() {
        val _context = RuntimeEnvironment.getApplication()
        // _app_context already holds the Robolectric application without any setup call in this
        // test.
        assertEquals(_context, _app_context)
        _context._hzkj_local_data._save_object(true, "_user", "_is_agree_private_policy")
        _context._hzkj_local_data._save_object(arrayListOf("a", "b"), "_hz", "upload")
        assertEquals(true, HzkjLocalData(_context)._get_object("_user", "_is_agree_private_policy"))
        assertEquals(listOf("a", "b"), HzkjLocalData(_context)._get_object("_hz", "upload"))
        _context._hzkj_local_data._save_object(null, "_user", "_is_agree_private_policy")
        assertNull(HzkjLocalData(_context)._get_object("_user", "_is_agree_private_policy"))
        // The signed-in user's values are kept the same way and read back per Context.
        _cache_user("7", "李老师", "107")
        assertEquals("7", get_user_id(_context))
    }
}
