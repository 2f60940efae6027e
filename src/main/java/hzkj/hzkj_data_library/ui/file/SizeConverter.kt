package hzkj.hzkj_data_library.ui.file

import java.util.Locale

/** Byte counts as text. */
enum class SizeConverter {

    /** In the largest unit that keeps the number at 1 or more, without trailing zeros: 1536 -> "1.5KB". */
    BTrim {
        override fun convert(size: Float): String {
            val _units = arrayOf("B", "KB", "MB", "GB", "TB")
            var _size = size
            var _unit = 0
            while (_size >= 1024 && _unit < _units.size - 1) {
                _size /= 1024
                _unit++
            }
            val _text = String.format(Locale.US, "%.2f", _size).trimEnd('0').trimEnd('.')
            return _text + _units[_unit]
        }
    };

    abstract fun convert(size: Float): String

    fun convert(size: Int): String = convert(size.toFloat())
}
