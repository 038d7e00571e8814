/*
 * Binds Event rows from the local Db to event_list_item rows and sends follow and like taps to the
 * server. The constructor loads the first rows through getData. Callers can fetch a category page
 * with getDataCp and swap the list in with setdData, after which getCount and getView read the new
 * list. getView fills a row, reads the user id from the userinfo preferences if the constructor
 * got 0, and wires both buttons to GET requests on one shared Volley queue. Each response writes
 * the returned count into the row and back into Db through updateEventDian.
 */
package com.teldatec.teldatec.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.teldatec.teldatec.AppData;
import com.teldatec.teldatec.R;
import com.teldatec.teldatec.Tools;
import com.teldatec.teldatec.modle.Db;
import com.teldatec.teldatec.modle.Event;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rows read by getView. It must be non-null, since getCount calls size() on it. The
     * constructor sets it, and setdData replaces it.
     */
    private List<Event> dData;
    private LayoutInflater dInflater;
    //消息处理器
    Handler mHandler = null;
    /**
     * Holds the last Db made by getData or getDataCp. The click responses save counts through this
     * instance, and the constructor's getData call sets it before any row exists.
     */
    private Db db;
    // One request queue for every follow and like tap, not a new one (with its threads) per tap.
    private static RequestQueue requestQueue;

    /**
     * User id placed in the request URLs. 0 means no known user, and getView may replace it from
     * preferences. The buttons send requests only while it is above 0.
     */
    private int uid;
    private FragmentManager fm;

    public EventAdapter(Context context, int uid, FragmentManager fm) {
        dInflater = LayoutInflater.from(context);
        this.uid = uid;
        this.fm = fm;
        this.context = context;
        // The context must be set first, because getData builds its Db from it.
        dData = getData();
    }

    public List<Event> getdData() {
        return dData;
    }

    public void setdData(List<Event> dData) {
        this.dData = dData;
    }

    /**
     * Builds a fresh Db on each call, keeps it in db and returns findLimitEvent's rows. It does
     * not change dData, so after the constructor the caller passes the result to setdData.
     */
    public List<Event> getData() {
        db = new Db(context);
        return db.findLimitEvent();
    }

    /**
     * Fetches a page for category_id and page p from a new Db. As with getData, the caller decides
     * whether to append the result to dData or replace it.
     */
    public List<Event> getDataCp(int category_id, int p) {
        db = new Db(context);
        return db.findLimitEventCp(category_id, p);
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
        final ViewHolder itemHolder;
        // Inflates event_list_item only when no recycled row is offered. A recycled row carries
        // its ViewHolder as the tag, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = dInflater.inflate(R.layout.event_list_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.author = (TextView) convertView.findViewById(R.id.author);
            holder.create_time = (TextView) convertView.findViewById(R.id.create_time);
            holder.eventdate = (TextView) convertView.findViewById(R.id.eventdate);
            holder.coverd = (ImageView) convertView.findViewById(R.id.cover);
            holder.city = (TextView) convertView.findViewById(R.id.city);
            holder.btnLike = (ImageButton) convertView.findViewById(R.id.btnLike);
            holder.btnShoucang = (ImageButton) convertView.findViewById(R.id.btnShoucang);
            holder.like_num = (TextView) convertView.findViewById(R.id.like_num);
            holder.follow = (TextView) convertView.findViewById(R.id.follow);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(dData.get(position).getTitle());
        // Start and end dates are stored in seconds. The cast to long comes before the multiply,
        // so 1500000000 s becomes 1500000000000 ms instead of overflowing int's 2147483647.
        long start_date = (long) dData.get(position).getStart_date() * 1000;
        long end_date = (long) dData.get(position).getEnd_date() * 1000;
        holder.eventdate.setText("时间：" + Tools.getDateToString(start_date) + " 至 " + Tools.getDateToString(end_date));
        holder.city.setText(dData.get(position).getCity());
        // Appending "" turns the int counts into text. Passing the int alone to setText would be
        // read as a string resource id.
        holder.follow.setText(dData.get(position).getFollow() + "");
        holder.like_num.setText(dData.get(position).getLike_num() + "");
        // A recycled row may show another event's filled icons; each row starts from the empty ones.
        holder.btnShoucang.setBackgroundResource(R.drawable.shoucangk);
        holder.btnLike.setBackgroundResource(R.drawable.likek);
        int addtime = dData.get(position).getAddtime();
        long addtimeMillis = (long) addtime * 1000;
        String createTime = Tools.showTime(addtimeMillis, null);

        // The event's pic path is joined to the site root with a slash, so pic "a/b.jpg" gives
        // website + "/a/b.jpg".
        String imageUrl = AppData.website + "/" + dData.get(position).getPic();
        holder.coverd.setTag("url");
        AppData.mImageLoader.displayImage(imageUrl, holder.coverd, AppData.options);

        // Final copy of the holder, so the anonymous listeners and response callbacks below can
        // reach this row's views.
        itemHolder = holder;
        holder.btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("MyListViewBase", "你点击了收藏按钮" + position);
            }
        });
        // Runs while uid is still 0. Once a positive id is read, later calls skip the preferences.
        // A stored "0" or a missing key leaves uid at 0, so a tap shows the login toast.
        if (uid == 0) {
            //从SharedPreferences中读取是否已经有用户登录
            SharedPreferences sharedPreferences = context.getSharedPreferences("userinfo", context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                String str = sharedPreferences.getString("uid", "0");
                uid = Integer.parseInt(str);
            }
        }

        //收藏点击
        holder.btnShoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uid > 0) {
                    // The event id, action type and uid travel as path segments. For example, id
                    // 12 and uid 5 give .../dian/id/12/type/follow/uid/5.
                    String jsonUrl = AppData.website + "/index.php?s=/Event/M/dian/id/"
                            + dData.get(position).getId() + "/type/follow/uid/" + uid;
                    // Created on the first tap and kept in the static field. The application
                    // context is used so the shared queue does not hold this adapter's context.
                    if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                    String JSONDateUrl = jsonUrl;
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDateUrl, null, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println("response=" + response);
                            try {
                                // num is the server's new follow count. It is shown and saved to
                                // Db before status is checked, so it updates whether the tap added
                                // or removed the follow. A missing key throws JSONException and
                                // skips the rest of the block.
                                int follow = response.getInt("num");
                                itemHolder.follow.setText(follow + "");
                                db.updateEventDian(dData.get(position).getId(), follow, "follow");
                                // Status 1 shows the filled icon and the server's tishi text. Any
                                // other status is treated as a removal and restores the empty
                                // icon.
                                if (response.getInt("status") == 1) {
                                    itemHolder.btnShoucang.setBackgroundResource(R.drawable.shoucang);
                                    Toast.makeText(context, response.getString("tishi"), Toast.LENGTH_SHORT).show();

                                } else {
                                    itemHolder.btnShoucang.setBackgroundResource(R.drawable.shoucangk);
                                    Toast.makeText(context, "取消收藏成功！", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and parse failures are only printed. The row's count and
                            // icon keep their earlier values.
                            System.out.println("有问题！" + error);
                        }
                    });
                    requestQueue.add(jsonObjectRequest);
                    System.out.println("1111111111111111111");

                } else {
                    Toast.makeText(context, "请先登录才能收藏", Toast.LENGTH_LONG).show();

                }

            }
        });
        //喜欢点击
        holder.btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the follow button, but with type like_num in the URL, the like_num
                // column in Db and the like icons.
                if (uid > 0) {
                    String jsonUrl = AppData.website + "/index.php?s=/Event/M/dian/id/"
                            + dData.get(position).getId() + "/type/like_num/uid/" + uid;
                    if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                    String JSONDateUrl = jsonUrl;
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDateUrl, null, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println("response=" + response);
                            try {
                                int like_num = response.getInt("num");
                                itemHolder.like_num.setText(like_num + "");
                                db.updateEventDian(dData.get(position).getId(), like_num, "like_num");
                                if (response.getInt("status") == 1) {
                                    itemHolder.btnLike.setBackgroundResource(R.drawable.like);
                                    Toast.makeText(context, response.getString("tishi"), Toast.LENGTH_SHORT).show();

                                } else {
                                    itemHolder.btnLike.setBackgroundResource(R.drawable.likek);
                                    Toast.makeText(context, "取消喜欢成功！", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            System.out.println("有问题！" + error);
                        }
                    });
                    requestQueue.add(jsonObjectRequest);
                    System.out.println("1111111111111111111");

                } else {
                    Toast.makeText(context, "请先登录才能收藏", Toast.LENGTH_LONG).show();

                }

            }
        });
        return convertView;
    }
}
