/*
 * Shows departments as selectable items and highlights every item whose id matches the stored
 * dept_id. Each tap changes that id and redraws all rows with notifyDataSetChanged.
 */
package com.melsatia.org.article.chooseuser

import android.content.Context
import android.graphics.Color

import com.melsatia.org.R
import com.melsatia.org.article.model.DeptModel
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder

class ChooseDeptAdpter(context: Context, items: List<DeptModel>) :
    SuperAdapter<DeptModel>(context, items, R.layout.item_choose_dept) {

    /**
     * Zero stands for no selection, and both reset and tapping the chosen item return it to zero.
     */
    var dept_id = 0
    fun reset() {
        dept_id = 0
        notifyDataSetChanged()
    }

    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, objBean: DeptModel) {
        // Both branches set the text and the click listener, so a recycled view never keeps the
        // state of its previous item.
        if (dept_id == objBean.id) {
            helper.setBackgroundResource(R.id.rl_bg, R.drawable.shape_item_rv_choose_3_clk)
            helper.setTextColor(R.id.tv_type, Color.parseColor("#ffffff"))
            helper.setText(R.id.tv_type, objBean.name)
            // Tapping the selected department clears the selection
            helper.itemView.setOnClickListener {
                dept_id = 0
                this.notifyDataSetChanged()
            }
        } else {
            helper.setBackgroundResource(R.id.rl_bg, R.drawable.select_item_rv_choose_3)
            helper.setTextColor(
                R.id.tv_type,
                context.resources.getColorStateList(R.color.select_text_item_rv_choose_3)
            )
            helper.setText(R.id.tv_type, objBean.name)
            // Choosing another item just overwrites the id, and the full redraw removes the old
            // highlight: with id 3 chosen, tapping id 5 leaves only 5 highlighted.
            helper.itemView.setOnClickListener {
                dept_id = objBean.id
                this.notifyDataSetChanged()
            }
        }
    }

}
