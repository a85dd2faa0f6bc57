/*
 * Drives the me tab of MainActivity. It checks the profile texts, and which entries open a web
 * page or show the not-open toast at each account level. It also checks the icon and title swaps
 * as the app bar collapses, and the avatar path from permission request through gallery pick to
 * server upload. openMe logs in, starts MainActivity from the login's intent and selects tab 3,
 * and it sets main and me, which text, open, drawn and pick all read.
 */
package com.sydavel.qtt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydavel.qtt.ui.activity.home.MainActivity;
import com.sydavel.qtt.ui.activity.home.MeFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/**
 * The me tab. Avatars are uploaded only for 13800000004 "buyer", whose cart CartTest changes.
 */
public class MeTest extends ShopCase {

    /**
     * Only this account's avatar is changed by these tests.
     */
    private static final String BUYER = "13800000004";
    private MainActivity main;
    private View me;

    private void openMe(String phone) {
        logIn(phone, "123456");
        main = launch(MainActivity.class, nextStarted());
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        settle();
        me = main.findViewById(R.id.fragment_me);
    }

    private String text(int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    /** Taps an entry: the url of the page it opens, else the toast it shows. */
    private String open(int id) {
        // Cleared first, so that an earlier toast is not taken for this tap's.
        ShadowToast.reset();
        me.findViewById(id).performClick();
        Intent next = nextStarted();
        // Yields null only when the tap opened no page and showed no toast.
        return next != null ? next.getStringExtra("url") : toast();
    }

    private int drawn(int id) {
        // Gives the resource id the drawable was made from, so icons can be compared by id.
        return shadowOf(((ImageView) me.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Answers the gallery picker started from the avatar tap with a picture of these bytes. */
    private void pick(ShadowActivity.IntentForResult picker, byte[] picture) {
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // The request code is masked to the low 16 bits, where the support library keeps a
        // fragment's own code.
        assertEquals(1001, picker.requestCode & 0xffff);
        // The picked image gets a MediaStore uri whose content is served from the given bytes.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
    }

    private static byte[] uploaded() throws Exception {
        // Downloads the avatar the server now holds for BUYER.
        try (InputStream in = new URL(server.getAvatar(BUYER)).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void meTabShowsProfileOpensEntriesCollapsesAndUploadsAvatar() throws Exception {
        openMe(BUYER);
        assertEquals("buyer 普通会员", text(R.id.tv_username) + " " + text(R.id.tv_vip_level));
        assertEquals(View.VISIBLE, me.findViewById(R.id.view_cg).getVisibility());
        ImageView head = me.findViewById(R.id.iv_head);
        // Waits until the head image is no longer the placeholder, meaning the avatar has loaded.
        waitFor(() -> drawn(R.id.iv_head) != R.drawable.no_userimg);
        assertEquals(server.getRoot() + "home/Person/jfcz", open(R.id.lly_zsjf));
        assertEquals("暂未开放，敬请期待", open(R.id.lly_bwtk));

        AppBarLayout bar = me.findViewById(R.id.app_bar);
        // Collapsing without animation shows the title and switches the settings icon to
        // icon_set_6.
        bar.setExpanded(false, false);
        idleFor(50);
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_me_title).getVisibility());
        assertEquals(R.drawable.icon_set_6, drawn(R.id.iv_setting));
        MeFragment fragment = (MeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_me);
        // At an offset one short of half the scroll range, the title is hidden and the qr icon is
        // icon_qr; at exactly minus half it is icon_qr_6, so the switch happens at half the range.
        int half = bar.getTotalScrollRange() / 2;
        fragment.onOffsetChanged(bar, 1 - half);
        assertEquals(View.GONE, me.findViewById(R.id.tv_me_title).getVisibility());
        assertEquals(R.drawable.icon_qr, drawn(R.id.iv_qc));
        fragment.onOffsetChanged(bar, -half);
        assertEquals(R.drawable.icon_qr_6, drawn(R.id.iv_qc));

        String before = server.getAvatar(BUYER);
        head.performClick();
        // The avatar tap first asks for permissions with request code 2000; granting both lets the
        // gallery picker open.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(2000, asked.requestCode & 0xffff);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
        pick(shadowOf(main).getNextStartedActivityForResult(), picture.toByteArray());
        assertEquals("头像修改成功", toast());
        // Uploading the 64×64 PNG must change the server's avatar url.
        String avatar = server.getAvatar(BUYER);
        assertNotEquals(before, avatar);
        // The new avatar, as a path relative to the root, must be fetched at least once, so the
        // screen shows the upload.
        waitFor(() -> server.getCalls(avatar.substring(server.getRoot().length())) > 0);
    }

    @Test
    public void avatarUploadPrefersTheCompressedFileElseTheOriginal() throws Exception {
        // With permissions granted beforehand, the avatar tap goes straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openMe(BUYER);
        // Invalid image data must fail to decode, which is what lets the non-picture below take
        // the fallback.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
        me.findViewById(R.id.iv_head).performClick();
        pick(shadowOf(main).getNextStartedActivityForResult(), picture.toByteArray());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        byte[] sent = uploaded();
        BitmapFactory.decodeByteArray(sent, 0, sent.length, size);
        // The 1000×500 picture arrives as 500×250: the compressed file is sent, halved on both
        // sides here with the ratio kept.
        assertEquals("500x250", size.outWidth + "x" + size.outHeight);

        byte[] notAPicture = "not a picture".getBytes("UTF-8");
        me.findViewById(R.id.iv_head).performClick();
        pick(shadowOf(main).getNextStartedActivityForResult(), notAPicture);
        // Bytes that do not decode as an image are uploaded exactly as picked.
        assertArrayEquals(notAPicture, uploaded());
    }

    @Test
    public void urlMapByLevel() {
        // An account with no membership shows view_cg; only orders and settings open pages, and
        // the other entries show the toast.
        openMe("13800000002");
        assertEquals("暂无会员", text(R.id.tv_vip_level));
        assertEquals(View.VISIBLE, me.findViewById(R.id.view_cg).getVisibility());
        assertEquals(server.getRoot() + "home/Person/orders", open(R.id.tv_my_order));
        assertEquals(server.getRoot() + "home/Person/set", open(R.id.iv_setting));
        assertEquals("暂未开放，敬请期待", open(R.id.iv_qc));
        assertEquals("暂未开放，敬请期待", open(R.id.lly_wdzc));
        assertEquals("暂未开放，敬请期待", open(R.id.lly_zsjf));

        // A gold member hides view_cg and opens qr and jfcz, while pt still shows the toast.
        openMe("13800000001");
        assertEquals("金卡会员", text(R.id.tv_vip_level));
        assertEquals(View.GONE, me.findViewById(R.id.view_cg).getVisibility());
        assertEquals(server.getRoot() + "home/Person/qr", open(R.id.iv_qc));
        assertEquals(server.getRoot() + "home/Person/jfcz", open(R.id.lly_zsjf));
        assertEquals("暂未开放，敬请期待", open(R.id.lly_pt));
    }
}
