/*
 * Draws the category title list with one highlighted row, the one at index. That row gets a fixed
 * circle icon and a white background, while every other row gets a grey background and its own
 * icon loaded from the entry. setIndex moves the highlight and redraws all rows at once.
 */
package com.sydavel.qtt.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydavel.qtt.R;
import com.sydavel.qtt.pojos.CategoryResult;
import com.sydavel.qtt.tools.image.ImageLoadUtil;
import com.leon.base.utils.StrUtil;
import com.leon.base.utils.ViewHolderUtil;

import java.util.List;

public class CateTitleAdapter extends BaseAdapter {

    private Context context;
    private List<CategoryResult.DataBean> data;
    private LayoutInflater layoutInflater;
    View.OnClickListener clickListener;
    /**
     * Zero highlights the first row until setIndex is called.
     */
    private int index=0;

    public CateTitleAdapter(Context context, List<CategoryResult.DataBean> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }
    public void setIndex(int index){
        this.index=index;
        // Every row is redrawn because both the old and the new highlighted row change.
        notifyDataSetChanged();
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
        view = view == null ? layoutInflater.inflate(R.layout.layout_category_title, null) : view;
        TextView tvTitle = ViewHolderUtil.get(view, R.id.tv_title);
        View viewRootTitle = ViewHolderUtil.get(view, R.id.view_root_title);
        ImageView ivIcon = ViewHolderUtil.get(view, R.id.iv_icon);
        // Both branches set the icon and the background, since a recycled view may still show the
        // look of the row it held before.
        if (index==i){
            ivIcon.setImageResource(R.drawable.circle_e94f5a);
            viewRootTitle.setBackgroundColor(context.getResources().getColor(R.color.White));
        }else {
            viewRootTitle.setBackgroundColor(context.getResources().getColor(R.color.color_f0f1f2));
            ImageLoadUtil.loadImg(context,data1.getIcon(),ivIcon);
        }
        tvTitle.setText(StrUtil.nullToStr(data1.getCat_name()));

        return view;
    }

}
