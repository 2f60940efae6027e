/*
 * Fetches one named system setting in the background and returns its parsed msg to the view on the
 * UI thread.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.system.info

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceOutPermissionInfoModel
import hzkj.hzkj_data_library.data.presenter.ekinder.attence._attence_request
import hzkj.hzkj_data_library.data.view.ekinder.ViewSystemConfigInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** One setting [_item] of the system configuration for the signed-in user's branch: its value in msg.obj. */
class PresenterSystemConfigInfoImpl(val _view: ViewSystemConfigInfoInterface) : PresenterSystemConfigInfoInterface {

    override fun _get_system_config_info(_item: String?) {
        doAsync {
            // The answer is parsed with AttenceOutPermissionInfoModel, and the view gets its whole
            // msg, not msg.obj.
            val _answer = _attence_request("/api/pub/getSystemConfigureAjax", AttenceOutPermissionInfoModel::class.java, "item" to _item)
            // Only this line touches the view, and uiThread runs it on the main thread after the
            // request returns.
            uiThread { _view._get_system_config_info(_answer._ok, "/api/pub/getSystemConfigureAjax", _answer._model?.msg, _answer._message) }
        }
    }
}
