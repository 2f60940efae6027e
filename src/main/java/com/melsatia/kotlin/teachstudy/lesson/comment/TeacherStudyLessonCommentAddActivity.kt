/*
 * Provides the screen for writing either a comment on a lesson or a reply to an existing comment,
 * chosen by the "_comment_type" extra. Setup reads the launch extras into fields and sets the
 * title and input hint. The menu action then builds a JSON body from the input and those fields
 * and sends it through the presenter. A callback shows a toast, and on success calls the
 * overridden finish, which closes the keyboard before the screen ends.
 */
package com.melsatia.kotlin.teachstudy.lesson.comment

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView

import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_teacher_study_result
import hzkj.hzkj_data_library.base.global._user_id
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import org.json.JSONObject

/**
 * 添加评论记录
 */
class TeacherStudyLessonCommentAddActivity : BaseNotAutoActivity() {

    //--------------------------------------------------------------------------------------接口 --------------------------------------------------------------------------------------
    /**
     * 获取权限
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    //--------------------------------------------------------------------------------------------参数及其他 --------------------------------------------------------------------------------------------
    private val _activity_title = "写评论"
    /**
     * Holds the raw "_comment_type" extra. Only "1" is sent as a comment; any other value,
     * including "" when the extra is missing, takes the reply path in _commit_comment.
     */
    private var _comment_type = ""
    //学科类型
    private var _lesson_type: String? = ""
    //学科Id
    private var _lesson_id: String? = ""

    //--------------------------------------------------------------------------------------------初始化各种信息 --------------------------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_teacher_study_comment_add_layout_kt)
        // A missing extra becomes "" so the string comparisons here and in _commit_comment never
        // see null.
        _comment_type = intent.getStringExtra("_comment_type") ?: ""
        // Only "2" gets the reply title. Every other value gets the comment title, even though
        // only "1" is sent as a comment.
        if (_comment_type == "2")
            findViewById<TextView>(R.id._action_title).text = "写回复"
        else
            findViewById<TextView>(R.id._action_title).text = "写评论"
        _lesson_type = intent.getStringExtra("_lesson_type")
        // When opened from the comment list in reply mode, this holds the tapped comment's id
        // rather than a lesson id, and the reply body sends it as context_id.
        _lesson_id = intent.getStringExtra("_lesson_id")
        // The quoted-content hint is used whenever "_content" is anything other than an empty
        // string.
        if (intent.getStringExtra("_content") != "") {
            findViewById<EditText>(R.id._teacher_study_comment_add_comment).hint = "回复：" + intent.getStringExtra("_content")
        } else {
            findViewById<EditText>(R.id._teacher_study_comment_add_comment).hint = "请在此输入您的评论"
        }
    }

    //----------------------------------------------------------------------------------------------------重写父类的方法--------------------------------------------------------------------------------------------------
    /**
     * 创建右上角的菜单
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val _diagnosis_menu = menuInflater
        _diagnosis_menu.inflate(R.menu.comment_menu, menu)
        return true
    }

    /**
     * 监听右上角的item位置
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_select -> {
                _commit_comment()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     *  提交数据
     */
    private fun _commit_comment() {
        if (_comment_type == "1") {
            // isEmpty rejects only zero-length text, so input of only spaces, such as "  ", still
            // passes and is sent.
            if (findViewById<EditText>(R.id._teacher_study_comment_add_comment).text?.toString()?.isEmpty() ?: true) {
                _hzkj_toast_error("请输入评论内容")
                return
            }
            // A lesson comment is tied to the lesson through context_id and context_type, with the
            // current user as creator.
            val _json_object = JSONObject(mapOf(
                    Pair("content", findViewById<EditText>(R.id._teacher_study_comment_add_comment).text.toString()),
                    Pair("context_id", _lesson_id),
                    Pair("context_type", _lesson_type),
                    Pair("creator", _user_id)
            ))
            // The callback is handed to the presenter, and the insert request is made on the
            // returned object. On success it toasts and closes the screen; on failure the screen
            // stays open with the text kept, so it can be resent.
            _presenter_teacher_study_result(object : ViewBaseResultInterface {
                /** 获取返回结果 */
                override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                    if (_result) {
                        _hzkj_toast("评论成功");
                        finish()
                    } else {
                        _hzkj_toast_error("评论失败，请联系管理员")
                    }
                }
            })._insert_teacher_study_comment_info(_json_object.toString())
        } else {
            if (findViewById<EditText>(R.id._teacher_study_comment_add_comment).text?.toString()?.isEmpty() ?: true) {
                _hzkj_toast_error("请输入回复内容")
                return
            }
            // A reply carries no context_type. It is attached by context_id, uses replier instead
            // of creator, and takes the current time in milliseconds as seq_no.
            val _json_object = JSONObject(mapOf(
                    Pair("content", findViewById<EditText>(R.id._teacher_study_comment_add_comment).text.toString()),
                    Pair("context_id", _lesson_id),
                    Pair("replier", _user_id),
                    Pair("seq_no", System.currentTimeMillis())
            ))
            _presenter_teacher_study_result(object : ViewBaseResultInterface {
                /** 获取返回结果 */
                override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                    if (_result) {
                        _hzkj_toast("回复成功");
                        finish()
                    } else {
                        _hzkj_toast_error("回复失败，请联系管理员")
                    }
                }
            })._insert_teacher_study_comment_apply_info(_json_object.toString())
        }
    }

    override fun finish() {
        // Hides the soft keyboard from the input field on every finish, including the ones in both
        // success callbacks, so it does not stay open over the previous screen.
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._teacher_study_comment_add_comment))
        super.finish()
    }

    /**
     * 获取权限的返回值
     */
    override fun _get_user_permission() {}
}
