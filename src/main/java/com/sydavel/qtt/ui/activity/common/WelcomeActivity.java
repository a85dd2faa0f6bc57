/*
 * Splash screen that fetches a guide image URL, shows it, and after fixed delays moves on to
 * login, the main screen or a saved web page. The response to the guide request posts message 2
 * after 1.5 seconds. Message 2 shows the image or a fallback view and, 2 seconds later, posts 0 or
 * 1. Message 0 (not logged in) opens LoginActivity; message 1 (logged in) opens MainActivity, or
 * WebViewActivity with the stored SureUrl. Messages that arrive while the app is in the background
 * are parked in pendingMsg and sent again in onResume.
 */
package com.sydavel.qtt.ui.activity.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.sydavel.qtt.R;
import com.sydavel.qtt.core.BaseActivity;
import com.sydavel.qtt.core.Config;
import com.sydavel.qtt.tools.image.ImageLoadUtil;
import com.sydavel.qtt.tools.net.NetUrl;
import com.sydavel.qtt.ui.activity.home.MainActivity;
import com.sydavel.qtt.ui.activity.login.LoginActivity;
import com.leon.base.common.ActivitySkipUtil;
import com.leon.base.localdata.AppSharedper;
import com.leon.base.localdata.UserSharedper;
import com.leon.base.net.NetHelper;
import com.leon.base.net.NetPackageParams;
import com.leon.base.utils.CommonUtil;

import java.lang.ref.WeakReference;

public class WelcomeActivity extends BaseActivity {


    /**
     * Static reference set in iniView and cleared in onDestroy.
     */
    private static WelcomeActivity activity;
    private MyHandler handler;
    boolean isLogin = false;
    /**
     * Static so that the static MyHandler can read it; filled from the "url" field in the response
     * data.
     */
    static String guideUrl;
    /** 在后台时未处理的消息，回到前台后再处理 */
    int pendingMsg = -1;


    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_welcome);
        activity = this;
        isLogin = AppSharedper.getInstance(this).getBoolean("isLogin", false);
        handler = new MyHandler(this);
        // Clears isFirstLogin each time this screen starts.
        AppSharedper.getInstance(this).putBoolean("isFirstLogin", false);
        loadData();//得到引导页




    }

    @Override
    protected void onResume() {
        super.onResume();
        // -1 means nothing is parked. The parked message is sent again now that the screen is in
        // front, then cleared so it is replayed only once.
        if (pendingMsg >= 0) {
            handler.sendEmptyMessage(pendingMsg);
            pendingMsg = -1;
        }
    }


    private void loadData() {


        //获取引导图片
        loadDataBase(NetUrl.UrlGuidePic, null, null, 0, false, NetPackageParams.Get, this);

    }

    @Override
    public void onResponse(String s, NetPackageParams netPackageParams) {
        super.onResponse(s, netPackageParams);

        if (netPackageParams.getTag() == 0) {
            //获取引导图片
            guideUrl = NetHelper.getStringInData(s, "url");
            // A 1.5 second pause before the guide is shown.
            handler.sendEmptyMessageDelayed(2, 1500);
        } else if (netPackageParams.getTag() == 1) {

        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages, so no delayed navigation fires after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        activity = null;
        super.onDestroy();
    }

    private static class MyHandler extends Handler {
        /**
         * Held weakly, so delayed messages in the queue do not keep a finished activity alive.
         */
        private WeakReference<Activity> reference;

        public MyHandler(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WelcomeActivity activity = (WelcomeActivity) reference.get();
            // While the app is not in the foreground the message is only recorded and navigation
            // waits for onResume; a later message overwrites an earlier one.
            if (!CommonUtil.isRunningForeground(activity, Config.App.Package)) {
                activity.pendingMsg = msg.what;
                return;
            }
            if (msg.what == 0) {
                ActivitySkipUtil.skipAct(activity, LoginActivity.class);
                activity.finish();
            } else if (msg.what == 1) {
                String url = UserSharedper.getInstance(activity).getString("SureUrl", "");
                // A SureUrl that does not start with http, including the empty default, opens
                // MainActivity instead.
                if (!url.startsWith("http")) {
                    ActivitySkipUtil.skipAct(activity, MainActivity.class);

                } else {
                    ActivitySkipUtil.skipAct(activity, WebViewActivity.class, "url", url);
                }

                activity.finish();

            } else if (msg.what == 2) {
                // A guide URL starting with http is loaded into iv_guide; otherwise the fallback
                // view_guide is shown.
                if (guideUrl.startsWith("http")) {
                    ImageView iv_guide = activity.findViewById(R.id.iv_guide);
                    iv_guide.setVisibility(View.VISIBLE);
                    ImageLoadUtil.loadImg(activity, guideUrl, iv_guide);
                } else {
                    activity.findViewById(R.id.view_guide).setVisibility(View.VISIBLE);
                }

                // Login state is read again from storage rather than from the isLogin field, and
                // message 1 or 0 follows 2 seconds later.
                if (AppSharedper.getInstance(activity).getBoolean("isLogin", false)) {
                    sendEmptyMessageDelayed(1, 2000);
                } else {
                    sendEmptyMessageDelayed(0, 2000);
                }
            }
        }
    }


}
