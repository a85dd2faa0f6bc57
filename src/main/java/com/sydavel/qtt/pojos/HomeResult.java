/*
 * Models the home page reply as one data object that holds every section: banner slides, shortcut
 * entries (cat), headlines, articles, brands, a block of page urls, goods grouped under categories
 * and a flat goods list. Most inner beans pair text or an image with a url, while CategoryBean
 * nests goods instead. GoodsBean is shared: CategoryBean lists it and HomePageResult reuses it for
 * later pages, so a change to its fields changes all three.
 */
package com.sydavel.qtt.pojos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BannerBean> banner;
        private String user_level;
        private List<CatBean> cat;
        private List<TitleBean> title;
        private List<ArticleBean> article;
        private List<BrandBean> brand;
        /**
         * A single object of page urls, unlike the lists around it.
         */
        private UrlBean url;
        /**
         * Each category brings its own list of goods in the same GoodsBean shape as goods below.
         */
        private List<CategoryBean> category;
        /**
         * The first page of goods; further pages arrive as HomePageResult with the same element
         * type.
         */
        private List<GoodsBean> goods;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public String getUser_level() {
            return user_level;
        }

        public List<CatBean> getCat() {
            return cat;
        }

        public List<TitleBean> getTitle() {
            return title;
        }

        public List<ArticleBean> getArticle() {
            return article;
        }

        public List<BrandBean> getBrand() {
            return brand;
        }

        public UrlBean getUrl() {
            return url;
        }

        public List<CategoryBean> getCategory() {
            return category;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class BannerBean {

            private String pid;
            private String url;

            public String getPid() {
                return pid;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class CatBean {

            private String name;
            private String images;
            private String url;

            public String getName() {
                return name;
            }

            public String getImages() {
                return images;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class TitleBean {

            private String title;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class ArticleBean {

            private String title;
            private String article_img;
            /**
             * Comes as a number, unlike the text fields around it.
             */
            private int sentiment;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getArticle_img() {
                return article_img;
            }

            public int getSentiment() {
                return sentiment;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class BrandBean {

            private String logo;
            private String url;

            public String getLogo() {
                return logo;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * The "article" and "brand" keys here are page urls; the X names keep them apart from the
         * lists of DataBean.
         */
        public static class UrlBean {

            @SerializedName("article")
            private String articleX;
            /**
             * The same mapping for the key "brand".
             */
            @SerializedName("brand")
            private String brandX;
            private String letter;

            public String getArticleX() {
                return articleX;
            }

            public String getBrandX() {
                return brandX;
            }

            public String getLetter() {
                return letter;
            }
        }

        public static class CategoryBean {

            private int id;
            private String cat_name;
            private List<GoodsBean> goods;

            public int getId() {
                return id;
            }

            public String getCat_name() {
                return cat_name;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }
        }

        public static class GoodsBean {

            private String title;
            private String images;
            /**
             * Price as text, not a number.
             */
            private String goods_price;
            private int sales_count;
            /**
             * A JSON text such as {"v1":..,"v2":..}, or null for goods without member prices.
             */
            private String vip_price;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getImages() {
                return images;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public int getSales_count() {
                return sales_count;
            }

            /**
             * Returns the raw JSON text as received; callers parse it themselves and must check
             * for null first.
             */
            public String getVip_price() {
                return vip_price;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
