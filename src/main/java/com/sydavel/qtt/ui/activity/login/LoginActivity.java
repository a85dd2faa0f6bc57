/*
 * Signs the user in either by username and password or by phone and SMS code. The active mode is
 * read from the visibility of view_code, which onMsgLoginListener toggles. The SMS path first
 * needs an image captcha, fetched with a timeStamp that is sent back with the SMS request.
 * Responses reach onResponse keyed by tag: 0 for password login, 1 for code login, 2 for SMS sent,
 * 3 for the captcha image. A successful login stores the token, is_sure and the isLogin flag, then
 * opens either the server-given action URL or MainActivity and finishes this screen.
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
import com.sydavel.qtt.pojos.LoginResult;
import com.sydavel.qtt.tools.image.ImageLoadUtil;
import com.sydavel.qtt.tools.net.NetUrl;
import com.sydavel.qtt.ui.activity.common.WebViewActivity;
import com.sydavel.qtt.ui.activity.home.MainActivity;
import com.leon.base.common.ActivitySkipUtil;
import com.leon.base.localdata.AppSharedper;
import com.leon.base.localdata.UserSharedper;
import com.leon.base.net.NetCode;
import com.leon.base.net.NetHelper;
import com.leon.base.net.NetPackageParams;
import com.leon.base.utils.StrUtil;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    EditText et_mobile;
    EditText et_pw;
    EditText et_code;
    EditText et_img_code;
    ImageView iv_img_code;

    /**
     * Stamp of the captcha image on screen, sent back with the SMS request.
     */
    long timeStamp = 0 ;
    /**
     * Time of the last accepted SMS request, used for the 10 second throttle.
     */
    long  lastSendTime = 0;

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_login);
        et_mobile = (EditText)findViewById(R.id.et_mobile);
        et_pw = (EditText)findViewById(R.id.et_pw);
        et_code = (EditText)findViewById(R.id.et_code);
        et_img_code = (EditText)findViewById(R.id.et_img_code);
        iv_img_code = (ImageView)findViewById(R.id.iv_img_code);
        loadImgCode();
    }

    private void loadImgCode(){
        timeStamp = System.currentTimeMillis();
        loadDataBase(NetUrl.UrlPhotoCode+"?timeStamp="+timeStamp,null,null,3, false, NetPackageParams.Get,this);
    }

    public void onImgCodeListener(View v){
        loadImgCode();
    }

    public void onShowPwListener(View v){
        v.setSelected(!v.isSelected());
        if(v.isSelected()){
            et_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else{
            et_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        et_pw.setSelection(et_pw.getText().length());
    }

    public void onDoneListener(View v){
        String  mobile = et_mobile.getText().toString().trim();
        String  pw = et_pw.getText().toString().trim();
        String  code = et_code.getText().toString().trim();
        // Any state where view_code is not visible counts as password mode, so only one of the
        // password or code checks below applies.
        boolean isPWLogin = findViewById(R.id.view_code).getVisibility() !=View.VISIBLE;
        if(StrUtil.isEmpty(mobile)){
            showShortToast("请输入用户名");
            return;
        }
        if(isPWLogin&&StrUtil.isEmpty(pw)){
            showShortToast("请输入密码");
            return;
        }
        if(!isPWLogin&&StrUtil.isEmpty(code)){
            showShortToast("请输入验证码");
            return;
        }
        JsonObject jb = new JsonObject();
        if(isPWLogin){
            jb.addProperty("username",mobile);
            jb.addProperty("password",pw);
            // Password login uses tag 0 and sends the value as username. Code login uses tag 1 and
            // sends it as phone. Both are handled the same way on success.
            loadDataBase(NetUrl.UrlLogin,null,jb.toString(),0, false, NetPackageParams.Post,this);
        }else{
            jb.addProperty("phone",mobile);
            jb.addProperty("code",code);
            loadDataBase(NetUrl.UrlPhoneLogin,null,jb.toString(),1, false, NetPackageParams.Post,this);
        }
    }
    
    public void onYsListener(View v){
        ActivitySkipUtil.skipAct(this,WebViewActivity.class,"url",NetUrl.WebSiteProtect);
    }
    
    @Override
    public void onResponse(String s, NetPackageParams netPackageParams) {
        super.onResponse(s, netPackageParams);
        if (NetHelper.getResultByJson(s) != NetCode.SUCCESS) {
            showShortToast(NetHelper.getDescByJson(s));
            return;
        }
        if(netPackageParams.getTag() == 0||netPackageParams.getTag() == 1){
            showShortToast("登录成功");
            // The token is saved under Token, the key MeFragment reads when it loads the profile.
            String token = NetHelper.fromJson(s,LoginResult.class).getData().getToken();
            int isSure =   NetHelper.getIntInData(s,"is_sure");
            UserSharedper.getInstance(this).putString("Token",token);
            UserSharedper.getInstance(this).putInt("is_sure",isSure);
            AppSharedper.getInstance(this).putBoolean("isLogin",true);
            String action = NetHelper.getStringInData(s, "action");
            // An action starting with http is stored as SureUrl and opened instead of the main
            // screen. Either way this screen finishes, so going back does not return to login.
            if(action.startsWith("http")){
                UserSharedper.getInstance(this).putString("SureUrl",action);
                ActivitySkipUtil.skipAct(this, WebViewActivity.class, "url", action);
                finish();
            }else{
                ActivitySkipUtil.skipAct(this, MainActivity.class);
                finish();
            }
        }else if(netPackageParams.getTag() == 2){
            showShortToast("发送成功！");
        }else if(netPackageParams.getTag() == 3){
            ImageLoadUtil.loadImg(this, NetHelper.getStringInData(s, "url"),iv_img_code);
        }
    }

    public void onMsgLoginListener(View v){
        View viewCode =  findViewById(R.id.view_code);
        View viewImgCode =  findViewById(R.id.view_img_code);
        View viewPw =  findViewById(R.id.view_pw);
        // The toggle keys off view_pw. When it is shown, code mode is entered by showing both code
        // rows and hiding it; otherwise password mode is restored.
        if(viewPw.getVisibility() == View.VISIBLE){
            viewCode.setVisibility(View.VISIBLE);
            viewImgCode.setVisibility(View.VISIBLE);
            viewPw.setVisibility(View.GONE);
        }else{
            viewCode.setVisibility(View.GONE);
            viewImgCode.setVisibility(View.GONE);
            viewPw.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取验证码
     * @param v
     */
    public void onSendMsgListener(View v) {
        long sTime = System.currentTimeMillis();
        String imgCode = et_img_code.getText().toString().trim();
        // Same 10000 ms throttle as in ForgetActivity. Taps inside the window are ignored, and
        // lastSendTime is set only after both fields pass.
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
        lastSendTime = sTime;
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("verify", imgCode);
        map.put("timeStamp", timeStamp+"");

        JsonObject jb = new JsonObject();
        jb.addProperty("mobile",mobile);
        jb.addProperty("verify",imgCode);
        jb.addProperty("timeStamp", timeStamp+"");

        // This call passes the map and a null body, whereas the other calls in this class pass a
        // null map and a JSON string.
        loadDataBase(NetUrl.UrlSendPhone, map, null,2,false, NetPackageParams.Post, this);
    }

    public void onForgetListener(View v){
        ActivitySkipUtil.skipAct(this,ForgetActivity.class);
    }
}
