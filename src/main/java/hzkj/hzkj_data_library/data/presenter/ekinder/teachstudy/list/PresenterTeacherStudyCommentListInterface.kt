/*
 * Contract to load the comments of one lesson by id and type.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy.list

interface PresenterTeacherStudyCommentListInterface {

    fun _get_teacher_study_comment_list(_id: String?, _lesson_type: String?)

}
