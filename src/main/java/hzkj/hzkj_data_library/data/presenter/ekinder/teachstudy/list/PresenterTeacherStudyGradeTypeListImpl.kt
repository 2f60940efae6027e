/*
 * Loads the full grade list in one unpaged request, with no fields beyond the branch and user ids.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy.list

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyGradeTypeListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy._teach_study_request
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyGradeTypeListInterface

/** The grades lessons and materials are filed under. */
class PresenterTeacherStudyGradeTypeListImpl(val _view: ViewTeacherStudyGradeTypeListInterface) : PresenterTeacherStudyGradeTypeListInterface {

    override fun _get_teacher_study_grade_type_list() {
        val _name = "/api/teachStudy/selectGradeTypeListAjax"
        // The obj list goes to the view whatever the result, and it is empty when no model or obj
        // came.
        _teach_study_request(_name, mapOf(), TeacherStudyGradeTypeListModel::class.java) { _result, _model, _error ->
            _view._get_teacher_study_grade_type_list(_result, _name, _model?.msg?.obj ?: arrayListOf(), _error, null, null, null)
        }
    }
}
