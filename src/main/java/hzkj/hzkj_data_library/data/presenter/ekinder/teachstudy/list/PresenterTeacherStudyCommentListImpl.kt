/*
 * Loads every comment of one lesson in a single, unpaged request and gives the view the parsed
 * list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy.list

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyCommentListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy._teach_study_request
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyCommentListInterface

/** The comments on a lesson, each with its replies. */
class PresenterTeacherStudyCommentListImpl(val _view: ViewTeacherStudyCommentListInterface) : PresenterTeacherStudyCommentListInterface {

    override fun _get_teacher_study_comment_list(_id: String?, _lesson_type: String?) {
        val _name = "/api/teachStudy/selectCommentListAjax"
        // A null id or lesson type goes out as "". A missing model, obj or list gives an empty
        // list, and here the view's last three arguments are always null.
        _teach_study_request(_name, mapOf("id" to (_id ?: ""), "lesson_type" to (_lesson_type ?: "")), TeacherStudyCommentListModel::class.java) { _result, _model, _error ->
            _view._get_teacher_study_comment_list(_result, _name, _model?.msg?.obj?.list ?: arrayListOf(), _error, null, null, null)
        }
    }
}
