/*
 * Models the update check reply: content holds a version code, the apk url, the text to show and a
 * force flag.
 */
package com.sydavel.qtt.pojos;

/**
 * The version reply keeps its bean under "content", not "data".
 */
public class UpdateResult {

    private DataBean content;

    public DataBean getContent() {
        return content;
    }

    public static class DataBean {

        private int versioncode;
        private String apkurl;
        private String info;
        /**
         * Stays false when the reply omits it, as any unset boolean field does.
         */
        private boolean force;

        public int getVersioncode() {
            return versioncode;
        }

        public String getApkurl() {
            return apkurl;
        }

        public String getInfo() {
            return info;
        }

        public boolean isForce() {
            return force;
        }
    }
}
