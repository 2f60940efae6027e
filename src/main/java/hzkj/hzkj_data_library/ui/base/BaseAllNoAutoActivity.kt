package hzkj.hzkj_data_library.ui.base

import com.melsatia.kotlin.base.BaseNotAutoActivity

/** Base of the library's screens: the app's BaseNotAutoActivity (permissions, _init_action) under the name they extend. */
abstract class BaseAllNoAutoActivity : BaseNotAutoActivity()
