/*
 * Receives the login and share results that the WeChat SDK sends back through launching intents.
 * Each intent, whether from onCreate or a new intent, goes to App.api.handleIntent with this
 * activity as handler, which then calls onResp. A successful login posts the returned auth code to
 * EventBus, a successful share posts the transaction string, and a denial or cancel shows a
 * failure toast. The activity finishes for every response except a successful one of some other
 * type.
 */
package com.sydavel.qtt.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sydavel.qtt.core.App;
import com.sydavel.qtt.core.BaseActivity;
import com.sydavel.qtt.tools.EventMessage;
import com.leon.base.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 微信登录/微信分享返回页
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Compared with resp.getType() to tell a login response from a share response.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that doIntent(), which reads getIntent(), handles the new
        // intent rather than the one that first started the activity.
        setIntent(intent);
        doIntent();
    }

    private void doIntent() {
        // Starts true, so if handleIntent throws, the activity stays open; it finishes only when
        // the SDK reports that it could not handle the intent.
        boolean handleIntent = true;
        try {
            handleIntent = App.api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!handleIntent) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.e("错误码 : " + resp.errCode + "===返回信息：" + resp.errStr);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        //登录回掉
                        LogUtil.e("成功获取微信code");
                        // The cast relies on a type-1 response being a SendAuth.Resp.
                        EventBus.getDefault().post(new EventMessage(EventMessage.EVENT_TYPE_WX, ((SendAuth.Resp) resp).code));
                        finish();
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        //分享回掉
                        showShortToast("微信分享成功");
                        // The response's transaction string travels with the share event to EventBus
                        // subscribers.
                        EventBus.getDefault().post(new EventMessage(EventMessage.EVENT_TYPE_WX_SHARE, resp.transaction));
                        finish();
                        break;
                    // A successful response of any other type leaves the activity open.
                    default:
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://-4
            case BaseResp.ErrCode.ERR_USER_CANCEL://-2
                // Any type other than a share, login included, shows the login-failure message.
                if (RETURN_MSG_TYPE_SHARE == resp.getType()) {
                    showShortToast("分享失败");
                } else {
                    showShortToast("登录失败");
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED://-3
            case BaseResp.ErrCode.ERR_COMM://-1
            case BaseResp.ErrCode.ERR_UNSUPPORT://-5
            // Send failures, communication errors, unsupported requests and any unlisted code
            // close the page without a message.
            default:
                finish();
        }
    }
}
