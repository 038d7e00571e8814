/*
 * Binds each Zhibo item to a row: its summary, its name, a start time formatted from seconds, its
 * cover picture and a fixed play-button image. A tap opens WebActivity carrying the item's id and
 * the whole item serialized to JSON with Gson.
 */
package com.teldatec.teldatec.adapter

import android.content.Intent
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.teldatec.teldatec.R
import com.teldatec.teldatec.chongxie.FlowLayout
import com.teldatec.teldatec.data.model.zhibo.Zhibo
import com.teldatec.teldatec.util.AppUtil
import com.teldatec.teldatec.view.activity.WebActivity

class ZhiboAdapter(layoutResId: Int, data: List<Zhibo>?)  // 构造函数
    : BaseQuickAdapter<Zhibo, BaseViewHolder>(layoutResId, data) {

    override fun convert(vh: BaseViewHolder, item: Zhibo?) {
        //获取item id ，title，keywords,desc,and img
        if (item != null) {
            //移除之前的标签
            val flowLayout = vh.getView<FlowLayout>(R.id.fbl_zixun_tag)
            // Rows are recycled, so any tag views left in the FlowLayout by a previous item are
            // cleared before binding.
            flowLayout.removeAllViews()

            vh.setText(R.id.tv_zixun_digest, item.jianjie)
            // starttime is in seconds; it is made Long before multiplying by 1000, so the
            // milliseconds passed to AppUtil.formatDate are computed in 64-bit arithmetic.
            vh.setText(R.id.tv_zixun_title, item.name)
                    .setText(R.id.tv_zixun_time, AppUtil.formatDate(item.starttime.toLong() * 1000))
                    .setOnClickListener(R.id.rl_item_recommend,{
                        mContext.startActivity(Intent(mContext, WebActivity::class.java)
                                .putExtra("id",item.id)
                                .putExtra("zhiboJson",Gson().toJson(item)))
                    })
        }
        if (item != null) {
            Glide.with(mContext).load(item.pic).into(vh.getView<ImageView>(R.id.iv_zixun_image))
            Glide.with(mContext).load(R.drawable.zhibobofangbtn).into(vh.getView<ImageView>(R.id.iv_bofangbtn))
        }
    }
}
