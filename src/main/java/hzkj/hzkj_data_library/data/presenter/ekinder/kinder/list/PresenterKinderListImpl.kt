package hzkj.hzkj_data_library.data.presenter.ekinder.kinder.list

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user._un_id
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderListInterface

/**
 * Presenter for the kindergartens the signed-in person has an account in (the switch-kindergarten
 * list), filtered by a search key; reported once to _view as page 1.
 */
class PresenterKinderListImpl(val _view: ViewKinderListInterface) : PresenterKinderListInterface {

    override fun _get_kinder_list(_search_key: String?) {
        val _interface_name = "/api/kinder/selectKinderListAjax"
        _hz_kinder_request(mapOf(
                "_interface_name" to _interface_name,
                "user_id" to _hz_user_id(),
                "un_id" to (get_app_context()?._un_id ?: "0"),
                "search_key" to (_search_key ?: "")
        ), KinderListModel::class.java, { it.msg?.success == true }, { it.msg?.message }) { _result, _model, _error ->
            _view._get_kinder_list(_result, _interface_name, _model?.msg?.obj?.takeIf { _result } ?: arrayListOf(), _error, 1, true, null)
        }
    }
}
