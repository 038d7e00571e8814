/*
 * Binds each Zixun article to one of two layouts inside the same row view. A cover_count of 3
 * selects a three-cover layout; any other value selects a title with a single image whose height
 * scales with the screen width. Both layouts show the title and a date formatted from dateline
 * seconds. A tap on either layout opens ZixunDetailActivity with the article's aid and title.
 */
package com.teldatec.teldatec.adapter

import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teldatec.teldatec.R
import com.teldatec.teldatec.data.model.zixun.Zixun
import com.teldatec.teldatec.util.AppUtil
import com.teldatec.teldatec.util.DisplayUtil
import com.teldatec.teldatec.view.activity.ZixunDetailActivity

class ZixunAdapter(layoutResId: Int, data: List<Zixun>?) // 构造函数
    : BaseQuickAdapter<Zixun, BaseViewHolder>(layoutResId, data) {

    override fun convert(vh: BaseViewHolder, item: Zixun?) {
        //获取item id ，title，keywords,desc,and img
        if (item != null) {

            // Shared by every image in the row: corners rounded by 6 and the loaded size fixed at
            // 300 by 200.
            val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(6)).override(300, 200)
            //当cover_count为3时，需显示3张图片
            if (item.cover_count == 3) {
                // Each branch sets the visibility of all nine views, because a recycled row may
                // last have shown the other layout; leaving one out would leave a stale view from
                // that layout on screen.
                vh.setVisible(R.id.tv_zixun_title_2, true)
                vh.setVisible(R.id.ll_covers, true)
                vh.setVisible(R.id.tv_zixun_time_2, true)
                vh.setVisible(R.id.tv_zixun_fgx_2, true)
                vh.setVisible(R.id.tv_zixun_title, false)
                vh.setVisible(R.id.iv_zixun_image, false)
                vh.setVisible(R.id.tv_zixun_time, false)
                vh.setVisible(R.id.tv_zixun_fgx, false)
                vh.setVisible(R.id.ll_zixun_image, false)

                // pic serves as the first of the three covers.
                Glide.with(mContext).load(item.pic).apply(requestOptions).into(vh.getView<ImageView>(R.id.iv_zixun_cover1))
                Glide.with(mContext).load(item.cover2).apply(requestOptions).into(vh.getView<ImageView>(R.id.iv_zixun_cover2))
                Glide.with(mContext).load(item.cover3).apply(requestOptions).into(vh.getView<ImageView>(R.id.iv_zixun_cover3))
                // dateline is in seconds; it is made Long before multiplying by 1000, which gives
                // milliseconds for AppUtil.formatDate.
                vh.setText(R.id.tv_zixun_title_2, item.title)
                        .setText(R.id.tv_zixun_time_2, AppUtil.formatDate(item.dateline.toLong() * 1000))
                        .setOnClickListener(R.id.rl_item_recommend, {
                            mContext.startActivity(Intent(mContext, ZixunDetailActivity::class.java)
                                    .putExtra("aId", item.aid)
                                    .putExtra("zixunTitle", item.title))
                        })
            } else {
                // Single-image layout: the exact inverse of the visibility settings in the branch
                // above.
                vh.setVisible(R.id.tv_zixun_title_2, false)
                vh.setVisible(R.id.ll_covers, false)
                vh.setVisible(R.id.tv_zixun_time_2, false)
                vh.setVisible(R.id.tv_zixun_fgx_2, false)
                vh.setVisible(R.id.tv_zixun_title, true)
                vh.setVisible(R.id.iv_zixun_image, true)
                vh.setVisible(R.id.tv_zixun_time, true)
                vh.setVisible(R.id.tv_zixun_fgx, true)
                vh.setVisible(R.id.ll_zixun_image, true)
                vh.setText(R.id.tv_zixun_title, item.title)
                        .setText(R.id.tv_zixun_time, AppUtil.formatDate(item.dateline.toLong() * 1000))
                        .setOnClickListener(R.id.rl_item_recommend, {
                            mContext.startActivity(Intent(mContext, ZixunDetailActivity::class.java)
                                    .putExtra("aId", item.aid)
                                    .putExtra("zixunTitle", item.title))
                        })
                val imageView: ImageView = vh.getView(R.id.iv_zixun_image)
                val layoutParams: ViewGroup.LayoutParams = imageView.layoutParams
                // The height is two ninths of the screen width less 21; on a 1080-wide screen,
                // (1080 - 21) * 2 / 9 = 2118 / 9 = 235 after integer division.
                layoutParams.height = (DisplayUtil.getScreenWidth(mContext) - 7 * 3) * 2 / 9
                // Assigning layoutParams back is what makes the view apply the new height.
                imageView.layoutParams = layoutParams
                Glide.with(mContext).load(item.pic).apply(requestOptions).into(imageView)
            }
        }
    }
}
