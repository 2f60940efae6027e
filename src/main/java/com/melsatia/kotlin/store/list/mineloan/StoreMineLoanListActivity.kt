package com.melsatia.kotlin.store.list.mineloan

import com.melsatia.kotlin.store.info.loaninfo.StoreLoanUpdateInfoActivity
import com.melsatia.kotlin.store.list.StoreMineOrderListActivity

/** 我的借用单: the user's lend orders; a tap opens one to edit, resubmit or delete. */
class StoreMineLoanListActivity : StoreMineOrderListActivity("我的借用单", "/api/storage/selectMineLendOrderListAjax",
        "_get_store_mine_loan_list", StoreLoanUpdateInfoActivity::class.java)
