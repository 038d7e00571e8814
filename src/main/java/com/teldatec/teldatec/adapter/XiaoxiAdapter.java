/*
 * Shows events from the local Db for one user id in dian_list_item rows with title, duty name,
 * city and creation time. The constructor loads rows through getData(uid), which uses the same
 * findLimitEventLikeNum query as LikeEventAdapter. getDataCp returns a further page for the caller
 * to pass to setdData. getView sets only text and leaves the cached buttons and counts untouched.
 */
package com.teldatec.teldatec.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.teldatec.teldatec.R;
import com.teldatec.teldatec.Tools;
import com.teldatec.teldatec.modle.Db;
import com.teldatec.teldatec.modle.Event;

import java.util.List;

public class XiaoxiAdapter extends BaseAdapter{
    private Context context;
    /**
     * Must be non-null because getCount calls size(). A null entry shows as a blank row.
     */
    private List<Event> dData;
    private LayoutInflater dInflater;
    //消息处理器
    Handler mHandler = null;
    /**
     * Reassigned on each getData or getDataCp call.
     */
    private Db db;
    private int uid;
    private FragmentManager fm;
    public XiaoxiAdapter(Context context, int uid, FragmentManager fm) {
        dInflater = LayoutInflater.from(context);
        this.uid = uid;
        this.fm = fm;
        this.context = context;
        dData = getData(uid);
    }

    public List<Event> getdData() {
        return dData;
    }

    public void setdData(List<Event> dData) {
        this.dData = dData;
    }

    /**
     * Creates a Db and returns findLimitEventLikeNum's rows for uid, without storing them.
     */
    public List<Event> getData(int uid) {
        db = new Db(context);
        return db.findLimitEventLikeNum(uid);
    }

    /**
     * Fetches page p for uid through findLimitEventLikeNumCp. The caller merges or replaces dData.
     */
    public List<Event> getDataCp(int uid,int p) {
        db = new Db(context);
        return db.findLimitEventLikeNumCp(uid,p);
    }

    @Override
    public int getCount() {
        return dData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates once per row view and keeps the ViewHolder in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = dInflater.inflate(R.layout.dian_list_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.author = (TextView) convertView.findViewById(R.id.author);
            holder.create_time = (TextView) convertView.findViewById(R.id.create_time);
            holder.city = (TextView) convertView.findViewById(R.id.city);
            holder.btnLike = (ImageButton) convertView.findViewById(R.id.btnLike);
            holder.btnShoucang = (ImageButton) convertView.findViewById(R.id.btnShoucang);
            holder.like_num = (TextView) convertView.findViewById(R.id.like_num);
            holder.follow = (TextView) convertView.findViewById(R.id.follow);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Clears the text of a null entry so a recycled row shows no leftover event.
        if(dData.get(position)==null){
            holder.title.setText("");
            holder.author.setText("");
            holder.city.setText("");
            holder.create_time.setText("");
        }else {
            holder.title.setText(dData.get(position).getTitle());
            holder.author.setText(dData.get(position).getDuty_name());
            holder.city.setText(dData.get(position).getCity());
            int addtime = dData.get(position).getAddtime();
            // The cast applies to addtime before the multiply, so the product is long: 1500000000
            // s gives 1500000000000 ms without int overflow.
            long addtimeMillis = (long) addtime * 1000;
            String createTime = Tools.showTime(addtimeMillis, null);
            holder.create_time.setText(createTime);
        }

        return convertView;
    }
}
