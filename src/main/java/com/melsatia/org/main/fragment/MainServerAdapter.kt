/*
 * Binds MainModel entries to icon tiles with the same sizing, image and name as the home grid, but
 * with no badges. Each bind passes func_code to hzkj_log. Only "paintingRead" and the two
 * growth-help spellings open a screen on tap.
 */
package com.melsatia.org.main.fragment

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import com.melsatia.kotlin.base.hzkj_log
import com.melsatia.org.R
import com.melsatia.kotlin.drawing.DrawingWebActivity as DrawMainActivity
import com.melsatia.kotlin.grow.GrowMainWebActivity as GrowHelpMainActivity
import com.melsatia.org.main.model.MainModel
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder
import com.zhy.autolayout.utils.AutoUtils

class MainServerAdapter(context: Context, items: List<MainModel>) : SuperAdapter<MainModel>(context, items, R.layout.item_default_icon_layout) {

    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, clientSettingModel: MainModel?) {

        // A null model leaves the recycled view as it was bound before.
        if (clientSettingModel == null) return

        val imageView = holder.findViewById<ImageView>(R.id.icon_image)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.adjustViewBounds = true
        val imageLayoutParams = imageView.layoutParams
        // Scales the design width 96 to the screen, as the home grid does, so tiles in both grids
        // match.
        imageLayoutParams.width = AutoUtils.getPercentWidthSize(96)
        imageView.layoutParams = imageLayoutParams

        holder.setImageByUrl(R.id.icon_image, clientSettingModel.func_url)
        holder.setText(R.id.icon_name, clientSettingModel.func_name)

        hzkj_log(clientSettingModel.func_code)

        // A new listener replaces the previous one on each bind. Any other code falls into the
        // empty else, so tapping that tile does nothing.
        holder.itemView.setOnClickListener {

            when (clientSettingModel.func_code) {

                "paintingRead" -> {
                    this@MainServerAdapter.context.startActivity(Intent(this@MainServerAdapter.context, DrawMainActivity::class.java))
                }

                "growthHelp", "GrowthHelp" -> {
                    this@MainServerAdapter.context.startActivity(Intent(this@MainServerAdapter.context, GrowHelpMainActivity::class.java))
                }

                else -> {

                }
            }
        }
    }
}
