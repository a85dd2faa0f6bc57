/*
 * Drives MainActivity: the custom tab bar switching among four fragments of which only one is
 * shown, the "index" extra on a new intent, the update dialog with its download and install
 * intent, and back closing every screen. openMain logs in, builds the activity through setup() and
 * settles. The version reply has then been handled, so each test sets the server's version before
 * calling openMain.
 */
package com.sydavel.qtt.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydavel.qtt.R;
import com.sydavel.qtt.ShopCase;
import com.sydavel.qtt.ui.activity.login.Forget1Activity;
import com.sydavel.qtt.ui.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tabs, the "index" intent, back, and the update check.
 */
public class MainTest extends ShopCase {

    /**
     * In tab order, so shown() returns the position of the tab that should be selected.
     */
    private static final int[] FRAGMENTS = {R.id.fragment_home, R.id.fragment_category, R.id.fragment_cart, R.id.fragment_me};

    private ActivityController<MainActivity> openMain() {
        logIn("13800000001", "123456");
        // Kept as a controller so the test can later deliver a new intent to the running screen.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        settle();
        return c;
    }

    /** The index of the one fragment shown, checking that the three others are hidden. */
    private static int shown(MainActivity main) {
        FragmentManager fm = main.getSupportFragmentManager();
        int shown = -1;
        for (int i = 0; i < FRAGMENTS.length; i++) {
            // Two visible fragments fail here; -1 is returned when none is shown.
            if (!fm.findFragmentById(FRAGMENTS[i]).isHidden()) {
                assertEquals(-1, shown);
                shown = i;
            }
        }
        return shown;
    }

    @Test
    public void mainScreen() throws Exception {
        // Version 1 brings no dialog in the other test, so 2 counts as newer and the non-forced
        // dialog appears.
        server.setVersion(2, "修复已知问题", false);
        ActivityController<MainActivity> c = openMain();
        MainActivity main = c.get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        String[] titles = {"首页", "分类", "购物车", "我的"};
        for (int i = 0; i < 4; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            assertEquals(titles[i], ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
            assertTrue(((ImageView) tab.findViewById(R.id.imageView)).getDrawable() != null);
        }
        assertEquals(0, shown(main));
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        idleFor(50);
        assertEquals(1, shown(main));
        // The web page screen's navigateTo intent.
        c.newIntent(new Intent(main, MainActivity.class).putExtra("index", 3));
        idleFor(50);
        assertEquals(3, shown(main));
        assertEquals(3, tabs.getSelectedTabPosition());

        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.getmCancelTv().getVisibility());
        List<String> texts = new ArrayList<>();
        // settle() runs the whole download, so only a watcher sees the progress texts the button
        // shows along the way.
        dialog.getDoneTv().addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        dialog.getDoneTv().performClick();
        settle();
        assertEquals("下载中(0%)", texts.get(0));
        assertTrue(texts.toString(), texts.contains("下载中(100%)"));
        assertEquals("下载完成", dialog.getDoneTv().getText().toString());
        // The finished download starts the install intent with read permission granted on a
        // content URI.
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri apk = install.getData();
        // Drops the last segment, the file name, so only the provider authority and the "apk" path
        // are compared.
        assertEquals("content://com.sydavel.qtt.fileProvider/apk/", apk.toString().replaceAll("[^/]*$", ""));
        // The provider's "apk" path is the external cache folder the download went to.
        byte[] file = Files.readAllBytes(new File(main.getExternalCacheDir(), apk.getLastPathSegment()).toPath());
        // The file holds what the server sent for version 2, which shows the download went to the
        // external cache folder.
        assertEquals("versioncode=2", new String(file, 0, 13, "UTF-8"));

        // Back closes every screen, also one opened over the main screen.
        Forget1Activity other = Robolectric.buildActivity(Forget1Activity.class).setup().get();
        // other was opened after main, yet back on main finishes both.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void updateOnlyForNewerVersionAndForcedCannotBeDismissed() {
        server.setVersion(1, "同版本", false);
        openMain();
        // The same version as the app shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        server.setVersion(2, "必须更新", true);
        openMain();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("必须更新", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // For a forced update, cancel is hidden, and back, dismiss() and a touch outside all leave
        // the dialog showing.
        assertEquals(View.GONE, dialog.getmCancelTv().getVisibility());
        dialog.onBackPressed();
        dialog.dismiss();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }
}
