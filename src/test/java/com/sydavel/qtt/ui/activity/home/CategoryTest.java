package com.sydavel.qtt.ui.activity.home;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sydavel.qtt.R;
import com.sydavel.qtt.ShopCase;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The category tab. A short screen, so that the right list can scroll past a section.
 */
@Config(qualifiers = "h400dp")
public class CategoryTest extends ShopCase {

    /** The marked left title: the one row with the white background. */
    private static int marked(ListView left) {
        idleFor(50);
        int white = left.getResources().getColor(R.color.White);
        int marked = -1;
        for (int i = 0; i < left.getChildCount(); i++) {
            if (((ColorDrawable) left.getChildAt(i).getBackground()).getColor() == white) {
                assertEquals(-1, marked);
                marked = i;
            }
        }
        return marked;
    }

    @Test
    public void categoryTab() {
        logIn("13800000001", "123456");
        MainActivity main = launch(MainActivity.class, nextStarted());
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        idleFor(50);
        View v = main.getSupportFragmentManager().findFragmentById(R.id.fragment_category).getView();
        ListView left = v.findViewById(R.id.listview_left);
        ListView right = v.findViewById(R.id.listview_content);
        String[] titles = {"茶叶", "水果", "粮油"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) left.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(0, marked(left));
        View section = right.getChildAt(0);
        assertEquals("茶叶", ((TextView) section.findViewById(R.id.tv_title_p)).getText().toString());
        ViewGroup tile = (ViewGroup) ((ViewGroup) section.findViewById(R.id.view_content)).getChildAt(1);
        assertEquals("红茶", ((TextView) tile.getChildAt(1)).getText().toString());
        assertEquals("/home/Category/category?is_show=1&id=12", opens(tile));
        assertEquals("/home/Category/index?is_show=1&id=1", opens(section.findViewById(R.id.tv_more)));

        // A tapped title is marked and the right list scrolls its section to the top, while the
        // scroll sync is locked (1 s).
        left.performItemClick(left.getChildAt(1), 1, 0);
        idleFor(900);
        assertEquals(1, marked(left));
        section = right.getChildAt(1);
        assertEquals("水果", ((TextView) section.findViewById(R.id.tv_title_p)).getText().toString());
        assertEquals(0, section.getTop());
        // Then scrolling the right list marks the first section in view.
        idleFor(100);
        right.setSelection(0);
        assertEquals(0, marked(left));
        right.setSelection(1);
        assertEquals(1, marked(left));

        // A row drawn before for three tiles shows only the two of the fruit section.
        ViewGroup tiles = right.getAdapter().getView(1, right.getAdapter().getView(0, null, right), right).findViewById(R.id.view_content);
        assertEquals("苹果", ((TextView) ((ViewGroup) tiles.getChildAt(1)).getChildAt(1)).getText().toString());
        assertEquals(View.INVISIBLE, tiles.getChildAt(2).getVisibility());

        ((TextView) v.findViewById(R.id.tv_edit_search)).setText("a b");
        assertEquals("/home/Category/category_serach?search=a%20b", opens(v.findViewById(R.id.iv_search)));
    }
}
