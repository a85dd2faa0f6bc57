/*
 * Drives the cart tab of MainActivity for one buyer against the test server. It reads the rendered
 * list rows and taps controls in them and on the tab, then checks the total, the shipping sheet,
 * the pages opened and how many times each cart endpoint was called. Each test begins with
 * openCart, which must run before the other helpers because it sets main. Rows are looked up by
 * goods name after every change, so a stale view is never reused. row() scans only the children
 * the ListView has laid out, so the tall h1400dp screen keeps every line on screen.
 */
package com.sydavel.qtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sydavel.qtt.ui.activity.common.WebViewActivity;
import com.sydavel.qtt.ui.activity.home.MainActivity;
import com.sydavel.qtt.ui.dialog.MBaseBottomDialog;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The cart tab of user 13800000004 "buyer" (lines 6-9), whose cart only these tests change: each
 * test works on its own lines (7; 9; 6 and 8), found by name.
 */
@Config(qualifiers = "h1400dp")
public class CartTest extends ShopCase {

    private MainActivity main;

    private ActivityController<MainActivity> openCart() {
        logIn("13800000004", "123456");
        // nextStarted() hands MainActivity the intent that the login started.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        main = c.get();
        settle();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        settle();
        return c;
    }

    /** The shown row of the goods with this name, or null. */
    private View row(String name) {
        // A short idle lets the list lay out its rows before they are scanned.
        idleFor(50);
        ListView list = main.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows that are laid out are searched, so a line that is gone or off screen
            // returns null.
            if (text(list.getChildAt(i), R.id.tv_name).equals(name)) return list.getChildAt(i);
        }
        return null;
    }

    private void tap(View v, int id) {
        v.findViewById(id).performClick();
        settle();
    }

    private String total() {
        // The total label sits outside the list, so it is read from the whole window.
        return text(main.getWindow().getDecorView(), R.id.tv_total_price);
    }

    @Test
    public void cartTabShowsLinesChangesQuantityAndShippingAndSubmitsOrder() {
        openCart();
        View cart = main.findViewById(R.id.fragment_cart);
        View line = row("碧螺春 100g");
        assertEquals("88.00元", text(line, R.id.tv_price));
        assertEquals("数量1", text(line, R.id.tv_count));
        assertEquals("广州市天河区体育西路 4 号", text(line, R.id.tv_address));
        // Unit price has two decimals but the line total has one; 物流到付's 15.00 is paid on delivery
        // and is not added, so quantity 1 gives 88.0元.
        assertEquals("物流到付 15.00 (到付)", text(line, R.id.tv_post) + " " + text(line, R.id.tv_post_price) + " " + text(line, R.id.tv_post_price_type));
        assertEquals("88.0元", text(line, R.id.tv_item_total_price));
        waitFor(() -> ((ImageView) row("碧螺春 100g").findViewById(R.id.iv_cover)).getDrawable() != null);
        // Checking the line adds its own total to the tab total.
        tap(line, R.id.iv_check);
        assertEquals("88.0元", total());

        // Edit mode swaps the bar labels and shows each line's quantity controls.
        tap(cart, R.id.tv_edit_all);
        assertEquals("完成 删除选中", text(cart, R.id.tv_edit_all) + " " + text(cart, R.id.tv_done));
        line = row("碧螺春 100g");
        assertTrue(line.findViewById(R.id.view_change_num).isShown());
        tap(row("压榨花生油 5L"), R.id.view_address);
        // The address area of another line opens the address page with that line's id, 9.
        assertEquals(server.getRoot() + "home/Address/index?id=9", nextStarted().getStringExtra("url"));
        tap(line, R.id.tv_add);
        assertEquals("2", text(row("碧螺春 100g"), R.id.tv_num));

        tap(row("碧螺春 100g"), R.id.view_post);
        MBaseBottomDialog sheet = (MBaseBottomDialog) ShadowDialog.getLatestDialog();
        ListView methods = sheet.getListView();
        assertEquals(3, methods.getAdapter().getCount());
        // The current method, 物流到付, is selector index 1 of the three methods.
        assertEquals(1, sheet.getAdapter().getSelector());
        assertEquals("已选：物流到付 运费：15.00", sheet.getTitleLeftTv().getText() + " " + sheet.getTitleRightTv().getText());
        // Choosing item 2, 门店自提, updates the sheet title before the sheet is closed.
        methods.performItemClick(methods.getAdapter().getView(2, null, methods), 2, 2);
        assertEquals("已选：门店自提 运费：0.00", sheet.getTitleLeftTv().getText() + " " + sheet.getTitleRightTv().getText());
        tap(sheet.getWindow().getDecorView(), R.id.close);
        line = row("碧螺春 100g");
        assertEquals("门店自提 0.00 (立付)", text(line, R.id.tv_post) + " " + text(line, R.id.tv_post_price) + " " + text(line, R.id.tv_post_price_type));
        // 176.0元 is 2 × 88 with no shipping, since 门店自提 costs 0.00 and is paid now.
        assertEquals("176.0元", text(line, R.id.tv_item_total_price));

        // Leaving edit mode and checking the line makes tv_done submit an order, which opens the
        // order page and takes the line out of the cart.
        tap(cart, R.id.tv_edit_all);
        tap(row("碧螺春 100g"), R.id.iv_check);
        tap(cart, R.id.tv_done);
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith(server.getRoot() + "home/Order/detail?id="));
        assertNull(row("碧螺春 100g"));
    }

    @Test
    public void checkedTotalQuantityFloorAndReloadOnResume() {
        ActivityController<MainActivity> c = openCart();
        View cart = main.findViewById(R.id.fragment_cart);
        tap(row("压榨花生油 5L"), R.id.iv_check);
        // 89.9元 is the oil line's total alone.
        assertEquals("89.9元", total());
        tap(cart, R.id.tv_all);
        BigDecimal all = BigDecimal.ZERO;
        ListView list = main.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildAt(i).findViewById(R.id.iv_check).isSelected());
            all = all.add(new BigDecimal(text(list.getChildAt(i), R.id.tv_item_total_price).replace("元", "")));
        }
        // With every line checked, the total must equal the sum of the shown line totals;
        // BigDecimal keeps float error out of the expected string.
        assertEquals(all.doubleValue() + "元", total());
        tap(row("压榨花生油 5L"), R.id.iv_check);
        // Unchecking the oil takes its 89.9 off the total.
        assertEquals(all.subtract(new BigDecimal("89.9")).doubleValue() + "元", total());
        tap(cart, R.id.tv_all);
        // Tapping all again unchecks every line.
        assertEquals("0.0元", total());

        tap(cart, R.id.tv_edit_all);
        int sent = server.getCalls("app/Cart/cart_num");
        // At quantity 1 the minus button does nothing and sends no cart_num request; plus and then
        // minus send one each.
        tap(row("压榨花生油 5L"), R.id.tv_del);
        assertEquals(sent, server.getCalls("app/Cart/cart_num"));
        tap(row("压榨花生油 5L"), R.id.tv_add);
        assertEquals("2", text(row("压榨花生油 5L"), R.id.tv_num));
        tap(row("压榨花生油 5L"), R.id.tv_del);
        assertEquals("1", text(row("压榨花生油 5L"), R.id.tv_num));
        assertEquals(sent + 2, server.getCalls("app/Cart/cart_num"));

        tap(row("压榨花生油 5L"), R.id.iv_check);
        int loads = server.getCalls("app/Cart/index");
        // Pausing and resuming reloads the cart once, which clears every check and the total.
        c.pause().resume();
        settle();
        assertEquals(loads + 1, server.getCalls("app/Cart/index"));
        assertFalse(row("压榨花生油 5L").findViewById(R.id.iv_check).isSelected());
        assertEquals("0.0元", total());
    }

    @Test
    public void doneDeletesInEditModeSubmitsOtherwiseAndSendsNothingUnchecked() {
        openCart();
        View cart = main.findViewById(R.id.fragment_cart);
        int deletes = server.getCalls("app/Cart/del_goods");
        int orders = server.getCalls("app/Cart/addcart");
        // With nothing checked, tv_done sends neither a delete nor an order, in normal mode or in
        // edit mode.
        tap(cart, R.id.tv_done);
        tap(cart, R.id.tv_edit_all);
        tap(cart, R.id.tv_done);
        assertEquals(deletes, server.getCalls("app/Cart/del_goods"));
        assertEquals(orders, server.getCalls("app/Cart/addcart"));

        // In edit mode tv_done deletes the checked line and opens no page.
        tap(row("明前龙井 250g"), R.id.iv_check);
        tap(cart, R.id.tv_done);
        assertEquals(deletes + 1, server.getCalls("app/Cart/del_goods"));
        assertEquals(orders, server.getCalls("app/Cart/addcart"));
        assertNull(row("明前龙井 250g"));
        assertNull(nextStarted());

        tap(cart, R.id.tv_edit_all);
        // Tapping edit again leaves edit mode, so tv_done now submits an order.
        assertEquals("批量编辑 提交订单", text(cart, R.id.tv_edit_all) + " " + text(cart, R.id.tv_done));
        tap(row("冰糖心苹果 3kg"), R.id.iv_check);
        tap(cart, R.id.tv_done);
        assertEquals(deletes + 1, server.getCalls("app/Cart/del_goods"));
        // One order request is sent and no further delete; the line leaves the cart and the order
        // page opens.
        assertEquals(orders + 1, server.getCalls("app/Cart/addcart"));
        assertNull(row("冰糖心苹果 3kg"));
        assertTrue(nextStarted().getStringExtra("url").startsWith(server.getRoot() + "home/Order/detail?id="));
    }
}
