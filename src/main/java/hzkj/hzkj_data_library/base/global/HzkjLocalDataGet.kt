/*
 * Getter-name form of the _hzkj_local_data extension, giving a new HzkjLocalData.
 */
package hzkj.hzkj_data_library.base.global

import android.content.Context

fun Context.get_hzkj_local_data(): HzkjLocalData = _hzkj_local_data
