/*
 * Pages the original-lesson list: both public methods funnel into _list, which posts the filters
 * through _teach_study_page and forwards each page's rows to the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy.list

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyClassLessonListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy._teach_study_page
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyClassLessonListInterface

/** The original lessons (原创优质课) of a grade and category, by page. */
class PresenterTeacherStudyClassLessonListImpl(val _view: ViewTeacherStudyClassLessonListInterface) : PresenterTeacherStudyClassLessonListInterface {

    override fun _get_teacher_study_class_lesson_list_refresh(_grade_type: String?, _theme_class: String?, _search_key: String?) =
            _list(_grade_type, _theme_class, _search_key, 1)

    /**
     * _page is the last page already held, so load asks for the next one: holding page 2, it
     * requests 3. Passing 0 would ask for page 1 and be treated as a refresh.
     */
    override fun _get_teacher_study_class_lesson_list_load(_grade_type: String?, _theme_class: String?, _search_key: String?, _page: Int) =
            _list(_grade_type, _theme_class, _search_key, _page + 1)

    private fun _list(_grade_type: String?, _theme_class: String?, _search_key: String?, _page: Int) {
        val _name = "/api/teachStudy/selectOriClassListAjax"
        // Null filters go out as "". _at and _refresh come back from _teach_study_page as the page
        // asked for and whether it was page 1.
        _teach_study_page(_name, mapOf("grade" to (_grade_type ?: ""), "theme_class" to (_theme_class ?: ""), "search_key" to (_search_key ?: "")),
                _page, TeacherStudyClassLessonListModel::class.java) { _result, _model, _error, _at, _refresh ->
            _view._get_teacher_study_class_lesson_list(_result, _name, _model?.msg?.obj?.list ?: arrayListOf(), _error, _at, _refresh, null)
        }
    }
}
