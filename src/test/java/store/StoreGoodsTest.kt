/*
 * Drives the warehouse goods screens against a server that each test starts afresh, and checks
 * both what the screens show and what the server's cart table holds afterwards. Counts reach the
 * cart through StoreBuyCartDialog: dialog() opens it from a list row, and the tests press its
 * buttons. cart() then reads the stored result back as goods id to count. Search and the details
 * screen are checked by waiting for their texts and then following the intents they start.
 */
package store

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.melsatia.kotlin.store.info.shopinfo.StoreShopInfoActivity
import com.melsatia.kotlin.store.list.buycart.StoreBuyCartListActivity
import com.melsatia.kotlin.store.list.shoparea.StoreShopAreaListActivity
import com.melsatia.kotlin.store.list.storeshop.StoreShopListActivity
import com.melsatia.kotlin.store.list.storeshop.StoreShopSearchListActivity
import com.melsatia.kotlin.util.dialog.StoreBuyCartDialog
import com.melsatia.org.R
import hzkj.hzkj_data_library.ui.switchview.SwitchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.await

/** The warehouse goods, the cart count dialog and a goods item's details. */
class StoreGoodsTest : StoreTestBase() {

    /**
     * Only the first cart row is read. Before any test adds to it, it holds goods 3 with 2 and
     * goods 4 with 2, as the refused test below shows.
     */
    private fun cart() = goods(s.table("store_cart")[0].asJsonObject)

    /** The count dialog of the [row]th spec, opened from its cart. */
    private fun dialog(a: android.app.Activity, row: Int): StoreBuyCartDialog {
        // Rows are counted in screen order, so row 0 is the first spec listed. The dialog is the
        // last one shown, and the cast fails the test if it is any other kind.
        views<View>(a, R.id._item_store_shop_buycart_layout)[row].performClick()
        return ShadowDialog.getLatestDialog() as StoreBuyCartDialog
    }

    @Test
    fun warehouse_goods_go_into_the_cart_with_the_counts_chosen() {
        val list = open<StoreShopListActivity>().get()
        shows(list, "编码：WJ001")
        // These are each spec's stock figures in list order. Row 3, with 0, is the one the next
        // test overfills.
        assertEquals(listOf("4", "2", "20", "0", "0"), views<TextView>(list, R.id._item_store_shop_more_sum).map { it.text.toString() })
        var d = dialog(list, 0)
        d.findViewById<View>(R.id._store_buycart_add).performClick()
        d.findViewById<View>(R.id._store_buycart_add).performClick()
        d.findViewById<View>(R.id._store_buycart_subtract).performClick()
        d.findViewById<View>(R.id._store_buycart_add).performClick()
        // From an empty count, the clicks add, add, subtract, add step it through 1, 2, 1 and 2,
        // which is what goods 1 holds in the cart below.
        d.findViewById<View>(R.id._store_buycart_sure).performClick()
        // The add goes through the server, so the test waits for its success toast before checking
        // that the dialog has closed.
        await { ShadowToast.getTextOfLatestToast() == "加入成功" }
        assertFalse(d.isShowing)
        d = dialog(list, 2)
        d.findViewById<TextView>(R.id._store_buycart_edit).text = "5"
        d.findViewById<View>(R.id._store_buycart_sure).performClick()
        // A typed count is added to what the cart already holds: goods 3 had 2, and adding 5 makes
        // 7.
        await { cart() == mapOf("3" to 7, "4" to 2, "1" to 2) }
        shows(list, "已在购物车：2")
        shows(list, "已在购物车：7")
        // No count: refused; cancel closes the dialog.
        d = dialog(list, 1)
        d.findViewById<View>(R.id._store_buycart_sure).performClick()
        // The toast is read at once without waiting, so an empty count is refused on the tap
        // itself.
        assertEquals("请填写正确的物品数量", ShadowToast.getTextOfLatestToast())
        d.findViewById<View>(R.id._store_buycart_cancel).performClick()
        assertFalse(d.isShowing)
    }

    @Test
    fun more_than_the_stock_into_the_cart_needs_confirming() {
        val list = open<StoreShopListActivity>().get()
        shows(list, "投影仪")
        val d = dialog(list, 3)
        d.findViewById<View>(R.id._store_buycart_add).performClick()
        d.findViewById<View>(R.id._store_buycart_sure).performClick()
        // Adding one more than a stock of 0 brings up the alert, and the negative button declines
        // it.
        answer("库存不足，如需添加，请先与管理员确认！", androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE)
        assertFalse(d.isShowing)
        // Declining leaves the cart as it began.
        assertEquals(mapOf("3" to 2, "4" to 2), cart())
    }

    @Test
    fun goods_are_searched_by_name() {
        val search = open<StoreShopSearchListActivity>().get()
        shows(search, "投影仪")
        val menu = search.findViewById<androidx.appcompat.widget.Toolbar>(R.id._action_toolbar).menu
        // The toolbar menu is filled after setup, so the test waits for the search item before
        // using its view.
        await { menu.findItem(R.id.action_search) != null }
        (menu.findItem(R.id.action_search).actionView as SearchView).setQuery("剪刀", false)
        // The query filters as it changes, without being submitted. The projector leaving the list
        // marks that the new result has arrived.
        await { texts(search).none { it == "投影仪" } }
        assertEquals(listOf("编码：WJ001", "编码：WJ002"), views<TextView>(search, R.id._item_store_shop_more_code).map { it.text.toString() })
        (menu.findItem(R.id.action_search).actionView as SearchView).setQuery("没有的东西", false)
        // A name that matches nothing shows the error panel.
        await { views<View>(search, R.id._data_error)[0].visibility == View.VISIBLE }
    }

    @Test
    fun goods_details_show_the_item_its_areas_and_its_stock_by_warehouse() {
        val info = open<StoreShopInfoActivity>("_shop_id" to "2").get()
        listOf("儿童剪刀", "WJ002", "文具/手工", "晨光文具", "把", "教学楼一层、后勤楼", "一号仓库", "总库存：2", "二号仓库").forEach { shows(info, it) }
        info.findViewById<View>(R.id._store_shop_info_area_more).performClick()
        // started() takes the intent the area row launched, and that intent is opened as a screen
        // of its own.
        val areas = open(StoreShopAreaListActivity::class.java, started(info)).get()
        shows(areas, "后勤楼")
        info.findViewById<View>(R.id._store_shop_info_shopping_cart).performClick()
        assertEquals(StoreBuyCartListActivity::class.java.name, started(info).component!!.className)
        // The ball is out of stock: listed by warehouse only once the switch shows every warehouse.
        val ball = open<StoreShopInfoActivity>("_shop_id" to "5").get()
        shows(ball, "暂无")
        // Its list (the warehouses holding it) has come before the switch asks for every warehouse.
        await { ball.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id._store_shop_info_recycler).adapter != null }
        // Before the switch is used, goods with no stock list no warehouse rows.
        assertEquals(0, views<View>(ball, R.id._item_store_shop_info_name).size)
        ball.findViewById<SwitchView>(R.id._store_shop_info_switch).performClick()
        await { views<View>(ball, R.id._item_store_shop_info_name).size == 2 }
    }
}
