/*
 * Builds its own RecyclerView with a two-column grid and a HomeAdapter over a list it owns, and
 * handles taps on the items. Callers fill the list through getData() and then call
 * notifyDataSetChanged so the grid redraws. Tapping an item opens its goods URL in
 * WebViewActivity.
 */
package com.sydavel.qtt.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydavel.qtt.pojos.HomeResult;
import com.sydavel.qtt.ui.activity.common.WebViewActivity;
import com.leon.base.common.ActivitySkipUtil;

import java.util.ArrayList;
import java.util.List;

public class CurriculumRvHelper implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    public int page = 1;
    private RecyclerView recyclerView;
    private List<HomeResult.DataBean.GoodsBean> data;
    HomeAdapter adapter;

    Context context;

    public CurriculumRvHelper(Context context) {
        this.context = context;
        recyclerView = new RecyclerView(context);
        // The adapter is given this same list, so items added through getData() appear after a
        // notify.
        data = new ArrayList<>();
        adapter = new HomeAdapter(context, data);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
    }

    public void setNotVip(boolean notVip) {
        // This only stores the flag in the adapter; visible items keep their prices until
        // notifyDataSetChanged.
        adapter.setNotVip(notVip);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public List<HomeResult.DataBean.GoodsBean> getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The position indexes the shared list directly.
        HomeResult.DataBean.GoodsBean goodsBean = data.get(i);
        ActivitySkipUtil.skipAct(context, WebViewActivity.class, "url", goodsBean.getUrl());
    }
}
