/*
 * Shows each category section as a title, a more link and up to three sub-category tiles from
 * layout_category_content. Every click target carries a URL tag built from a prefix plus
 * ?is_show=1&id= and the entry's id. The more link uses the cats prefix and the tiles use the cat
 * prefix, and CateAction opens that URL in WebViewActivity. setCat and setCats must be called
 * before rows are drawn. Otherwise the null prefix becomes the text null in the concatenation, the
 * tag lacks http, and the click is ignored.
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
import com.sydavel.qtt.pojos.CategoryResult;
import com.sydavel.qtt.tools.image.ImageLoadUtil;
import com.sydavel.qtt.ui.activity.common.WebViewActivity;
import com.leon.base.common.ActivitySkipUtil;
import com.leon.base.utils.StrUtil;
import com.leon.base.utils.ViewHolderUtil;

import java.util.List;

public class CategoryContentAdapter extends BaseAdapter {

    private Context context;
    private List<CategoryResult.DataBean> data;
    private LayoutInflater layoutInflater;
    private CateAction checkListener;
    /**
     * Prefix for tile URLs: with a prefix P and a sub-category id of 7, a tile's tag is
     * P?is_show=1&id=7.
     */
    private String cat;
    /**
     * Prefix for each section's more link, joined with the section id in the same way.
     */
    private String cats;

    public CategoryContentAdapter(Context context, List<CategoryResult.DataBean> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
        // A single listener serves the more link and every tile; the URL it opens comes from the
        // tapped view's tag.
        checkListener = new CateAction();
    }
    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setCats(String cats) {
        this.cats = cats;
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
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CategoryResult.DataBean data1 = data.get(i);
        view = view == null ? layoutInflater.inflate(R.layout.layout_category_content, null) : view;
        TextView tvTitle = ViewHolderUtil.get(view, R.id.tv_title_p);
        TextView tvMore = ViewHolderUtil.get(view, R.id.tv_more);
        LinearLayout viewContent = ViewHolderUtil.get(view, R.id.view_content);
        tvMore.setTag(cats+"?is_show=1&id="+data1.getId());
        tvMore.setOnClickListener(checkListener);
        tvTitle.setText(StrUtil.nullToStr(data1.getCat_name()));
        // This caps the tiles at three. view_content must have at least that many LinearLayout
        // children, each with an ImageView at 0 and a TextView at 1. Tiles past the section's own
        // are hidden, so a recycled row shows none of another section's.
        int size=data1.getCategory1().size()<3?data1.getCategory1().size():3;
        for (int j = 0; j < size; j++) {
                CategoryResult.DataBean.Category1Bean categoryBean = data1.getCategory1().get(j);
                LinearLayout layout = (LinearLayout) viewContent.getChildAt(j);
                layout.setVisibility(View.VISIBLE);
                layout.setTag(cat+"?is_show=1&id="+categoryBean.getId());
                layout.setOnClickListener(checkListener);
                ImageView imageView = (ImageView) layout.getChildAt(0);

                ImageLoadUtil.loadImg(context, categoryBean.getIcon(), imageView);
                ((TextView) layout.getChildAt(1)).setText("" + categoryBean.getCat_name());
        }
        // INVISIBLE keeps each hidden tile's space in the row instead of collapsing it.
        for (int j = size; j < viewContent.getChildCount(); j++) {
            viewContent.getChildAt(j).setVisibility(View.INVISIBLE);
        }

        return view;
    }
    class CateAction implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            String tag = (String) view.getTag();
            // Tags that are empty or lack http, such as one built from an unset prefix, are
            // ignored instead of opening a page.
            if (StrUtil.isEmpty(tag) || !tag.contains("http")) {
                return;
            }
            ActivitySkipUtil.skipAct(context, WebViewActivity.class, "url", tag);
        }
    }
}
