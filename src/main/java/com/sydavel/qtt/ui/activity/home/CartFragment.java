/*
 * Shows the signed-in user's shopping cart as a list. The user can check rows, change quantities
 * and pick a shipping option per row, then submit or delete the checked rows. Every change goes to
 * the server as a JSON POST that carries the stored token. Each request has its own tag (0 load, 1
 * quantity, 2 shipping, 3 submit, 4 delete), and onResponse uses that tag to route the reply.
 * Replies to tags 1 to 4 all call loadData again, so the rows and the total are rebuilt from the
 * tag 0 reply rather than patched locally.
 */
package com.sydavel.qtt.ui.activity.home;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sydavel.qtt.R;
import com.sydavel.qtt.core.BaseFragment;
import com.sydavel.qtt.pojos.CartResult;
import com.sydavel.qtt.tools.net.NetUrl;
import com.sydavel.qtt.ui.activity.common.WebViewActivity;
import com.sydavel.qtt.ui.adapter.CartAdapter;
import com.sydavel.qtt.ui.dialog.MBaseBottomDialog;
import com.leon.base.common.ActivitySkipUtil;
import com.leon.base.localdata.UserSharedper;
import com.leon.base.net.NetCode;
import com.leon.base.net.NetHelper;
import com.leon.base.net.NetPackageParams;
import com.leon.base.utils.ArithUtil;
import com.leon.base.utils.StrUtil;
import com.leon.base.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CartFragment extends BaseFragment implements View.OnClickListener
{

    private CartAdapter cartAdapter;
    /**
     * Rows shown by cartAdapter. They are cleared and refilled in place on each tag 0 reply, and
     * the integer tags on row views are indexes into this list.
     */
    List<CartResult.DataBean.CartBean> data = new ArrayList<>();
    private CartResult mResult;
    private ListView listView;
    /**
     * True while batch edit mode is on. It decides whether the bottom button deletes the checked
     * rows or submits them as an order.
     */
    private boolean isEdit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_cart, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) mView.findViewById(R.id.listview);
        // The adapter gets three listeners: one toggles a row's check mark, one handles the minus
        // and plus quantity buttons, and one opens the shipping dialog. Each reads the row
        // position from the clicked view's tag.
        cartAdapter = new CartAdapter(getActivity(), data,
                //选中
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Both the view state and the bean flag are flipped. The bean flag is what
                        // the total, the submit request and the delete request read.
                        v.setSelected(!v.isSelected());
                        int position = (int) v.getTag();
                        data.get(position).setChecked(!data.get(position).isChecked());
                        cartAdapter.notifyDataSetChanged();
                        updateTotalPrice();
                    }
                },
                //数量增减
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        int id = v.getId();
                        int dialogDataPosition = (int) v.getTag();
                        // Only the view with id tv_del counts as minus; any other view wired to
                        // this listener counts as plus.
                        if (id == R.id.tv_del)
                        {
                            //此处为数量-1操作
                            loadDataNum(dialogDataPosition, -1);
                        } else
                        {
                            //此处为数量+1操作
                            loadDataNum(dialogDataPosition, 1);
                        }
                    }
                },
                //post
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        int dialogDataPosition = (int) v.getTag();
                        // 此处为编辑弹出框，dialogDataPosition代表用户点击了哪个商品
                        post(dialogDataPosition);
                    }
                }
        );
        listView.setAdapter(cartAdapter);
        iniListener();
    }

    private void iniListener()
    {
        mView.findViewById(R.id.tv_edit_all).setOnClickListener(this);
        mView.findViewById(R.id.tv_all).setOnClickListener(this);
        mView.findViewById(R.id.tv_done).setOnClickListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Loading on every resume refreshes the cart when the user returns from the web view
        // opened after a submission.
        loadData();
    }

    private void loadData()
    {
        JsonObject object = new JsonObject();
        object.addProperty("token", UserSharedper.getInstance(getActivity()).getString("Token", ""));
        // Tag 0 marks the full cart load, which onResponse parses into the list.
        loadDataBase(NetUrl.UrlCart, null, object.toString(), 0, true, NetPackageParams.Post, this);
    }

    private void loadDataNum(int position, int plus_or_desc)
    {
        CartResult.DataBean.CartBean cartBean = data.get(position);
        // Keeps the count at 1 or more: at goods_num 1, a minus click gives 0 < 1 and no request
        // is sent. The local count is not changed here; the new value only shows after the tag 1
        // reply reloads the cart.
        if (cartBean.getGoods_num() + plus_or_desc < 1)
            return;
        JsonObject object = new JsonObject();
        object.addProperty("token", UserSharedper.getInstance(getActivity()).getString("Token", ""));
        object.addProperty("id", cartBean.getId() + "");
        // num is the new absolute count, not the step: goods_num 3 with a plus click sends 4.
        object.addProperty("num", cartBean.getGoods_num() + plus_or_desc);
        object.addProperty("shipping_id", cartBean.getShipping_id() + "");
        loadDataBase(NetUrl.UrlCartNum, null, object.toString(), 1, true, NetPackageParams.Post, this);
    }

    /**
     * Posts the shipping option chosen in the dialog for one cart row. Its tag 2 reply reloads the
     * cart.
     */
    private void loadDataPost(String shipping_id, String id)
    {
        JsonObject object = new JsonObject();
        object.addProperty("token", UserSharedper.getInstance(getActivity()).getString("Token", ""));
        object.addProperty("id", shipping_id);
        object.addProperty("shopping_id", id);
        loadDataBase(NetUrl.UrlCartPost, null, object.toString(), 2, true, NetPackageParams.Post, this);
    }

    private void loadDataDone()
    {
        // Collects the ids of the checked rows as strings under cat_id. loadDataDel builds the
        // same array for deletion, and the tv_done handler only calls either one when at least one
        // row is checked.
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < data.size(); i++)
        {
            CartResult.DataBean.CartBean cartBean = data.get(i);
            if (cartBean.isChecked())
            {
                String id = "" + cartBean.getId();
                jsonArray.add(id);
            }
        }
        JsonObject object = new JsonObject();
        object.addProperty("token", UserSharedper.getInstance(getActivity()).getString("Token", ""));
        object.add("cat_id", jsonArray);
        // The tag 3 reply reloads the cart and may carry a url to open.
        loadDataBase(NetUrl.UrlCartAddcart, null, object.toString(), 3, true, NetPackageParams.Post, this);
    }

    private void loadDataDel()
    {
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < data.size(); i++)
        {
            CartResult.DataBean.CartBean cartBean = data.get(i);
            if (cartBean.isChecked())
            {
                String id = "" + cartBean.getId();
                jsonArray.add(id);
            }
        }
        JsonObject object = new JsonObject();
        object.addProperty("token", UserSharedper.getInstance(getActivity()).getString("Token", ""));
        object.add("cat_id", jsonArray);
        // The tag 4 reply only triggers a cart reload.
        loadDataBase(NetUrl.UrlCartdel_goods, null, object.toString(), 4, true, NetPackageParams.Post, this);
    }

    @Override
    public void onResponse(String response, NetPackageParams netPackageParams)
    {
        super.onResponse(response, netPackageParams);
        // A reply can arrive after the fragment has left its activity, and it is dropped then.
        // Replies whose result code is not success are dropped as well.
        if (getActivity() == null || getActivity().isDestroyed())
            return;
        int result = NetHelper.getResultByJson(response);
        if (result != NetCode.SUCCESS)
            return;
        if (netPackageParams.getTag() == 0)
        {
            mResult = NetHelper.fromJson(response, CartResult.class);
            // A reply that fails to parse leaves the current rows and total as they were.
            if (mResult == null)
                return;
            data.clear();
            data.addAll(mResult.getData().getCart());
            cartAdapter.notifyDataSetChanged();
            updateTotalPrice();
        } else if (netPackageParams.getTag() == 1 || netPackageParams.getTag() == 2 || netPackageParams.getTag() == 4)
        {
            //如果是添加 删除 刷新
            loadData();
        } else if (netPackageParams.getTag() == 1 || netPackageParams.getTag() == 3)
        {
            //如果是提交，打开对应链接
            loadData();
            // The url is read from the reply's data. Only a value starting with http opens in
            // WebViewActivity, after a fresh cart load has been started.
            String url = NetHelper.getStringInData(response, "url");
            if (url.startsWith("http"))
            {
                ActivitySkipUtil.skipAct(getActivity(), WebViewActivity.class, "url", url);
            }
        }
    }

    private void updateTotalPrice()
    {
        // Sums the stored total of each checked row. For example, checked rows of 12.5 and 3 show
        // "15.5元", and no checked rows show "0.0元".
        double totalPrice = 0;
        for (CartResult.DataBean.CartBean cartBean : data)
        {
            if (!cartBean.isChecked())
                continue;
            totalPrice = ArithUtil.add(totalPrice, cartBean.getTotalPrice());
        }
        ViewUtil.setTvData(mView, R.id.tv_total_price, totalPrice + "元");
    }

    @Override
    public void onClick(View v)
    {
        int clickTag = StrUtil.nullToIntf1(v.getTag());
        // Only views that carry no tag get past this check.
        if (v.getTag() != null || clickTag != -1)
            return;
        switch (v.getId())
        {
            case R.id.tv_edit_all:
            {
                // Switches both labels together. In edit mode the bottom button reads as delete,
                // otherwise as submit order.
                isEdit = !isEdit;
                ViewUtil.setTvData(mView, R.id.tv_edit_all, isEdit ? "完成" : "批量编辑");
                ViewUtil.setTvData(mView, R.id.tv_done, isEdit ? "删除选中" : "提交订单");
                cartAdapter.setEdit(isEdit);
                cartAdapter.notifyDataSetChanged();
                break;
            }
            case R.id.tv_all:
            {
                // The select-all view's own selected state drives the rows: every row is set to
                // it, so rows checked by hand are overwritten either way.
                v.setSelected(!v.isSelected());
                for (CartResult.DataBean.CartBean cartBean : data)
                {
                    cartBean.setChecked(v.isSelected());
                }
                cartAdapter.notifyDataSetChanged();
                updateTotalPrice();
                break;
            }
            case R.id.tv_done:
            {
                // Nothing is sent when no row is checked.
                boolean isChecked = false;
                for (int i = 0; i < data.size(); i++)
                {
                    CartResult.DataBean.CartBean cartBean = data.get(i);
                    if (cartBean.isChecked())
                    {
                        isChecked = true;
                        break;
                    }
                }
                if (!isChecked)
                    return;
                if (isEdit)
                {
                    // 删除商品
                    loadDataDel();
                } else
                {
                    // 提交订单
                    loadDataDone();
                }
                break;
            }
        }
    }

    /**
     * Kept in a field so the listeners created in post can reach the dialog's title views and
     * adapter.
     */
    MBaseBottomDialog bottomDialog;

    private void post(final int dialogDataPosition)
    {
        // Stays 0 when the row's current shipping matches no option, so the first option is
        // preselected in that case.
        int selected = 0;

        final CartResult.DataBean.CartBean cartBean = data.get(dialogDataPosition);

        bottomDialog = new MBaseBottomDialog(getActivity());
        CartResult.DataBean.CartBean.ShippingBean shipping = cartBean.getShipping();
        final List<CartResult.DataBean.CartBean.ShippingsBean> shippings = cartBean.getShippings();
        for (int i = 0; i < shippings.size(); i++)
        {
            CartResult.DataBean.CartBean.ShippingsBean shippingsBean = shippings.get(i);
            // The option whose id matches the row's current shipping fills the title with its name
            // and fee, and it becomes the preselected entry.
            if (shipping.getId() == shippingsBean.getId())
            {
                selected = i;
                //已选
                bottomDialog.getTitleLeftTv().setText("已选：" + shippingsBean.getShipping_name());
                //运费
                bottomDialog.getTitleRightTv().setText("运费：" + shippingsBean.getShipping_price());
            }
            bottomDialog.addItemView(shippingsBean.getShipping_name());
        }

        bottomDialog.show();
        // By this point every option has been added in the order of shippings, so the index lines
        // up with that list.
        bottomDialog.setSelect(selected);
        bottomDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick()
        {
            @Override
            public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog)
            {
                // Item clicks only update the title; nothing is sent until the confirm button is
                // pressed.
                CartResult.DataBean.CartBean.ShippingsBean shippingsBean = shippings.get(position);
                //已选
                bottomDialog.getTitleLeftTv().setText("已选：" + shippingsBean.getShipping_name());
                //运费
                bottomDialog.getTitleRightTv().setText("运费：" + shippingsBean.getShipping_price());
            }
        });
        bottomDialog.setListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //提交选中的配送方式
                int selector = bottomDialog.getAdapter().getSelector();
                // The adapter's selector is the chosen option's index, which matches shippings
                // because items were added in that order.
                CartResult.DataBean.CartBean.ShippingsBean shippingsBean = shippings.get(selector);
                CartResult.DataBean.CartBean bean = data.get(dialogDataPosition);
                loadDataPost(shippingsBean.getId() + "", bean.getId() + "");
            }
        });

    }
}
