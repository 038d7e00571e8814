/*
 * Binds each Story to a list row: its title and date as text, the first image loaded through
 * Glide, and a tap handler that opens StoryDetailActivity with the story's id and title as extras.
 */
package com.teldatec.teldatec.adapter

import android.content.Intent
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teldatec.teldatec.R
import com.teldatec.teldatec.data.model.ribao.Story
import com.teldatec.teldatec.view.activity.StoryDetailActivity

class StoryAdapter(layoutResId: Int, data: List<Story>)  // 构造函数
    : BaseQuickAdapter<Story, BaseViewHolder>(layoutResId, data) {

    /**
     * A null item leaves the recycled row showing whatever it held before; both blocks below check
     * for null separately.
     */
    override fun convert(vh: BaseViewHolder, item: Story?) {
        //获取item id ，day，content and image
        if (item != null) {
            vh.setText(R.id.tv_story_title, item.title)
                    .setText(R.id.tv_story_time, item.date)
                    .setOnClickListener(R.id.rl_item_recommend,{
                        mContext.startActivity(Intent(mContext, StoryDetailActivity::class.java)
                                .putExtra("storyId",item.id)
                                .putExtra("storyTitle",item.title))
                    })
        }
        if (item != null) {
            // Only the first entry of images is shown.
            Glide.with(mContext).load(item.images[0]).into(vh.getView<ImageView>(R.id.iv_story_image))
        }
    }
}
