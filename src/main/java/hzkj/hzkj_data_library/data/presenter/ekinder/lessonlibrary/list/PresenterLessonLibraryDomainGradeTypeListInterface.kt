/*
 * Declares the request for the lesson library's grade type list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.lessonlibrary.list

interface PresenterLessonLibraryDomainGradeTypeListInterface {

    fun _get_lesson_library_domain_grade_type_list()

}
