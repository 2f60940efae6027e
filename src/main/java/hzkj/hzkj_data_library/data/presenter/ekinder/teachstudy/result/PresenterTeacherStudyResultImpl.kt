package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy.result

import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy._teach_study_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

/**
 * Teacher-study writes: lessons, material sets and section materials (a JSON of their fields with
 * the attachment ids of their uploaded files), comments and replies, likes. Each posts one request
 * and reports once to _view through _get_base_result(success, endpoint path, message, null).
 */
class PresenterTeacherStudyResultImpl(val _view: ViewBaseResultInterface) : PresenterTeacherStudyResultInterface {

    override fun _insert_teacher_study_lesson_source_material_info(_json: String?) =
            _result("/api/teachStudy/addSourceMaterialAjax", mapOf("json" to (_json ?: "")))

    override fun _insert_teacher_study_lesson_ori_class_info(_json: String?) =
            _result("/api/teachStudy/addOriClassAjax", mapOf("json" to (_json ?: "")))

    override fun _insert_teacher_study_comment_info(_json: String?) =
            _result("/api/teachStudy/addCommentAjax", mapOf("json" to (_json ?: "")))

    override fun _insert_teacher_study_comment_apply_info(_json: String?) =
            _result("/api/teachStudy/addCommentReplyAjax", mapOf("json" to (_json ?: "")))

    override fun _insert_teacher_study_lesson_like_info(_id: String?) =
            _result("/api/teachStudy/addLikeAjax", mapOf("id" to (_id ?: "")))

    override fun _insert_teacher_study_lesson_cancel_like_info(_id: String?) =
            _result("/api/teachStudy/cancelLikeAjax", mapOf("id" to (_id ?: "")))

    override fun _insert_teacher_study_material_info(_json: String?, _sector_id: String?) =
            _result("/api/teachStudy/addMaterialAjax", mapOf("json" to (_json ?: ""), "sector_id" to (_sector_id ?: "")))

    private fun _result(_interface_name: String, _fields: Map<String, Any?>) =
            _teach_study_request(_interface_name, _fields, ResultModel::class.java) { _result, _, _message ->
                _view._get_base_result(_result, _interface_name, _message, null)
            }
}
