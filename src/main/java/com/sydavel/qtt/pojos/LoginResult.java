/*
 * Wraps the login reply, whose data object carries only the token text.
 */
package com.sydavel.qtt.pojos;

public class LoginResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
