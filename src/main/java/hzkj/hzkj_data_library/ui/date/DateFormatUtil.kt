package hzkj.hzkj_data_library.ui.date

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The date texts of the app. _get_time_N writes a date, _get_date_N reads one:
 * 2 minutes "yyyy-MM-dd HH:mm", 3 days "yyyy-MM-dd", 4 seconds "yyyy-MM-dd HH:mm:ss",
 * 5 months "yyyy-MM", 7 months for reading "yyyy年MM月"; _get_date_1 reads minutes,
 * _get_date_2 days, _get_date_3 seconds, _get_date_4 months. A null date is written as "".
 */
class DateFormatUtil {

    fun _get_time_2(_date: Date?): String = _format(MINUTE, _date)

    fun _get_time_3(_date: Date?): String = _format(DAY, _date)

    fun _get_time_4(_date: Date): String = _format(SECOND, _date)

    fun _get_time_5(_date: Date?): String = _format(MONTH, _date)

    fun _get_time_7(_date: Date?): String = _format(MONTH_TEXT, _date)

    fun _get_date_1(_text: String?): Date? = _parse(MINUTE, _text)

    fun _get_date_2(_text: String?): Date? = _parse(DAY, _text)

    /** A text that is no date gives the present moment. */
    fun _get_date_3(_text: String?): Date = _parse(SECOND, _text) ?: Date()

    fun _get_date_4(_text: String?): Date? = _parse(MONTH, _text)

    private fun _format(_pattern: String, _date: Date?): String =
            if (_date == null) "" else SimpleDateFormat(_pattern, Locale.CHINA).format(_date)

    private fun _parse(_pattern: String, _text: String?): Date? {
        if (_text.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(_pattern, Locale.CHINA).parse(_text)
        } catch (e: ParseException) {
            null
        }
    }

    internal companion object {
        const val MINUTE = "yyyy-MM-dd HH:mm"
        const val DAY = "yyyy-MM-dd"
        const val SECOND = "yyyy-MM-dd HH:mm:ss"
        const val MONTH = "yyyy-MM"
        const val MONTH_TEXT = "yyyy年MM月"
    }
}
