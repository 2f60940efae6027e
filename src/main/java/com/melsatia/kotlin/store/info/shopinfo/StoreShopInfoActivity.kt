/*
 * Shows the details of one item, picked by the "_shop_id" intent extra. On creation it registers a
 * receiver for the "_finish_store_shop_info" broadcast, inflates the layout and asks two
 * presenters for the item record and its stock list. The presenters call back into _get_shop_info
 * and _get_shop_list. A switch sets _show_buycart and reloads the list with a different second
 * argument, and each list callback builds a new adapter from the current flag. finish and
 * onDestroy share _br_tag, so the receiver is unregistered at most once, whichever runs first.
 */
package com.melsatia.kotlin.store.info.shopinfo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.store.list.buycart.StoreBuyCartListActivity
import com.melsatia.kotlin.store.list.shoparea.StoreShopAreaListActivity
import com.melsatia.kotlin.util.barcode.BarCodeUtil
import com.melsatia.org.R
import com.zhy.autolayout.utils.AutoUtils

import hzkj.hzkj_data_library.base.global._presenter_store_shop_info
import hzkj.hzkj_data_library.base.global._presenter_store_shop_info_list
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopInfoListInterface
import hzkj.hzkj_data_library.ui.switchview.SwitchView

import java.util.HashMap

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.imageload.ImageUtil

//现存物品详情界面
class StoreShopInfoActivity : BaseActivity(), View.OnClickListener,
        ViewStoreShopInfoInterface,ViewStoreShopInfoListInterface{

    /**
     * Declares an empty permission list, so _get_user_permission below has nothing to handle.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    //是否展示购物车，默认true，可以被编辑
    private var _show_buycart = true
    //广播是否需要解绑定
    private var _br_tag = true


    /**
     * The receiver is registered before _init_view starts the two requests, so a finish broadcast
     * sent while they are loading still closes this screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BroadCastUtil.getIns(this)._get_broadcast("_finish_store_shop_info", _br_finish)
        //初始化控件
        _init_view()
    }

    /**
     * Every findViewById below looks up views in the layout handed to _init_action, so that call
     * has to come first.
     */
    private fun _init_view() {
        _init_action(R.layout.activity_store_shop_info_layout_kt)
        //设置标题
        findViewById<TextView>(R.id._action_title).setText("物品详情")
        //设置布局方式
        findViewById<RecyclerView>(R.id._store_shop_info_recycler)
                .layoutManager = LinearLayoutManager(this)
        //注册轮转按钮
        findViewById<SwitchView>(R.id._store_shop_info_switch).setOnStateChangedListener(object :
                SwitchView.OnStateChangedListener {
            // The flag is set before the request, because _get_shop_list reads _show_buycart only
            // when the response arrives and builds the adapter from it. "0" matches the argument
            // used for the first load in _init_view.
            override fun toggleToOff() {
                //展示购物车
                _show_buycart = true
                //刷新列表
                _presenter_store_shop_info_list(this@StoreShopInfoActivity)
                        ._get_shop_list(intent.getStringExtra("_shop_id"), "0")
                //变化状态
                findViewById<SwitchView>(R.id._store_shop_info_switch).toggleSwitch(1)
            }

            // Mirrors toggleToOff: the flag is cleared before the list is requested with "1", so
            // the adapter built from that response hides the cart layout in every row.
            override fun toggleToOn() {
                //隐藏购物车
                _show_buycart = false
                //刷新列表
                _presenter_store_shop_info_list(this@StoreShopInfoActivity)
                        ._get_shop_list(intent.getStringExtra("_shop_id"), "1")
                //变化状态
                findViewById<SwitchView>(R.id._store_shop_info_switch).toggleSwitch(4)
            }
        })
        //加载物品信息
        _presenter_store_shop_info(this)
                ._get_store_shop_info(intent.getStringExtra("_shop_id"))
        //加载物品在库列表
        _presenter_store_shop_info_list(this)
                ._get_shop_list(intent.getStringExtra("_shop_id"), "0")
    }

    /**
     * Fills the header only when the call succeeded and a model came back; otherwise the views
     * keep whatever they showed before. Each null text field falls back to the placeholder "暂无".
     */
    override fun _get_shop_info(_result: Boolean, _interface_name: String, _model: StoreShopInfoModel.MsgModel.ObjModel?, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result && _model != null) {
            //物品图片大图
            ImageUtil.getIns()._load_http_image_none(_model.pic_url, findViewById<ImageView>(R.id._store_shop_info_pic), R.mipmap.store_default_pic)
            //物品名称
            findViewById<TextView>(R.id._store_shop_info_name)?.setText(_model.goods_name ?: "暂无")
            //物品编码
            findViewById<TextView>(R.id._store_shop_info_code)?.setText(_model.goods_code ?: "暂无")
            //物品类别
            findViewById<TextView>(R.id._store_shop_info_type)?.setText(_model.class_path_name ?: "暂无")
            //物品生产厂家
            findViewById<TextView>(R.id._store_shop_info_firm)?.setText(_model.mfr ?: "暂无")
            //物品单位
            findViewById<TextView>(R.id._store_shop_info_unit_name)?.setText(_model.unit_name ?: "暂无")
            //物品存放区域
            if (_model.in_site_names == null || _model.in_site_names.length <= 0) {
                //去掉“更多”按钮
                findViewById<TextView>(R.id._store_shop_info_area_more).visibility = View.GONE
                findViewById<ImageView>(R.id._store_shop_info_area_more_icon).visibility = View.GONE
                // Clearing the listeners undoes any that an earlier callback set when it had site
                // names.
                findViewById<TextView>(R.id._store_shop_info_area_more).setOnClickListener(null)
                findViewById<ImageView>(R.id._store_shop_info_area_more_icon).setOnClickListener(null)

            } else {
                //展示“更多”按钮
                findViewById<TextView>(R.id._store_shop_info_area_more).visibility = View.VISIBLE
                findViewById<ImageView>(R.id._store_shop_info_area_more_icon).visibility = View.VISIBLE
                // The activity handles these clicks itself, and onClick sends both views to the
                // area list.
                findViewById<TextView>(R.id._store_shop_info_area_more).setOnClickListener(this)
                findViewById<ImageView>(R.id._store_shop_info_area_more_icon).setOnClickListener(this)
            }
            // Only null is replaced by "暂无"; an empty in_site_names is set as an empty string,
            // even though the more buttons are hidden for it.
            findViewById<TextView>(R.id._store_shop_info_area)?.setText(_model.in_site_names ?: "暂无")
            //条形码展示,需要先有物品编号
            if (_model.goods_code != null && _model.goods_code.length > 0)
                // The barcode is drawn only from a non-empty goods_code, at 520 by 140 units
                // converted by AutoUtils; with no code, the ImageView keeps its previous image.
                findViewById<ImageView>(R.id._store_shop_info_barcode)
                        .setImageBitmap(BarCodeUtil.creatBarcode(
                                this,
                                _model.goods_code,
                                AutoUtils.getPercentWidthSize(520),
                                AutoUtils.getPercentHeightSize(140)))

        }
    }

    /**
     * Both area views open StoreShopAreaListActivity with the same _shop_id, or "" when the extra
     * is missing; the cart id opens StoreBuyCartListActivity with no extras.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id._store_shop_info_area_more, R.id._store_shop_info_area_more_icon -> {
                startActivity<StoreShopAreaListActivity>("_shop_id" to (intent.getStringExtra("_shop_id") ?: ""))
            }
            R.id._store_shop_info_shopping_cart -> {
                //查看购物车
                startActivity<StoreBuyCartListActivity>()
            }
        }
    }

    //广播接收总功能
    private val _br_finish = object : BroadcastReceiver() {
        // The incoming intent is not read, so any broadcast on the registered action closes this
        // screen.
        override fun onReceive(context: Context?, intent: Intent?) {
            //关闭当前界面
            finish()
        }
    }

    /**
     * On success the adapter is replaced each time rather than updated, and it takes the value
     * _show_buycart has at that moment; on failure the previous list stays on screen.
     */
    override fun _get_shop_list(_result: Boolean, _interface_name: String, _model: java.util.ArrayList<StoreShopInfoListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result) {
            //加载列表
            findViewById<RecyclerView>(R.id._store_shop_info_recycler).adapter = StoreShopInfoListAdapter(_show_buycart, this, _model, R.layout.item_store_shop_info_list_layout)
        }
    }

    /**
     * The receiver can call finish itself. Because finish sets _br_tag to false, the onDestroy
     * that follows skips a second unregister.
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.finish()
    }

    /**
     * Covers destruction that did not pass through finish, so the receiver is still unregistered
     * exactly once.
     */
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.onDestroy()
    }

}
