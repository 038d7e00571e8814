package com.teldatec.teldatec.adapter.I

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.teldatec.teldatec.R
import com.teldatec.teldatec.data.model.i.Xiaoxi
import com.teldatec.teldatec.util.AppUtil
import com.teldatec.teldatec.view.activity.XiaoxiViewActivity

class XiaoxiAdapter(layoutResId: Int, data: List<Xiaoxi>?) : BaseQuickAdapter<Xiaoxi, BaseViewHolder>(layoutResId, data) {
    private var itemClickListener: OnXiaoxiItemClickListener? = null

    fun setItemClickListener(itemClickListener: OnXiaoxiItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun convert(helper: BaseViewHolder, item: Xiaoxi?) {
        if (item != null) {
            val img = helper.getView<View>(R.id.img)
            // Only items with isnew == 0 get the hongdian drawable loaded into img, shown again if a
            // tap had hidden it; other rows clear what a recycled row showed.
            if (item.isnew == 0) {
                img.visibility = View.VISIBLE
                Glide.with(mContext).load(R.drawable.hongdian).into(helper.getView<ImageView>(R.id.img))
            } else {
                Glide.with(mContext).clear(img)
            }
            helper.setText(R.id.txt_title, item.title)
            helper.setText(R.id.txt_typename, item.typename)
            // addtime is in seconds. Widening to Long before "* 1000" keeps large values from
            // overflowing Int.
            helper.setText(R.id.tv_time, AppUtil.formatDateTime(item.addtime.toLong() * 1000))

            helper.setOnClickListener(R.id.rl_item_xiaoxi, View.OnClickListener {
                // Hides the img view captured at bind time, then opens the detail screen with both
                // the id and the whole item as Gson JSON (still unread, so that screen marks it read);
                // the item then counts as read when its row is bound again.
                img.visibility = View.GONE
                mContext.startActivity(Intent(mContext, XiaoxiViewActivity::class.java).putExtra("id", item.id).putExtra("xiaoxiJson", Gson().toJson(item)))
                item.isnew = 1
            })
        }
    }

    interface OnXiaoxiItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongClick(view: View, position: Int)
    }
}
