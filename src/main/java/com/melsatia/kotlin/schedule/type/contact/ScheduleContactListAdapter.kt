package com.melsatia.kotlin.schedule.type.contact

import android.content.Context

import com.melsatia.kotlin.readtape.handle.ReadtapeHandleContactListAdapter

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel

/** The people a garden schedule item reminds; a removal is told by "_delete_schedule_type_contact_info". */
class ScheduleContactListAdapter(
        context: Context,
        _model_rem: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>,
        _layout_id: Int
) : ReadtapeHandleContactListAdapter(context, _model_rem, _layout_id, "_delete_schedule_type_contact_info")
