/*
 * Models the category reply: data is the list of top-level categories, each with an id, name, icon
 * and a category1 list of sub-categories.
 */
package com.sydavel.qtt.pojos;

import java.util.List;

public class CategoryResult {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String cat_name;
        private String icon;
        private List<Category1Bean> category1;

        public int getId() {
            return id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getIcon() {
            return icon;
        }

        public List<Category1Bean> getCategory1() {
            return category1;
        }

        /**
         * Sub-categories have an id, name and icon but no child list, so the tree stops at two
         * levels.
         */
        public static class Category1Bean {

            private int id;
            private String cat_name;
            private String icon;

            public int getId() {
                return id;
            }

            public String getCat_name() {
                return cat_name;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
