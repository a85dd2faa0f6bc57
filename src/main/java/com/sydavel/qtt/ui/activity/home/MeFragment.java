/*
 * Shows the signed-in user's profile screen. Once the activity exists, it sizes the header,
 * attaches click handling and posts the stored token to NetUrl.UrlMe. The response fills the
 * avatar, name and level label, and rebuilds urlMap, which onClick uses to open a WebViewActivity
 * or show a not-yet-open toast. Collapsing the AppBarLayout swaps the title and icons and fades in
 * a background view. Tapping the avatar starts a gallery pick through the inherited TakePhoto
 * helper, and takeSuccess uploads the image and then reloads the profile.
 */
package com.sydavel.qtt.ui.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.sydavel.qtt.R;
import com.sydavel.qtt.pojos.MeResult;
import com.sydavel.qtt.tools.image.ImageLoadUtil;
import com.sydavel.qtt.tools.image.ImageOptions;
import com.sydavel.qtt.tools.net.NetUrl;
import com.sydavel.qtt.ui.activity.common.TakePhotoFragment;
import com.sydavel.qtt.ui.activity.common.WebViewActivity;
import com.leon.base.common.ActivitySkipUtil;
import com.leon.base.localdata.UserSharedper;
import com.leon.base.net.NetCode;
import com.leon.base.net.NetHelper;
import com.leon.base.net.NetPackageParams;
import com.leon.base.utils.DipUtil;
import com.leon.base.utils.StrUtil;
import com.leon.base.utils.ViewUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.devio.takephoto.model.TResult;

public class MeFragment extends TakePhotoFragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Overlay view whose alpha follows the collapse fraction in onOffsetChanged.
     */
    View viewBg;
    /**
     * Maps a clicked view id to the URL it opens. It is empty until the first successful profile
     * response, then cleared and refilled on each later one.
     */
    Map<Integer,String> urlMap = new HashMap<>();
    private MeResult mResult;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in the inherited mView, and every later findViewById lookup in this
        // class goes through it.
        mView = inflater.inflate(R.layout.fragment_me,container,false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs here, after mView exists. loadData comes last, so a tap made before data
        // arrives reaches onClick's empty-map guard.
        AppBarLayout appBarLayout = (AppBarLayout) mView.findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(this);
        viewBg = mView.findViewById(R.id.view_bg);
        int windowWidth = DipUtil.getWindowWidth(getActivity());
        // The header height is width*461/1080 with integer division: a 720 px wide window gives
        // 331920/1080 = 307 px.
        DipUtil.setViewHeight(mView.findViewById(R.id.iv_me_bg), (windowWidth*461)/1080);
        iniListener();
        loadData();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when fully expanded and grows negative while collapsing, so d is the
        // distance scrolled and n the full range.
        final float d = Math.abs(verticalOffset);
        final float n = appBarLayout.getTotalScrollRange();
        // Below half collapse the expanded look is kept. With n=400, d=100 gives 400/2/100 = 2 >
        // 1, while d=250 gives 0.8, which shows the title and the _6 icons. At d=0 the float
        // division gives infinity, which also takes this branch.
        if( n/2/d > 1){
            mView.findViewById(R.id.tv_me_title).setVisibility(View.GONE);
            ((ImageView)mView.findViewById(R.id.iv_setting)).setImageResource(R.drawable.icon_set);
            ((ImageView)mView.findViewById(R.id.iv_qc)).setImageResource(R.drawable.icon_qr);

        }else{
            mView.findViewById(R.id.tv_me_title).setVisibility(View.VISIBLE);
            ((ImageView)mView.findViewById(R.id.iv_setting)).setImageResource(R.drawable.icon_set_6);
            ((ImageView)mView.findViewById(R.id.iv_qc)).setImageResource(R.drawable.icon_qr_6);
        }
        // Opacity rises linearly with scroll: 100 of 400 gives alpha 0.25, and full collapse gives
        // 1.
        viewBg.setAlpha(1*d/n);
    }

    /**
     * 点击监听事件
     */
    private void iniListener(){
        // All these views share onClick. An id added here also needs an urlMap entry or its own
        // case in onClick, otherwise a tap shows the not-yet-open toast.
        mView.findViewById(R.id.iv_setting).setOnClickListener(this);
        mView.findViewById(R.id.iv_qc).setOnClickListener(this);
        mView.findViewById(R.id.iv_head).setOnClickListener(this);
        mView.findViewById(R.id.view_buy_vip).setOnClickListener(this);
        mView.findViewById(R.id.tv_my_order).setOnClickListener(this);
        mView.findViewById(R.id.lly_dfk).setOnClickListener(this);
        mView.findViewById(R.id.lly_dsh).setOnClickListener(this);
        mView.findViewById(R.id.lly_dfh).setOnClickListener(this);
        mView.findViewById(R.id.lly_yfh).setOnClickListener(this);
        mView.findViewById(R.id.lly_wdzc).setOnClickListener(this);
        mView.findViewById(R.id.lly_jfsc).setOnClickListener(this);
        mView.findViewById(R.id.lly_zsjf).setOnClickListener(this);
        mView.findViewById(R.id.lly_gmjf).setOnClickListener(this);
        mView.findViewById(R.id.lly_zsyhj).setOnClickListener(this);
        mView.findViewById(R.id.lly_team).setOnClickListener(this);
        mView.findViewById(R.id.lly_vip_manger).setOnClickListener(this);
        mView.findViewById(R.id.lly_bwtk).setOnClickListener(this);
        mView.findViewById(R.id.lly_yljz).setOnClickListener(this);
        mView.findViewById(R.id.lly_jljz).setOnClickListener(this);
        mView.findViewById(R.id.lly_vip_hljz).setOnClickListener(this);
        mView.findViewById(R.id.lly_ggch).setOnClickListener(this);
        mView.findViewById(R.id.lly_B2B).setOnClickListener(this);
        mView.findViewById(R.id.lly_jf).setOnClickListener(this);
        mView.findViewById(R.id.lly_vip_ylfl).setOnClickListener(this);
        mView.findViewById(R.id.lly_tc).setOnClickListener(this);
        mView.findViewById(R.id.lly_kj).setOnClickListener(this);
        mView.findViewById(R.id.lly_pt).setOnClickListener(this);
        mView.findViewById(R.id.lly_address).setOnClickListener(this);
        mView.findViewById(R.id.lly_lxkf).setOnClickListener(this);
        mView.findViewById(R.id.lly_help).setOnClickListener(this);
        mView.findViewById(R.id.lly_sh).setOnClickListener(this);
    }

    private void loadData(){
        JsonObject jb = new JsonObject();
        // Uses the token saved under Token at login, with an empty string as the default. The
        // request carries tag 0, which onResponse checks before parsing.
        jb.addProperty("token", UserSharedper.getInstance(getActivity()).getString("Token",""));
        loadDataBase(NetUrl.UrlMe,null,jb.toString(),0,true,NetPackageParams.Post,this);
    }

    @Override
    public void onResponse(String s, NetPackageParams netPackageParams) {
        super.onResponse(s, netPackageParams);
        // A response can arrive after the hosting activity is gone, so return before touching any
        // views.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Failure codes are ignored without a message, which leaves the previous labels and urlMap
        // in place.
        if (NetHelper.getResultByJson(s) != NetCode.SUCCESS) {
            return;
        }
        if (netPackageParams.getTag() == 0) {
            mResult = NetHelper.fromJson(s, MeResult.class);
            if(mResult==null)return;
            MeResult.DataBean.UserBean user =  mResult.getData().getUser();
            if(user!=null){
                ImageView ivHead = (ImageView) mView.findViewById(R.id.iv_head);
                ImageOptions imageOptions = new ImageOptions(R.drawable.no_userimg);
                imageOptions.setCircle(true);
                ImageLoadUtil.loadImgIndex(getActivity(),user.getAvtor(), ivHead,imageOptions);
                ViewUtil.setTvData(mView, R.id.tv_username, user.getUsername());
            }
            String user_level =  mResult.getData().getUser_level();
            // level_name comes from the user object, so a missing user falls back to the
            // placeholder label below.
            String level_name = user != null ? user.getLevel_name() : null;
            // view_cg is hidden only when user_level is non-empty and parses to 2 or more, as "2"
            // or "3" do. An empty value, "0" or "1" keep it shown.
            if(!StrUtil.isEmpty(user_level)&&StrUtil.nullToInt0(user_level)>=2) mView.findViewById(R.id.view_cg).setVisibility(View.GONE);
            else mView.findViewById(R.id.view_cg).setVisibility(View.VISIBLE);
            if(!StrUtil.isEmpty(level_name))ViewUtil.setTvData(mView, R.id.tv_vip_level, level_name);
            else  ViewUtil.setTvData(mView, R.id.tv_vip_level, "暂无会员");
            // Clearing first stops entries from an earlier response from surviving. If url is
            // absent the map stays empty, and onClick then ignores every tap except the avatar.
            urlMap.clear();
            MeResult.DataBean.UrlBean urlBean =  mResult.getData().getUrl();
            if(urlBean!=null){
                urlMap.put(R.id.iv_setting,urlBean.getSet());
                // These entries exist only when user_level is non-empty. Ids mapped to an empty
                // string are still present but fail the http check in onClick, so they show the
                // toast.
                if(!StrUtil.isEmpty(user_level)){
                    urlMap.put(R.id.iv_qc,urlBean.getQr());
                    urlMap.put(R.id.lly_wdzc,urlBean.getUserAsset());
                    urlMap.put(R.id.lly_jfsc,urlBean.getPointShop());
                    urlMap.put(R.id.lly_zsjf,urlBean.getJfcz());
                    urlMap.put(R.id.lly_gmjf,urlBean.getRecharge());
                    urlMap.put(R.id.lly_zsyhj,urlBean.getShoppingjf());
                    urlMap.put(R.id.lly_team,urlBean.getTeam());
                    urlMap.put(R.id.lly_vip_manger,urlBean.getHygl());
                    urlMap.put(R.id.lly_bwtk,"");
                    urlMap.put(R.id.lly_yljz,urlBean.getCard());
                    urlMap.put(R.id.lly_jljz,"");
                    urlMap.put(R.id.lly_vip_hljz,"");
                    urlMap.put(R.id.lly_ggch,"");
                    urlMap.put(R.id.lly_B2B,"");
                    urlMap.put(R.id.lly_jf,"");
                    urlMap.put(R.id.lly_vip_ylfl,"");
                    urlMap.put(R.id.lly_tc,"");
                    urlMap.put(R.id.lly_kj,"");
                    urlMap.put(R.id.lly_pt,"");

                }
                urlMap.put(R.id.view_buy_vip,urlBean.getJoin_member());
                urlMap.put(R.id.tv_my_order,urlBean.getOrders());
                urlMap.put(R.id.lly_dfk,urlBean.getWait_payment());
                urlMap.put(R.id.lly_dsh,urlBean.getWait_examine());
                urlMap.put(R.id.lly_dfh,urlBean.getWait_deliver());
                urlMap.put(R.id.lly_yfh,urlBean.getPast_deliver());
                urlMap.put(R.id.lly_address,urlBean.getAddress());
                urlMap.put(R.id.lly_lxkf,urlBean.getKefu());
                urlMap.put(R.id.lly_help,urlBean.getHelp());
                urlMap.put(R.id.lly_sh,urlBean.getSh());
                // This runs after the gated block, so when the level is empty or parses to 0 or
                // less it overrides any lly_zsjf URL set there.
                if(StrUtil.isEmpty(user_level)||StrUtil.nullToInt0(user_level)<=0){
                    urlMap.put(R.id.lly_zsjf,"");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The avatar is handled before the map check, so picking a photo works even before profile
        // data loads. The chosen image comes back through takeSuccess.
        if (vId == R.id.iv_head) {
            getTakePhoto().onPickFromGallery();
            return;
        }
        // Before data has loaded, a tap on anything but the avatar does nothing, not even a toast.
        if(urlMap.isEmpty())return;
        // Only values containing http open the web page. Absent ids and empty values fall through
        // to the toast.
        if(urlMap.containsKey(vId)&&(StrUtil.nullToStr(urlMap.get(vId)).contains("http"))){
            String url = urlMap.get(vId);
            ActivitySkipUtil.skipAct(getActivity(), WebViewActivity.class, "url",url);
        }else{
            showShortToast("暂未开放，敬请期待");
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        //上传图片到服务器token
        String path = result.getImage().getCompressPath();
        // The compressed path is tried first, then the original path. When both are empty, no
        // upload is made.
        if (StrUtil.isEmpty(path)) path = result.getImage().getOriginalPath();
        if (StrUtil.isEmpty(path)) return;
        File f = new File(path);
        // Tagging the request with this fragment lets OkGo cancel it by tag. The file goes out as
        // a form part beside the token.
        PostRequest<String> request = OkGo.<String>post(NetUrl.Urleditactor).tag(this);
        request.params("token", UserSharedper.getInstance(getActivity()).getToken())
                .params("file", f)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A non-success code shows the server's description. On success the
                        // profile is fetched again so the new avatar appears.
                        if (NetHelper.getResultByJson(response.body()) != NetCode.SUCCESS) {
                            showShortToast(NetHelper.getDescByJson(response.body()));
                            return;
                        }
                        showShortToast("头像修改成功");
                        loadData();
                    }
                });
    }


}
