/*
 * Shows each order as one row with its number, a WebView list of products, the total, the time,
 * shipping and receipt state, and a message. Taps on the confirm-receipt button go to the listener
 * set through setItemClickListener, together with the row's current adapter position. The caller
 * then passes the new state to updateReceiveState, which stores it on that order and rebinds only
 * that row. The button appears only for shipped orders whose shouhuo is 0 while receiveState is
 * also 0.
 */
package com.teldatec.teldatec.adapter.shop

import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teldatec.teldatec.R
import com.teldatec.teldatec.data.model.shop.ShopWodeDingDan

class DingdanAdapter(layoutResId: Int, data: List<ShopWodeDingDan>?) : BaseQuickAdapter<ShopWodeDingDan, BaseViewHolder>(layoutResId, data) {
    /**
     * 收货状态
     * 0   未确认收货
     * 其他 已确认收货
     * 默认为0
     */
    private var receiveState = 0

    /**
     * 更新收货状态并刷新对应条目
     *
     * @param position 条目位置
     * @param state 收货状态
     */
    fun updateReceiveState(position: Int, state: Int) {
        // Kept on the row's order, so other unreceived orders keep their confirm button.
        data[position].shouhuo = state
        // This runs convert again for the row, which reads the new shouhuo value. position must be
        // a valid index into data.
        notifyItemChanged(position)
    }

    /**
     * This stays null until setItemClickListener is called, and button taps before then do
     * nothing.
     */
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * 接口对外提供
     */
    fun setItemClickListener(mOnItemClickLitener: OnItemClickListener) {
        this.onItemClickListener = mOnItemClickLitener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    override fun convert(vh: BaseViewHolder, item: ShopWodeDingDan?) {
        if (item == null) return
        val shangpinarrList = item.shangpinarr
        var names = ""
        // Builds one HTML block per product, with its quantity from shuliangarr. An empty list
        // loads an empty page.
        for (i in 0 until shangpinarrList.size) {

            // 商品名做 HTML 转义
            val name = shangpinarrList[i].name?.let { TextUtils.htmlEncode(it) }
            val jiazhi = shangpinarrList[i].jiazhi
            val pic = shangpinarrList[i].pic

            names += "<div style=\"width: 100%\">\n" +
                    "<p style=\"font-size:11px;height:20px;line-height:20px;\">\n" +
                    "    <span  style=\"margin-left: 13px;color: #333;\">" + name + "</span>\n" +
                    "<span  style=\"color: #999;margin-left: 13px;font-size: 11px;\">" + jiazhi + "豆币 数量：" + item.shuliangarr[i] + " </span></p>\n" +
                    "</div>"
        }
        vh.setText(R.id.tv_bianhao, "订单编号：" + item.bianhao)
        val wb_name = vh.getView<WebView>(R.id.wb_name)
        wb_name.clearCache(true)
        wb_name.loadUrl("")// 先加载空白页面，清除之前的内容
        // The page is loaded from the built string with no base URL, so it can only hold inline
        // markup and styles.
        wb_name.loadDataWithBaseURL(null, names, "text/html", "utf-8", null)

        vh.setText(R.id.tv_heji, " 总计：" + item.jiazhi + "豆币")
        vh.setText(R.id.tv_time, "时间：" + item.addtime)
        // Only fahuo equal to 1 counts as shipped. Any other value shows "未发货" and hides the whole
        // receipt section.
        if (item.fahuo == 1) {
            vh.setText(R.id.tv_isfahuo, "已发货")
            vh.setText(R.id.tv_kuaidiname, "快递：" + item.kuaidiname)
            vh.setText(R.id.tv_kuaididanhao, "运单号：" + item.kuaididanhao)
            // With no note, the view is emptied, so a recycled row shows no other order's note.
            if (item.fahuoshuoming != "" && item.fahuoshuoming != null) {
                vh.setText(R.id.tv_fahuoshuoming, "发货说明：" + item.fahuoshuoming)
            } else {
                vh.setText(R.id.tv_fahuoshuoming, "")
            }
            vh.setVisible(R.id.ll_shouhuo, true)

            // The button is shown only when both the order's shouhuo and the adapter-wide
            // receiveState are 0.
            if (item.shouhuo == 0) {
                if (receiveState == 0) {
                    vh.setText(R.id.tv_shouhuo, "未确认收货")
                    vh.setVisible(R.id.btn_querenshouhuo, true)
                } else {
                    vh.setText(R.id.tv_shouhuo, "已确认收货")
                    vh.setVisible(R.id.btn_querenshouhuo, false)
                }
            } else {// 已收货
                vh.setText(R.id.tv_shouhuo, "已确认收货")
                vh.setVisible(R.id.btn_querenshouhuo, false)
            }
        } else {
            vh.setText(R.id.tv_isfahuo, "未发货")
            vh.setVisible(R.id.ll_shouhuo, false)
        }
        vh.setText(R.id.tv_liuyan, "留言：" + item.liuyan)

        // The handler is attached again on every bind and reads adapterPosition when the tap
        // happens. A row that has moved therefore reports its current index, or NO_POSITION (-1)
        // while it is being removed.
        vh.setOnClickListener(R.id.btn_querenshouhuo) {
            if (onItemClickListener != null) {
                val view = vh.getView<View>(R.id.btn_querenshouhuo)
                onItemClickListener!!.onItemClick(view, vh.adapterPosition)
            }
        }

    }
}
