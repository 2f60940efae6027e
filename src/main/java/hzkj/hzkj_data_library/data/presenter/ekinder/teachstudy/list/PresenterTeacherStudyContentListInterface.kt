/*
 * Contract for a section's material list: refresh starts from page 1, and load fetches the page
 * after _page.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy.list

interface PresenterTeacherStudyContentListInterface {

    fun _get_teacher_study_material_list_refresh(_sector_id: String?, _type: String?, _search_key: String?)

    fun _get_teacher_study_material_list_load(_sector_id: String?, _type: String?, _search_key: String?, _page: Int)

}
