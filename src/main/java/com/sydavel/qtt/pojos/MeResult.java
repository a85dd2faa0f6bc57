/*
 * Holds a parsed response as plain fields that Gson fills by reflection: a top-level flag and a
 * data object that nests a user record, a vip record with two amount strings, a user_level string
 * and a url record with many string entries. Gson matches each field by its Java name unless a
 * SerializedName annotation gives another key, so renaming a field changes which JSON key it
 * reads. Keys missing from the JSON leave ints at 0 and objects and strings at null, so callers
 * must check data, user, vip and url for null before reading through them. The getters and setters
 * only copy values and play no part in parsing.
 */
package com.sydavel.qtt.pojos;

import com.google.gson.annotations.SerializedName;

/**
 * Top level of the response; its two fields are read from the keys "flag" and "data", and any
 * other top-level keys are skipped.
 */
public class MeResult {

    /**
     * An int, so an absent "flag" key reads as 0, the same as an explicit 0; nothing here gives
     * its values a meaning.
     */
    private int flag;
    /**
     * Null when the response has no "data" object or sends it as JSON null.
     */
    private DataBean data;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the four nested parts; each part is a static nested class, so Gson can build it
     * without an enclosing MeResult instance.
     */
    public static class DataBean {

        private UserBean user;
        private VipBean vip;
        /**
         * Kept as a String, unlike UserBean.level which is an int, so this value arrives as text
         * and any numeric use needs parsing by the caller.
         */
        private String user_level;
        /**
         * Null when the key is absent; every entry inside it is a String.
         */
        private UrlBean url;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public VipBean getVip() {
            return vip;
        }

        public void setVip(VipBean vip) {
            this.vip = vip;
        }

        public String getUser_level() {
            return user_level;
        }

        public void setUser_level(String user_level) {
            this.user_level = user_level;
        }

        public UrlBean getUrl() {
            return url;
        }

        public void setUrl(UrlBean url) {
            this.url = url;
        }

        /**
         * User record with two int fields and four String fields, each matched by its field name.
         */
        public static class UserBean {

            /**
             * Read from the key "user_id"; the underscore is part of the key, so a camelCase
             * rename would stop it from matching.
             */
            private int user_id;
            private String username;
            /**
             * An absent key leaves 0, which cannot be told apart from a real level of 0.
             */
            private int level;
            private String phone;
            /**
             * Read from the key "avtor" exactly as spelled; changing the spelling would break the
             * match with the response.
             */
            private String avtor;

            /**
             * String companion of level; the two are read independently and nothing here keeps
             * them consistent.
             */
            private String level_name;
            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getAvtor() {
                return avtor;
            }

            public void setAvtor(String avtor) {
                this.avtor = avtor;
            }

            public String getLevel_name() {
                return level_name;
            }

            public void setLevel_name(String level_name) {
                this.level_name = level_name;
            }
        }

        /**
         * Both amounts are held as Strings, so the text is kept as sent and callers must parse it
         * before doing any arithmetic.
         */
        public static class VipBean {

            private String money;
            /**
             * Read from the key "vip_money"; null when that key is absent.
             */
            private String vip_money;

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getVip_money() {
                return vip_money;
            }

            public void setVip_money(String vip_money) {
                this.vip_money = vip_money;
            }
        }

        /**
         * Flat set of String entries: most are matched by field name and eleven by numeric keys.
         */
        public static class UrlBean {

            private String qr;
            private String set;
            private String card;
            /**
             * The keys "1" to "11" are not legal Java identifiers, so each is mapped through
             * SerializedName to item1 to item11. For example, key "1" fills item1 and "11" fills
             * item11, while a key "12" is dropped because no field claims it.
             */
            @SerializedName("1")
            private String item1;
            @SerializedName("2")
            private String item2;
            @SerializedName("3")
            private String item3;
            @SerializedName("4")
            private String item4;
            @SerializedName("5")
            private String item5;
            @SerializedName("6")
            private String item6;
            @SerializedName("7")
            private String item7;
            @SerializedName("8")
            private String item8;
            @SerializedName("9")
            private String item9;
            @SerializedName("10")
            private String item10;
            @SerializedName("11")
            private String item11;
            /**
             * From here on, fields again match keys of the same name, underscores included.
             */
            private String join_member;
            private String member;
            private String orders;
            private String wait_payment;
            private String wait_examine;
            private String wait_deliver;
            private String past_deliver;

            /**
             * userAsset and pointShop are camelCase, so the response keys must be camelCase too
             * for these fields to fill.
             */
            private String userAsset;
            private String pointShop;
            private String jfcz;

            /**
             * Like every other entry here, this is null when its key is missing.
             */
            private String recharge;
            private String shoppingjf;
            private String team;
            private String hygl;
            private String address;
            private String kefu;
            private String help;
            private String sh;

            /**
             * Accessors are declared in a different order from the fields; Gson reads fields
             * directly, so neither order affects parsing.
             */
            public String getCard() {
                return card;
            }

            public void setCard(String card) {
                this.card = card;
            }

            /**
             * The item accessors read the fields filled from the keys "1" to "11", not from keys
             * named "item1" and so on.
             */
            public String getItem1() {
                return item1;
            }

            public void setItem1(String item1) {
                this.item1 = item1;
            }

            public String getItem2() {
                return item2;
            }

            public void setItem2(String item2) {
                this.item2 = item2;
            }

            public String getItem3() {
                return item3;
            }

            public void setItem3(String item3) {
                this.item3 = item3;
            }

            public String getItem4() {
                return item4;
            }

            public void setItem4(String item4) {
                this.item4 = item4;
            }

            public String getItem5() {
                return item5;
            }

            public void setItem5(String item5) {
                this.item5 = item5;
            }

            public String getItem6() {
                return item6;
            }

            public void setItem6(String item6) {
                this.item6 = item6;
            }

            public String getItem7() {
                return item7;
            }

            public void setItem7(String item7) {
                this.item7 = item7;
            }

            public String getItem8() {
                return item8;
            }

            public void setItem8(String item8) {
                this.item8 = item8;
            }

            public String getItem9() {
                return item9;
            }

            public void setItem9(String item9) {
                this.item9 = item9;
            }

            public String getItem10() {
                return item10;
            }

            public void setItem10(String item10) {
                this.item10 = item10;
            }

            public String getItem11() {
                return item11;
            }

            public void setItem11(String item11) {
                this.item11 = item11;
            }

            public String getQr() {
                return qr;
            }

            public void setQr(String qr) {
                this.qr = qr;
            }

            public String getSet() {
                return set;
            }

            public void setSet(String set) {
                this.set = set;
            }

            /**
             * Returns the value of the key "join_member" with its underscore; the getter name
             * mirrors the field and is not itself used to match keys.
             */
            public String getJoin_member() {
                return join_member;
            }

            public void setJoin_member(String join_member) {
                this.join_member = join_member;
            }

            public String getMember() {
                return member;
            }

            public void setMember(String member) {
                this.member = member;
            }

            public String getOrders() {
                return orders;
            }

            public void setOrders(String orders) {
                this.orders = orders;
            }

            public String getWait_payment() {
                return wait_payment;
            }

            public void setWait_payment(String wait_payment) {
                this.wait_payment = wait_payment;
            }

            public String getWait_examine() {
                return wait_examine;
            }

            public void setWait_examine(String wait_examine) {
                this.wait_examine = wait_examine;
            }

            public String getWait_deliver() {
                return wait_deliver;
            }

            public void setWait_deliver(String wait_deliver) {
                this.wait_deliver = wait_deliver;
            }

            public String getPast_deliver() {
                return past_deliver;
            }

            public void setPast_deliver(String past_deliver) {
                this.past_deliver = past_deliver;
            }

            public String getUserAsset() {
                return userAsset;
            }

            public void setUserAsset(String userAsset) {
                this.userAsset = userAsset;
            }

            public String getPointShop() {
                return pointShop;
            }

            public void setPointShop(String pointShop) {
                this.pointShop = pointShop;
            }

            public String getJfcz() {
                return jfcz;
            }

            public void setJfcz(String jfcz) {
                this.jfcz = jfcz;
            }

            public String getRecharge() {
                return recharge;
            }

            public void setRecharge(String recharge) {
                this.recharge = recharge;
            }

            public String getShoppingjf() {
                return shoppingjf;
            }

            public void setShoppingjf(String shoppingjf) {
                this.shoppingjf = shoppingjf;
            }

            public String getTeam() {
                return team;
            }

            public void setTeam(String team) {
                this.team = team;
            }

            public String getHygl() {
                return hygl;
            }

            public void setHygl(String hygl) {
                this.hygl = hygl;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getKefu() {
                return kefu;
            }

            public void setKefu(String kefu) {
                this.kefu = kefu;
            }

            public String getHelp() {
                return help;
            }

            public void setHelp(String help) {
                this.help = help;
            }

            /**
             * Returns null when the key "sh" was absent, like every other String here.
             */
            public String getSh() {
                return sh;
            }

            public void setSh(String sh) {
                this.sh = sh;
            }
        }
    }
}
