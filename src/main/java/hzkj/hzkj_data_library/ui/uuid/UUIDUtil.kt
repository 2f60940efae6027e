package hzkj.hzkj_data_library.ui.uuid

import java.util.UUID

object UUIDUtil {

    /** A new random id, 32 hex digits without dashes. */
    @JvmStatic
    fun _get_uuid(): String = UUID.randomUUID().toString().replace("-", "")
}
