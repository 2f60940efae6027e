/*
 * Declares the request for a class's children, taking a term id and a class id.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.grade.list

interface PresenterGradeClassChildListInterface {

    fun _get_grade_class_child_list(_term_id: String?, _class_id: String?)

}
