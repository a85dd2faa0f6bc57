/*
 * Carries one event as an int type plus an optional success flag, text and untyped payload. The
 * four constructors fill different subsets of these and leave the rest at false or null, and the
 * setters can change any field afterwards.
 */
package com.sydavel.qtt.tools;

/*
*  事件消息类
* */
public class EventMessage {
    /**
     * Type codes run from 0 to 6 with each value used once; 1 is declared last.
     */
    public static final int EVENT_TYPE_WX = 0;
    // 微信支付消息
    public static final int EVENT_TYPE_WX_PAY = 2;
    public static final int EVENT_TYPE_WX_SHARE = 3;
    public static final int EVENT_TYPE_MAIN = 4;
    public static final int EVENT_TYPE_CUSTOME_PHOTO = 5;
    // 主界面更多跳转消息
    public static final int EVENT_TYPE_MAIN_MORE = 6;
    //首页刷新数据
    public static final int  EVENT_TYPE_Index_Refresh_Data = 1;


    private int mType;
    private boolean mResult;
    private String mMessage;
    private Object mData;

    /**
     * The only constructor that sets all four fields.
     */
    public EventMessage(int type, boolean result, String message, Object data) {
        mType = type;
        mResult = result;
        mMessage = message;
        mData = data;
    }

    /**
     * Leaves message and data null.
     */
    public EventMessage(int type, boolean result) {
        mType = type;
        mResult = result;
    }

    /**
     * Leaves result false and data null.
     */
    public EventMessage(int type, String message) {
        mType = type;
        mMessage = message;
    }

    public EventMessage(int type) {
        mType = type;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public boolean ismResult() {
        return mResult;
    }

    public void setmResult(boolean mResult) {
        this.mResult = mResult;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    /**
     * Returned as Object, so the receiver must cast it to whatever the sender stored; it stays
     * null unless the four-argument constructor or setmData set it.
     */
    public Object getmData() {
        return mData;
    }

    public void setmData(Object mData) {
        this.mData = mData;
    }
}
