/*
 * Exercises the home fragment inside MainActivity against the test server: the looping banner and
 * its dots, the category grid, the news ticker, the article and brand rows, the per-category goods
 * grids with their paging, and prices by member level. openHome logs in, launches the main screen
 * and keeps the fragment in home. cell() and litDot() read that field, so every test calls
 * openHome first. opens() gives the path a tapped view leads to, and most checks compare it with
 * the expected path and query.
 */
package com.sydavel.qtt.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.sydavel.qtt.R;
import com.leon.base.net.NetPackageParams;
import com.sydavel.qtt.ShopCase;
import com.sydavel.qtt.core.App;
import com.sydavel.qtt.tools.net.NetUrl;
import com.sydavel.qtt.ui.view.banner.CustomSlideEntry;
import com.sydavel.qtt.ui.view.banner.SlideShowView;

import java.util.Collections;

import org.junit.Test;

/**
 * The home tab, for the member 13800000001 unless said otherwise.
 */
public class HomeTest extends ShopCase {

    /**
     * Set by openHome and replaced by each later call; cell() and litDot() read whichever screen
     * was opened last.
     */
    private HomeFragment home;

    private View openHome(String phone) {
        logIn(phone, "123456");
        MainActivity main = launch(MainActivity.class, nextStarted());
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_home);
        // Lets queued work run before the view is read.
        idleFor(50);
        return home.getView();
    }

    private View cell(int page, int position) {
        idleFor(50);
        // page indexes rvHelpers: 0 is the recommended grid, then one per category in title order.
        // findViewByPosition returns null for a position that is not laid out.
        return home.rvHelpers[page].getRecyclerView().getLayoutManager().findViewByPosition(position);
    }

    /** The banner page in view. */
    private static View bannerPage(ViewPager banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            // Pages sit side by side and the pager scrolls across them, so the page whose left
            // edge equals scrollX is the one in view; mid-scroll, none matches and null is
            // returned.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) return banner.getChildAt(i);
        }
        return null;
    }

    /** The index of the lit banner dot, checking that the others are not lit. */
    private int litDot() {
        LinearLayout dots = home.getView().findViewById(R.id.dotLayout);
        int lit = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            // getCurrent() picks the drawable for the dot's present state; the inner assert fails
            // if two dots are lit, and -1 means none is.
            int color = ((GradientDrawable) dots.getChildAt(i).getBackground().getCurrent()).getColor().getDefaultColor();
            if (color == 0xffd63629) {
                assertEquals(-1, lit);
                lit = i;
            }
        }
        return lit;
    }

    @Test
    public void homeTab() {
        View v = openHome("13800000001");
        ViewPager banner = v.findViewById(R.id.viewPager);
        // Three banners plus a copy at each end, as the looping test below lays out.
        assertEquals(5, banner.getAdapter().getCount());
        assertEquals(0, litDot());
        assertEquals("/home/Goods/detail?id=101", opens(((ViewGroup) bannerPage(banner)).getChildAt(0)));

        ViewGroup category = v.findViewById(R.id.view_category);
        String[] names = {"绿茶", "红茶", "乌龙茶", "柑橘", "苹果", "大米", "食用油", "杂粮"};
        for (int i = 0; i < 8; i++) {
            // The grid holds rows of four, so item i sits in row i/4, column i%4; item 6 is row 1,
            // column 2, the cell the next assertion taps.
            ViewGroup item = (ViewGroup) ((ViewGroup) category.getChildAt(i / 4)).getChildAt(i % 4);
            assertEquals(View.VISIBLE, item.getVisibility());
            assertEquals(names[i], ((TextView) item.getChildAt(1)).getText().toString());
            // Icons load asynchronously, so the test waits for each drawable instead of reading it
            // at once.
            waitFor(() -> ((ImageView) item.getChildAt(0)).getDrawable() != null);
        }
        assertEquals("/home/Category/category?is_show=1&id=32", opens(((ViewGroup) category.getChildAt(1)).getChildAt(2)));

        assertEquals("新品上架：秋季茶礼", ((TextView) ((TextSwitcher) v.findViewById(R.id.tv_kx)).getCurrentView()).getText().toString());
        assertEquals("/home/News/detail?id=1", opens(v.findViewById(R.id.view_kx_more)));
        ViewGroup article = (ViewGroup) ((ViewGroup) v.findViewById(R.id.view_luodi)).getChildAt(1);
        assertEquals("应季水果怎么挑", ((TextView) article.getChildAt(1)).getText().toString());
        assertEquals("人气：158", ((TextView) article.getChildAt(2)).getText().toString());
        assertEquals("/home/Article/detail?id=2", opens(article));
        ViewGroup brands = v.findViewById(R.id.view_brand);
        assertEquals(3, brands.getChildCount());
        assertEquals("/home/Brand/detail?id=3", opens(brands.getChildAt(2)));
        assertEquals("/home/Article/index", opens(v.findViewById(R.id.iv_luodi_more)));
        assertEquals("/home/Brand/index", opens(v.findViewById(R.id.iv_brand_more)));
        assertEquals("/home/Letter/index", opens(v.findViewById(R.id.lly_msg)));

        // The titles row: recommended, then one title per category, each selecting its grid.
        ViewGroup titles = v.findViewById(R.id.view_cate);
        ViewPager goods = v.findViewById(R.id.smart_view_pager);
        // Four pages: recommended plus three categories.
        assertEquals(4, goods.getAdapter().getCount());
        // Title views sit at even indexes, and index 2k selects goods page k, so index 4 is page 2
        // and index 2 is page 1.
        assertEquals("水果", text(titles.getChildAt(4), R.id.tv_tj1));
        titles.getChildAt(4).performClick();
        assertEquals(2, goods.getCurrentItem());
        assertTrue(titles.getChildAt(4).isSelected());
        assertFalse(titles.getChildAt(0).isSelected());
        // Changing the page also moves the selection in the titles row, not only a tap does.
        goods.setCurrentItem(1);
        assertTrue(titles.getChildAt(2).isSelected());
        assertFalse(titles.getChildAt(4).isSelected());
        View cell = cell(1, 1);
        assertEquals("正山小种 200g", text(cell, R.id.tv_title));
        assertEquals("￥ 98.00", text(cell, R.id.tv_price));
        waitFor(() -> ((ImageView) cell.findViewById(R.id.iv_icon)).getDrawable() != null);
        assertEquals("/home/Goods/detail?id=102", opens(cell));

        ((TextView) v.findViewById(R.id.tv_edit_search)).setText("tea set&gift");
        // Both the space and the "&" are percent-encoded, so the search text cannot split the
        // query string.
        assertEquals("/home/Category/category_serach?search=tea%20set%26gift", opens(v.findViewById(R.id.iv_search)));
    }

    /** Lets ms pass, drawing the banner every 20 ms as the host does, so its scrolls settle. */
    private static void frames(View slide, int ms) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(slide.getWidth(), slide.getHeight(), Bitmap.Config.ARGB_8888));
        // idleFor alone only moves the clock; drawing at each step lets the pager run its scroll
        // animation to the end, which a settled getCurrentItem needs.
        for (int t = 0; t < ms; t += 20) {
            idleFor(20);
            slide.draw(canvas);
        }
    }

    @Test
    public void bannerLoopsOverItsEdgeCopies() {
        View slide = openHome("13800000001").findViewById(R.id.slide_show_view);
        ViewPager banner = slide.findViewById(R.id.viewPager);
        // Pages [2, 0, 1, 2, 0]: it starts on page 1 and moves on every 3 s.
        assertEquals(1, banner.getCurrentItem());
        // 4 s: the first turn is after 3 s, leaving room for the scroll to end; page 2 is banner
        // 1, so dot 1 is lit.
        frames(slide, 4000);
        assertEquals(2, banner.getCurrentItem());
        assertEquals(1, litDot());
        frames(slide, 3000);
        assertEquals(3, banner.getCurrentItem());
        // From page 3 the turn goes to page 4, the copy of banner 0, which is swapped for page 1,
        // so dot 0 lights again.
        frames(slide, 3000);
        assertEquals(1, banner.getCurrentItem());
        assertEquals(0, litDot());
        assertEquals("/home/Goods/detail?id=101", opens(((ViewGroup) bannerPage(banner)).getChildAt(0)));

        // A swipe back onto the leading copy lands on the last banner.
        banner.setCurrentItem(0, true);
        frames(slide, 500);
        // Page 0 is the copy of banner 2, so the pager moves to page 3, which lights dot 2 and
        // opens item 301.
        assertEquals(3, banner.getCurrentItem());
        assertEquals(2, litDot());
        assertEquals("/home/Goods/detail?id=301", opens(((ViewGroup) bannerPage(banner)).getChildAt(0)));

        // A height set through the config before the entries arrive is the banner's.
        SlideShowView other = new SlideShowView(home.getActivity());
        other.getSlideConfig().setRootHeight(250);
        other.startSliding(Collections.singletonList(new CustomSlideEntry(0, "")));
        // The height scales from a 750-wide design to the screen width: with App.Width 1080, 250
        // becomes 360.
        assertEquals(App.Width * 250 / 750, other.findViewById(R.id.llay).getLayoutParams().height);
    }

    /** The headlines the ticker's two views hold. */
    private static String headlines(TextSwitcher ticker) {
        // A TextSwitcher alternates between two child views; reading both keeps the checks from
        // depending on which one is current.
        return ((TextView) ticker.getChildAt(0)).getText() + "|" + ((TextView) ticker.getChildAt(1)).getText();
    }

    @Test
    public void newsTickerTurnsUntilItsViewIsGone() {
        TextSwitcher ticker = openHome("13800000001").findViewById(R.id.tv_kx);
        assertTrue(headlines(ticker).contains("新品上架：秋季茶礼"));
        idleFor(2500);
        assertTrue(headlines(ticker).contains("会员日全场包邮"));
        // With the fragment gone, a further 2.5 s leaves both headlines unchanged, so the ticker
        // no longer turns.
        home.getFragmentManager().beginTransaction().remove(home).commitNow();
        String shown = headlines(ticker);
        idleFor(2500);
        assertEquals(shown, headlines(ticker));
    }

    @Test
    public void homeReplyWithoutHeadlinesOrCategories() {
        String url = NetUrl.UrlHome;
        // UrlHome is static and shared, so it is put back in finally even if opening fails.
        NetUrl.UrlHome = server.getRoot() + "app/Home/none";
        try {
            openHome("13800000001");
        } finally {
            NetUrl.UrlHome = url;
        }
        // Feeding a reply with empty titles and goods leaves one goods page, the recommended grid.
        home.onResponse("{\"flag\":0,\"data\":{\"title\":[],\"goods\":[],\"url\":{}}}", new NetPackageParams(url, 0, true, "{}", 2));
        assertEquals(1, ((ViewPager) home.getView().findViewById(R.id.smart_view_pager)).getAdapter().getCount());
    }

    @Test
    public void gridsLoadEachNextPageOnce() {
        openHome("13800000001");
        RecyclerView rv = home.rvHelpers[0].getRecyclerView();
        // Opening already asked for pages, so calls are counted from here.
        int asked = server.getCalls("app/Home/page");
        // Two scrolls to the bottom before the reply: the page is asked twice and added once.
        rv.scrollBy(0, 10000);
        rv.scrollBy(0, -50);
        rv.scrollBy(0, 10000);
        assertEquals(" 加载中~别急 ", toast());
        settle();
        assertEquals(asked + 2, server.getCalls("app/Home/page"));
        assertEquals(6, rv.getAdapter().getItemCount());
        // Page 3 is empty, so the next scroll to the bottom adds nothing.
        rv.scrollBy(0, 10000);
        assertEquals("五常大米 10kg", text(cell(0, 4), R.id.tv_title));
        settle();
        assertEquals(asked + 3, server.getCalls("app/Home/page"));
        assertEquals(6, rv.getAdapter().getItemCount());

        // A category grid asks for its own category's next page, which is its own also when the
        // user goes back to the recommended grid before the reply.
        ViewGroup titles = home.getView().findViewById(R.id.view_cate);
        titles.getChildAt(2).performClick();
        idleFor(50);
        RecyclerView tea = home.rvHelpers[1].getRecyclerView();
        tea.scrollBy(0, 10000);
        // Going back to recommended before the reply arrives must not send the tea page into the
        // recommended grid; both stay at 6.
        titles.getChildAt(0).performClick();
        settle();
        assertEquals(6, tea.getAdapter().getItemCount());
        assertEquals(6, rv.getAdapter().getItemCount());
        titles.getChildAt(2).performClick();
        tea.scrollBy(0, 10000);
        assertEquals("大红袍 200g", text(cell(1, 4), R.id.tv_title));
    }

    @Test
    public void priceByVipPriceAndLevel() {
        openHome("13800000001");
        // The first good has a VIP price for this member, so the single price is hidden and three
        // price fields are shown.
        View cell = cell(0, 0);
        assertEquals(View.GONE, cell.findViewById(R.id.tv_price).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.view_price1).getVisibility());
        assertEquals("148.00", text(cell, R.id.tv_price1));
        assertEquals("168.00", text(cell, R.id.tv_price2));
        assertEquals("158.00", text(cell, R.id.tv_price3));
        cell = cell(0, 1);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tv_price).getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.view_price2).getVisibility());
        assertEquals("￥ 98.00", text(cell, R.id.tv_price));
        assertEquals("月销：86", text(cell, R.id.tv_num));

        // A second member sees a placeholder instead of the price, so what is shown depends on the
        // member's level.
        openHome("13800000002");
        assertEquals("￥ 升级后显示价格", text(cell(0, 1), R.id.tv_price));
    }
}
