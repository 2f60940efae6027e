package hzkj.hzkj_data_library.ui.base

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._hzkj_toast_error

/**
 * Base of the library's screens: asks for the permissions of _set_user_permission() when created
 * and calls _get_user_permission() once all are held; _init_action(layout) sets the layout, whose
 * toolbar _action_toolbar (title in _action_title) becomes the action bar with a back control.
 */
abstract class BaseAllNoAutoActivity : AppCompatActivity() {

    abstract fun _get_user_permission()

    abstract fun _set_user_permission(): Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val _missing = _set_user_permission().filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        if (_missing.isEmpty()) _get_user_permission() else ActivityCompat.requestPermissions(this, _missing.toTypedArray(), _PERMISSION_CODE)
    }

    fun _init_action(_layout_id: Int) {
        setContentView(_layout_id)
        findViewById<Toolbar>(R.id._action_toolbar)?.let {
            setSupportActionBar(it)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != _PERMISSION_CODE) return
        if (grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            _hzkj_toast_error(this, "缺少必要权限，部分功能无法使用")
        } else {
            _get_user_permission()
        }
    }

    private companion object {
        const val _PERMISSION_CODE = 1000
    }
}
