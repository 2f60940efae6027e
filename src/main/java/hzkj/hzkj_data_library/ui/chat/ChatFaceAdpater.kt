/*
 * RecyclerView adapter that inflates each row from the caller's layout id, writes a
 * FaceModel.ObjModel's name into _chat_face_item_text, and broadcasts that name through the
 * hosting activity.
 */
package hzkj.hzkj_data_library.ui.chat

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.R
import hzkj.hzkj_data_library.data.entity.face.FaceModel
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/** The faces of the chat input; a tap sends "_GET_CHAT_FACE_NAME" with the face as "_chat_face_model". */
class ChatFaceAdpater(private val _activity: Activity, private val _faces: List<FaceModel.ObjModel?>, private val _layout: Int) :
        RecyclerView.Adapter<SmartViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartViewHolder =
            SmartViewHolder(LayoutInflater.from(parent.context).inflate(_layout, parent, false))

    override fun onBindViewHolder(holder: SmartViewHolder, position: Int) {
        // A null entry or a null name becomes an empty string, so the row shows nothing and a tap
        // broadcasts an empty name.
        val _face = _faces[position]?.name ?: ""
        holder.itemView.findViewById<TextView>(R.id._chat_face_item_text).text = _face
        // The listener is set again on every bind, so a recycled row sends the face of its current
        // position, not an earlier one.
        holder.itemView.setOnClickListener {
            _activity.sendBroadcast(Intent("_GET_CHAT_FACE_NAME").putExtra("_chat_face_model", _face))
        }
    }

    override fun getItemCount(): Int = _faces.size
}
