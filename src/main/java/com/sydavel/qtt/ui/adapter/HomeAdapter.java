/*
 * Fills each goods tile of layout_home_item with its title, image, prices and monthly sales count.
 * When vip_price is present, it is read by the keys v1 and v2. A string containing v1 switches the
 * tile from the single price line to the two price groups. setNotVip makes the price line say the
 * price is shown after upgrading.
 */
package com.sydavel.qtt.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydavel.qtt.R;
import com.sydavel.qtt.pojos.HomeResult;
import com.sydavel.qtt.tools.image.ImageLoadUtil;
import com.leon.base.net.NetHelper;
import com.leon.base.utils.StrUtil;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeResult.DataBean.GoodsBean, BaseViewHolder> {
    Context context;
    private boolean notVip = false;

    public HomeAdapter(Context context, List<HomeResult.DataBean.GoodsBean> list) {
        super(R.layout.layout_home_item, list);
        this.context = context;
    }

    public void setNotVip(boolean notVip) {
        this.notVip = notVip;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeResult.DataBean.GoodsBean goodsBean) {
        baseViewHolder.setText(R.id.tv_title, goodsBean.getTitle());
        ImageView ivIcon = baseViewHolder.getView(R.id.iv_icon);
        ImageLoadUtil.loadImg(context, goodsBean.getImages(), ivIcon);
        if (goodsBean.getVip_price() != null) {
            String str = StrUtil.nullToStr(goodsBean.getVip_price());
            boolean isV1 = str.contains("v1");
            String str_p1 = NetHelper.getStringByJson(str, "v1");
            String str_p2 = NetHelper.getStringByJson(str, "v2");
            // setGone(id, true) shows a view and false removes it. With v1 present, tv_price is
            // removed and view_price1 and view_price2 appear; tv_price1 gets v2, tv_price2 gets
            // the goods price and tv_price3 gets v1.
            baseViewHolder.setGone(R.id.tv_price, !isV1).setGone(R.id.view_price1, isV1).setGone(R.id.view_price2, isV1)
                    .setText(R.id.tv_price1, str_p2)
                    .setText(R.id.tv_price2, goodsBean.getGoods_price())
                    .setText(R.id.tv_price3, str_p1)
                    .setText(R.id.tv_price, "￥ " + goodsBean.getGoods_price())
                    .setText(R.id.tv_num, "月销：" + goodsBean.getSales_count());

        } else {
            // Without vip_price, only the plain price line is shown, prefixed with the yuan sign.
            baseViewHolder.setGone(R.id.tv_price, true).setGone(R.id.view_price1, false).setGone(R.id.view_price2, false)
                    .setText(R.id.tv_price, "￥ " + goodsBean.getGoods_price())
                    .setText(R.id.tv_num, "月销：" + goodsBean.getSales_count());
        }
        // This runs after both branches, so the notVip text replaces whatever price tv_price was
        // just given.
        if (notVip) {
            baseViewHolder.setText(R.id.tv_price, "￥ 升级后显示价格");
        }
    }
}
