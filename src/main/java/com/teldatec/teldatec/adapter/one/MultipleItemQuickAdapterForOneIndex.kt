/*
 * Binds each OneItem to the layout registered for its itemType and fills it in convert. The init
 * block maps four type constants to layouts, and convert then writes text and images into the
 * views of weather, top and read rows. Blank rows have no branch, so they show their layout as it
 * is inflated. Top and read rows load their picture through Glide and attach the shared listener
 * objects to their share label and row root.
 */
package com.teldatec.teldatec.adapter.one

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teldatec.teldatec.R
import com.teldatec.teldatec.multitype.one.OneItem

class MultipleItemQuickAdapterForOneIndex(list: List<OneItem>?) : BaseMultiItemQuickAdapter<OneItem, BaseViewHolder>(list) {

    /**
     * Each type constant must be registered here so the base adapter can inflate the matching
     * layout before convert runs.
     */
    init {
        // 空白占位 布局
        addItemType(OneItem.ITEM_TYPE_BLANK, R.layout.item_one_index_blank)
        // 天气
        addItemType(OneItem.ITEM_TYPE_WEATHER, R.layout.item_one_index_weather)
        // 置顶
        addItemType(OneItem.ITEM_TYPE_TOP, R.layout.item_one_index_top)
        // 阅读
        addItemType(OneItem.ITEM_TYPE_READ, R.layout.item_one_index_read)
    }

    override fun convert(vh: BaseViewHolder, item: OneItem) {
        when (item.itemType) {
            OneItem.ITEM_TYPE_WEATHER -> {
                vh.setText(R.id.tv_date, item.weather?.date)
                // Kotlin's nullable plus writes the word null for any missing part, so a null
                // weather shows "null，null".
                vh.setText(R.id.tv_climate, item.weather?.climate + "，" + item.weather?.city_name)

            }
            OneItem.ITEM_TYPE_TOP -> {
                // Glide binds the request to this recycled ImageView, so a new load replaces the
                // picture from the row's earlier item.
                Glide.with(mContext).load(item.oneIndex?.img_url)
                        .into(vh.getView<ImageView>(R.id.img))
                vh.setText(R.id.tv_author, item.oneIndex?.title + " | " + item.oneIndex?.pic_info)
                vh.setText(R.id.tv_forward, item.oneIndex?.forward)
                vh.setText(R.id.tv_words_info, item.oneIndex?.words_info)
                // like_count is turned into text before the suffix, so 12 shows as "12个赞" and a
                // missing value shows as "null个赞".
                vh.setText(R.id.tv_like, item.oneIndex?.like_count.toString() + "个赞")
                // 设置 分享部分的点击事件
                vh.setOnClickListener(R.id.tv_share, TopShareClickListener)
                // 设置 Item的点击事件
                vh.setOnClickListener(R.id.rl_item_one_index_top, TopItemClickListener)

            }
            OneItem.ITEM_TYPE_READ -> {
                Glide.with(mContext).load(item.oneIndex?.img_url)
                        .into(vh.getView<ImageView>(R.id.img))
                // 标题
                vh.setText(R.id.txt_title, item.oneIndex?.title)
                // A missing author or user_name still prints the "文/" prefix, followed by the word
                // null.
                vh.setText(R.id.tv_author_name, "文/" + item.oneIndex?.author?.user_name)
                vh.setText(R.id.tv_forward, item.oneIndex?.forward)
                vh.setText(R.id.tv_like, item.oneIndex?.like_count.toString() + "个赞")
                // 设置 分享部分的点击事件
                vh.setOnClickListener(R.id.tv_share, ReadShareClickListener)
                // 设置 Item的点击事件
                vh.setOnClickListener(R.id.rl_item_one_index_read, ReadItemClickListener)
            }
        }

    }
}
