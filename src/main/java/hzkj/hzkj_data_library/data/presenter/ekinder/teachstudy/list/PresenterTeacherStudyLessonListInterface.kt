/*
 * Contract for a lesson's or material's file list, filtered by section, context, lesson type,
 * param type and search key.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy.list

interface PresenterTeacherStudyLessonListInterface {

    fun _get_teacher_study_lesson_list_refresh(_sector_id: String?, _context_id: String?, _lesson_type: String?, _param_type: String?, _search_key: String?)

    fun _get_teacher_study_lesson_list_load(_sector_id: String?, _context_id: String?, _lesson_type: String?, _param_type: String?, _search_key: String?, _page: Int)

}
