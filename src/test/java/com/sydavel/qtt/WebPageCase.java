package com.sydavel.qtt;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lzy.okgo.OkGo;
import com.sydavel.qtt.ui.activity.common.WebViewActivity;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The web page screen as the page's script sees it, and an order of guest's to pay. */
public abstract class WebPageCase extends ShopCase {

    /** The order of guest's cart line 4: the cart is submitted once per server. */
    private static String order;
    protected WebViewActivity page;
    protected WebView web;

    /** Opens the web page screen on url, as the app does. */
    protected ShadowWebView open(String url) {
        page = launch(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("url", url));
        web = page.findViewById(R.id.web_view);
        return shadowOf(web);
    }

    /** Calls the bridge as the page's script does. */
    protected void js(String json) {
        ((WebViewActivity.JavaMethod) shadowOf(web).getJavascriptInterface("android")).JsToJavaInterface(json);
    }

    /** Submits guest's cart as the cart screen does (logged in as guest); the reply's url holds the order id. */
    protected String order() throws IOException {
        if (order == null) {
            String reply = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(server.getRoot() + "app/Cart/addcart")
                    .post(RequestBody.create(MediaType.parse("application/json"), "{\"cat_id\":[\"4\"]}")).build()).execute().body().string();
            order = reply.replaceAll(".*detail\\?id=(\\d+).*", "$1");
        }
        return order;
    }

    /** Asks the page's payment of order id and answers the toast that ends it. */
    protected String pay(String id) {
        ShadowToast.reset();
        js("{\"action\":\"payment\",\"orderId\":\"" + id + "\",\"type\":1}");
        waitFor(() -> toast() != null);
        return toast();
    }
}
