package com.melsatia.kotlin.store.list.minerecipient

import com.melsatia.kotlin.store.info.recipientinfo.StoreRecipientUpdateInfoActivity
import com.melsatia.kotlin.store.list.StoreMineOrderListActivity

/** 我的领用单: the user's pick orders; a tap opens one to edit, resubmit or delete. */
class StoreMineRecipientListActivity : StoreMineOrderListActivity("我的领用单", "/api/storage/selectMinePickOrderListAjax",
        "_get_store_mine_recipient_list", StoreRecipientUpdateInfoActivity::class.java)
