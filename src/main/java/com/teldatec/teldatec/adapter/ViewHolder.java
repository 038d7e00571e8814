/*
 * Caches the views of one list row, stored as the row's tag, so an adapter looks them up once.
 * Each adapter fills only the fields its layout uses, and the others stay null.
 */
package com.teldatec.teldatec.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 列表项视图缓存
 */
public class ViewHolder {

    public TextView title;
    public TextView author;
    public TextView create_time;

    public TextView from;
    /**
     * cover is a Volley NetworkImageView. The event adapter fills coverd, a plain ImageView,
     * instead.
     */
    public NetworkImageView cover;
    public ImageView coverd;

    public TextView city;
    public TextView follow;

    public TextView eventdate;
    public TextView like_num;

    public TextView description;
    public Button button;
    public ImageButton btnLike;
    public ImageButton btnShoucang;
}
