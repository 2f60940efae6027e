package com.melsatia.kotlin.readtape.type.org

import com.melsatia.kotlin.branch.BranchListActivity

/**
 * People picker over the staff of the user's own branch: the current choice comes in
 * "_readtape_type_contact_model" and the answer goes back in it by "_get_readtape_type_contact_info".
 */
class ReadtapeOrgListActivity : BranchListActivity() {
    override val _org_extra: String? = "_readtape_type_contact_model"
    override val _org_action: String? = "_get_readtape_type_contact_info"
}
