/*
 * Binds the pick grid's tiles. A picked tile shows its file through Glide with a delete mark and a
 * video badge, while the add tile shows the add drawable and opens a picker for its remaining
 * count. Deleting happens outside this adapter: the tile's index goes out in the
 * "_delete_pick_list" broadcast, and the screen removes it. Which picker opens depends on _type:
 * videos only, photos only, or, for the other two types, a dialog that asks which.
 */
package hzkj.hzkj_data_library.ui.pick

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.melsatia.org.R
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * The grid of picked photos and videos of a form. A tile's delete mark sends "_delete_pick_list"
 * with its "position"; the add tile opens the picker of [_type], whose result (code 188) the
 * screen adds to its list.
 */
class PickImageAdpater(private val _activity: Activity, _list: ArrayList<PickFileModel>, _layout: Int, private val _type: Int) :
        BaseRecyclerNoAutoAdapter<PickFileModel>(_list, _layout) {

    companion object {
        /** Photos or videos. */
        const val _pick_image_type_all = 0
        const val _pick_image_type_only_video = 1
        /**
         * This type and _pick_image_type_all both fall to the dialog in _pick.
         */
        const val _pick_image_type_only_video_and_photo = 2
        /** Photos only (the screen sets the count). */
        const val _pick_image_type_pic_5 = 3

        fun get_pick_image_type_all(): Int = _pick_image_type_all

        fun get_pick_image_type_only_video(): Int = _pick_image_type_only_video

        fun get_pick_image_type_only_video_and_photo(): Int = _pick_image_type_only_video_and_photo

        fun get_pick_image_type_pic_5(): Int = _pick_image_type_pic_5
    }

    /**
     * Views are recycled, so each branch resets the visibility of both marks and the item's click
     * listener that the other branch sets.
     */
    override fun onBindViewHolder(holder: SmartViewHolder?, model: PickFileModel?, index: Int) {
        val _item = holder?.itemView ?: return
        model ?: return
        val _pic = _item.findViewById<ImageView>(R.id._pick_image_item_pic)
        val _delete = _item.findViewById<View>(R.id._pick_image_item_delete)
        val _video = _item.findViewById<View>(R.id._pick_image_item_video)
        // The add tile's _left becomes the picker's limit.
        if (model._add) {
            _pic.setImageResource(R.drawable.hz_pick_add)
            _delete.visibility = View.GONE
            _video.visibility = View.GONE
            _item.setOnClickListener { _pick(model._left) }
        } else {
            Glide.with(_pic).load(model._path).into(_pic)
            _delete.visibility = View.VISIBLE
            _video.visibility = if (model._video) View.VISIBLE else View.GONE
            // Clears the add tile's click listener, which a recycled view may still carry.
            _item.setOnClickListener(null)
            _delete.setOnClickListener {
                // The index from bind time is sent, so the screen must rebind after removing an
                // item for later tiles' indexes to match the list.
                _activity.sendBroadcast(Intent("_delete_pick_list").putExtra("position", index))
            }
        }
    }

    private fun _pick(_left: Int) {
        when (_type) {
            _pick_image_type_only_video -> CameraUtil()._get_video_all(_activity, _left)
            _pick_image_type_pic_5 -> CameraUtil()._get_image_all(_activity, _left)
            else -> {
                val _dialog = PickImageDialog(_activity)
                _dialog.show()
                // The listener is set after show() because the dialog's buttons exist only once it
                // is created.
                _dialog._set_type_all(object : PickImageDialog.PickImageDialogInterface {
                    override fun _camera_click() {
                        // The dialog's "camera" choice opens the video picker. Each choice starts
                        // its picker and then dismisses the dialog.
                        CameraUtil()._get_video_all(_activity, _left)
                        _dialog.dismiss()
                    }

                    override fun _photo_click() {
                        CameraUtil()._get_image_all(_activity, _left)
                        _dialog.dismiss()
                    }

                    override fun _cancel_click() {
                        _dialog.dismiss()
                    }
                })
            }
        }
    }
}
