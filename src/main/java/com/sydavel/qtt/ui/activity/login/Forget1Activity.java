/*
 * First step of password recovery. The user enters a phone number, which is posted to
 * NetUrl.UrlcheckUser, and only on a success code does this screen open ForgetActivity with that
 * number under the "phone" extra.
 */
package com.sydavel.qtt.ui.activity.login;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sydavel.qtt.R;
import com.sydavel.qtt.core.BaseActivity;
import com.sydavel.qtt.tools.net.NetUrl;
import com.leon.base.common.ActivitySkipUtil;
import com.leon.base.net.NetCode;
import com.leon.base.net.NetHelper;
import com.leon.base.net.NetPackageParams;
import com.leon.base.utils.StrUtil;

public class Forget1Activity extends BaseActivity {

    EditText et_mobile;

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_forget1);
        et_mobile = (EditText)findViewById(R.id.et_mobile);
    }

    /**
     * Finishes this screen, going back to the previous activity in the stack.
     */
    public void onLoginListener(View v){
        finish();
    }


    public void onDoneListener(View v){
        String  mobile = et_mobile.getText().toString().trim();
        if(StrUtil.isEmpty(mobile)){
            showShortToast("请输入用户名");
            return;
        }
        JsonObject jb = new JsonObject();
        jb.addProperty("phone",mobile);
        loadDataBase(NetUrl.UrlcheckUser,null,jb.toString(),0, false, NetPackageParams.Post,this);
    }

    @Override
    public void onResponse(String s, NetPackageParams netPackageParams) {
        super.onResponse(s, netPackageParams);
        // Any failure code shows the server's description and keeps the user on this screen.
        if (NetHelper.getResultByJson(s) != NetCode.SUCCESS) {
            showShortToast(NetHelper.getDescByJson(s));
            return;
        }
        if(netPackageParams.getTag() == 0){
            // The field is read again when the response arrives, so it passes on whatever the
            // field holds at that moment.
            ActivitySkipUtil.skipAct(this,ForgetActivity.class,"phone",et_mobile.getText().toString().trim());
        }
    }


}
