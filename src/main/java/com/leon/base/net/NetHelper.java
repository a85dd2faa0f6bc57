/*
 * Static helpers for the JSON responses: they read the top-level flag and msg fields and values
 * inside the data object, and convert beans to and from JSON through one lazily built Gson. Every
 * reader swallows parse errors and returns a default (0, empty string or null) instead of
 * throwing. The cookie helpers go through OkGo's global cookie store, and checkNetState reports
 * whether the active network is connected.
 */
package com.leon.base.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.leon.base.utils.StrUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONObject;

public class NetHelper {

    /**
     * Response envelope field names: data holds the payload, msg the description and flag the
     * result code.
     */
    private static final String Content = "data";
    private static final String DESC = "msg";
    public static final String RESULT = "flag";

    /**
     * Parameter keys containing this marker are left out of the query string built by
     * NetPackageParams.getUrl.
     */
    public static final String TempStr = "temp321654987";

    /**
     * Shared by fromJson and toJson and built on first use with serializeNulls, so toJson writes
     * null fields as JSON null instead of dropping them.
     */
    private static Gson mGson;

    /**
     * 创建错误json信息
     */
    public static String createErrorJson(int result, String desc) {
        // desc is quoted as a JSON string, so any text reads back. Example: (408, "timeout") gives
        // {"flag":408,"msg":"timeout"}.
        return "{\"flag\":" + result + ",\"msg\":" + JSONObject.quote(desc) + "}";
    }

    /**
     * 根据json的解析结果
     */
    public static int getResultByJson(String json) {
        // A missing flag or unparsable input yields 0, the same value as NetCode.SUCCESS.
        return (Integer) getDataByJson(json, RESULT, true);
    }

    /**
     * 根据json的解析描述
     */
    public static String getDescByJson(String json) {
        return (String) getDataByJson(json, DESC, false);
    }

    /**
     * 根据json的解析结果
     */
    public static int getIntByJson(String json, String keyName) {
        return (Integer) getDataByJson(json, keyName, true);
    }

    /**
     * 根据json的解析描述
     */
    public static String getStringByJson(String json, String keyName) {
        return (String) getDataByJson(json, keyName, false);
    }

    /**
     * 根据json的解析
     */
    private static Object getDataByJson(String json, String keyName, boolean isInt) {
        // These defaults are what callers get when the key is missing or parsing fails.
        String result = "";
        int resultInt = 0;
        try {
            // Trims any text around the outermost braces. For example, 'cb({"flag":1});' becomes
            // '{"flag":1}'. With no "{" or a null json, the exception is caught and json is left
            // as it was.
            json = json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt gives 0 for a missing key and coerces numeric strings. optString gives "" for
            // a missing key.
            if (isInt)
                resultInt = jsonObject.optInt(keyName);
            else
                result = jsonObject.optString(keyName);
        } catch (Exception e) {
        }
        if (isInt)
            return resultInt;
        else
            return result;
    }

    /**
     * 获取数据格式为：json{'data':{'key':[]}}中的jsonobject对象
     */
    public static JSONObject getObjectInData(String json, String key) {
        JSONObject jsonObject = null;
        try {
            JSONObject js = new JSONObject(json);
            // If "data" is absent, optJSONObject returns null and the chained call throws
            // NullPointerException, which is caught, so the method returns null.
            jsonObject = js.optJSONObject(Content).optJSONObject(key);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * 获取数据格式为：json{'data':{'key':[]}}中[]对应的数组
     */
    public static String getStringInData(String json, String key) {
        if (StrUtil.isEmpty(json))
            return "";
        String result = "";
        try {
            JSONObject js = new JSONObject(json);
            // optString returns a nested array as its JSON text. For example, data {"list":[1,2]}
            // with key "list" gives "[1,2]". A missing data object gives "".
            result = js.optJSONObject(Content).optString(key);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取数据格式为：json{'data':{'key':value}}中key对应的整数值
     */
    public static int getIntInData(String json, String key) {
        // Empty input, a missing data object, a missing key and parse errors all return 0.
        if (StrUtil.isEmpty(json))
            return 0;
        try {
            JSONObject js = new JSONObject(json);
            JSONObject jsonObject = js.optJSONObject(Content);
            if (jsonObject == null)
                return 0;
            return jsonObject.optInt(key);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 根据Json字符串得到一个JavaBean的实例
     *
     * @param json
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T object = null;
        try {
            if (mGson == null) {
                mGson = new GsonBuilder().serializeNulls().create();
            }
            // A parse or mapping failure prints the stack trace and returns null.
            object = mGson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 根据javabean对象生成json
     *
     * @param object
     * @return
     */
    public static String toJson(Object object) {
        String json = null;
        try {
            if (mGson == null)
                mGson = new GsonBuilder().serializeNulls().create();
            json = mGson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 保存cookie值
     *
     * @param key   key值
     * @param value 值
     * @param url   站点URL
     */
    public static void saveCookie(String key, String value, String url) {
        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        HttpUrl httpUrl = HttpUrl.parse(url);
        // The cookie's domain is set to the URL's host, so the store returns it only for that
        // host. An unparsable url makes HttpUrl.parse return null, and host() then throws.
        cookieStore.saveCookie(httpUrl, new Cookie.Builder().name(key).value(value).domain(httpUrl.host()).build());
    }

    /**
     * 通过key值获取cookie
     *
     * @param key cookie关键字
     * @return
     */
    public static Cookie getCookieByKey(String key,String url) {
        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        List<Cookie> mList=null;
        // An empty url searches every stored cookie. Otherwise only the cookies the store matches
        // for that URL are searched.
        if (StrUtil.isEmpty(url))
            mList = cookieStore.getAllCookie();
        else
            mList=cookieStore.getCookie(HttpUrl.parse(url));
        // Returns the first cookie whose name equals key exactly, or null if none matches.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).name().equals(key)) {
                return mList.get(i);
            }
        }
        return null;
    }

    /**
     * 判断网络状态
     *
     * @param context
     * @return true:连接网络，false:未连接网络
     */
    public static boolean checkNetState(Context context) {
        // Looks only at the active network, unlike CommonUtil.isNetworkAvailable, which scans all
        // networks.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }
}
