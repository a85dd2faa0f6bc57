/*
 * Shows product categories as two linked lists, with titles on the left and category content on
 * the right. Both lists are filled from the same reply, so a left position matches a right
 * position. Clicking a title scrolls the right list to that position, and scrolling the right list
 * moves the left highlight to the first visible row. A one-second lock keeps the scroll from
 * overriding a click. Two POSTs sent when the activity is created are routed by tag: 0 for the
 * category list and 1 for the url bases given to the content adapter.
 */
package com.sydavel.qtt.ui.activity.home;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sydavel.qtt.R;
import com.sydavel.qtt.core.BaseFragment;
import com.sydavel.qtt.pojos.CategoryResult;
import com.sydavel.qtt.tools.net.NetUrl;
import com.sydavel.qtt.ui.activity.common.WebViewActivity;
import com.sydavel.qtt.ui.adapter.CateTitleAdapter;
import com.sydavel.qtt.ui.adapter.CategoryContentAdapter;
import com.leon.base.common.ActivitySkipUtil;
import com.leon.base.localdata.UserSharedper;
import com.leon.base.net.NetCode;
import com.leon.base.net.NetHelper;
import com.leon.base.net.NetPackageParams;
import com.leon.base.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment implements View.OnClickListener
{
    private ListView leftListView;
    private CateTitleAdapter leftAdapter;

    private ListView rightListView;
    private CategoryContentAdapter rightAdapter;

    /**
     * Both lists hold the same category beans, so index i on the left is index i on the right.
     */
    List<CategoryResult.DataBean> leftData = new ArrayList<>();
    List<CategoryResult.DataBean> rightData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_category, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        leftListView = (ListView) mView.findViewById(R.id.listview_left);
        leftAdapter = new CateTitleAdapter(getActivity(), leftData);
        leftListView.setAdapter(leftAdapter);
        rightListView = (ListView) mView.findViewById(R.id.listview_content);
        rightAdapter = new CategoryContentAdapter(getActivity(), rightData);
        rightListView.setAdapter(rightAdapter);
        iniListener();
        // The two requests run independently, and either reply may arrive first.
        loadDataUrl();
        loadData();
    }

    private void iniListener()
    {
        mView.findViewById(R.id.iv_search).setOnClickListener(this);
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                            {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                                {
                                                    // Set before scrolling so that the onScroll calls
                                                    // caused by the smooth scroll do not move the
                                                    // highlight off the clicked title. The delayed
                                                    // runnable clears it 1000 ms later.
                                                    lock = true;
                                                    leftAdapter.setIndex(position);
                                                    leftAdapter.notifyDataSetChanged();
                                                    // Relies on the shared positions: clicking title 3
                                                    // brings content row 3 to the top.
                                                    rightListView.smoothScrollToPositionFromTop(position, 0);
                                                    //让右边的Item滚动到顶部
                                                    //1s后才可以继续
                                                    rightListView.postDelayed(new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            lock = false;
                                                        }
                                                    }, 1000);
                                                }

                                            }
        );
        rightListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                //1秒内不允许左边点击时设置
                if (lock)
                    return;
                //左边选中项跟随右边第一个可见项
                leftAdapter.setIndex(firstVisibleItem);
            }
        });
    }

    private void loadData()
    {
        JsonObject object = new JsonObject();
        object.addProperty("token", UserSharedper.getInstance(getActivity()).getToken());
        loadDataBase(NetUrl.UrlCategory, null, object.toString(), 0, true, NetPackageParams.Post, this);
    }

    private void loadDataUrl()
    {
        JsonObject object = new JsonObject();
        object.addProperty("token", UserSharedper.getInstance(getActivity()).getToken());
        loadDataBase(NetUrl.UrlCategoryUrl, null, object.toString(), 1, true, NetPackageParams.Post, this);
    }

    @Override
    public void onResponse(String response, NetPackageParams netPackageParams)
    {
        super.onResponse(response, netPackageParams);
        if (getActivity() == null || getActivity().isDestroyed())
            return;
        int result = NetHelper.getResultByJson(response);
        if (result != NetCode.SUCCESS)
            return;
        if (netPackageParams.getTag() == 0)
        {
            CategoryResult categoryResult = NetHelper.fromJson(response, CategoryResult.class);
            // A reply that fails to parse leaves both lists as they were.
            if (categoryResult == null)
                return;
            // Both lists are cleared and refilled from the same data so that their positions stay
            // aligned.
            leftData.clear();
            leftData.addAll(categoryResult.getData());
            rightData.clear();
            rightData.addAll(categoryResult.getData());
            leftAdapter.notifyDataSetChanged();
            rightAdapter.notifyDataSetChanged();
        } else if (netPackageParams.getTag() == 1)
        {
            // cat and cats are read as strings from the reply's data.
            rightAdapter.setCat(NetHelper.getStringInData(response, "cat"));
            rightAdapter.setCats(NetHelper.getStringInData(response, "cats"));
            // Rows drawn before this reply are drawn again with the url bases.
            rightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Read and written by the left click listener, the right scroll listener and the runnable
     * posted on the list view, all on the main thread.
     */
    boolean lock = false;

    @Override
    public void onClick(View v)
    {
        int clickTag = StrUtil.nullToIntf1(v.getTag());
        // Only views that carry no tag get past this check.
        if (v.getTag() != null || clickTag != -1)
            return;
        switch (v.getId())
        {
            case R.id.iv_search:
            {
                EditText tvEditSearch = (EditText) mView.findViewById(R.id.tv_edit_search);
                String s = tvEditSearch.getText().toString();
                // The typed text is encoded with Uri.encode before it is appended; for example,
                // "red tea" becomes "red%20tea". An empty box sends an empty search value.
                String urlStr = NetUrl.HttpRoot + "home/Category/category_serach?search=" + Uri.encode(s);
                ActivitySkipUtil.skipAct(getActivity(), WebViewActivity.class, "url", urlStr);
                break;
            }
        }
    }
}
