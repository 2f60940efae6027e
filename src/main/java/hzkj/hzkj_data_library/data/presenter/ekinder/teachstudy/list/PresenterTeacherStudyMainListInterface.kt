/*
 * Contract to load the teacher-study sections, with no parameters.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy.list

interface PresenterTeacherStudyMainListInterface {

    fun _get_teacher_study_main_list()

}
