/*
 * Resets a password with an SMS code. On view setup the screen fetches an image captcha. The typed
 * captcha is sent to request an SMS code, and then phone, new password and code are posted to
 * NetUrl.Urlforget. All requests share onResponse and are told apart by tag: 0 for the reset, 2
 * for the SMS send, 3 for the captcha image. A successful reset asks AppManager to finish
 * activities back to LoginActivity.
 */
package com.sydavel.qtt.ui.activity.login;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.sydavel.qtt.R;
import com.sydavel.qtt.core.BaseActivity;
import com.sydavel.qtt.tools.image.ImageLoadUtil;
import com.sydavel.qtt.tools.net.NetUrl;
import com.leon.base.common.AppManager;
import com.leon.base.net.NetCode;
import com.leon.base.net.NetHelper;
import com.leon.base.net.NetPackageParams;
import com.leon.base.utils.StrUtil;

public class ForgetActivity extends BaseActivity {

    EditText et_mobile;
    EditText et_pw;
    EditText et_code;
    EditText et_img_code;
    ImageView iv_img_code;
    String phone ="";
    /**
     * Time of the latest captcha fetch. It is sent with the SMS request so that the request refers
     * to the image on screen.
     */
    long  timeStamp = 0;
    /**
     * Time of the last accepted SMS request, used for the 10 second throttle.
     */
    long  lastSendTime = 0;

    @Override
    protected void iniData() {
        super.iniData();
    }

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_forget);
        et_mobile = (EditText)findViewById(R.id.et_mobile);
        et_pw = (EditText)findViewById(R.id.et_pw);
        et_code = (EditText)findViewById(R.id.et_code);
        et_img_code = (EditText)findViewById(R.id.et_img_code);
        iv_img_code = (ImageView)findViewById(R.id.iv_img_code);
        loadImgCode();
    }

    private void loadImgCode(){
        // Each refresh takes a new timeStamp, so a captcha typed for an earlier image is sent with
        // the newer stamp.
        timeStamp = System.currentTimeMillis();
        loadDataBase(NetUrl.UrlPhotoCode+"?timeStamp="+timeStamp,null,null,3, false, NetPackageParams.Get,this);
    }


    public void onShowPwListener(View v){
        v.setSelected(!v.isSelected());
        if(v.isSelected()){
            et_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else{
            et_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Keeps the cursor at the end of the text after switching between masked and plain
        // display.
        et_pw.setSelection(et_pw.getText().length());
    }


    public void onImgCodeListener(View v){
        loadImgCode();
    }

    public void onDoneListener(View v){
        String  mobile = et_mobile.getText().toString().trim();
        // The password is trimmed, so leading or trailing spaces are never sent.
        String  pw = et_pw.getText().toString().trim();
        String  code = et_code.getText().toString().trim();
        if(StrUtil.isEmpty(mobile)){
            showShortToast("请输入用户名");
            return;
        }
        if(StrUtil.isEmpty(pw)){
            showShortToast("请输入密码");
            return;
        }
        if(StrUtil.isEmpty(code)){
            showShortToast("请输入验证码");
            return;
        }
        JsonObject jb = new JsonObject();
        jb.addProperty("phone",mobile);
        jb.addProperty("password",pw);
        jb.addProperty("code",code);
        // The phone comes from the field, not from the extra that Forget1Activity passed.
        loadDataBase(NetUrl.Urlforget,null,jb.toString(),0, false, NetPackageParams.Post,this);
    }

    @Override
    public void onResponse(String s, NetPackageParams netPackageParams) {
        super.onResponse(s, netPackageParams);
        if (NetHelper.getResultByJson(s) != NetCode.SUCCESS) {
            showShortToast(NetHelper.getDescByJson(s));
            return;
        }
        if(netPackageParams.getTag() == 0){
            showShortToast("重置成功");
            AppManager.getInstance().finishUntilActivity(LoginActivity.class);
        }else if(netPackageParams.getTag() == 2){
            showShortToast("发送成功！");
        }else if(netPackageParams.getTag() == 3){
            // The captcha response carries an image URL in data, which is loaded into the captcha
            // view.
            ImageLoadUtil.loadImg(this, NetHelper.getStringInData(s, "url"),iv_img_code);
        }
    }

    /**
     * 获取验证码
     * @param v
     */
    public void onSendMsgListener(View v) {
        long sTime = System.currentTimeMillis();
        String imgCode = et_img_code.getText().toString().trim();
        // Taps within 10000 ms of the last accepted send are dropped without a message. A tap 4 s
        // later is ignored, while one 11 s later goes through.
        if(sTime-lastSendTime<10000l){
            return;
        }
        String  mobile= et_mobile.getText().toString().trim();
        if(StrUtil.isEmpty(mobile)){
            showShortToast("请输入手机号码");
            return;
        }
        if(StrUtil.isEmpty(imgCode)){
            showShortToast("请输入图形验证码");
            return;
        }
        // The stamp is set only after validation, so an empty field does not start the wait. It is
        // set before any reply arrives, so a failed send still blocks further sends for 10 s.
        lastSendTime = sTime;
        JsonObject jb = new JsonObject();
        jb.addProperty("mobile",mobile);
        jb.addProperty("verify",imgCode);
        jb.addProperty("timeStamp", timeStamp+"");
        loadDataBase(NetUrl.UrlSendPhone, null,jb.toString(), 2,false, NetPackageParams.Post, this);
    }

}
