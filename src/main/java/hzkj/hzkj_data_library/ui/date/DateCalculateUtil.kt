package hzkj.hzkj_data_library.ui.date

import java.util.Date

class DateCalculateUtil {

    /** The time from [_start] to [_end] as [days, hours, minutes] (all 0 when either is missing). */
    fun _get_date_diff_minute(_end: Date?, _start: Date?): IntArray {
        if (_end == null || _start == null) return intArrayOf(0, 0, 0)
        val _minutes = (_end.time - _start.time) / 60000
        return intArrayOf((_minutes / (24 * 60)).toInt(), (_minutes % (24 * 60) / 60).toInt(), (_minutes % 60).toInt())
    }
}
