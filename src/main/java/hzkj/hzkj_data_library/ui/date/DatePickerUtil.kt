/*
 * Builds a year-and-month picker dialog and, on confirm, broadcasts the first day of the chosen
 * month to the screen that global_type names. MonthPickerDialog seeds its two NumberPickers from
 * global_date, parsed with DateFormatUtil.MONTH_TEXT, and keeps the current month when global_date
 * is null or does not parse. The confirm button turns the pair into "yyyy-MM-01" and broadcasts it
 * only when global_type is the attendance statistics type, so for any other type the choice is
 * dropped.
 */
package hzkj.hzkj_data_library.ui.date

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import hzkj.hzkj_data_library.base.global.global_date
import hzkj.hzkj_data_library.base.global.global_type
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DatePickerUtil {

    /**
     * A year-and-month picker opening at global_date ("yyyy年MM月"). The month chosen goes,
     * as its first day, to the screen named by global_type.
     */
    fun _get_month_picker_dialog(): MonthPickerDialog = MonthPickerDialog()

    class MonthPickerDialog : DialogFragment() {

        fun _show(_manager: FragmentManager, _tag: String) {
            show(_manager, _tag)
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val _calendar = Calendar.getInstance()
            try {
                // A failed parse leaves the calendar at the present moment, and the !! turns a
                // null parse result into an exception that the empty catch swallows.
                global_date?.let { _calendar.time = SimpleDateFormat(DateFormatUtil.MONTH_TEXT, Locale.CHINA).parse(it)!! }
            } catch (e: Exception) {
            }
            val _year = NumberPicker(requireContext()).apply {
                minValue = 2000
                maxValue = 2100
                value = _calendar.get(Calendar.YEAR)
            }
            val _month = NumberPicker(requireContext()).apply {
                minValue = 1
                maxValue = 12
                // Calendar.MONTH counts from 0, so the stored month 2 shows as 3.
                value = _calendar.get(Calendar.MONTH) + 1
            }
            val _layout = LinearLayout(requireContext()).apply {
                gravity = android.view.Gravity.CENTER
                addView(_year)
                addView(_month)
            }
            return AlertDialog.Builder(requireContext())
                    .setTitle("选择月份")
                    .setView(_layout)
                    .setPositiveButton("确定") { _, _ ->
                        val _day = String.format(Locale.CHINA, "%04d-%02d-01", _year.value, _month.value)
                        // The month picker is already 1-based, so its value goes in unchanged.
                        // Month 3 becomes "-03-01" after the four-digit year.
                        if (global_type == "type_attence_in_mine_statistics") {
                            requireContext().sendBroadcast(Intent("_get_attence_in_mine_statistics_list")
                                    .putExtra("_attence_in_mine_statistics_date", _day))
                        }
                    }
                    .setNegativeButton("取消", null)
                    .create()
        }
    }
}
