/*
 * Models the cart reply: data wraps a list of cart lines, and each line carries its goods name,
 * image, member price as text, quantity, address, the id and object of its chosen shipping, and
 * the shippings it may take. The fields have no setters and take their values from the reply's
 * keys of the same names. checked is the only state the app sets itself, and getTotalPrice is the
 * only value computed here.
 */
package com.sydavel.qtt.pojos;

import java.math.BigDecimal;
import java.util.List;

public class CartResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CartBean> cart;

        public List<CartBean> getCart() {
            return cart;
        }

        public static class CartBean {

            private int id;
            private String goods_name;
            private String img;
            /**
             * Kept as decimal text so getTotalPrice can parse it exactly instead of going through
             * a double.
             */
            private String member_goods_price;
            private int goods_num;
            private String address;
            private String address_url;
            private int shipping_id;
            /**
             * The shipping chosen for this line, beside its id in shipping_id; shippings below
             * lists the methods the line can take.
             */
            private ShippingBean shipping;
            private List<ShippingsBean> shippings;
            /**
             * The app's own check mark, never read from the server's reply.
             */
            private transient boolean checked;

            public int getId() {
                return id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getImg() {
                return img;
            }

            public String getMember_goods_price() {
                return member_goods_price;
            }

            public int getGoods_num() {
                return goods_num;
            }

            public String getAddress() {
                return address;
            }

            public String getAddress_url() {
                return address_url;
            }

            public int getShipping_id() {
                return shipping_id;
            }

            public ShippingBean getShipping() {
                return shipping;
            }

            public List<ShippingsBean> getShippings() {
                return shippings;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            /**
             * This line's total, member_goods_price times goods_num, in exact decimal arithmetic.
             */
            public double getTotalPrice() {
                // For example "19.90" and 3 give 59.70, returned as 59.7. The text must be a plain
                // decimal: null or non-numeric text makes the BigDecimal constructor throw.
                return new BigDecimal(member_goods_price).multiply(new BigDecimal(goods_num)).doubleValue();
            }

            /**
             * The shipping method chosen for this line.
             */
            public static class ShippingBean {

                private int id;
                private String shipping_name;
                /**
                 * Price as text, like the line's own price, so parse it with BigDecimal before
                 * adding it to a total.
                 */
                private String shipping_price;
                private int is_show;

                public int getId() {
                    return id;
                }

                public String getShipping_name() {
                    return shipping_name;
                }

                public String getShipping_price() {
                    return shipping_price;
                }

                public int getIs_show() {
                    return is_show;
                }
            }

            /**
             * One of the shipping methods this line can take, shaped like the chosen one.
             */
            public static class ShippingsBean extends ShippingBean {
            }
        }
    }
}
