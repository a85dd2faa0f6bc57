/*
 * Hosts the four main tabs, whose fragments are all declared in the layout and are switched by
 * showing one and hiding the rest. iniView builds the tabs, shows tab 0 and asks the server for
 * update info. That reply may open a dialog that downloads the newer APK and hands it to the
 * installer. apkUrl, apk and dialog are shared by the reply handler, the dialog listener and the
 * download callbacks, and a new intent carrying an "index" extra selects that tab.
 */
package com.sydavel.qtt.ui.activity.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydavel.qtt.R;
import com.sydavel.qtt.core.BaseFragmentActivity;
import com.sydavel.qtt.pojos.UpdateResult;
import com.sydavel.qtt.tools.net.NetUrl;
import com.sydavel.qtt.ui.dialog.CommonDialog;
import com.leon.base.common.AppManager;
import com.leon.base.dialog.DialogMessage;
import com.leon.base.dialog.OnDialogListener;
import com.leon.base.net.NetCode;
import com.leon.base.net.NetHelper;
import com.leon.base.net.NetPackageParams;
import com.leon.base.utils.CommonUtil;
import com.leon.base.utils.LogUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.HashMap;

/**
 * 首页
 */
public class MainActivity extends BaseFragmentActivity {
    private TabLayout mTabLayout;
    /**
     * Titles and icons are parallel arrays indexed by tab position; their length sets both the tab
     * count and the size of setFragment's array.
     */
    private int[] mTabTitleResids = {R.string.main_tab_index, R.string.main_tab_category, R.string.main_tab_cart,
            R.string.main_tab_me};
    private int[] mImgResId = {R.drawable.selector_main_tab_home, R.drawable.selector_main_tab_category,
            R.drawable.selector_main_tab_cart, R.drawable.selector_main_tab_me};


    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_main);
        mTabLayout = findViewById(R.id.tabs);
        iniTabLayout();
        // Tab 0 is selected before the listener is attached, so it has to be shown here
        // explicitly.
        setFragment(0);

        loadUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        int index = intent.getIntExtra("index", -1);
        if (index == -1) return;
        // Selecting the tab fires onTabSelected, which swaps the fragment; an index of -1 or a
        // missing extra leaves the tab unchanged.
        mTabLayout.getTabAt(index).select();

    }

    @Override
    public void onBackPressed() {
        // Back finishes every activity tracked by AppManager instead of only this one.
        AppManager.getInstance().finishAllActivity();

    }

    private void iniTabLayout() {
        for (int i = 0; i < mTabTitleResids.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(getTabView(i));
            // Only the first tab starts selected.
            if (i == 0) {
                mTabLayout.addTab(tab, true);
            } else {
                mTabLayout.addTab(tab, false);
            }

        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position equals the fragment index used by setFragment.
                setFragment(tab.getPosition());

                if (tab != mTabLayout.getTabAt(0) &&
                        tab != mTabLayout.getTabAt(1)) {
                    mTabLayout.getTabAt(2);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });
    }

    public void setFragment(int index) {

        // The four fragments are looked up by layout id on each call, in tab order.
        Fragment[] mFragments = new Fragment[mTabTitleResids.length];

        mFragments[0] = getSupportFragmentManager().findFragmentById(R.id.fragment_home);
        mFragments[1] = getSupportFragmentManager().findFragmentById(R.id.fragment_category);
        mFragments[2] = getSupportFragmentManager().findFragmentById(R.id.fragment_cart);
        mFragments[3] = getSupportFragmentManager().findFragmentById(R.id.fragment_me);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                ft.show(mFragments[i]);
            } else {
                ft.hide(mFragments[i]);
            }

        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved.
        ft.commitAllowingStateLoss();

    }


    public View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_main_tab, null);
        TextView tv = view.findViewById(R.id.tv_title);
        tv.setText(getString(mTabTitleResids[position]));

        ImageView img = view.findViewById(R.id.imageView);

        img.setImageResource(mImgResId[position]);
        return view;
    }

    CommonDialog dialog;

    protected void loadUpdate() {

        HashMap<String, String> map = new HashMap<>();

        // The update check is a GET with no parameters under tag 0, the only tag onResponse
        // handles.
        loadDataBase(NetUrl.UrlUpdate, map, null, 0, false, NetPackageParams.Get, this);

    }

    @Override
    public void onResponse(String s, NetPackageParams netPackageParams) {
        super.onResponse(s, netPackageParams);
        if (isDestroyed()) return;
        if (NetHelper.getResultByJson(s) != NetCode.SUCCESS) return;

        if (netPackageParams.getTag() == 0) {
            UpdateResult updateResult = NetHelper.fromJson(s, UpdateResult.class);
            if (updateResult == null) return;
            UpdateResult.DataBean dataBean = updateResult.getContent();

            int versionCode = CommonUtil.getVersionCode(this);
            // Only a strictly newer server version code goes on, e.g. 12 against an installed 11;
            // an equal code does nothing.
            if (dataBean.getVersioncode() <= versionCode) return;
            apkUrl = dataBean.getApkurl();
            // A dialog already on screen is kept, so a repeated reply opens no second one.
            if (dialog != null && dialog.isShowing()) return;
            dialog = new CommonDialog(this);
            dialog.setTitleContent("更新提示", dataBean.getInfo());
            // A forced update neither dismisses on click nor shows a cancel button.
            dialog.setClickDismiss(!dataBean.isForce());

            if (dataBean.isForce()) {
                dialog.getmCancelTv().setVisibility(View.GONE);
            }
            dialog.show();

            dialog.setOnDialogListener(new OnDialogListener() {
                @Override
                public void onClick(DialogMessage dialogMessage) {
                    // Only result 1 acts. The first press starts the download and disables the
                    // button until it ends; once apk is set, a press installs the saved file.
                    if (dialogMessage.getResult() != 1) return;

                    if (apk == null) {

                        downloadApk();
                        dialog.getDoneTv().setEnabled(false);
                        dialog.getDoneTv().setText("下载中(0%)");


                    } else {
                        CommonUtil.installNew(apk, MainActivity.this);

                    }
                }
            });
        }

    }

    String apkUrl = "";
    File apk = null;

    private void downloadApk() {
        // The file name comes from the current time in milliseconds, so each download writes a new
        // file in the external cache dir.
        String name = System.currentTimeMillis() + ".apk";
        String cacheDir = getExternalCacheDir().getAbsolutePath();
        LogUtil.e("path----" + cacheDir);


        // The request is tagged with this activity, and the callback saves the body under the
        // chosen dir and name.
        OkGo.<File>get(apkUrl)
                .tag(this)
                .execute(new FileCallback(cacheDir, name) {  // 文件下载时，可以指定下载的文件目录和文件名
                    @Override
                    public void onSuccess(Response<File> response) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.getDoneTv().setText("下载完成");
                            dialog.getDoneTv().setEnabled(true);

                        }
                        // The finished file is kept in apk so a later press installs it without
                        // downloading again; install also starts at once.
                        apk = response.body();
                        CommonUtil.installNew(apk, MainActivity.this);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // Integer math gives whole percents, e.g. 3,000,000 of 12,000,000 bytes
                        // shows 25%.
                        String percent = progress.currentSize * 100 / progress.totalSize + "%";
                        LogUtil.e("下载进度:" + percent);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.getDoneTv().setText("下载中" + "(" + percent + ")");

                        }
                    }
                });
    }
}
