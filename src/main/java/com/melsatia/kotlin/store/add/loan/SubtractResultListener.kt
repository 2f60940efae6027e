package com.melsatia.kotlin.store.add.loan

import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

/**
 * The answer to − on a spec row of a lend order: the order's screen loads the order again (its
 * goods with the server's counts, the rows' buttons on again).
 */
class SubtractResultListener(val _adapter: StoreLoanAddShopListAdapter) : ViewBaseResultInterface {

    override fun _base_result(_success: Boolean, _msg: String?) = _reload_order(_adapter)
}
