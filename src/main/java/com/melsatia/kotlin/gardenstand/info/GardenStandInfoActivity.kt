/*
 * Shows one garden stand record fetched by the id in the launching intent, and offers options to
 * delete or edit it. onCreate reads the id, asks the info presenter for the record, and registers
 * a receiver for "_hz_garden_stand_info" that repeats the same fetch. The results come back
 * through _get_gardenstand_info, which fills the views and the picture grid and keeps the model
 * for the edit action. A delete confirmed in a dialog is reported through _get_base_result, which
 * tells list screens to refresh and closes this screen.
 */
package com.melsatia.kotlin.gardenstand.info

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.gardenstand.update.GardenStandUpdateActivity
import com.melsatia.org.R
import com.luck.picture.lib.entity.LocalMedia

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_info
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_result
import hzkj.hzkj_data_library.base.user.get_user_name
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandInfoInterface
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_gardenstand_info_layout_kt.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

class GardenStandInfoActivity : BaseActivity() , ViewGardenStandInfoInterface , ViewBaseResultInterface{

    /**
     * Title
     */
    private var _activity_title = "详情"

    /**
     * Recreated on each load that returns pictures, so the grid always shows the latest picList.
     */
    private var _adapter : GardenStandInfoPicAdpater? = null

    /**
     * 删除确认框
     */
    private var _dialog : AlertDialog? = null

    /**
     * Set after the first spacing decoration is added; without it every refresh would stack
     * another decoration and widen the gaps.
     */
    private var _item_space_first = false

    /**
     * 详情Id
     */
    private var _garden_stand_id : Int = 0

    /**
     * The last model that had fragInfo; null until such a load succeeds, in which case the edit
     * action sends default values.
     */
    private var _garden_stand_model : GardenStandInfoModel.MsgModel.ObjModel? = null


    /**
     * True while the refresh receiver is registered. finish() or onDestroy() clears it so the
     * receiver is unregistered only once.
     */
    private var _br_tag : Boolean = true
    /**
     * 刷新
     */
    private val _br = object : BroadcastReceiver(){
        // Any "_hz_garden_stand_info" broadcast repeats the fetch for the current id; the result
        // arrives through _get_gardenstand_info like the first load.
        override fun onReceive(context: Context?, intent: Intent?) {
            _presenter_garden_stand_info()._get_garden_stand_info(_garden_stand_id)
        }
    }

    /**
     * _init_bundle must run before the fetch because the fetch uses _garden_stand_id, which stays
     * 0 if the extra is absent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        _init_bundle()
        _presenter_garden_stand_info()._get_garden_stand_info(_garden_stand_id)
        BroadCastUtil.getIns(this)._get_broadcast("_hz_garden_stand_info" , _br)
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }


    private fun _init_bundle(){
        _garden_stand_id = intent.getIntExtra("_garden_stand_info_id" , 0)
    }

    private fun _init_view(){
        _init_action(R.layout.activity_gardenstand_info_layout_kt)
        _action_title.text = _activity_title
    }



    /**
     * 详情数据回调
     */
    override fun _get_gardenstand_info(_result: Boolean, _interface_name: String, _model: GardenStandInfoModel.MsgModel.ObjModel,_error: String) {
        // A successful result without fragInfo changes nothing, so the error view keeps whatever
        // visibility it had.
        if (_result){
            if (_model.fragInfo == null){
                return
            }
            _garden_stand_model = _model
            _hzkj_error.visibility = View.GONE
            _garden_stand_info_title.text = _model.fragInfo!!.name

            // Joins org and sector names with "-" only when both are non-empty: org "A" and sector
            // "B" give "A-B", only "B" gives "B", and neither gives "".
            var _org_sector = ""
            if (_model.fragInfo!!.org_name == null || _model.fragInfo!!.org_name == ""){

            }else{
                _org_sector += _model.fragInfo!!.org_name
            }

            if (_org_sector != ""){
                if (_model.fragInfo!!.sec_name == null || _model.fragInfo!!.sec_name == ""){

                }else{
                    _org_sector = _org_sector + "-" + _model.fragInfo!!.sec_name
                }
            }else if (_model.fragInfo!!.sec_name != null && _model.fragInfo!!.sec_name != ""){
                _org_sector += _model.fragInfo!!.sec_name
            }
            _garden_stand_info_type.text = _org_sector

            // Only null hides the remark block; an empty remark still shows it with blank text.
            if (_model.fragInfo!!.remark != null){
                _garden_stand_info_space.visibility = View.VISIBLE
                _garden_stand_info_content.text = _model.fragInfo!!.remark
            }else{
                _garden_stand_info_space.visibility = View.GONE
            }

            // The creator shown is the signed-in user's name from get_user_name, not a field of
            // the record; only the date comes from fragInfo.
            var _date = "创建人：" +  get_user_name(this) +"   创建时间：" + _model.fragInfo!!.create_date
            _garden_stand_info_date.text = _date


            // Without pictures the method stops here, leaving the grid as any earlier load set it.
            if (_model.picList == null || _model.picList!!.size == 0){
                return
            }

            // Three columns, matching the column count given to the spacing decoration.
            _garden_stand_info_pic_list.layoutManager = GridLayoutManager(baseContext , 3)
            if (!_item_space_first){
                _garden_stand_info_pic_list.addItemDecoration(GridSpacingItemDecoration(3  , 5 , true))
                _item_space_first = true
            }
            _adapter  = GardenStandInfoPicAdpater(this , _model.picList!! , R.layout.activity_chip_info_pic_layout)
            _garden_stand_info_pic_list.adapter = _adapter
        }else{
            _hzkj_error.visibility = View.VISIBLE
        }
    }



    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.chip_info_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when(item.itemId){
            R.id.action_delete -> {
                // Confirming calls the delete presenter with the id from the launch intent; the
                // outcome is delivered to _get_base_result.
                _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示" , "确认删除吗？" , "确定" , "取消" , DialogInterface.OnClickListener { di, i ->
                    _presenter_garden_stand_result()._delete_garden_stand_info(intent.getIntExtra("_garden_stand_info_id" , 0))
                } , null)
                DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
                DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
            }

            R.id.action_update -> {
                // Each remote picture is wrapped as LocalMedia with both path and compressPath set
                // to the remote file_path, so the edit screen can show existing pictures next to
                // new ones.
                val _pic_list = ArrayList<LocalMedia>()

                for (i in 0 until (_garden_stand_model?.picList?.size ?: 0)){
                    val _pic = _garden_stand_model?.picList?.get(i)
                    if (_pic != null){
                        val _local = LocalMedia()
                        _local.path = _pic.file_path
                        _local.compressPath = _pic.file_path
                        _local.mimeType = _pic.file_type
                        _pic_list.add(_local)
                    }
                }
                // These fallbacks apply when no record has loaded yet: the id falls back to "0",
                // the numeric ids to 0, and the texts to "".
                val _id = _garden_stand_model?.fragInfo?.id ?: "0"
                val _ct_id = _garden_stand_model?.fragInfo?.ct_id ?: 0
                val _sector_id = _garden_stand_model?.fragInfo?.sector_id ?: 0
                val _org_id = _garden_stand_model?.fragInfo?.org_id ?: 0
                val _remark = _garden_stand_model?.fragInfo?.remark ?: ""
                val _title = _garden_stand_model?.fragInfo?.name ?: ""
                val _sector_name = _garden_stand_model?.fragInfo?.sec_name ?: ""
                val _pic_id_list = _garden_stand_model?.picList

                // picList is passed through a Serializable cast so it can go into the intent as an
                // extra alongside the LocalMedia list.
                startActivity<GardenStandUpdateActivity>(
                        "_pic_list" to _pic_list ,
                        "_garden_stand_id" to _id,
                        "_garden_stand_ct_id" to _ct_id ,
                        "_garden_stand_sector_id" to _sector_id ,
                        "_garden_stand_org_id" to _org_id ,
                        "_garden_stand_remark" to _remark,
                        "_garden_stand_title" to _title,
                        "_garden_stand_sector_name" to _sector_name,
                        "_pic_id_list" to _pic_id_list as Serializable?
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * On success, "_hz_garden_stand_list" is broadcast so list screens reload before this screen
     * closes; when the server gives no message, a fixed success or failure text is used instead.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other : HashMap<String , Any>?) {
        if (_result){
            _hzkj_toast(this , _message ?: "删除成功")
            sendBroadcast(Intent("_hz_garden_stand_list"))
            finish()
        }else{
            _hzkj_toast(this , _message ?: "删除失败")
        }
    }



    /**
     * Unregistering here, before onDestroy, stops broadcasts that arrive while the screen is
     * closing from starting new fetches.
     */
    override fun finish() {
        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
