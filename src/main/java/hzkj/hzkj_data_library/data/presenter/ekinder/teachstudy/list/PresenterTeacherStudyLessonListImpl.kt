/*
 * Pages the files of one lesson or material. The public refresh and load both reach _list, which
 * sends five filters through _teach_study_page and hands each page's rows, page number and refresh
 * flag to the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy.list

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyLessonListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy._teach_study_page
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyLessonListInterface

/**
 * The files of a lesson or material (context), by page: [_param_type] is a length for a lesson's
 * videos ("0" under a minute, "1" over one, "10" over ten) and a media type for a material's files.
 */
class PresenterTeacherStudyLessonListImpl(val _view: ViewTeacherStudyLessonListInterface) : PresenterTeacherStudyLessonListInterface {

    override fun _get_teacher_study_lesson_list_refresh(_sector_id: String?, _context_id: String?, _lesson_type: String?, _param_type: String?, _search_key: String?) =
            _list(_sector_id, _context_id, _lesson_type, _param_type, _search_key, 1)

    /**
     * _page is the last page held, so load requests _page + 1. Refresh always requests page 1,
     * which _teach_study_page marks as a refresh.
     */
    override fun _get_teacher_study_lesson_list_load(_sector_id: String?, _context_id: String?, _lesson_type: String?, _param_type: String?, _search_key: String?, _page: Int) =
            _list(_sector_id, _context_id, _lesson_type, _param_type, _search_key, _page + 1)

    private fun _list(_sector_id: String?, _context_id: String?, _lesson_type: String?, _param_type: String?, _search_key: String?, _page: Int) {
        val _name = "/api/teachStudy/selectLessonFileListAjax"
        // Each null filter, _param_type included, is posted as "". The list defaults to empty when
        // no model, obj or list came.
        _teach_study_page(_name, mapOf("sector_id" to (_sector_id ?: ""), "context_id" to (_context_id ?: ""), "lesson_type" to (_lesson_type ?: ""),
                "param_type" to (_param_type ?: ""), "search_key" to (_search_key ?: "")),
                _page, TeacherStudyLessonListModel::class.java) { _result, _model, _error, _at, _refresh ->
            _view._get_teacher_study_lesson_list(_result, _name, _model?.msg?.obj?.list ?: arrayListOf(), _error, _at, _refresh, null)
        }
    }
}
