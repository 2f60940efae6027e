/*
 * Contract to load the grades used to file lessons.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy.list

interface PresenterTeacherStudyGradeTypeListInterface {

    fun _get_teacher_study_grade_type_list()

}
