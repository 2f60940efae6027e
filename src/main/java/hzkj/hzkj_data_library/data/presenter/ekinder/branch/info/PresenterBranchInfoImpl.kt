package hzkj.hzkj_data_library.data.presenter.ekinder.branch.info

import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchInfoModel
import hzkj.hzkj_data_library.data.presenter.base._hz_post
import hzkj.hzkj_data_library.data.presenter.base._hz_tell
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** Whether the kindergarten's branches work as a group for a function (_code, e.g. "official_documents"). */
class PresenterBranchInfoImpl(val _view: ViewBranchInfoInterface) : PresenterBranchInfoInterface {

    override fun _get_branch_info(_code: String?) {
        doAsync {
            val _answer = _hz_post("/api/branch/getBranchInfoAjax", mapOf("code" to (_code ?: "")), BranchInfoModel::class.java)
            uiThread { _hz_tell(_answer) { _ok, _message -> _view._get_branch_info(_ok, "/api/branch/getBranchInfoAjax", _answer?._model, _message) } }
        }
    }
}
