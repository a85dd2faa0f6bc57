package com.sydavel.qtt.pojos;

import java.util.List;

/**
 * One further page of goods, shaped like the goods of HomeResult.
 */
public class HomePageResult {

    private List<HomeResult.DataBean.GoodsBean> data;

    public List<HomeResult.DataBean.GoodsBean> getData() {
        return data;
    }
}
