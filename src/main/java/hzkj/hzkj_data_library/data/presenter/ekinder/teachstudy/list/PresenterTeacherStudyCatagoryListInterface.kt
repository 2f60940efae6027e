/*
 * Contract to load the category list of one numeric type.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy.list

interface PresenterTeacherStudyCatagoryListInterface {

    fun _get_teacher_study_catagory_list(_type: Int)

}
