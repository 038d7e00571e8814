// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry), holding only the
// members this app calls.
package com.chad.library.adapter.base.entity;

/** An item that names the view type, and so the layout, of its row. */
public interface MultiItemEntity {
    int getItemType();
}
