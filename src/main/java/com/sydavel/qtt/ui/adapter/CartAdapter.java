/*
 * Binds each cart entry to a recycled row of layout_cart, filling in name, unit price, quantity,
 * address, shipping name, shipping price with its payment type, and the entry's total. The
 * caller's three listeners go on the check mark, the minus and plus buttons and the shipping area.
 * Every clickable view gets its row position as a tag, so a listener can find the entry in the
 * list. setEdit switches rows between a read-only look and an edit look with quantity controls and
 * a clickable address, but it only stores the flag, so rows change once the list is redrawn.
 */
package com.sydavel.qtt.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydavel.qtt.R;
import com.sydavel.qtt.pojos.CartResult;
import com.sydavel.qtt.tools.image.ImageLoadUtil;
import com.sydavel.qtt.ui.activity.common.WebViewActivity;
import com.leon.base.common.ActivitySkipUtil;
import com.leon.base.utils.StrUtil;
import com.leon.base.utils.ViewHolderUtil;

import java.util.List;

public class CartAdapter extends BaseAdapter {
    private Context context;
    private List<CartResult.DataBean.CartBean> data;
    private LayoutInflater layoutInflater;
    /**
     * Starts false, so rows are drawn read-only until setEdit(true) and a redraw; AddresClick also
     * reads it at click time.
     */
    private boolean isEdit = false;
    View.OnClickListener numListener;
    View.OnClickListener postListener;
    AddresClick addresClick;

    public CartAdapter(Context context, List<CartResult.DataBean.CartBean> data, View.OnClickListener checkListener, View.OnClickListener numListener, View.OnClickListener postListener) {
        this.context = context;
        this.postListener = postListener;
        this.checkListener = checkListener;
        this.numListener = numListener;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
        // One address listener serves every row and tells rows apart by the position tag set in
        // getView.
        addresClick = new AddresClick();
    }

    View.OnClickListener checkListener;

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every row, so the adapter supplies no distinct ids.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CartResult.DataBean.CartBean data1 = data.get(i);
        // A recycled view is reused as it is, so every view whose state depends on the entry or on
        // edit mode is set again below, in both branches.
        view = view == null ? layoutInflater.inflate(R.layout.layout_cart, null) : view;
        TextView tvName = ViewHolderUtil.get(view, R.id.tv_name);
        TextView tvPrice = ViewHolderUtil.get(view, R.id.tv_price);
        TextView tvCount = ViewHolderUtil.get(view, R.id.tv_count);
        TextView tvAddress = ViewHolderUtil.get(view, R.id.tv_address);
        TextView tvPost = ViewHolderUtil.get(view, R.id.tv_post);
        TextView tvPostPrice = ViewHolderUtil.get(view, R.id.tv_post_price);
        TextView tvPostPriceType = ViewHolderUtil.get(view, R.id.tv_post_price_type);
        TextView tvItemTotalPrice = ViewHolderUtil.get(view, R.id.tv_item_total_price);
        LinearLayout viewChangeNum = ViewHolderUtil.get(view, R.id.view_change_num);
        ImageView tvDel = ViewHolderUtil.get(view, R.id.tv_del);
        TextView tvNum = ViewHolderUtil.get(view, R.id.tv_num);
        ImageView tvAdd = ViewHolderUtil.get(view, R.id.tv_add);
        View ivLocation = ViewHolderUtil.get(view, R.id.iv_address_edit);
        LinearLayout viewPost = ViewHolderUtil.get(view, R.id.view_post);
        View ivCate = ViewHolderUtil.get(view, R.id.iv_down_edit);
        View viewAddress=ViewHolderUtil.get(view,R.id.view_address);
        // The position tag lets numListener map the tapped minus or plus button back to
        // data.get(position). It is set on each bind because a recycled view may carry an old
        // position.
        tvDel.setTag(i);
        tvDel.setClickable(true);
        tvAdd.setTag(i);
        tvAdd.setClickable(true);
        tvDel.setOnClickListener(numListener);
        tvAdd.setOnClickListener(numListener);
        if (isEdit) {
            viewChangeNum.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.GONE);
            tvCount.setVisibility(View.GONE);
            ivLocation.setVisibility(View.VISIBLE);
            ivCate.setVisibility(View.VISIBLE);
            viewPost.setBackgroundResource(R.drawable.round_tra_s_fd3e3e_40);
            viewAddress.setTag(i);
            viewAddress.setOnClickListener(addresClick);
        } else {
            // The listener is removed in read-only mode so that a row recycled from edit mode no
            // longer opens the address page.
            viewAddress.setOnClickListener(null);
            viewChangeNum.setVisibility(View.GONE);
            tvPrice.setVisibility(View.VISIBLE);
            tvCount.setVisibility(View.VISIBLE);
            ivLocation.setVisibility(View.GONE);
            ivCate.setVisibility(View.GONE);
            viewPost.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        viewPost.setTag(i);
        viewPost.setOnClickListener(postListener);
        View ivCheck = ViewHolderUtil.get(view, R.id.iv_check);
        ImageView ivCover = ViewHolderUtil.get(view, R.id.iv_cover);
        ImageLoadUtil.loadImg(context, data1.getImg(), ivCover);
        ivCheck.setSelected(data1.isChecked());
        ivCheck.setTag(i);
        ivCheck.setOnClickListener(checkListener);
        tvName.setText(StrUtil.nullToStr(data1.getGoods_name()));
        tvPrice.setText(StrUtil.nullToStr(data1.getMember_goods_price()) + "元");
        tvCount.setText("数量" + StrUtil.nullToStr(data1.getGoods_num()));
        tvNum.setText(StrUtil.nullToStr(data1.getGoods_num()));
        tvAddress.setText(StrUtil.nullToStr(data1.getAddress()));
        tvPost.setText(StrUtil.nullToStr(data1.getShipping().getShipping_name()));
        tvPostPrice.setText(StrUtil.nullToStr(data1.getShipping().getShipping_price()));
        // An is_show of 1 labels the shipping fee as paid on delivery; any other value labels it
        // as paid up front.
        tvPostPriceType.setText(data1.getShipping().getIs_show() == 1 ? "(到付)" : "(立付)");
        // getTotalPrice is shown as it is with the yuan sign appended; for example, a total of 30
        // shows as 30元.
        tvItemTotalPrice.setText(data1.getTotalPrice() + "元");
        return view;
    }

    class AddresClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Clicks in read-only mode do nothing, even if a view still holds this listener.
            if (!isEdit) {
                return;
            }
            // The tag holds the Integer position set in getView. The entry's address URL is passed
            // to WebViewActivity under the extra key url.
            String addressUrl = data.get((int) view.getTag()).getAddress_url();
            ActivitySkipUtil.skipAct(context, WebViewActivity.class, "url", addressUrl);
        }
    }
}
