/*
 * Loads the teacher-study sections in one unpaged request that carries only the branch and user
 * ids.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy.list

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyMainListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy._teach_study_request
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyMainListInterface

/** The sections of teacher learning (原创优质课, 课程素材库, the material sections). */
class PresenterTeacherStudyMainListImpl(val _view: ViewTeacherStudyMainListInterface) : PresenterTeacherStudyMainListInterface {

    override fun _get_teacher_study_main_list() {
        val _name = "/api/teachStudy/selectTeachStudySectorAjax"
        // The view gets obj as the list, or an empty one when no model or obj came, plus the
        // request's name and message.
        _teach_study_request(_name, mapOf(), TeacherStudyMainListModel::class.java) { _result, _model, _error ->
            _view._get_teacher_study_main_list(_result, _name, _model?.msg?.obj ?: arrayListOf(), _error, null, null, null)
        }
    }
}
