/*
 * Builds the home tab from one home request: a banner carousel, eight category shortcuts, a
 * rotating news line, two article cards, a brand logo strip and a pager of product lists (one for
 * today's picks, one per category). onResponse routes replies by request tag: 0 for the home
 * payload, 1 for a further page of today's picks, and 2 for a further page of a category.
 * rvHelpers is shared by the pager adapter, the title row and the scroll listeners, with index 0
 * for today's picks and index j + 1 for category j. It stays null until the first home reply, so
 * the pager shows nothing before then. Clickable views carry a target URL in tag R.id.tag_id1, and
 * onClick opens it in WebViewActivity.
 */
package com.sydavel.qtt.ui.activity.home;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.JsonObject;
import com.sydavel.qtt.R;
import com.sydavel.qtt.core.App;
import com.sydavel.qtt.core.BaseFragment;
import com.sydavel.qtt.pojos.HomePageResult;
import com.sydavel.qtt.pojos.HomeResult;
import com.sydavel.qtt.tools.image.ImageLoadUtil;
import com.sydavel.qtt.tools.net.NetUrl;
import com.sydavel.qtt.ui.activity.common.WebViewActivity;
import com.sydavel.qtt.ui.adapter.CurriculumRvHelper;
import com.sydavel.qtt.ui.view.RecyclerViewScrollListener;
import com.sydavel.qtt.ui.view.SmartPagerAdapter;
import com.sydavel.qtt.ui.view.SmartViewPager;
import com.sydavel.qtt.ui.view.banner.CustomSlideEntry;
import com.sydavel.qtt.ui.view.banner.SlideShowView;
import com.leon.base.common.ActivitySkipUtil;
import com.leon.base.localdata.UserSharedper;
import com.leon.base.net.NetCode;
import com.leon.base.net.NetHelper;
import com.leon.base.net.NetPackageParams;
import com.leon.base.utils.DipUtil;
import com.leon.base.utils.StrUtil;
import com.leon.base.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment
        extends BaseFragment
        implements View.OnClickListener,
        SlideShowView.OnPageClickListener,
        AppBarLayout.OnOffsetChangedListener, SmartViewPager.OnPageChangeListener {
    /**
     * Home payload kept after the first reply; the paging code reads its category list to turn a
     * pager index into a category id and back.
     */
    private HomeResult mResult;

    /**
     * One list helper per pager page, built in onResponse with a length of the category count plus
     * one.
     */
    CurriculumRvHelper[] rvHelpers;
    SlideShowView slideShowView;
    /**
     * Overlay whose alpha follows the app bar collapse in onOffsetChanged.
     */
    View view_bg;

    private SmartViewPager viewPager;
    private ViewpagerAdapter adapter;
    /** 轮播快讯的计时器 */
    private CountDownTimer newsTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AppBarLayout appBarLayout = mView.findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(this);
        slideShowView = mView.findViewById(R.id.slide_show_view);
        //等比例的高度
        int height = App.Width * 500 / 750;
        // Banner height keeps a 500:750 ratio to the screen width, e.g. a width of 1080 gives 720.
        DipUtil.setViewHeight(slideShowView, height);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mView.findViewById(R.id.view_category).getLayoutParams();
        // The category panel starts at 80% of the banner height, so it overlaps the banner's
        // bottom fifth; with a 720 banner the top margin is 576.
        layoutParams.topMargin = height * 8 / 10;
        slideShowView.setOnPageClickListener(this);

        view_bg = mView.findViewById(R.id.view_bg);

        viewPager = mView.findViewById(R.id.smart_view_pager);
        // The fragment listens to the pager so onPageSelected can highlight the matching title.
        viewPager.addOnPageChangeListener(this);
        adapter = new ViewpagerAdapter();
        // The adapter reports zero pages until rvHelpers exists; onResponse calls
        // notifyDataSetChanged once it is filled.
        viewPager.setAdapter(adapter);

        iniListener();
        // Requests the home payload under tag 0; everything else on screen is first filled from
        // that reply.
        loadData();
    }


    private void iniListener() {
        mView.findViewById(R.id.iv_search).setOnClickListener(this);
    }

    /**
     * 类目商品分页加载
     *
     * @param page
     * @param id
     */
    private void loadDataPageCate(String page, String id) {
        // Asks for one page of a category's goods under tag 2; page and id go as strings in the
        // JSON body, and onResponse reads both back from the request content to find the target
        // list.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", UserSharedper.getInstance(getActivity()).getToken());
        jsonObject.addProperty("page", page);
        jsonObject.addProperty("id", id);

        loadDataBase(NetUrl.UrlHomeCategory, null, jsonObject.toString(), 2, true, NetPackageParams.Post, this);
    }

    private void loadDataPageT(String page) {

        // Asks for one page of today's picks under tag 1; no id is sent, so onResponse routes the
        // reply to list 0.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", UserSharedper.getInstance(getActivity()).getToken());
        jsonObject.addProperty("page", page);

        loadDataBase(NetUrl.UrlHomePage, null, jsonObject.toString(), 1, true, NetPackageParams.Post, this);
    }

    private void loadData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", UserSharedper.getInstance(getActivity()).getToken());
        loadDataBase(NetUrl.UrlHome, null, jsonObject.toString(), 0, true, NetPackageParams.Post, this);
    }

    @Override
    public void onResponse(String response, NetPackageParams netPackageParams) {
        super.onResponse(response, netPackageParams);
        // Replies that arrive after the activity is gone or destroyed are dropped before any view
        // is touched.
        if (getActivity() == null || getActivity().isDestroyed()) return;
        // Only a success code goes on; any other result leaves the screen as it is.
        if (NetHelper.getResultByJson(response) != NetCode.SUCCESS) return;

        if (netPackageParams.getTag() == 0) {
            mResult = NetHelper.fromJson(response, HomeResult.class);
            if (mResult == null) return;

            List<CustomSlideEntry> list;

            if (mResult.getData().getBanner() != null) {
                list = new ArrayList<>();
                for (int i = 0; i < mResult.getData().getBanner().size(); i++) {
                    // Each banner entry gets its list position and image, and its link is what
                    // onPageClickListener opens.
                    CustomSlideEntry entry = new CustomSlideEntry(i, mResult.getData().getBanner().get(i).getPid());
                    entry.link = mResult.getData().getBanner().get(i).getUrl();
                    list.add(entry);
                }
                slideShowView.startSliding(list);
                slideShowView.startAutoScroll();
            }
            //用户的等级
            int userLevel = StrUtil.nullToInt0(mResult.getData().getUser_level());

            //类目快速通道
            List<HomeResult.DataBean.CatBean> cat = mResult.getData().getCat();
            // The layout holds a fixed eight slots in two rows of four. Slot i shows category i
            // when one exists and is hidden otherwise, so with five categories slots 5 to 7 are
            // hidden, and categories past the eighth are not shown.
            if (cat != null) {
                List<LinearLayout> inflate_views = new ArrayList<>();
                LinearLayout view_category = mView.findViewById(R.id.view_category);
                //类目第一行
                LinearLayout linearLayout = (LinearLayout) view_category.getChildAt(0);
                for (int i = 0; i < 4; i++) {
                    inflate_views.add((LinearLayout) linearLayout.getChildAt(i));
                }

                //类目第2行
                linearLayout = (LinearLayout) view_category.getChildAt(1);
                for (int i = 0; i < 4; i++) {
                    inflate_views.add((LinearLayout) linearLayout.getChildAt(i));
                }


                //列表点击监听和数据设置

                for (int i = 0; i < inflate_views.size(); i++) {
                    LinearLayout view = inflate_views.get(i);
                    if (i < cat.size()) {
                        view.setVisibility(View.VISIBLE);
                        // Each slot is expected to hold the icon at child 0 and the name at child
                        // 1.
                        ImageView imageView = (ImageView) view.getChildAt(0);
                        ImageLoadUtil.loadImg(getActivity(), cat.get(i).getImages(), imageView);

                        TextView tv = (TextView) view.getChildAt(1);
                        tv.setText(cat.get(i).getName());
                        setOnClick(view, cat.get(i).getUrl());
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }


            }
            //快讯
            List<HomeResult.DataBean.TitleBean> title = mResult.getData().getTitle();

            // The news row's "more" link uses the first item's URL, while the switcher cycles
            // through all titles.
            if (title != null && !title.isEmpty()) {
                String tvUrl = mResult.getData().getTitle().get(0).getUrl();
                final TextSwitcher textSwitcher = mView.findViewById(R.id.tv_kx);
                // The factory builds the TextViews the switcher swaps between: single line, cut
                // with an ellipsis at the end.
                textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                    @Override
                    public View makeView() {
                        // 代码设置的text控件
                        TextView t = new TextView(getActivity());
                        t.setSingleLine();
                        t.setEllipsize(TextUtils.TruncateAt.END);
                        t.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                        return t;
                    }
                });
                //轮播快讯
                newsTimer = new CountDownTimer(Integer.MAX_VALUE, 2500) {
                    // The timer runs for Integer.MAX_VALUE milliseconds with a tick every 2500.
                    // Each tick shows the next title, wrapping with the modulo, so with three
                    // titles the ticks show 0, 1, 2, 0. The timer is cancelled in onDestroyView.
                    int index = 0;

                    @Override
                    public void onTick(long millisUntilFinished) {


                        textSwitcher.setText(title.get(index++ % title.size()).getTitle());
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();
                setOnClick(mView.findViewById(R.id.view_kx_more), tvUrl);
            }

            //文章数据
            List<HomeResult.DataBean.ArticleBean> article = mResult.getData().getArticle();
            // Article cards are filled only when exactly two arrive, matching the two children of
            // view_luodi; each child holds the image, title and popularity label at children 0 to
            // 2.
            if (article != null && article.size() == 2) {
                LinearLayout luodi = mView.findViewById(R.id.view_luodi);
                for (int i = 0; i < article.size(); i++) {
                    HomeResult.DataBean.ArticleBean articleBean = article.get(i);
                    LinearLayout childAt = (LinearLayout) luodi.getChildAt(i);
                    ImageView imageView = (ImageView) childAt.getChildAt(0);

                    TextView tvTitle = (TextView) childAt.getChildAt(1);
                    TextView tvRq = (TextView) childAt.getChildAt(2);

                    ImageLoadUtil.loadImg(getActivity(), articleBean.getArticle_img(), imageView);
                    tvTitle.setText(articleBean.getTitle());
                    tvRq.setText("人气：" + articleBean.getSentiment());


                    setOnClick(childAt, articleBean.getUrl());
                }

            }
            //品牌数据
            List<HomeResult.DataBean.BrandBean> brand = mResult.getData().getBrand();

            if (brand != null) {
                LinearLayout brandView = mView.findViewById(R.id.view_brand);
                // Old logos are removed first, so a repeated home reply does not append a second
                // set; one ImageView is then added per brand.
                brandView.removeAllViews();
                for (int i = 0; i < brand.size(); i++) {
                    HomeResult.DataBean.BrandBean brandBean = brand.get(i);

                    ImageView imageView = new ImageView(getActivity());
                    brandView.addView(imageView);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                    ImageLoadUtil.loadImg(getActivity(), brandBean.getLogo(), imageView);
                    setOnClick(imageView, brandBean.getUrl());
                }
            }
            // The three "more" entries take their URLs from the payload's url block.
            setOnClick(mView.findViewById(R.id.iv_luodi_more), mResult.getData().getUrl().getArticleX());
            setOnClick(mView.findViewById(R.id.iv_brand_more), mResult.getData().getUrl().getBrandX());
            setOnClick(mView.findViewById(R.id.lly_msg), mResult.getData().getUrl().getLetter());
            //分类数据

            //今日推荐
            List<HomeResult.DataBean.CategoryBean> category = mResult.getData().getCategory();
            // A missing category list is treated as empty, which leaves only the today's picks
            // page.
            if (category == null) category = new ArrayList<>();
            //初始化分页数据类
            rvHelpers = new CurriculumRvHelper[category.size() + 1];


            /**
             * 今日推荐
             */
            LinearLayout viewCate = mView.findViewById(R.id.view_cate);
            //今日推荐数据初始化
            CurriculumRvHelper rvHelperTj = new CurriculumRvHelper(getActivity());
            // The first goods of today's picks come inside the home payload; later pages are
            // requested as this helper's page + 1.
            rvHelperTj.getData().addAll(mResult.getData().getGoods());
            rvHelpers[0] = rvHelperTj;

            //移除旧的类目标题
            for (int i = 1; i < viewCate.getChildCount(); i++) {
                viewCate.removeViewAt(i);
            }
            //tag 0,1,2,3对应首页的今日推荐和其他模块
            viewCate.getChildAt(0).setTag(0);
            // The fixed first title maps to pager page 0; its tag is the page index opened on
            // click.
            viewCate.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();

                    viewPager.setCurrentItem(tag);
                }
            });
            //根据类目数据生成标题view

            for (int j = 0; j < category.size(); j++) {
                // Each category adds a divider and then a title, so titles sit at even child
                // indexes 0, 2, 4 and so on, which onPageSelected relies on through i * 2.
                viewCate.addView(LayoutInflater.from(getActivity()).inflate(R.layout.view_line_home, viewCate, false));
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.view_home_tj, viewCate, false);
                viewCate.addView(inflate);
                int pageIndex = j + 1;
                // Title tag j + 1 is both the pager page and the rvHelpers slot for category j.
                inflate.setTag(pageIndex);
                inflate.setClickable(true);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int tag = (int) v.getTag();
                        viewPager.setCurrentItem(tag);
                    }
                });

                ViewUtil.setTvData(inflate, R.id.tv_tj1, category.get(j).getCat_name());
                ViewUtil.setTvData(inflate, R.id.tv_tj2, category.get(j).getCat_name());

                CurriculumRvHelper rvHelper = new CurriculumRvHelper(getActivity());
                rvHelper.getData().addAll(category.get(j).getGoods());
                rvHelpers[pageIndex] = rvHelper;

            }

            //设置分类数据的Vip等级 和加载监听
            for (int i = 0; i < rvHelpers.length; i++) {

                // Lists are marked non-VIP when the parsed user level is zero or below.
                rvHelpers[i].setNotVip(userLevel <= 0);

                // Every list gets the same kind of scroll-to-bottom handler, which works from the
                // pager's current page rather than from the list that scrolled.
                rvHelpers[i].getRecyclerView().addOnScrollListener(new RecyclerViewScrollListener() {
                    @Override
                    public void onScrollToBottom() {
                        super.onScrollToBottom();
                        int currentItem = viewPager.getCurrentItem();
                        showShortToast(" 加载中~别急 ");

                        if (currentItem == 0) {
                            loadDataPageT(rvHelpers[currentItem].page + 1 + "");
                        } else {
                            // Pager page p maps to category p - 1, whose id is sent with the next
                            // page number; e.g. on page 2 it asks for the second category's page
                            // helper.page + 1.
                            int id = mResult.getData().getCategory().get(currentItem - 1).getId();
                            loadDataPageCate(rvHelpers[currentItem].page + 1 + "", id + "");
                        }

                    }
                });
            }


            // Marks the today's picks title selected to match pager page 0 on first load.
            viewCate.getChildAt(0).setSelected(true);
            // Makes the pager pick up the new page count now that rvHelpers is set.
            adapter.notifyDataSetChanged();

        } else if (netPackageParams.getTag() == 1 || netPackageParams.getTag() == 2) {

            HomePageResult pageResult = NetHelper.fromJson(response, HomePageResult.class);
            if (pageResult == null) return;

            // Page and id are read back from the sent JSON body, so the reply is matched to the
            // request that produced it.
            int curPage = StrUtil.nullToInt0(NetHelper.getStringByJson(netPackageParams.getContent(), "page"));
            //请求所属的分页：今日推荐为0，类目为其下标+1
            int item = 0;
            String id = NetHelper.getStringByJson(netPackageParams.getContent(), "id");
            // Tag 1 skips the loop and keeps item 0; tag 2 finds the category whose id matches and
            // uses its index + 1.
            for (int j = 0; netPackageParams.getTag() == 2 && j < mResult.getData().getCategory().size(); j++) {
                if (id.equals(mResult.getData().getCategory().get(j).getId() + "")) item = j + 1;
            }
            //之前加载过次页 不再 加载数据
            if (curPage - rvHelpers[item].page != 1) return;
            // Only the page right after the last applied one is accepted. With helper page 1, a
            // reply for page 2 is appended and page becomes 2, while a repeated page 2 or an early
            // page 3 is dropped.
            rvHelpers[item].getData().addAll(pageResult.getData());
            rvHelpers[item].notifyDataSetChanged();
            rvHelpers[item].page++;

        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the news ticks so they no longer drive the switcher once the view is gone.
        if (newsTimer != null) newsTimer.cancel();
    }

    private void setOnClick(View view, String url) {

        view.setClickable(true);
        // The URL stored under tag_id1 marks the view as a link for onClick, and the fragment is
        // the shared click listener.
        view.setTag(R.id.tag_id1, url);
        view.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Linked views open their URL in WebViewActivity only when it starts with "http"; other
        // values do nothing.
        if (v.getTag(R.id.tag_id1) != null) {
            String url = (String) v.getTag(R.id.tag_id1);
            if (url != null && url.startsWith("http")) {
                ActivitySkipUtil.skipAct(getActivity(), WebViewActivity.class, "url", url);
            }
        } else {

            int vID = v.getId();
            // Views without an id, which read as a negative value, are ignored.
            if (vID < 0) return;

            if (vID == R.id.iv_search) {
                String search = ((EditText) mView.findViewById(R.id.tv_edit_search)).getText().toString();
                // Search opens a web page with the typed text URL-encoded as the search parameter.
                String url = NetUrl.HttpRoot + "home/Category/category_serach?search=" + Uri.encode(search);
                ActivitySkipUtil.skipAct(getActivity(), WebViewActivity.class, "url", url);
            }
        }


    }


    @Override
    public void onPageClickListener(CustomSlideEntry entry) {
        ActivitySkipUtil.skipAct(getActivity(), WebViewActivity.class, "url", entry.link);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float offset = Math.abs(verticalOffset);
        float totalScrollRange = appBarLayout.getTotalScrollRange();
        // Alpha grows four times faster than the collapse: with a scroll range of 400 px, an
        // offset of 50 px gives 0.5 and 100 px gives 1.
        view_bg.setAlpha((offset * 4) / (totalScrollRange));


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        LinearLayout viewCate = mView.findViewById(R.id.view_cate);
        for (int i = 0; i < rvHelpers.length; i++) {
            // Page i maps to child i * 2 because each category title follows a divider.
            viewCate.getChildAt(i * 2).setSelected(i == position);
        }

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pages are the helpers' RecyclerViews; each view is its own key, which isViewFromObject
     * compares by identity.
     */
    class ViewpagerAdapter extends SmartPagerAdapter {

        @Override
        public int getCount() {
            // No pages until the first home reply has built rvHelpers.
            if (rvHelpers == null) return 0;
            return rvHelpers.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            RecyclerView view = rvHelpers[position].getRecyclerView();

            container.addView(view);
            // Refreshes the list each time its page is attached to the pager.
            rvHelpers[position].notifyDataSetChanged();
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(rvHelpers[position].getRecyclerView());

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


}
