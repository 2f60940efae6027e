package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy.info

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.info.TeacherStudyLessonInfoModel
import hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy._teach_study_request
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyLessonInfoInterface

/** A lesson's detail (its first file, its counts, whether the user likes it); each look counts as a view. */
class PresenterTeacherStudyLessonInfoImpl(val _view: ViewTeacherStudyLessonInfoInterface) : PresenterTeacherStudyLessonInfoInterface {

    override fun _get_teacher_study_lesson_info(_id: String?, _lesson_type: String?) {
        val _name = "/api/teachStudy/selectLessonInfoAjax"
        _teach_study_request(_name, mapOf("id" to (_id ?: ""), "lesson_type" to (_lesson_type ?: "")), TeacherStudyLessonInfoModel::class.java) { _result, _model, _error ->
            _view._get_teacher_study_lesson_info(_result, _name, _model?.msg?.obj, _error, null, null, null)
        }
    }
}
