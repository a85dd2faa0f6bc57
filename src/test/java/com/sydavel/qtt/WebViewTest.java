/*
 * Exercises WebViewActivity as the page sees it: the token appended to loaded urls, link handling
 * by its WebViewClient, the "android" bridge's payment, back, navigateTo, logout and saveImage
 * actions, and the WebChromeClient file chooser. Each test logs in first, so UserSharedper holds a
 * token and the bridge has a user to act for. MediaStoreProvider is registered under the media
 * store's authority so the picture scan that saveImage asks for can be checked. Started screens
 * are read from the application's queue, newest first.
 */
package com.sydavel.qtt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.leon.base.localdata.AppSharedper;
import com.leon.base.localdata.UserSharedper;
import com.sydavel.qtt.ui.activity.home.MainActivity;
import com.sydavel.qtt.ui.activity.login.LoginActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import shopstub.ShopServer;

/** The web page screen, its JS bridge "android" and the page's file chooser. */
public class WebViewTest extends WebPageCase {

    /**
     * The screen must request both permissions in this order, since assertArrayEquals compares
     * them position by position.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void pageWithTokenPaysAndGoesBack() throws Exception {
        logIn("13800000002", "123456");
        String url = server.getRoot() + "home/Order/detail?id=" + order();
        ShadowWebView shadow = open(url);
        // The url already has a query, so the token is joined with & rather than ?.
        assertEquals(url + "&token=" + UserSharedper.getInstance(app).getToken(), shadow.getLastLoadedUrl());
        // The real Alipay SDK can't reach its server here: not paid.
        assertEquals("支付失败：", pay(order()));
        // Two history entries let the WebView go back, so the back press goes back in the page
        // instead of finishing the screen.
        shadow.pushEntryToHistory(url);
        shadow.pushEntryToHistory(url + "#more");
        page.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // The bridge's back action finishes the screen even though the WebView still has history.
        js("{\"action\":\"back\"}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void tokenOnlyForTheFirstHostAndOnlyOnce() {
        logIn("13800000002", "123456");
        String token = UserSharedper.getInstance(app).getToken();
        String root = server.getRoot();
        // A url that already carries a token is loaded unchanged and gets no second one.
        ShadowWebView shadow = open(root + "home/Person/set?token=old");
        assertEquals(root + "home/Person/set?token=old", shadow.getLastLoadedUrl());
        WebViewClient client = shadow.getWebViewClient();
        // A followed link is loaded once, by the screen, and not again by the WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, root + "home/Person/orders"));
        // A link without a query gets ?token=, and the one below with a query gets &token=.
        assertEquals(root + "home/Person/orders?token=" + token, shadow.getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, root + "home/Person/help?a=1"));
        assertEquals(root + "home/Person/help?a=1&token=" + token, shadow.getLastLoadedUrl());
        // The same server reached by a different host name counts as another host, so no token is
        // added.
        String other = root.replace("localhost", "127.0.0.1") + "home/Person/kefu";
        assertTrue(client.shouldOverrideUrlLoading(web, other));
        assertEquals(other, shadow.getLastLoadedUrl());
        // A tel: link returns false, leaving it to the WebView, and the screen loads nothing.
        assertFalse(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals(other, shadow.getLastLoadedUrl());
    }

    @Test
    public void bridgeNavigatesAndLogsOut() {
        logIn("13800000002", "123456");
        // These two values are cleared only by navigateTo home, as the checks after the mine and
        // shoppingCar actions show.
        UserSharedper.getInstance(app).putString("SureUrl", server.getRoot() + "home/Sure/index");
        UserSharedper.getInstance(app).putInt("is_sure", 1);
        open(server.getRoot() + "home/Person/set");
        // Clears any screen started while the page opened, so the loop below sees only the three
        // the bridge started.
        nextStarted();
        js("{\"action\":\"navigateTo\",\"targetPage\":\"mine\"}");
        js("{\"action\":\"navigateTo\",\"targetPage\":\"shoppingCar\"}");
        assertEquals(1, UserSharedper.getInstance(app).getInt("is_sure", 0));
        js("{\"action\":\"navigateTo\",\"targetPage\":\"home\"}");
        // The latest started screen comes first.
        for (int tab : new int[] {0, 2, 3}) {
            Intent main = nextStarted();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            // Tabs trace as home 0, shoppingCar 2, mine 3, read in the reverse of the order the
            // actions ran.
            assertEquals(tab, main.getIntExtra("index", -1));
            // The flags must match exactly: CLEAR_TOP and SINGLE_TOP together, with nothing else
            // set.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
        }
        assertEquals(0, UserSharedper.getInstance(app).getInt("is_sure", 1));
        assertEquals("", UserSharedper.getInstance(app).getString("SureUrl", null));
        assertFalse(page.isFinishing());
        // A page of another site gets no answer from the bridge; back on the shop's page it does.
        String token = UserSharedper.getInstance(app).getToken();
        // Starting a page on a different host makes the bridge ignore the logout below: the token
        // stays and no screen opens.
        shadowOf(web).getWebViewClient().onPageStarted(web, server.getRoot().replace("localhost", "127.0.0.1") + "x", null);
        js("{\"action\":\"logout\"}");
        assertEquals(token, UserSharedper.getInstance(app).getToken());
        assertNull(nextStarted());
        shadowOf(web).getWebViewClient().onPageStarted(web, server.getRoot() + "home/Person/set", null);
        js("{\"action\":\"logout\"}");
        // A logout from the shop's page clears the token and isLogin, starts the login screen and
        // finishes the page.
        assertEquals("", UserSharedper.getInstance(app).getToken());
        assertFalse(AppSharedper.getInstance(app).getBoolean("isLogin", true));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    /** The device's media store, which is asked to scan a saved picture. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so the test can read what the provider instance created by Robolectric received;
         * it is cleared at the start of the test.
         */
        static final List<String> scanned = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The argument is the path of the saved file, which the test opens below.
            scanned.add(arg);
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void saveImageWithAndWithoutPermission() {
        logIn("13800000002", "123456");
        MediaStoreProvider.scanned.clear();
        // Registering under MediaStore.AUTHORITY sends the app's scan request to this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        open(server.getRoot() + "home/Goods/detail?id=101");
        String save = "{\"action\":\"saveImage\",\"imageUrl\":\"" + server.getRoot() + "img/goods-101.png\"}";
        js(save);
        settle();
        // Without storage permission the first save asks for it with request code 100 and shows no
        // success toast.
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        assertNotEquals("保存成功", toast());
        shadowOf(app).grantPermissions(STORAGE);
        js(save);
        settle();
        assertEquals("保存成功", toast());
        // The scan can arrive after the toast, so the test waits for it.
        waitFor(() -> !MediaStoreProvider.scanned.isEmpty());
        File saved = new File(MediaStoreProvider.scanned.get(0));
        assertEquals(1, MediaStoreProvider.scanned.size());
        assertTrue(saved.length() > 0);
        // The saved file sits in a folder directly under external storage, and a file of the same
        // name is also in the page's external cache.
        assertEquals(Environment.getExternalStorageDirectory(), saved.getParentFile().getParentFile());
        assertTrue(Arrays.asList(page.getExternalCacheDir().list()).contains(saved.getName()));
    }

    @Test
    public void fileChooserHandsBackPictureOrNull() throws Exception {
        logIn("13800000002", "123456");
        open(server.getRoot() + "home/Person/set");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        List<Uri> got = new ArrayList<>();
        // Records the first uri handed back, or null when the callback receives a null array.
        ValueCallback<Uri[]> callback = uris -> got.add(uris == null ? null : uris[0]);
        // Returning true keeps the callback until a dialog choice finishes it; the dialog lists
        // camera first, album second.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.seting_dialog_listview);
        assertEquals("拍照", list.getAdapter().getItem(0));
        assertEquals("相册", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Copies real image bytes into the cache, so the picked uri points at a non-empty file.
        File picture = new File(page.getExternalCacheDir(), "picked.png");
        Files.copy(ShopServer.class.getResourceAsStream("placeholder.png"), picture.toPath());
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> !got.isEmpty());
        // The page receives a file: uri whose file is not empty.
        assertEquals("file", got.get(0).getScheme());
        assertTrue(new File(got.get(0).getPath()).length() > 0);

        // The second round reuses the same callback, so its answer becomes the list's second
        // entry.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        list = ShadowDialog.getLatestDialog().findViewById(R.id.seting_dialog_listview);
        shadowOf(list).performItemClick(0);
        Intent capture = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A cancelled capture hands back null, and it is already recorded when this call returns.
        shadowOf(page).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals(2, got.size());
        assertNull(got.get(1));
    }
}
