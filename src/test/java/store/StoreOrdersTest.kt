package store

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.melsatia.kotlin.handle.apps.list.HandleAppListActivity
import com.melsatia.kotlin.store.add.loan.StoreLoanAddActivity
import com.melsatia.kotlin.store.add.person.StoreLoanAddPersonListActivity
import com.melsatia.kotlin.store.add.recipient.StoreRecipientAddActivity
import com.melsatia.kotlin.store.add.shop.loan.StoreAddShopListActivity
import com.melsatia.kotlin.store.add.shop.recipient.StoreRecipientAddShopListActivity
import com.melsatia.kotlin.store.info.handle.StoreHandlerWebActivity
import com.melsatia.kotlin.store.info.loaninfo.StoreLoanUpdateInfoActivity
import com.melsatia.kotlin.store.info.recipientinfo.StoreRecipientUpdateInfoActivity
import com.melsatia.kotlin.store.list.buycart.StoreBuyCartListActivity
import com.melsatia.kotlin.store.list.mineloan.StoreMineLoanListActivity
import com.melsatia.kotlin.store.list.minerecipient.StoreMineRecipientListActivity
import com.melsatia.kotlin.store.result.StoreAddResultActivity
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._cache_user
import hzkj.hzkj_data_library.base.global._get_kinder_url
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddPersonListModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import testsupport.await

/** Lend and pick orders: made, filled, checked, submitted to the approver's to-do, edited, deleted. */
class StoreOrdersTest : StoreTestBase() {

    /**
     * Returns the stored order whose id field equals [id], or null once it is deleted. Tests edit
     * the returned object in place, and screens see the change on their next fetch.
     */
    private fun order(id: String?) = s.find("store_orders", "id", id)

    /** The to-dos of the order [id] of [type], pending or handled, as id to the user they go to. */
    private fun todos(type: String, id: String?) = synchronized(s.data) {
        // The tasks are read under the server's lock, like goods(). An order with no to-dos gives
        // an empty map, which is how a withdrawn to-do is checked.
        s.table("tasks").map { it.asJsonObject }.filter { it["context_type"].asString == type && it["context_id"].asString == id }
                .associate { it["id"].asString to it["user_id"].asString }
    }

    /** 王园长 (user 1) opens 我的待办 and taps [title]: the review page [page] of the order [id] with its to-do's id. */
    private fun reviewed(title: String, type: String, id: String?, page: String, pageTitle: String) {
        // single() fails unless exactly one to-do exists for the order, and that to-do must be
        // addressed to user 1.
        val task = todos(type, id).entries.single().also { assertEquals("1", it.value) }.key
        // The cached user is switched before the to-do list opens, so the list is fetched for the
        // approver rather than for user 2.
        _cache_user("1", "王园长", "101")
        val list = open<HandleAppListActivity>().get()
        val rows = (list.supportFragmentManager.fragments[0] as RecyclerFragment)._recycler_view
        await { (rows.adapter?.itemCount ?: 0) > 0 }
        // Every row is built and bound by hand through the adapter, so a row that is not laid out
        // is found as well. The row whose title matches is then tapped.
        val adapter = rows.adapter!!
        (0 until adapter.itemCount).map { adapter.createViewHolder(rows, 0).also { h -> adapter.bindViewHolder(h, it) }.itemView }
                .first { it.findViewById<TextView>(R.id._item_handle_title).text == title }.performClick()
        val review = open(StoreHandlerWebActivity::class.java, shadowOf(list).nextStartedActivity).get()
        val web = (review.supportFragmentManager.findFragmentById(R.id._web_fragment) as WebFragment)._web_view!!
        // The page URL carries the branch, the approver as user_id, the order, and the to-do id
        // read above.
        assertEquals("${_get_kinder_url()}/app/storage/$page?branch_id=1&user_id=1&order_id=$id&curr_task_id=$task", shadowOf(web).lastLoadedUrl)
        assertEquals(pageTitle, review.findViewById<TextView>(R.id._action_title).text)
    }

    @Test
    fun lend_order_is_made_filled_in_the_goods_picker_and_submitted_to_the_approvers_to_do() {
        val add = open<StoreLoanAddActivity>()
        // Opening the screen creates a draft order on the server. Its id appears in the static
        // _order_id only after that answer.
        await { !StoreLoanAddActivity._order_id.isNullOrEmpty() }
        val id = StoreLoanAddActivity._order_id
        // A new order starts at state -1 and shows no review-status row.
        assertEquals("-1", order(id)!!.get("state").asString)
        shows(add.get(), "王园长")
        assertFalse(texts(add.get()).contains("审核状态"))
        add.get().findViewById<View>(R.id._store_loan_add_buycart_rel).performClick()
        // The picker is given the draft's id, so its counts are written into that order.
        val picker = open(StoreAddShopListActivity::class.java, started(add.get()).also { assertEquals(id, it.getStringExtra("_param_order_id")) })
        shows(picker.get(), "彩色卡纸")
        val counts = views<EditText>(picker.get(), R.id._item_store_shop_edit)
        counts[0].setText("2")
        counts[2].setText("3")
        // Each typed count is saved without any commit: row 0 becomes goods 1 with 2, and row 2
        // becomes goods 3 with 3.
        await { goods(order(id)!!) == mapOf("1" to 2, "3" to 3) }
        // Pausing and resuming makes the form fetch the order again, so it lists the picked goods.
        add.pause().resume()
        shows(add.get(), "彩色卡纸")
        add.get().findViewById<View>(R.id._store_loan_add_commit).performClick()
        val result = started(add.get())
        // The result screen's _type tells a lend order (1) from a pick order (2).
        assertEquals(StoreAddResultActivity::class.java.name to "1", result.component!!.className to result.getStringExtra("_type"))
        // After the commit the order is pending (state 1), with user 1 as checker.
        assertEquals(listOf("1", "1"), listOf("state", "checker").map { order(id)!!.get(it).asString })
        reviewed("李老师的借用单", "lendOrder", id, "checkLendOrderView", "借用单审核")
    }

    @Test
    fun pick_order_takes_goods_through_its_own_picker_and_goes_to_the_chosen_approver() {
        val add = open<StoreRecipientAddActivity>()
        await { !StoreRecipientAddActivity._order_id.isNullOrEmpty() }
        val id = StoreRecipientAddActivity._order_id
        shows(add.get(), "赵老师")
        assertFalse(texts(add.get()).contains("审核状态"))
        add.get().findViewById<View>(R.id._store_recipient_add_audit_rel).performClick()
        // The approver row opens the person picker. Tapping the first person's row returns that
        // person to the form.
        val person = open(StoreLoanAddPersonListActivity::class.java, started(add.get()))
        shows(person.get(), "王园长")
        (views<View>(person.get(), R.id._department_list_item_name)[0].parent as View).performClick()
        shows(add.get(), "王园长")
        add.get().findViewById<View>(R.id._store_recipient_add_buycart_rel).performClick()
        val picker = open(StoreRecipientAddShopListActivity::class.java, started(add.get()))
        shows(picker.get(), "彩色卡纸")
        val counts = views<EditText>(picker.get(), R.id._item_store_shop_edit)
        counts[1].setText("1")
        counts[2].setText("4")
        // Rows 1 and 2 give goods 2 with 1 and goods 3 with 4; row 0 is left unused.
        await { goods(order(id)!!) == mapOf("2" to 1, "3" to 4) }
        // Opened again, the picker lists the pick order's own counts.
        add.get().findViewById<View>(R.id._store_recipient_add_buycart_rel).performClick()
        val again = open(StoreRecipientAddShopListActivity::class.java, started(add.get()))
        // The first three fields show 0, 1 and 4, read back from the order itself.
        await { views<EditText>(again.get(), R.id._item_store_shop_edit).map { it.text.toString() }.take(3) == listOf("0", "1", "4") }
        add.pause().resume()
        shows(add.get(), "彩色卡纸")
        add.get().findViewById<View>(R.id._store_recipient_add_commit).performClick()
        assertEquals("2", started(add.get()).getStringExtra("_type"))
        assertEquals(listOf("1", "1"), listOf("state", "checker").map { order(id)!!.get(it).asString })
        reviewed("李老师的领用单", "pickOrder", id, "checkPickOrderView", "领用单审核")
    }

    @Test
    fun lend_order_needs_goods_and_refuses_goods_short_of_stock() {
        val add = open<StoreLoanAddActivity>()
        await { !StoreLoanAddActivity._order_id.isNullOrEmpty() }
        shows(add.get(), "王园长")
        add.get().findViewById<View>(R.id._store_loan_add_commit).performClick()
        // The toast is checked at once, so an order without goods is refused on the tap itself.
        assertEquals("请至少选择一件借用物品", ShadowToast.getTextOfLatestToast())
        // The new order's first goods list has come, so that it cannot come after the one asked for below.
        await { add.get().findViewById<RecyclerView>(R.id._store_loan_add_buycart_recycler).adapter != null }
        // The projector's one is lent out: asking for 2 is short (ba_lend_understock_is_submit false).
        order(StoreLoanAddActivity._order_id)!!.getAsJsonArray("goods").add(com.google.gson.JsonParser.parseString("{\"goods_id\":\"4\",\"goods_cnt\":2}"))
        // Goods added to the stored order appear only after the form fetches again on resume. Two
        // projectors against a remainder of 0 is a shortage.
        add.pause().resume()
        shows(add.get(), "余量:0，库存不足")
        add.get().findViewById<View>(R.id._store_loan_add_commit).performClick()
        answer("红色标识物品库存不足，请修改后提交")
        // The alert only explains the shortage, and the order stays a draft at -1.
        assertEquals("-1", order(StoreLoanAddActivity._order_id)!!.get("state").asString)
    }

    @Test
    fun cart_goods_become_a_pick_order_confirmed_despite_the_shortage() {
        val cart = open<StoreBuyCartListActivity>()
        shows(cart.get(), "投影仪")
        cart.get().findViewById<View>(R.id._store_buycart_list_to_recipients).performClick()
        // Nothing is selected yet, so turning the cart into a pick order is refused with a toast.
        assertEquals("请至少选择一个物品领用", ShadowToast.getTextOfLatestToast())
        // After the select layout is tapped, both goods 3 and goods 4 end up in the new order.
        cart.get().findViewById<View>(R.id._store_buycart_list_select_layout).performClick()
        cart.get().findViewById<View>(R.id._store_buycart_list_to_recipients).performClick()
        answer("请核对红色标识的物品")
        val intent = started(cart.get())
        // The new pick order's id comes back on the started intent.
        val id = intent.getStringExtra("_param_result_id")
        assertEquals(mapOf("3" to 2, "4" to 2), goods(order(id)!!))
        // The chosen goods leave the cart.
        assertEquals(0, s.table("store_cart")[0].asJsonObject.getAsJsonArray("goods").size())
        val pick = open(StoreRecipientAddActivity::class.java, intent)
        shows(pick.get(), "赵老师")
        shows(pick.get(), "余量:0，库存不足")
        // The setting that allows the shortage is an answer of its own.
        await { StoreRecipientAddActivity::class.java.getDeclaredField("_can_submit").apply { isAccessible = true }.getBoolean(pick.get()) }
        // Reflection reads the private _can_submit flag, and the commit is tapped only once that
        // flag is true.
        pick.get().findViewById<View>(R.id._store_recipient_add_commit).performClick()
        // ba_pick_understock_is_submit is true: the shortage only needs confirming.
        answer("请核对红色标识的物品")
        assertEquals("2", started(pick.get()).getStringExtra("_type"))
        // Confirming submits the pick order despite the shortage, moving it to state 1.
        assertEquals("1", order(id)!!.get("state").asString)
    }

    @Test
    fun cart_deletes_the_selected_goods() {
        val cart = open<StoreBuyCartListActivity>()
        shows(cart.get(), "彩色卡纸")
        // Tapping the first cart row, goods 3, selects it for the delete that follows.
        views<RecyclerView>(cart.get(), R.id._recycler_view)[0].getChildAt(0).performClick()
        shadowOf(cart.get()).clickMenuItem(R.id.action_delete)
        answer("确认删除选中物品吗？")
        await { ShadowToast.getTextOfLatestToast() == "删除成功" }
        // Goods 3 is gone, and goods 4 keeps its 2.
        assertEquals(mapOf("4" to 2), goods(s.table("store_cart")[0].asJsonObject))
        await { texts(cart.get()).none { it == "彩色卡纸" } }
    }

    @Test
    fun approver_picker_ticks_the_current_one_and_sends_the_choice_back() {
        // Set by the receiver when the picker broadcasts its choice.
        var chosen: StoreLoanAddPersonListModel.MsgModel.ObjModel? = null
        // The picker sends its result as a broadcast on the action named by
        // _GET_STORE_ADD_TYPE_PERSON, which here is _pick.
        RuntimeEnvironment.getApplication().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context?, i: Intent?) { chosen = i!!.getSerializableExtra("_store_add_type_person_model") as StoreLoanAddPersonListModel.MsgModel.ObjModel }
        }, IntentFilter("_pick"))
        val current = StoreLoanAddPersonListModel.MsgModel.ObjModel().apply { user_id = "1"; user_name = "王园长" }
        // The current approver, user 1, is passed in along with the check type that selects the
        // listed approvers.
        val picker = open<StoreLoanAddPersonListActivity>("_check_type" to "lend_check", "_GET_STORE_ADD_TYPE_PERSON" to "_pick", "_store_add_type_person_model" to current)
        shows(picker.get(), "赵老师")
        // Only the first row, the current approver, shows its tick.
        assertEquals(listOf(View.VISIBLE, View.GONE), views<View>(picker.get(), R.id._department_list_item_switch).map { it.visibility })
        (views<View>(picker.get(), R.id._department_list_item_name)[1].parent as View).performClick()
        // Tapping the second row broadcasts user 3 and closes the picker.
        await { chosen?.user_id == "3" }
        assertEquals(true, picker.get().isFinishing)
        // A check type with no approvers shows the empty panel.
        val none = open<StoreLoanAddPersonListActivity>("_check_type" to "none")
        await { none.get().findViewById<View>(R.id._department_list_error).visibility == View.VISIBLE }
    }

    @Test
    fun draft_lend_order_from_my_list_has_its_counts_stepped_and_is_resubmitted() {
        val mine = open<StoreMineLoanListActivity>()
        // Each row reads the state, two spaces, then goods×count. The split on two spaces below
        // takes the state.
        shows(mine.get(), "草稿  儿童剪刀×2")
        assertEquals(listOf("待审核", "草稿"), texts(mine.get()).filter { it.contains("×") }.map { it.split("  ")[1] })
        (views<View>(mine.get(), R.id._department_list_item_name)[1].parent as View).performClick()
        val intent = started(mine.get())
        // The draft carries order id 1 and state 0 to the edit screen.
        assertEquals(listOf("1", "0"), listOf("_param_result_id", "_param_state").map { intent.getStringExtra(it) })
        val edit = open(StoreLoanUpdateInfoActivity::class.java, intent)
        shows(edit.get(), "美工课用")
        // The step buttons save at once: 2 plus one gives 3 on the server, then subtracting gives
        // 2 again, and the edit field follows each answer.
        views<View>(edit.get(), R.id._item_store_buycart_add)[0].performClick()
        await { goods(order("1")!!) == mapOf("1" to 3) }
        await { views<TextView>(edit.get(), R.id._item_store_buycart_shop_edit)[0].text == "3" }
        views<View>(edit.get(), R.id._item_store_buycart_subtract)[0].performClick()
        await { goods(order("1")!!) == mapOf("1" to 2) }
        await { views<TextView>(edit.get(), R.id._item_store_buycart_shop_edit)[0].text == "2" }
        edit.get().findViewById<View>(R.id._store_loan_add_commit).performClick()
        assertEquals(StoreAddResultActivity::class.java.name, started(edit.get()).component!!.className)
        assertEquals("1", order("1")!!.get("state").asString)
        // The list screen, still open underneath, shows the order as pending after the resubmit.
        shows(mine.get(), "待审核  儿童剪刀×2")
    }

    @Test
    fun lend_order_goods_and_the_order_itself_are_deleted() {
        val edit = open<StoreLoanUpdateInfoActivity>("_param_result_id" to "1", "_param_state" to "0")
        shows(edit.get(), "儿童剪刀")
        // Deleting the only goods row empties the stored order's goods and drops the row from the
        // list.
        views<View>(edit.get(), R.id._item_store_buycart_delete)[0].performClick()
        await { goods(order("1")!!).isEmpty() }
        await { texts(edit.get()).none { it == "儿童剪刀" } }
        shadowOf(edit.get()).clickMenuItem(R.id.action_delete)
        answer("确认删除当前借用单?")
        // After the confirm, the whole order is removed from store_orders.
        await { order("1") == null }
    }

    @Test
    fun pick_order_goods_deleted_leave_its_list() {
        // State 3 opens pick order 3 for editing. Deleting its single goods row works the same way
        // as for a lend order.
        val edit = open<StoreRecipientUpdateInfoActivity>("_param_result_id" to "3", "_param_state" to "3")
        shows(edit.get(), "彩色卡纸")
        views<View>(edit.get(), R.id._item_store_buycart_delete)[0].performClick()
        await { goods(order("3")!!).isEmpty() }
        await { texts(edit.get()).none { it == "彩色卡纸" } }
    }

    @Test
    fun sent_back_pick_order_is_resubmitted_to_its_approver_and_deleting_it_withdraws_the_to_do() {
        val mine = open<StoreMineRecipientListActivity>()
        // Order 3 is listed as sent back, with 30 of its goods.
        shows(mine.get(), "已驳回  彩色卡纸×30")
        val edit = open<StoreRecipientUpdateInfoActivity>("_param_result_id" to "3", "_param_state" to "3")
        // The reason the order was sent back is shown on the form.
        shows(edit.get(), "数量过多，请减少")
        listOf("场地", "操场", "赵老师", "重新提交申请").forEach { shows(edit.get(), it) }
        await { StoreRecipientUpdateInfoActivity::class.java.getDeclaredField("_can_submit").apply { isAccessible = true }.getBoolean(edit.get()) }
        edit.get().findViewById<View>(R.id._store_recipient_add_commit).performClick()
        answer("请核对红色标识的物品")
        await { order("3")!!.get("state").asString == "1" }
        // After the resubmit, order 3 has one to-do, addressed to user 3.
        assertEquals(listOf("3"), todos("pickOrder", "3").values.toList())
        val pending = open<StoreRecipientUpdateInfoActivity>("_param_result_id" to "3", "_param_state" to "1")
        shows(pending.get(), "彩色卡纸")
        shadowOf(pending.get()).clickMenuItem(R.id.action_delete)
        answer("确认删除当前领用单?")
        // the screen closes on the delete's answer, before the next test starts
        await { order("3") == null && pending.get().isFinishing }
        // Deleting the pending order also removes its to-do.
        assertEquals(mapOf<String, String>(), todos("pickOrder", "3"))
    }

    @Test
    fun without_the_server_no_order_is_made() {
        // The server is stopped before the screen opens, so creating the draft fails.
        StandIn.stop()
        val add = open<StoreLoanAddActivity>()
        await { ShadowToast.getTextOfLatestToast() == "创建借用单失败，请联系管理" }
        // The failure toast is followed by the screen closing.
        assertEquals(true, add.get().isFinishing)
        // No order id is kept: _order_id is null or empty.
        assertNull(StoreLoanAddActivity._order_id?.takeIf { it.isNotEmpty() })
    }
}
