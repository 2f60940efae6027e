package com.melsatia.kotlin.store.info.handle

import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** A lend or pick order's page, opened with its `_web_url` and `_web_title`. */
class StoreHandlerWebActivity : WebHostActivity("审核", "storage/orderView") {

    override fun _get_js_method() = HzkjJSMethod(this)
}
