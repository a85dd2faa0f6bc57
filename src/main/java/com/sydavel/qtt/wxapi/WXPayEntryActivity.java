/*
 * Receives WeChat payment results. Each launching or new intent goes to App.api.handleIntent with
 * this activity as handler, and onResp posts a pay event on success or shows a cancel or failure
 * toast, then finishes. If handleIntent throws, the exception is printed and the page stays open.
 */
package com.sydavel.qtt.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sydavel.qtt.core.App;
import com.sydavel.qtt.core.BaseActivity;
import com.sydavel.qtt.tools.EventMessage;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 微信支付返回页
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the newest intent, which doIntent() passes to the SDK.
        setIntent(intent);
        doIntent();
    }

    private void doIntent() {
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
        // Only ERR_OK (paid) posts the pay event; a cancel shows the cancel toast and any other
        // errCode the failure toast. The page closes in every case.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The pay event carries no data, so subscribers learn only that the payment succeeded.
            EventBus.getDefault().post(new EventMessage(EventMessage.EVENT_TYPE_WX_PAY));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            showShortToast("支付取消");
        } else {
            showShortToast("支付失败");
        }
        finish();
    }
}
