/*
 * Binds cart rows of four kinds, chosen by itemType, and keeps a checked flag in checkedStates for
 * each bound jiesuan or item row, keyed by adapter position. On a row's first bind, convert fills
 * the missing entry from allChecked. setAllChecked rewrites every stored entry and the default,
 * and toggleItemChecked flips one entry; both then ask the RecyclerView to rebind, so convert
 * pushes the stored value into the item row's check box. Row clicks and the delete button go, with
 * the position, to two separate optional listeners.
 */
package com.teldatec.teldatec.adapter.shop

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teldatec.teldatec.R
import com.teldatec.teldatec.item.CartItem

class MultipleItemQuickAdapterForShopCartData(data: List<CartItem>?) : BaseMultiItemQuickAdapter<CartItem, BaseViewHolder>(data) {

    private var itemClickListener: ShopCartItemClickListener? = null
    private var deleteClickListener: DeleteClickListener? = null
    // checked state per adapter position
    val checkedStates = HashMap<Int, Boolean>()
    /**
     * The state a jiesuan or item row takes on its first bind; a row keeps its own value in
     * checkedStates after that.
     */
    private var allChecked = true

    init {
        addItemType(CartItem.blank(), R.layout.item_one_index_blank)
        addItemType(CartItem.jiesuan(), R.layout.item_shop_shopcart_jiesuan)
        addItemType(CartItem.top(), R.layout.item_shop_shopcart_top)
        addItemType(CartItem.item(), R.layout.item_shop_shopcart)
    }

    fun setDeleteClickListener(deleteClickListener: DeleteClickListener) {
        this.deleteClickListener = deleteClickListener
    }

    fun setItemClickListener(itemClickListener: ShopCartItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Returns the live map itself, not a copy, so later toggles show up in a map the caller
     * already holds.
     */
    fun getCheckedMap(): Map<Int, Boolean> {
        return checkedStates
    }

    /**
     * Sets every row, bound or still to come, to needCheck.
     */
    fun setAllChecked(needCheck: Boolean) {
        this.allChecked = needCheck
        // Writing new values for existing keys while iterating the key set is allowed here,
        // because no key is added or removed.
        for (key in checkedStates.keys) checkedStates[key] = needCheck
        this.notifyDataSetChanged()
    }

    fun toggleItemChecked(pos: Int) {
        // The position must already have an entry, made by convert on a bind, or the !! throws;
        // blank and top rows never get one.
        val isChecked = checkedStates[pos]!!
        if (isChecked) {
            checkedStates[pos] = false
        } else {
            checkedStates[pos] = true
        }
        // The rebind shows the state just stored under pos; the other rows keep theirs.
        notifyItemChanged(pos)
    }

    override fun convert(helper: BaseViewHolder, item: CartItem) {
        if (item.itemType == CartItem.jiesuan()) {
            // Jiesuan rows get an entry too, even though this branch binds no check box.
            checkedStates[helper.adapterPosition] = checkedStates[helper.adapterPosition] ?: allChecked
            helper.setText(R.id.tv_title, item.shopCart?.shangpinview?.name)
            helper.setText(R.id.tv_price, item.shopCart?.shangpinview?.jiazhi.toString() + "豆币")
            helper.setText(R.id.tv_count, "数量：" + item.shopCart?.shuliang).setOnClickListener(R.id.rl_item_shop_shopcart) { itemClickListener?.onItemClick(helper.getView(R.id.rl_item_shop_shopcart), helper.adapterPosition) }
        } else if (item.itemType == CartItem.top()) {
            helper.setText(R.id.tv_title, "商品名称")
            helper.setText(R.id.tv_price, "商品价格")
            // Header row with fixed column titles; it gets no checked entry.
            helper.setText(R.id.tv_count, "数量").setOnClickListener(R.id.rl_item_shop_shopcart_top) { itemClickListener?.onItemClick(helper.getView(R.id.rl_item_shop_shopcart_top), helper.adapterPosition) }
        } else if (item.itemType == CartItem.item()) {
            // On a first bind with allChecked true, position 3 gets true here, and the box below
            // is shown checked.
            checkedStates[helper.adapterPosition] = checkedStates[helper.adapterPosition] ?: allChecked
            // Attached before the setChecked call below, so if that call changes the state it runs
            // this listener too; the listener stores the value already written above.
            helper.setOnCheckedChangeListener(R.id.cb_xuanze) { _, isChecked -> run { checkedStates[helper.adapterPosition] = isChecked } }
            helper.setText(R.id.tv_title, item.shopCart?.shangpinview?.name)
            helper.setText(R.id.tv_price, item.shopCart?.shangpinview?.jiazhi.toString() + "豆币")
            helper.setText(R.id.tv_count, "数量：" + item.shopCart?.shuliang)
                    .setChecked(R.id.cb_xuanze, checkedStates[helper.adapterPosition]!!)
                    .setOnClickListener(R.id.rl_item_shop_shopcart) { itemClickListener?.onItemClick(helper.getView(R.id.rl_item_shop_shopcart), helper.adapterPosition) }
                    .setOnClickListener(R.id.btn_del) { deleteClickListener?.onItemClick(helper.getView(R.id.btn_del), helper.adapterPosition) }
        }
    }

    interface ShopCartItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

    interface DeleteClickListener {
        fun onItemClick(v: View, position: Int)
    }
}
