package com.util.fires.hiddenbluetooth;

/**
 * Scan-log entry that Gson stores under "task list": the summary text, the device name, the time
 * and the MAC, in that order.
 */
public class ExampleItem {

    private String mLine1;
    private String mLine2;
    private String mLine3;
    private String mLine4;

    public ExampleItem(String line1, String line2, String line3, String line4) {
        mLine1 = line1;
        mLine2 = line2;
        mLine3 = line3;
        mLine4 = line4;
    }

    public String getLine1() {
        return mLine1;
    }

    public String getLine2() {
        return mLine2;
    }

    public String getLine3() {
        return mLine3;
    }

    public String getLine4() {
        return mLine4;
    }
}
