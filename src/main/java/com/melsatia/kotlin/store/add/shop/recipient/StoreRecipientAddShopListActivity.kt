package com.melsatia.kotlin.store.add.shop.recipient

import com.melsatia.kotlin.store.add.shop.loan.StoreAddShopListActivity

/** Picks the goods of the pick order `_param_order_id` and their counts, through the pick list. */
class StoreRecipientAddShopListActivity : StoreAddShopListActivity("选择领用物品", true)
