/*
 * Teacher-study writes. PresenterTeacherStudyResultImpl posts each of them to its own endpoint and
 * sends a null argument as an empty string.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy.result

interface PresenterTeacherStudyResultInterface {

    fun _insert_teacher_study_lesson_source_material_info(_json: String?)

    fun _insert_teacher_study_lesson_ori_class_info(_json: String?)

    fun _insert_teacher_study_comment_info(_json: String?)

    fun _insert_teacher_study_comment_apply_info(_json: String?)

    fun _insert_teacher_study_lesson_like_info(_id: String?)

    fun _insert_teacher_study_lesson_cancel_like_info(_id: String?)

    fun _insert_teacher_study_material_info(_json: String?, _sector_id: String?)

}
