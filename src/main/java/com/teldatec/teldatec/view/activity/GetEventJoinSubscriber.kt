/*
 * Receives the result of the event sign-up request for EventDetailActivity. Completion or error
 * dismisses the activity's progress dialog, which must already be set. A status of 1 marks the
 * event as joined on screen; every result shows its tishi text as a toast and then opens a banner
 * dialog with that text and the response's banner image.
 */
package com.teldatec.teldatec.view.activity

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.teldatec.teldatec.R
import com.teldatec.teldatec.chongxie.glide.RoundedCornersTransformation
import com.teldatec.teldatec.data.model.gongyong.ResTishi

import rx.Subscriber

/**
 * 参与活动报名提交订阅观察类
 */
 class GetEventJoinSubscriber internal constructor(private val activity: EventDetailActivity) : Subscriber<ResTishi>() {


    override fun onCompleted() {
        activity.mMaterialDialog!!.dismiss()
    }

    /**
     * Errors only close the progress dialog; no toast or banner dialog follows.
     */
    override fun onError(e: Throwable) {
        activity.mMaterialDialog!!.dismiss()
        e.printStackTrace()
    }

    override fun onNext(resTishi: ResTishi) {
        if (resTishi.status == 1) {

            val join_num = activity.findViewById<TextView>(R.id.join_num)
            // The count is the activity's cached join_num plus one, e.g. 12 becomes "13", without
            // reloading; eventDetail and join_num must be non-null.
            join_num.text = (activity.eventDetail?.join_num!! + 1).toString()

            activity.findViewById<Button>(R.id.btn_woyaobaoming).text = "已报名"
            activity.findViewById<Button>(R.id.btnBaoming).visibility = View.GONE
            activity.findViewById<ScrollView>(R.id.scrollViewBaomingFrom).visibility = View.GONE

            activity.findViewById<LinearLayout>(R.id.linearLayoutBaomingFrom).visibility = View.GONE
            Toast.makeText(activity, resTishi.tishi, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, resTishi.tishi, Toast.LENGTH_SHORT).show()
        }
        // This dialog opens whatever the status; banner.pic is read directly, so the response must
        // carry a banner.
        val dialog = BaseDialog(activity, R.style.BaseDialog, R.layout.custom_dialog_jiayouad_layout)
        val tvInfo = dialog.findViewById<TextView>(R.id.tv_adtip)
        val btnYes = dialog.findViewById<ImageView>(R.id.iv_jiayouad)
        val btnNo = dialog.findViewById<Button>(R.id.btn_update)

        val banner = resTishi.banner

        dialog.show()

        tvInfo.text = resTishi.tishi

        // The banner image gets 20-pixel rounded corners on all four corners. R.drawable.gxylyn is
        // the error image.
        Glide.with(activity).load(banner.pic)
                .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL))
                        .error(R.drawable.gxylyn))
                .into(btnYes)
        // The click listener receives the activity and the banner from the same response.
        btnYes.setOnClickListener(OpenBannerClickListener(activity, banner))

        //取消按钮
        btnNo.setOnClickListener(DismissDialogClickListener(dialog))
        dialog.show()
    }

}
