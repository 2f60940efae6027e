package hzkj.hzkj_data_library.data.presenter.ekinder.gardenstand.list

import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate._observe_list_request
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface

/** The kindergarten's terms, the current one with is_default "Y" (issue 12's minimal copy; issue 14 owns it). */
class PresenterGardenStandTermListImpl(val _view: ViewGardenStandTermListInterface) : PresenterGardenStandTermListInterface {

    override fun _get_gardenstand_term_list() =
            _observe_list_request(mapOf("_interface_name" to "/api/pub/selectTermsAjax"), GardenStandTermListModel::class.java, 1, true,
                    { Triple(it.msg?.success, it.msg?.message, it.msg?.obj) }, _view::_get_gardenstand_term_list)
}
