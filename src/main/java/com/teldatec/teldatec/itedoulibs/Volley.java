/*
 * Keeps one shared Volley RequestQueue and one shared Db in static fields, fetches JSON arrays
 * from a server, and writes each element into a local table. getRequestQueue creates both lazily.
 * getJSONArrayVolley and getJSONArrayVolleyEvent first replace db, then queue a JsonArrayRequest
 * whose response goes to addArrayToDocument or addArrayToEvent. Each addArrayTo* method looks a
 * row up by the element's "id" and then either updates it or adds it, so db must already be set
 * when they run. netWorkImageViewVolley builds an ImageLoader on the same queue, and
 * getJSONObjectVolley only logs what it receives.
 */
package com.teldatec.teldatec.itedoulibs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.teldatec.teldatec.modle.Db;
import com.teldatec.teldatec.modle.Document;
import com.teldatec.teldatec.modle.Event;
import com.teldatec.teldatec.modle.EventFollow;
import com.teldatec.teldatec.modle.EventLikeNum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so every caller shares the same db and queue for the life of the process.
 */
public class Volley {

    // 创建数据库变量
    private static Db db;
    private static SQLiteDatabase dbWrite;
    private static SQLiteDatabase dbRead;
    // 整个应用共用一个请求队列（每个新队列都会启动自己的工作线程）
    private static RequestQueue requestQueue;

    // 也为不带Context的addArrayTo*方法打开数据库（它们的调用者可能先于getJSONArrayVolley*运行）
    public static RequestQueue getRequestQueue(Context context) {
        // Both objects are created only on the first call, from the application context; later
        // calls ignore the passed context and return the same queue.
        if (db == null) db = new Db(context.getApplicationContext());
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    // 异步加载图片（ImageLoader的参数类型是RequestQueue对象）
    public final static com.android.volley.toolbox.ImageLoader netWorkImageViewVolley(Context context, final String imageUrl) {
        RequestQueue requestQueue = getRequestQueue(context);
        // Because sizeOf is not overridden, LruCache counts entries rather than bytes, so it holds
        // at most 20 bitmaps and evicts the least recently used one beyond that.
        final LruCache<String, Bitmap> lrucache = new LruCache<String, Bitmap>(20);
        // The cache and the loader are new on every call, so bitmaps cached by one returned
        // ImageLoader are not seen by another.
        ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return lrucache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                lrucache.put(url, bitmap);
            }
        };

        com.android.volley.toolbox.ImageLoader imageLoader = new com.android.volley.toolbox.ImageLoader(requestQueue, imageCache);

        return imageLoader;
    }

    //保存Document数据至数据库
    public static void addArrayToDocument(JSONArray response) {
        // An empty array writes nothing; each element has its own try, so a JSONException is
        // printed and the loop moves on to the next element.
        for (int i = 0; i < response.length(); i++) {

            try {
                JSONObject lan = response.getJSONObject(i);
                // The static db must already be set by getRequestQueue or a getJSONArrayVolley*
                // call, or this throws NullPointerException; a missing or non-numeric "id" throws
                // JSONException and skips the element.
                Document document = db.findById(lan.getInt("id"));
                int category_id = 0;
                // For example, "" stores 0 and "12" stores 12; optInt also yields 0 for a value it
                // cannot read as a number, while a missing key throws from getString and skips the
                // element.
                if (lan.getString("category_id").equals("")) {
                    category_id = 0;
                } else {
                    category_id = lan.optInt("category_id");
                }

                if (document != null ) {
                    // The update keeps the existing row's local _id and rewrites every other
                    // column from the JSON.
                    Document document2 = new Document(document.get_id(), lan.getInt("id"), lan.getInt("uid"), category_id, lan.getInt("view"), lan.getInt("comment"), lan.getInt("zan"), lan.getInt("create_time"), lan.getInt("catid"), lan.getString("title"), lan.getString("author"), lan.getString("cover"), lan.getString("description"), lan.getString("from"));
                    // 更新数据到数据库
                    db.update(document2);
                } else {
                    System.out.println(lan);
                    // A new row uses the server id both as its local key and as its id column.
                    Document document1 = new Document(lan.getInt("id"), lan.getInt("id"), lan.getInt("uid"), category_id, lan.getInt("view"), lan.getInt("comment"), lan.getInt("zan"), lan.getInt("create_time"), lan.getInt("catid"), lan.getString("title"), lan.getString("author"), lan.getString("cover"), lan.getString("description"), lan.getString("from"));
                    //保存数据到数据库
                    db.add(document1);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //保存Event数据至数据库
    public static void addArrayToEvent(JSONArray response) {
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject lan = response.getJSONObject(i);
//                调用事件表的方法判断是否重复（数据库）
                Event event = db.findByIdEvent(lan.getInt("id"));

            // Unlike documents, category_id is read with getInt here, so an empty string throws
            // JSONException and skips the whole event.
            if (event != null ) {
                System.out.println(lan);
                // The Event is built the same way in both branches, with the JSON id as the local
                // key; the only difference is whether updateEvent or addEvent receives it.
                Event event2 = new Event(
                        lan.getInt("id"),
                        lan.getInt("id"),
                        lan.getInt("uid"),
                        lan.getInt("category_id"),
                        lan.getInt("view"),
                        lan.getInt("like_num"),
                        lan.getInt("join_num"),
                        lan.getInt("follow"),
                        lan.getInt("type_id"),
                        lan.getInt("joinend_date"),
                        lan.getInt("start_date"),
                        lan.getInt("end_date"),
                        lan.getInt("price"),
                        lan.getInt("limit"),
                        lan.getInt("introduction_id"),
                        lan.getInt("status"),
                        lan.getInt("addtime"),
                        lan.getInt("isend"),
                        lan.getString("pic"),
                        lan.getString("duty_name"),
                        lan.getString("duty_mobile"),
                        lan.getString("duty_qq"),
                        lan.getString("duty_email"),
                        lan.getString("host"),
                        lan.getString("title"),
                        lan.getString("city"),
                        lan.getString("address"),
                        lan.getString("lb_eventtime"),
                        lan.getString("lb_joinend"),
                        lan.getString("lb_price"),
                        lan.getString("lb_address"),
                        lan.getString("lb_limit")
                );
                // 更新数据到数据库
                db.updateEvent(event2);
            } else {
                System.out.println(lan);
                Event event1 = new Event(
                        lan.getInt("id"),
                        lan.getInt("id"),
                        lan.getInt("uid"),
                        lan.getInt("category_id"),
                        lan.getInt("view"),
                        lan.getInt("like_num"),
                        lan.getInt("join_num"),
                        lan.getInt("follow"),
                        lan.getInt("type_id"),
                        lan.getInt("joinend_date"),
                        lan.getInt("start_date"),
                        lan.getInt("end_date"),
                        lan.getInt("price"),
                        lan.getInt("limit"),
                        lan.getInt("introduction_id"),
                        lan.getInt("status"),
                        lan.getInt("addtime"),
                        lan.getInt("isend"),
                        lan.getString("pic"),
                        lan.getString("duty_name"),
                        lan.getString("duty_mobile"),
                        lan.getString("duty_qq"),
                        lan.getString("duty_email"),
                        lan.getString("host"),
                        lan.getString("title"),
                        lan.getString("city"),
                        lan.getString("address"),
                        lan.getString("lb_eventtime"),
                        lan.getString("lb_joinend"),
                        lan.getString("lb_price"),
                        lan.getString("lb_address"),
                        lan.getString("lb_limit")
                );
                //保存数据到数据库
                db.addEvent(event1);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

        //保存EventLikeNum数据至数据库
        public static void addArrayToEventLikeNum (JSONArray response){
            // This is the same lookup-then-write pattern keyed on "id"; every field is read with
            // getInt, so any non-numeric value skips that element.
            for (int i = 0; i < response.length(); i++) {
                try {
                    JSONObject lan = response.getJSONObject(i);
//                调用活动喜欢表的方法判断是否重复（数据库）
                    EventLikeNum eventLikeNum = db.findByIdEventLikeNum(lan.getInt("id"));

                    if (eventLikeNum != null ) {
                        System.out.println(lan);
                        EventLikeNum eventLikeNum2 = new EventLikeNum(
                                lan.getInt("id"),
                                lan.getInt("id"),
                                lan.getInt("uid"),
                                lan.getInt("event_id"),
                                lan.getInt("addtime"),
                                lan.getInt("status")
                        );
                        // 更新数据到数据库
                        db.updateEventLikeNum(eventLikeNum2);
                    } else {
                        System.out.println(lan);
                        EventLikeNum eventLikeNum1 = new EventLikeNum(
                                lan.getInt("id"),
                                lan.getInt("id"),
                                lan.getInt("uid"),
                                lan.getInt("event_id"),
                                lan.getInt("addtime"),
                                lan.getInt("status")
                        );
                        //保存数据到数据库
                        db.addEventLikeNum(eventLikeNum1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //保存EventFollow数据至数据库
        public static void addArrayToEventFollow (JSONArray response){
            // Follow records carry the same six fields as like records and differ only in going
            // through the EventFollow table methods.
            for (int i = 0; i < response.length(); i++) {
                try {
                    JSONObject lan = response.getJSONObject(i);
//                调用活动关注表的方法判断是否重复（数据库）
                    EventFollow eventFollow = db.findByIdEventFollow(lan.getInt("id"));

                    if (eventFollow != null ) {
                        System.out.println(lan);
                        EventFollow eventFollow1 = new EventFollow(
                                lan.getInt("id"),
                                lan.getInt("id"),
                                lan.getInt("uid"),
                                lan.getInt("event_id"),
                                lan.getInt("addtime"),
                                lan.getInt("status")
                        );
                        // 更新数据到数据库
                        db.updateEventFollow(eventFollow1);
                    } else {
                        System.out.println(lan);
                        EventFollow eventFollow2 = new EventFollow(
                                lan.getInt("id"),
                                lan.getInt("id"),
                                lan.getInt("uid"),
                                lan.getInt("event_id"),
                                lan.getInt("addtime"),
                                lan.getInt("status")
                        );
                        //保存数据到数据库
                        db.addEventFollow(eventFollow2);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // 请求JSON数组类型的数据并保存到数据库
        public final static void getJSONArrayVolley (Context context, String jsonUrl){
            // 访问数据库
            db = new Db(context);
            // db has just been replaced with a new Db on the caller's context, so
            // getRequestQueue's null check keeps that instance and the response listener writes
            // through it.
            RequestQueue requestQueue = getRequestQueue(context);
            String JSONDateUrl = jsonUrl;
            // JsonArrayRequest sends a GET, parses the body as a JSON array and calls onResponse
            // on the main thread, so addArrayToDocument's database writes run there.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(JSONDateUrl, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    // 保存服务器端数据到数据库
                    addArrayToDocument(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network failures and bodies that are not a JSON array both end up here and
                    // are only printed, so nothing is written to the database.
                    System.out.println("有问题！" + volleyError);
                }
            });
            requestQueue.add(jsonArrayRequest);
        }

        // 请求JSON数组类型的数据并保存到数据库
        public final static void getJSONArrayVolleyEvent (Context context, String jsonUrl){
            // 访问数据库
            db = new Db(context);
            RequestQueue requestQueue = getRequestQueue(context);
            String JSONDateUrl = jsonUrl;
            // This follows the same flow as getJSONArrayVolley, but the array is stored through
            // addArrayToEvent.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(JSONDateUrl, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    // 保存服务器端数据到数据库
                    addArrayToEvent(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    System.out.println("有问题！" + volleyError);
                }
            });
            requestQueue.add(jsonArrayRequest);
        }

        // 请求JSON对象类型的数据
        public final static void getJSONObjectVolley (Context context, String jsonUrl){
            // No database is used here, so this method leaves db as it was, apart from the lazy
            // creation inside getRequestQueue.
            RequestQueue requestQueue = getRequestQueue(context);
            String JSONDateUrl = jsonUrl;
            // This is a GET with a null body, and the parsed object is only printed.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDateUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("response=" + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    System.out.println("有问题！" + volleyError);
                }
            });
            requestQueue.add(jsonObjectRequest);
            // add only queues the request, so this print runs before any response arrives.
            System.out.println("1111111111111111111");
        }


    }
