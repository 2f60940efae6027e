// Stand-in for Anko's async helpers (org.jetbrains.anko), which no registry here serves:
// only the members this app calls. Work runs on a thread pool; uiThread posts to the main looper.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val _executor = Executors.newCachedThreadPool()
private val _main_handler by lazy { Handler(Looper.getMainLooper()) }

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return _executor.submit<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}

/** Runs [f] on the main thread with the receiver, unless the receiver is gone. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.getMainLooper() == Looper.myLooper()) f(ref) else _main_handler.post { f(ref) }
    return true
}
