/*
 * Shows one office document, received through intent extras, in an embedded web preview, with an
 * info menu and an operations menu whose items depend on the user's role. onCreate copies the
 * extras into fields and builds the info entries, then _init_view attaches the layout, rejects an
 * empty path or an unsupported type, and picks the operations list. Managers get review as well as
 * edit, share, rename and delete, other users get the same list without review only for files they
 * created, and everyone else loses the more button. Rename and delete post requests and broadcast
 * _refresh_file_list on success, while share hands a downloaded copy to the system chooser when
 * the download result arrives.
 */
package com.melsatia.kotlin.grade.info

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.FileProvider

import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.kotlin.util.web.WebDownLoadListener
import com.melsatia.kotlin.util.web.WebFileClient
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.R
import com.melsatia.org.util.dialog.LoadingUtil
import com.melsatia.org.util.dialog.RenameDialog

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.properties._get_hz_interface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_is_manager_position
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.grade.ResultObjModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.entity.update.UpdateKinderModel
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.data.view.ViewBaseUpdateKinderInterface
import hzkj.hzkj_data_library.ui.file.SizeConverter

import java.io.File

import kotlinx.android.synthetic.main.activity_grade_office_file_info_kt.*

class GradeOfficeFileInfoActivity : BaseNotAutoActivity(), View.OnClickListener, ViewBaseUpdateKinderInterface {

    private val _activity_title = "详情"

    // Byte count from the _file_size extra, defaulting to 0 when absent; it is only used to build
    // the size line of the info menu.
    private var _file_size = 0

    // Entries for the info popup opened from the title bar action; their ids become menu item ids.
    var _menu_list_model: ArrayList<MenuListModel> = ArrayList()
    // Entries for the operations popup; stays empty unless _init_view assigns one of the
    // role-based lists.
    var _menu_operate_list_model: ArrayList<MenuListModel> = ArrayList()

    internal var _code = ""     //页面code
    internal var _sec_id = ""
    internal var _attach_id = ""
    internal var _file_id = ""  //文件主键id
    internal var _pf_id = ""
    private var _file_type = ""  //文件类型
    internal var _file_path = ""  //访问地址
    private var _file_time = ""  //创建时间
    private var _file_creator = ""  //创建者
    private var _creator = ""  //文件创建者id，判断是否自己创建

    // Joined with semicolons into the _attach_ids extra of the review screen, so ["a","b"] is sent
    // as "a;b".
    private var _select_id = ArrayList<String>()   //选中项主键id

    private var _web_fragment: WebFragment? = null    //文件预览

    internal var _loading_util: LoadingUtil? = null //加载框

    private var _rename_dialog: RenameDialog? = null    //重命名工具类
    internal var _new_file_name = ""  //文件名字

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //初始化传入参数
        _creator = intent?.getStringExtra("_creator")?:""
        _code = intent?.getStringExtra("_code")?:""
        _sec_id = intent?.getStringExtra("_sec_id")?:""
        _attach_id = intent?.getStringExtra("_attach_id")?:""
        _attach_id = intent?.getStringExtra("_attach_id")?:""
        _file_id = intent?.getStringExtra("_content_id")?:""
        _pf_id = intent?.getStringExtra("_pf_id")?:""
        _file_type = intent?.getStringExtra("_file_type")?:""
        _file_path = intent?.getStringExtra("_file_path")?:""
        _file_size = intent?.getIntExtra("_file_size", 0)?:0
        _file_time = intent?.getStringExtra("_file_time")?:""
        _file_creator = intent?.getStringExtra("_file_creator")?:""

        // Ids "1" to "3" here are parsed with toInt by _load_menu, so they must stay numeric
        // strings.
        _menu_list_model = arrayListOf(
                MenuListModel("1", "创建人：$_file_creator"),
                MenuListModel("2", "创建时间：$_file_time"),
                MenuListModel("3", "文件大小：${SizeConverter.BTrim.convert(_file_size)}")
        )

        // Must run after the fields above are filled, because _init_view reads _file_path,
        // _file_type and _creator.
        _init_view()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the preview each time the activity returns to the foreground, such as after
        // coming back from the review screen, so the page shows the current server state.
        _web_fragment?._web_view?.reload()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_grade_office_file_info_kt)

        // The title is read from the intent rather than a field, and rename writes the new name
        // back into the intent so later reads see it.
        _action_title.text = intent.getStringExtra("_file_name")

        _web_fragment = supportFragmentManager.findFragmentById(R.id._grade_office_file_info_web_fragment) as WebFragment

        // An empty path cannot be turned into a preview URL, so the screen is closed.
        if (_file_path == "") {
            _hzkj_toast_error("文件路径为空，请联系管理员")
            finish()
        }

        // Only these type strings load the preview; any other value, including an empty one,
        // closes the screen.
        when (_file_type) {
            "pdf", "ppt", "word", "excel", "files", "AttDoc", "AttPPT" ->_init_web()
            else -> {
                _hzkj_toast_error("文件类型不支持" + _file_type + "，请联系管理员")
                finish()
            }
        }

        //判断是否是管理者
        if (get_is_manager_position(get_app_context()!!)!!) {
            // Item ids here are the ids that the click listener in _load_operate_menu switches on.
            _menu_operate_list_model = arrayListOf(
                    MenuListModel("1", "编辑"),
                    MenuListModel("2", "批阅"),
                    MenuListModel("3", "分享"),
                    MenuListModel("4", "重命名"),
                    MenuListModel("7", "删除")
            )
        } else {
            //判断是不是自己创建的
            if (_creator == get_app_context()?.let { get_user_id(it) }) {
                _menu_operate_list_model = arrayListOf(
                        MenuListModel("1", "编辑"),
                        MenuListModel("3", "分享"),
                        MenuListModel("4", "重命名"),
                        MenuListModel("7", "删除")
                )
            } else
                    //如果不是自己创建的不能执行任何操作
                _grade_office_file_info_more.visibility = View.GONE
        }

    }

    // Creates the loading dialog shown while the preview page starts loading; _init_web calls it
    // before setting the URL.
    private fun _init_dialog() {
        _loading_util = LoadingUtil()
        _loading_util?._get_dialog(this, "loading")
    }

    /** 重命名 */
    internal fun _show_rename_dialog(_param_text: String) {
        // Any earlier dialog is dismissed and dropped first, so repeated rename taps never stack
        // two dialogs.
        if (_rename_dialog != null) {
            _rename_dialog?.dismiss()
            _rename_dialog = null
        }

        _rename_dialog = RenameDialog(this, 0, _param_text, object : RenameDialog.OnRenameClickListener {
            override fun _rename_click(text: String?) {
                _rename_dialog?.dismiss()

                // A null or empty name is refused with an error toast and no request is sent.
                if (text == null || text.isEmpty()) _hzkj_toast_error("重命名失败，请填写文件名")
                else {
                    // The name is stored in a field because _rename_file_req takes no arguments
                    // and reads it from there.
                    _new_file_name = text
                    _rename_file_req()
                }
            }
        })
        _rename_dialog?.show()
    }

    val _rename_file_req = fun() {
        // The file goes by the same id as in _delete_file_req; on success the title and the list
        // show the new name.
        val params = mapOf(
                "_interface_name" to "/api/userreview/renameFileAjax",
                "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"),
                "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0"),
                "code" to _code,
                "rObj_id" to (if (_code.isEmpty() || _code == "week" || _code == "daily") _pf_id else _file_id),
                "file_name" to _new_file_name
        )

        // Success needs both a completed request and msg.success being true in the returned model;
        // anything else shows the failure toast.
        _request(this, params, ResultObjModel()) { _result, _, _, _model ->
            if (_result && (_model as? ResultObjModel)?.msg?.success == true) {
                _hzkj_toast("重命名成功")
                // Keeps the intent's _file_name in step with the server so a later rename, share
                // or review uses the new name.
                intent.putExtra("_file_name", _new_file_name)
                _action_title.text = _new_file_name
                // The broadcast lets any registered receiver reload its file list after the
                // change.
                get_app_context()?.sendBroadcast(Intent("_refresh_file_list"))
            } else _hzkj_toast_error("重命名失败")
        }
    }

    val _delete_file_req = fun() {
        // An empty code, "week" or "daily" uses _pf_id, any other code uses _file_id, so code
        // "week" sends _pf_id as rObj_ids.
        val temp_ids = if (_code.isEmpty() || _code == "week" || _code == "daily") _pf_id else _file_id

        val params = mapOf(
                "_interface_name" to "/api/userreview/deleteFileAjax",
                "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"),
                "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0"),
                "code" to _code,
                "rObj_ids" to temp_ids
        )

        _request(this, params, ResultObjModel()) { _result, _, _, _model ->
            if (_result && (_model as? ResultObjModel)?.msg?.success == true) {
                _hzkj_toast("删除成功")

                get_app_context()?.sendBroadcast(Intent("_refresh_file_list"))
                // The screen closes only after a confirmed delete, since the file it shows no
                // longer exists.
                finish()
            } else _hzkj_toast_error("删除失败")
        }
    }

    private fun _init_web() {

        val new_url = if (_file_path.contains("https://")) "https://ow365.cn/?i=${_get_hz_interface("_hz_office_viewer_id") ?: ""}&ssl=1&furl=${Uri.encode(_file_path, ":/")}"
        else "https://ow365.cn/?i=${_get_hz_interface("_hz_office_viewer_id") ?: ""}&furl=${Uri.encode(_file_path, ":/")}"

        _init_dialog()

        // Both client objects take the fragment with !!, so the fragment must be found before this
        // runs.
        _web_fragment?.set_web_url(new_url, null, true, WebFileClient(this, _web_fragment!!),
                WebDownLoadListener(this, _web_fragment!!))
        //页面加载进度变化时关闭加载框
        _web_fragment?._web_view?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Closes the loading dialog on the first progress report rather than at full load.
                runOnUiThread { _loading_util?._get_dialog_dismiss() }
            }
        }
    }

    override fun onClick(_view: View?) {//所有的监听
        when (_view) {
            // The operations popup is anchored to the _ffile_view_space view instead of the button
            // that was tapped.
            _grade_office_file_info_more -> _load_operate_menu(_menu_operate_list_model, findViewById<View>(R.id._ffile_view_space) as View)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {//填充菜单
        menuInflater.inflate(R.menu.base_remark_menu, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {//item按键
        when (item.itemId) {
            android.R.id.home -> finish() //标题栏返回事件
            // The info popup is anchored to the toolbar action view; it has no click listener, so
            // its items only display text.
            R.id.action_remark -> _load_menu(_menu_list_model, findViewById<View>(R.id.action_remark) as View)
        }
        // The base handler is still called after the custom branches, so items handled here are
        // passed on too.
        return super.onOptionsItemSelected(item)
    }

    // Each entry becomes a menu item whose id is the parsed _menu_id, or 0 when the id is null, in
    // list order.
    fun _load_menu(_menu_list: ArrayList<MenuListModel>, _view: View) {
        val pop_menu = PopupMenu(this, _view)

        val menu = pop_menu.menu
        for (i in _menu_list.indices) {
            menu.add(0, if (_menu_list[i]._menu_id != null) _menu_list[i]._menu_id!!.toInt() else 0, i, _menu_list[i]._menu_name)
        }
        pop_menu.show()
    }

    fun _load_operate_menu(_menu_list: ArrayList<MenuListModel>, _view: View) {
        val pop_menu = PopupMenu(this, _view)
        val menu = pop_menu.menu
        for (i in _menu_list.indices) {
            menu.add(0, if (_menu_list[i]._menu_id != null) _menu_list[i]._menu_id!!.toInt() else 0, i, _menu_list[i]._menu_name)
        }
        pop_menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {//设置弹出菜单的点击事件
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // Ids match the numbers given to the entries in _init_view; id 1 has no branch
                // here.
                when (item.itemId) {
                    2 -> { //批阅
                        startActivity(
                                Intent(this@GradeOfficeFileInfoActivity, GradeOfficeFilePendingActivity::class.java)
                                        .apply {
                                            putExtra("_code", _code)
                                            putExtra("_sec_id", _sec_id)
                                            putExtra("_attach_id", _attach_id)
                                            putExtra("_attach_ids", _select_id.joinToString(separator = ";"))   //选中项主键id
                                            putExtra("_content_id", _file_id)   //文件主键id
                                            putExtra("_file_type", get_file_type_name(_file_type))     //文件类型
                                            putExtra("_file_name", intent.getStringExtra("_file_name"))     //文件名字
                                            putExtra("url", _file_path)   //文件路径
                                            putExtra("download_path", DOWNLOAD_TEMP_FILE_PATH)   //下载文件路径
                                        })
                    }
                    3 -> { //分享
                        // Share starts a download of the file; the outcome arrives later in
                        // _get_base_download_result.
                        _download_file_req(_file_path, _file_type, intent.getStringExtra("_file_name")!!)
                    }
                    4 -> { //重命名
                        _show_rename_dialog(intent.getStringExtra("_file_name")!!)
                    }
                    7 -> { //删除
                        // Delete runs only through the confirm dialog, which receives
                        // _delete_file_req as its action.
                        _get_dialog(this@GradeOfficeFileInfoActivity, "", "温馨提醒", "是否删除文件？", _delete_file_req)
                    }
                }
                return true
            }
        })
        pop_menu.show()
    }

    override fun finish() {
        // Dismisses the rename dialog before closing so no dialog window outlives the activity.
        if (_rename_dialog != null) {
            _rename_dialog?.dismiss()
            _rename_dialog = null
        }

        super.finish()
    }

    override fun _set_user_permission(): Array<String>? {
        // Returning an empty array means the screen asks for no runtime permissions.
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    override fun _get_base_download_result(_result: Boolean, _success_file_path: String, _error: String) {
        _loading_util?._get_dialog_dismiss()

        // Sharing needs a successful result, a non-empty path and a file that actually exists on
        // disk; any missing piece shows the share failure toast.
        if (!_result || _success_file_path.isEmpty() || !File(_success_file_path).exists()) {
            _hzkj_toast_error("分享失败")
            return
        }

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "*/*"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.melsatia.org.fileprovider", File(_success_file_path)))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } else {
            // Before N a plain file URI can be handed to other apps directly.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(_success_file_path)))
        }

        startActivity(
                Intent.createChooser(
                        intent,
                        "分享"
                )
        )

    }

    // Left empty because this screen does not use update information from the shared interface.
    override fun _get_base_update_info(_result: Boolean, _interface_name: String, _model: UpdateKinderModel.MsgModel.ObjModel?, _error: String?) {

    }

    // Left empty because this screen does not show update progress.
    override fun _get_base_update_param(_index: Int, _progress: Int) {

    }
}
