package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy.list.PresenterTeacherStudyContentListInterface
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyMaterialInterface

/** The receiver form the material lists call: the view asks for itself. */
fun ViewTeacherStudyMaterialInterface._presenter_teacher_study_content_list(): PresenterTeacherStudyContentListInterface = _presenter_teacher_study_content_list(this)
