/*
 * Contract for the original-lesson list: refresh loads page 1, and load takes the last page held.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy.list

interface PresenterTeacherStudyClassLessonListInterface {

    fun _get_teacher_study_class_lesson_list_refresh(_grade_type: String?, _theme_class: String?, _search_key: String?)

    fun _get_teacher_study_class_lesson_list_load(_grade_type: String?, _theme_class: String?, _search_key: String?, _page: Int)

}
