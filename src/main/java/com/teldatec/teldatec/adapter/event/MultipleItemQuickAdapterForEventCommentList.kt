/*
 * Binds comment items for a RecyclerView list through one multi-type adapter, but only footer
 * items get content: an avatar, reply threads rendered as HTML into a WebView, zan and fanzan
 * counters, and click handlers. Each button handler first stores the clicked row in the shared
 * holder field, then builds an EventComponent from the comment id and current uid and injects this
 * adapter, and only then calls a refresh or submit method that reads one of the lateinit
 * observables. Those methods subscribe on the IO scheduler and observe on the main thread. The
 * callback objects then write the result into whichever holder was stored last and show the
 * server's message as a toast.
 */
package com.teldatec.teldatec.adapter.event

import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.data.model.event.CommentHf
import com.teldatec.teldatec.data.model.event.EventCommentFanZan
import com.teldatec.teldatec.data.model.event.EventCommentHfResTishi
import com.teldatec.teldatec.data.model.event.EventCommentZan
import com.teldatec.teldatec.component.EventComponent
import com.teldatec.teldatec.request.EventService
import com.teldatec.teldatec.item.CommentItem
import com.teldatec.teldatec.util.TimeUtil
import com.teldatec.teldatec.util.ToastUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MultipleItemQuickAdapterForEventCommentList(appData: App,
    datas: MutableList<CommentItem>?)
    : BaseMultiItemQuickAdapter<CommentItem,
    BaseViewHolder>(datas) {

    /**
     * These three observables are read only by refreshFanZan, refreshZan and submitCommentHfFor,
     * each called right after a click handler runs inject(this); reading one before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var eventCommentFanZanObservable: Observable<EventCommentFanZan>
    lateinit var eventCommentZanObservable: Observable<EventCommentZan>
    lateinit var eventAddcommentHfObservable: Observable<EventCommentHfResTishi>

    /**
     * Stays empty unless the app's loginType is non-null and non-empty.
     */
    private var token: String = ""
    /**
     * Overwritten in init only when the logged-in user's password is non-empty; otherwise this
     * default is kept.
     */
    private var password: String = "examplesite"
    lateinit var appdata: App
    private var uid: Int = 0
    /**
     * One slot shared by all rows: every button click overwrites it, and the asynchronous
     * callbacks read it when the response arrives, so they update the most recently clicked row.
     */
    private var holder: BaseViewHolder? = null


    fun setHolder(holder: BaseViewHolder?) {
        this.holder = holder
    }

    fun getHolder() = this.holder

    /**
     * Requires appData.userInfo to be non-null, because uid is read with !! and throws otherwise;
     * token and password are replaced only by non-empty values.
     */
    init {
        this.appdata = appData
        if (!appData.loginType.isNullOrEmpty()) {
            this.token = appData.loginType!!
        }
        this.uid = appData.userInfo?.uid!!
        if (!appData.userInfo!!.password.isNullOrEmpty()) {
            this.password = appData.userInfo!!.password
        }
        // Registers a layout for three item types, but convert fills in views only for typeFooter,
        // so the other two layouts are inflated and left unbound.
        addItemType(CommentItem.typeUnknown, R.layout.item_one_index_blank)
        addItemType(CommentItem.typeHeader, R.layout.item_eventcomment_index_wu)
        addItemType(CommentItem.typeFooter, R.layout.item_eventcomment_index_all)
    }


    /**
     * Every branch of the footer case dereferences item.comment with !!, so footer items must
     * carry a non-null comment.
     */
    override fun convert(holder: BaseViewHolder, item: CommentItem) {
        when (item.getItemType()) {
            CommentItem.typeFooter -> {
                val options = RequestOptions()

                options.circleCrop().placeholder(R.drawable.ava).error(R.drawable.ava)
                // A missing comment falls back to uid 0 in the avatar URL; Glide then shows the
                // ava drawable as placeholder and on error, cropped to a circle.
                val ava = "http://www.examplesite.example/uc_server/avatar.php?uid=" + (item.comment?.uid ?: 0) + "&size=middle"
                Glide.with(this.mContext).load(ava)
                    .apply(options).into(holder.getView<ImageView>(R.id.img_ava))
                Glide.with(this.mContext).load(R.drawable.xiaodouya)
                    .into(holder.getView<ImageView>(R.id.img_douya))
                Glide.with(this.mContext).load(R.drawable.zhengyiwang)
                    .into(holder.getView<ImageView>(R.id.img_zhengyiwang))
                Glide.with(this.mContext).load(R.drawable.huatiwang)
                    .into(holder.getView<ImageView>(R.id.img_huatiwang))
                var str : String
                // Builds one HTML block per reply, escaping avatar, nickname and content through
                // htmlText. Addtime is in seconds and is scaled to milliseconds, e.g. 1500 becomes
                // 1500000, before formatting.
                if (item.comment?.commenthf_list != null && item.comment?.commenthf_list!!.size > 0) {
                    str = "";
                    item.comment!!.commenthf_list.forEach {
                        str += "<div style=\"width: 100%\">\n" +
                                "<p style=\"font-size:11px;height:20px;line-height:20px;\">\n" +
                                "    <img style=\"width: 20px;\n" +
                                "height: 20px;\n" +
                                "border-radius: 50%;\n" +
                                "border: 1px solid #ddd;\" src=\"" + htmlText(it.ava) + "\">\n" +
                                "    <span  style=\"margin-left: 13px;color: #333;\">" + htmlText(it.nickname) + "</span>\n" +
                                "<span  style=\"color: #999;margin-left: 13px;font-size: 11px;\">" + TimeUtil.formatTime(it.addtime.toLong() * 1000) + "</span></p>\n" +
                                "    <p  style=\"font-size: 12px;color: #2f2d2d;padding-left: 66px;line-height: 1.7;overflow: hidden;word-break: break-all;margin-bottom: 10px;font-family: '宋体';\">" + htmlText(it.content) + "</p>\n" +
                                "</div>"
                    }
                } else {
                    // With a null or empty reply list, the WebView shows a single fixed
                    // placeholder paragraph instead.
                    str =   "<div style=\"width: 100%\">\n" +
                            "    <p  style=\"font-size: 12px;color: #2f2d2d;padding-left: 66px;line-height: 1.7;overflow: hidden;word-break: break-all;margin-bottom: 10px;font-family: '宋体';\">暂无回复，回复一个吧！</p>\n" +
                            "</div>"
                }
                holder.getView<WebView>(R.id.webView_commenthf).loadUrl("")
                holder.getView<WebView>(R.id.webView_commenthf).loadDataWithBaseURL(null, str, "text/html", "utf-8", null)
                // BaseViewHolder.setGone(id, false) sets the view to GONE, so each badge is hidden
                // only when its count is strictly between 0 and its max. For example, zan 3 with
                // maxzan 10 hides img_wanrenmi, while zan 0 or zan 10 leaves it unchanged.
                if (item.comment!!.zan < item.comment!!.maxzan && item.comment!!.zan > 0) {
                    holder.setGone(R.id.img_wanrenmi, false)
                }
                if (item.comment!!.fanzan < item.comment!!.maxfanzan && item.comment!!.fanzan > 0) {
                    holder.setGone(R.id.img_zhengyiwang, false)
                }
                if (item.comment!!.huifu < item.comment!!.maxhuifu && item.comment!!.huifu > 0) {
                    holder.setGone(R.id.img_huatiwang, false)
                }

                holder.setText(R.id.tv_nickname, item.comment?.nickname)
                    .setText(R.id.tv_addtime, TimeUtil.formatTime(item.comment!!.addtime.toLong() * 1000))
                    .setText(R.id.content, item.comment?.content)
                    .setText(R.id.commentFanZan, item.comment!!.fanzan.toString())
                    .setText(R.id.commentZan, item.comment!!.zan.toString())
                    .setOnClickListener(R.id.btn_zan, {
                        // The order matters: the holder is stored before injection and refresh so
                        // the callback updates this row, and injection must precede refreshZan
                        // because it reads eventCommentZanObservable.
                        this.setHolder(holder)
                        EventComponent.builder().eventModule(EventService(item.comment!!.id, this.getUid())).build().inject(this)
                        this.refreshZan()
                    })
                    .setOnClickListener(R.id.btn_fanzan, {
                        // Same sequence as the zan button, but it drives the fanzan observable and
                        // counter.
                        this.setHolder(holder)
                        EventComponent.builder().eventModule(EventService(item.comment!!.id, this.getUid())).build().inject(this)
                        this.refreshFanZan()
                    })
                    .setOnClickListener(R.id.btn_quxiaohuifu, HolderHideClickListener(holder))
                    /**
                     * 回复按钮点击
                     */
                    .setOnClickListener(R.id.btn_huifu, {
                        this.setHolder(holder)
                        // The reply text is read once at click time and passed both to
                        // EventService for the request and to submitCommentHfFor for rendering the
                        // reply locally on success.
                        val str = holder.getView<EditText>(R.id.content_commenthf).text.toString()
                        EventComponent.builder().eventModule(EventService(item.comment!!.id, this.getUid(), str)).build().inject(this)
                        this.submitCommentHfFor(str, item.comment?.commenthf_list)
                        // Hides the reply input frame right away, without waiting for the server
                        // response.
                        holder.setGone(R.id.commenthf_framelayout, false)
                    })
                    /**
                     * 评论按钮点击
                     */
                    .setOnClickListener(R.id.btn_commenthf, {
                        this.setHolder(holder)
                        // Toggles the reply frame: a visible frame is set to GONE, and any other
                        // state, including INVISIBLE, is made visible.
                        val visibility = holder.getView<FrameLayout>(R.id.commenthf_framelayout).visibility
                        // The branch taken depends on whether the reply frame is currently shown.
                        if (visibility==View.VISIBLE) {
                            holder.setGone(R.id.commenthf_framelayout, false)
                        } else {
                            holder.setGone(R.id.commenthf_framelayout, true)
                        }

                    })
                    .setOnClickListener(R.id.rl_item_eventcomment_index_all, NoOpClickListener)
            }
        }
    }

    /**
     * Shared by every row, since an object has a single instance.
     */
    object NoOpClickListener : View.OnClickListener {
        override fun onClick(p0: View?) {
        }
    }
    /**
     * 提交回复
     */
    private fun submitCommentHfFor(str: String, commenthfList: List<CommentHf>?) {
        // The request runs on the IO scheduler, while Callback runs on the main thread, where it
        // may touch views; failures go to HfErrorLogger.
        val observable = eventAddcommentHfObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val callback = Callback(commenthfList, str)
        observable.subscribe(callback, HfErrorLogger)
    }

    /**
     * Only prints the stack trace, so a failed reply request shows no toast and leaves the WebView
     * unchanged.
     */
    object HfErrorLogger : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            p1.printStackTrace()
        }
    }

    /**
     * Captures the reply list and text from click time, so the thread it renders is that snapshot
     * plus the new reply, not a list fetched from the server.
     */
    inner class Callback(private val commenthfList: List<CommentHf>?, private val str: String) : (EventCommentHfResTishi) -> Unit {
        override fun invoke(p1: EventCommentHfResTishi) {
            // Only status 1 rebuilds the thread; any other status just shows the server's tishi
            // text as a toast.
            if (p1.status == 1) {
                var part1 = "";
                if (commenthfList != null && commenthfList.isNotEmpty()) {
                    val size = commenthfList.size
                    (0 until size).forEach { i ->
                        part1 += "<div style=\"width: 100%\">\n" +
                                "<p style=\"font-size:11px;height:20px;line-height:20px;\">\n" +
                                "    <img style=\"width: 20px;\n" +
                                "height: 20px;\n" +
                                "border-radius: 50%;\n" +
                                "border: 1px solid #ddd;\" src=\"" + htmlText(commenthfList[i].ava) + "\">\n" +
                                "    <span  style=\"margin-left: 13px;color: #333;\">" + htmlText(commenthfList[i].nickname) + "</span>\n" +
                                "<span  style=\"color: #999;margin-left: 13px;font-size: 11px;\">" + TimeUtil.formatTime(commenthfList[i].addtime.toLong() * 1000) + "</span></p>\n" +
                                "    <p  style=\"font-size: 12px;color: #2f2d2d;padding-left: 66px;line-height: 1.7;overflow: hidden;word-break: break-all;margin-bottom: 10px;font-family: '宋体';\">" + htmlText(commenthfList[i].content) + "</p>\n" +
                                "</div>"
                    }
                }
                // The new reply is built from the current user's uid, nickname and the current
                // time. It is placed before the older replies, so it appears first.
                var part2 = "<div style=\"width: 100%\">\n" +
                        "<p style=\"font-size:11px;height:20px;line-height:20px;\">\n" +
                        "    <img style=\"width: 20px;\n" +
                        "height: 20px;\n" +
                        "border-radius: 50%;\n" +
                        "border: 1px solid #ddd;\" src=\"" + "http://www.examplesite.example/uc_server/avatar.php?uid=" + getUid() + "&size=middle" + "\">\n" +
                        "    <span  style=\"margin-left: 13px;color: #333;\">" + htmlText(appdata.userInfo?.nickname) + "</span>\n" +
                        "<span  style=\"color: #999;margin-left: 13px;font-size: 11px;\">" + TimeUtil.currentTime() + "</span></p>\n" +
                        "    <p  style=\"font-size: 12px;color: #2f2d2d;padding-left: 66px;line-height: 1.7;overflow: hidden;word-break: break-all;margin-bottom: 10px;font-family: '宋体';\">" + htmlText(this.str) + "</p>\n" +
                        "</div>"
                // Writes to the shared holder with !!, which is non-null here because the reply
                // click handler set it before subscribing.
                holder!!.getView<WebView>(R.id.webView_commenthf).clearCache(true)
                holder!!.getView<WebView>(R.id.webView_commenthf).loadUrl("")
                holder!!.getView<WebView>(R.id.webView_commenthf).loadDataWithBaseURL(null, part2 + part1, "text/html", "utf-8", null)
            }
            ToastUtil.show(this@MultipleItemQuickAdapterForEventCommentList.mContext, p1.tishi)

        }
    }

    /**
     * Unlike the callbacks, this listener keeps the holder it was created with, so it always hides
     * the reply frame of its own row.
     */
    class HolderHideClickListener(private val holder: BaseViewHolder) : View.OnClickListener {
        override fun onClick(p0: View?) {
            holder.setGone(R.id.commenthf_framelayout, false)
        }
    }

    /**
     * ZanErrorLogger and FanZanErrorLogger only print the stack trace, so the counter and the user
     * see nothing on failure.
     */
    object ZanErrorLogger :
        (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            p1.printStackTrace()
        }
    }

    object FanZanErrorLogger :
        (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            p1.printStackTrace()
        }
    }

    /**
     * 反赞回调
     */
    private fun refreshFanZan() {
        // Subscribes the injected fanzan request with IO work and main-thread delivery, so
        // FanZanCallback can safely set text on the stored holder.
        val observable = eventCommentFanZanObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val callback = FanZanCallback()
        observable.subscribe(callback, FanZanErrorLogger)
    }

    inner class FanZanCallback : (EventCommentFanZan) -> Unit {
        override fun invoke(p1: EventCommentFanZan) {
            // On status 1, the counter shows the server's returned fanzan value rather than a
            // local increment; the toast appears for every status.
            if (p1.status == 1) {
                holder?.setText(R.id.commentFanZan, p1.fanzan.toString())
            }
            ToastUtil.show(this@MultipleItemQuickAdapterForEventCommentList.mContext, p1.tishi)
        }
    }


    /**
     * 赞回调
     */
    private fun refreshZan() {
        // Mirrors refreshFanZan for the zan observable and the commentZan counter.
        val observable = eventCommentZanObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val callback = ZanCallback()
        observable.subscribe(callback, ZanErrorLogger)
    }

    inner class ZanCallback : (EventCommentZan) -> Unit {
        override fun invoke(p1: EventCommentZan) {
            // Like FanZanCallback, this uses the server's returned zan value and shows the tishi
            // toast on every response.
            if (p1.status == 1) {
                holder?.setText(R.id.commentZan, p1.zan.toString())
            }
            ToastUtil.show(this@MultipleItemQuickAdapterForEventCommentList.mContext, p1.tishi)
        }
    }



    fun getUid() : Int {
        return this.uid
    }

    /**
     * Escapes HTML special characters in value.toString(), so a null value renders as the literal
     * text "null".
     */
    private fun htmlText(value: Any?): String = TextUtils.htmlEncode(value.toString())


}
