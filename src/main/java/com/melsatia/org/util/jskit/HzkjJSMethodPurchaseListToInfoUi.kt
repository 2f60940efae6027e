/*
 * On the UI thread, opens a web detail page for the item id. The purchase list page opens the
 * purchase detail page, and the maintenance list page opens the maintenance detail page. Both use
 * the key "_purchase_id", with an empty string when the id is null.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.maintain.web.info.MaintainInfoWebActivity
import com.melsatia.kotlin.purchase.web.info.PurchaseInfoWebActivity
import org.jetbrains.anko.startActivity

/** kotlin版本网页交互kit-从购买列表到购买详情 */
internal class HzkjJSMethodPurchaseListToInfoUi(private val parent: HzkjJSMethodPurchaseListToInfoAsync): (HzkjJSMethod)->Unit {
    override fun invoke(p1: HzkjJSMethod) {
        //  处理UI逻辑
        //  跳转web页面
        //  购买列表
        if (parent.method._purchase_list_activity != null) {
            // The two ifs are independent, so if both list pages are set, two detail pages are
            // started.
            parent.method._purchase_list_activity?.startActivity<PurchaseInfoWebActivity>("_purchase_id" to (parent._purchase_item_id ?: ""))
        }
        //  维修列表
        if (parent.method._maintain_list_activity != null) {
            parent.method._maintain_list_activity?.startActivity<MaintainInfoWebActivity>("_purchase_id" to (parent._purchase_item_id ?: ""))
        }
    }
}
