package hzkj.hzkj_data_library.ui.date

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bigkoo.pickerview.TimePickerView
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date pickers. The day pickers hand the chosen day to a MaterialDateInterface as "yyyy-MM-dd"
 * (with the time, "yyyy-MM-dd HH:mm"); _select_date_minute hands a Date.
 */
class DateSelectUtil {

    interface MaterialDateInterface : MaterialDateCallBack

    /** A day. */
    fun _select_hz_material_date(fragmentManager: FragmentManager, _date_interface: MaterialDateInterface) {
        _pick_day(fragmentManager, false, _date_interface)
    }

    /** A day, then a time of it. */
    fun _select_hz_material_date_all(fragmentManager: FragmentManager, _date_interface: MaterialDateInterface) {
        _pick_day(fragmentManager, true, _date_interface)
    }

    /** A day; nothing opens without a fragment manager. */
    fun _show_material_date(fragmentManager: FragmentManager?, _date_interface: MaterialDateInterface) {
        fragmentManager?.let { _select_hz_material_date(it, _date_interface) }
    }

    /** A day and a time to the minute, starting from [_date] (or now). */
    fun _select_date_minute(_activity: Activity, _listener: TimePickerView.OnTimeSelectListener, _date: Date?) {
        val _picker = TimePickerView(_activity, _listener)
        _picker.setDate(_date)
        _picker.show()
    }

    private fun _pick_day(_manager: FragmentManager, _with_time: Boolean, _date_interface: MaterialDateInterface) {
        val _dialog = DayDialog()
        _dialog._with_time = _with_time
        _dialog._date_interface = _date_interface
        _dialog.show(_manager, "_hz_material_date")
    }

    /** The day picker (from today), and the time picker after it when [_with_time]. */
    class DayDialog : DialogFragment() {

        var _with_time = false
        var _date_interface: MaterialDateInterface? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val _context = requireContext()
            val _now = Calendar.getInstance()
            return DatePickerDialog(_context, { _, _year, _month, _day ->
                val _text = String.format(Locale.CHINA, "%04d-%02d-%02d", _year, _month + 1, _day)
                if (!_with_time) {
                    _date_interface?._get_date_all(_text)
                } else {
                    TimePickerDialog(_context, { _, _hour, _minute ->
                        _date_interface?._get_date_all(String.format(Locale.CHINA, "%s %02d:%02d", _text, _hour, _minute))
                    }, _now.get(Calendar.HOUR_OF_DAY), _now.get(Calendar.MINUTE), true).show()
                }
            }, _now.get(Calendar.YEAR), _now.get(Calendar.MONTH), _now.get(Calendar.DAY_OF_MONTH))
        }
    }
}
