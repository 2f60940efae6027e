// Stand-in for qqkj_library's BroadCastUtil (qqkj.qqkj_library.broadcast), a library no registry here
// serves: only the members this app calls. The app sends its broadcasts with context.sendBroadcast, so
// receivers are registered with the application context, where those broadcasts arrive.
package qqkj.qqkj_library.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build

class BroadCastUtil private constructor(private val _context: Context?) {

    companion object {
        @JvmStatic
        fun getIns(_context: Context?): BroadCastUtil = BroadCastUtil(_context?.applicationContext ?: _context)
    }

    /** Registers [_receiver] for [_action]; the app's own broadcasts only, on Android 13 and later. */
    fun _get_broadcast(_action: String?, _receiver: BroadcastReceiver?) {
        val context = _context ?: return
        if (_action == null || _receiver == null) return
        val filter = IntentFilter(_action)
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(_receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(_receiver, filter)
        }
    }

    fun _get_un_broadcast(_receiver: BroadcastReceiver?) {
        if (_receiver != null) _context?.unregisterReceiver(_receiver)
    }
}
