/*
 * Key names for values stored in the UserSharedper file.
 */
package com.leon.base.localdata;

public class UserSharedperKeys {

    /**
     * 当前Token
     */
    public static final String Token = "Token";
    public static final String Cookie = "Cookie";
    public static final String CustomeTabIndex = "CustomeTabIndex";
    /**
     * Some stored names differ from the constant names: BindStatus is stored as "bind_status" and
     * Uid as "uid".
     */
    public static final String BindStatus = "bind_status";
    public static final String Uid = "uid";
    public static final String SureUrl = "SureUrl";
    public static final String is_sure = "is_sure";

}
