/*
 * Static Android helpers with no shared state, each standing alone: they query system services
 * through the Context given, build coloured HTML text, format numbers and IDs, and launch an APK
 * install.
 */
package com.leon.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用工具类
 */
public class CommonUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        } else {
            // Returns true as soon as any network reports CONNECTED. A null manager or an empty
            // list gives false.
            NetworkInfo[] info = cm.getAllNetworkInfo();

            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static String decodeJwt(String jwt, String key) {
        // Only the second dot-separated segment, the token payload, is read. It is
        // base64url-decoded and parsed as JSON. A missing key or a malformed payload gives "".
        // Fewer than two segments makes split[1] throw.
        String[] split = jwt.split("\\.");
        String info = new String(Base64.decode(split[1], Base64.URL_SAFE));
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(info);
            value = jsonObject.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * 获取一个默认的uuid作为默认名称，去掉"-"的32位UUID+当前毫秒数对100取余
     */
    public static String getDefaultUUID() {
        String uuidStr32 = UUID.randomUUID().toString().replace("-", "");
        // currentTimeMillis % 100 is 0 to 99, so the result is the 32 hex characters plus one or
        // two digits. For example, a time ending in 05 appends "5".
        int seed = (int) (System.currentTimeMillis() % 100);
        return uuidStr32 + seed;
    }

    /**
     * 获取应用的版本名称
     */
    public static String getVersionName(Context context) {
        try {
            // Any failure, such as the package lookup throwing, returns "". getVersionCode returns
            // 0 the same way.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取应用的版本code
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 获取min到range之间的随机数。
     *
     * @param range 上限
     * @param min   下限
     * @return
     */
    public static int getRandom(int range, int min) {
        Random random = new Random();
        int i = random.nextInt(range);
        // Trace for range 10, min 5: nextInt gives 0 to 9, % 6 gives 0 to 5, and +5 gives 5 to 10.
        i %= range - min + 1;
        i += min;
        return i;
    }

    /**
     * 获取手机IMEI编号
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        // The lint check is suppressed, so the caller must already hold the phone-state
        // permission, or getDeviceId throws SecurityException.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static Spanned getHtmlFromStrs(String... strs) {
        return getHtmlFromStrArray(strs);
    }

    /**
     * 根据传入的参数，拼接一个可以用Html显示的文字，参数为 a1,color1,a2,color2的排列,a为要显示的文字，color要显示的颜色
     *
     * @param strs
     * @return
     */
    public static Spanned getHtmlFromStrArray(String[] strs) {
        String htmlStr = "";
        // strs must come in text, colour pairs, because strs[i + 1] is read for every even i. An
        // empty colour appends the text with no font tag. For example, ("a","#f00","b","") gives
        // <font color='#f00'>a</font>b.
        for (int i = 0; i < strs.length; i += 2) {
            if (StrUtil.isEmpty(strs[i + 1])) {
                htmlStr += strs[i];
            } else {
                htmlStr += "<font color='" + strs[i + 1] + "'>" + strs[i] + "</font>";
            }
        }
        // Newlines become <br> before parsing, because Html.fromHtml would otherwise fold them
        // into spaces.
        return Html.fromHtml(htmlStr.replaceAll("\n", "<br>"));
    }

    /***
     * 根据传入的参数，替换当前的字符串
     *
     * @param strs 第一个为原字符串，其后为a1,color1,a2,color2,a3,color3的排列,a为要显示的文字，color要显示的颜色
     * @return
     */
    public static Spanned getHtmlFromStrReplace(String... strs) {
        String htmlStr = strs[0];
        for (int i = 1; i < strs.length; i += 2) {
            // Each text is used as a regular expression in replaceAll. Example: ("Pay 5
            // now","5","#f00") gives Pay <font color='#f00'><big>5</big></font> now.
            htmlStr = htmlStr.replaceAll(strs[i], "<font color='" + strs[i + 1] + "'><big>" + strs[i] + "</big></font>");
        }
        return Html.fromHtml(htmlStr.replaceAll("\n", "<br>"));
    }

    /**
     * 将某些特定的字符串，替换为回车，方便在某些地方显示
     *
     * @param str
     * @return
     */
    public static String getStrReplaceBr(String str) {
        // Both "<br>" and "</br>" become newlines.
        return str.replaceAll("<br>", "\n").replaceAll("</br>", "\n");
    }

    /**
     * 格式化数字，将整数转化为xx.x万
     *
     * @param obj 不为数字的将原样返回
     */
    public static String formatNumber(Object obj) {
        float number = 0f;
        try {
            number = Float.valueOf(obj.toString());
        } catch (Exception e) {
        }
        // Only values strictly above 10000 are shortened. For example, 12345 gives 12345 % 10000 /
        // 1000 = 2, so "1.2万". 20000 gives "2万", while 10000 and non-numbers are returned as
        // given.
        if (number > 10000) {
            long longNumber = (long) number;
            long lowNumber = longNumber % 10000 / 1000;
            if (lowNumber != 0) {
                return longNumber / 10000 + "." + lowNumber + "万";
            } else {
                return longNumber / 10000 + "万";
            }
        } else {
            return obj.toString();
        }
    }

    public static void Copy(Context context, String copy) {
        if (context == null)
            return;
        // A null context returns without copying. The text is set through the ClipboardManager
        // setText call.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(copy);
    }

    /**
     * 判断某包名的应用是否打开并位于前台
     *
     * @param context 上下文
     * @param pkgName 包名
     * @return
     */
    public static boolean isRunningForeground(Context context, String pkgName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares only the top activity of the most recent task with pkgName.
        String currentPkg = am.getRunningTasks(1).get(0).topActivity.getPackageName();
        // 判断app是否在前台
        if (!TextUtils.isEmpty(currentPkg) && currentPkg.equals(pkgName)) {
            return true;
        }
        return false;
    }

    public static String[] ListToStrArray(List<String> list) {
        // A null or empty list gives null, not an empty array.
        if (list != null && list.size() > 0)
            return list.toArray(new String[list.size()]);
        return null;
    }

    /**
     * 隐藏输入法
     */
    public static boolean hideInputMethod(Context context) {
        // context must be an Activity, or the cast throws ClassCastException. It returns false
        // when nothing has focus or the focused view has no window token.
        Activity a = (Activity) context;
        View v = a.getCurrentFocus();
        if (v == null) {
            return false;
        }
        IBinder token = v.getWindowToken();
        if (token == null) {
            return false;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            return false;
        }
    }

    public static void hideInputMethodNoView(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state and needs no focused view.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void installNew(File file, Context context) {
        if (!file.exists())
            return;
        LogUtil.e("" + file.length());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogUtil.e("path----com.sydavel.qtt.fileProvider");
            Uri apkPath = FileProvider.getUriForFile(context, "com.sydavel.qtt.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//设置FLAG
            intent.setDataAndType(apkPath, "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * 判断两个时间的差值是否大于3天
     */
    public static boolean isBig3Day(long time1, long time2) {
        // A time1 later than time2 always gives false. Otherwise the result is true when the gap
        // is at least 259200000 ms, which is 3 × 86,400,000, so a gap of exactly three days
        // counts.
        if (time1 > time2)
            return false;
        else
            return time2 - time1 >= 259200000L;
    }

}
