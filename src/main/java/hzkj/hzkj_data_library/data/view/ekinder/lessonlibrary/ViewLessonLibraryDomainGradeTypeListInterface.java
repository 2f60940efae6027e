/*
 * One-method callback handing over a success flag, interface name, a list of
 * LessonLibraryDomainGradeTypeListModel items, error text, page number, refresh flag and a map of
 * extra values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.lessonlibrary;

import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryDomainGradeTypeListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewLessonLibraryDomainGradeTypeListInterface {

    void _get_lesson_library_domain_grade_type_list(boolean _result, String _interface_name, ArrayList<LessonLibraryDomainGradeTypeListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
