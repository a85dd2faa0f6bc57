package com.leon.base.dialog;

/**
 * One dialog event. result is the type given to BaseDialog.onListener, e.g. 1 for done, 2 for
 * cancel, 3 for an outside touch and 4 for back.
 */
public class DialogMessage {

    private int result;
    private String message;

    public DialogMessage(int type) {
        this.result = type;
    }

    public DialogMessage(int type, String message) {
        this.result = type;
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
