/*
 * Pages a section's materials: refresh and load both call _list, which posts the section, type and
 * search filters through _teach_study_page and hands each page's rows on.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy.list

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudySourceMaterialListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy._teach_study_page
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyMaterialInterface

/** The materials of a section holding files of a type ("" every type: file, image, audio, video), by page. */
class PresenterTeacherStudyContentListImpl(val _view: ViewTeacherStudyMaterialInterface) : PresenterTeacherStudyContentListInterface {

    override fun _get_teacher_study_material_list_refresh(_sector_id: String?, _type: String?, _search_key: String?) =
            _list(_sector_id, _type, _search_key, 1)

    /**
     * Load asks for the page after the one given: with pages 1 to 3 shown, load(…, 3) requests
     * page 4, which is added below.
     */
    override fun _get_teacher_study_material_list_load(_sector_id: String?, _type: String?, _search_key: String?, _page: Int) =
            _list(_sector_id, _type, _search_key, _page + 1)

    private fun _list(_sector_id: String?, _type: String?, _search_key: String?, _page: Int) {
        val _name = "/api/teachStudy/selectMaterialListAjax"
        // Rows parse with TeacherStudySourceMaterialListModel, the model the source-material list
        // also uses. Null filters are sent as "".
        _teach_study_page(_name, mapOf("sector_id" to (_sector_id ?: ""), "type" to (_type ?: ""), "search_key" to (_search_key ?: "")),
                _page, TeacherStudySourceMaterialListModel::class.java) { _result, _model, _error, _at, _refresh ->
            _view._get_teacher_study_material_list(_result, _name, _model?.msg?.obj?.list ?: arrayListOf(), _error, _at, _refresh, null)
        }
    }
}
