/*
 * Holds one custom permission name as a string constant.
 */
package com.sydavel.qtt;

/**
 * 权限
 */
public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.sydavel.qtt.permission.JPUSH_MESSAGE";
    }
}
