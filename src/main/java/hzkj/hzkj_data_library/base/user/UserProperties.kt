/*
 * Property forms of the same stored values. Each read goes to the local data again, so a value
 * just set through GlobalValues shows at once; a missing key reads as null.
 */
package hzkj.hzkj_data_library.base.user

import android.content.Context

// The property forms of the signed-in user's values.

val Context._branch_id: String?
    get() = _user_value(this, "_branch_id") as? String

val Context._user_id: String?
    get() = _user_value(this, "_user_id") as? String

val Context._un_id: String?
    get() = _user_value(this, "_un_id") as? String

val Context._user_head: String?
    get() = _user_value(this, "_user_head") as? String

val Context._user_name: String?
    get() = _user_value(this, "_user_name") as? String
