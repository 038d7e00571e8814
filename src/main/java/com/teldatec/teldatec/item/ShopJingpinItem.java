/*
 * Immutable pairing of a list row type with a Banner for a multi-type list; both values are fixed
 * at construction and only read afterwards.
 */
package com.teldatec.teldatec.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.teldatec.teldatec.data.model.banner.Banner;

/**
 * 精品推荐 Item: a featured product (a banner whose murl is the product id).
 */
public class ShopJingpinItem implements MultiItemEntity {

    /**
     * Public codes 0 to 3; the constructor accepts any int and does not check it against them.
     */
    public static final int ITEM_TYPE_BLANK = 0;
    public static final int ITEM_TYPE_WEATHER = 1;
    public static final int ITEM_TYPE_TOP = 2;
    public static final int ITEM_TYPE_DATA = 3;

    private final int itemType;
    private final Banner banner;

    public ShopJingpinItem(int itemType, Banner banner) {
        this.itemType = itemType;
        this.banner = banner;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Banner getBanner() {
        return banner;
    }
}
