/*
 * Contract to load one lesson's details by id and lesson type.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy.info

interface PresenterTeacherStudyLessonInfoInterface {

    fun _get_teacher_study_lesson_info(_id: String?, _lesson_type: String?)

}
