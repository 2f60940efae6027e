package com.melsatia.kotlin.temperature.list

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.temperature.TemperatureListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

//描述：测温列表适配器
@SuppressLint("SetTextI18n")
class TemperatureListAdpater constructor(val _context: Context?, _list: ArrayList<TemperatureListModel.MsgModel.ObjModel.ListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<TemperatureListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {

    /**
     * 初始化Item
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: TemperatureListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        //判断数值是否有效
        if (_holder != null && _holder.itemView != null && _model != null && _context != null) {
            //日期
            val _textView_time: TextView = _holder.itemView.findViewById<View>(R.id._item_temperature_time) as TextView
            //体温值
            val _textview_num: TextView = _holder.itemView.findViewById<View>(R.id._item_temperature_number) as TextView
            //赋值信息
            _textView_time.text = _model.enter_date
            //体温
            _textview_num.text = _model.temperature
            //判断颜色
            if ("1" == _model.temp_status) {
                //设置异常的文字颜色
                _textview_num.setTextColor(Color.parseColor("#B71C1C"))
            } else {
                //设置正常的颜色
                _textview_num.setTextColor(Color.parseColor("#148f70"))
            }
            //给条目绑定点击事件
            _holder.itemView.setOnClickListener { }
        }
    }


}
