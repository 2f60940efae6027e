/*
 * One-method callback handing over a success flag, interface name, a list of nested
 * TeacherStudyCommentListModel ListModel entries, error text, page number, refresh flag and extra
 * values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.teachstudy;

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyCommentListModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface ViewTeacherStudyCommentListInterface {

    void _get_teacher_study_comment_list(boolean _result, String _interface_name, ArrayList<TeacherStudyCommentListModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);

}
