/*
 * Holds one saved scan record as seventeen strings. They are passed to the constructor in a fixed
 * order and read back through the matching getLine getters. MainActivity3 stores lists of these
 * records as JSON, and ExampleAdapterF displays them.
 */
package com.util.fires.hiddenbluetooth;

public class ExampleItemF {

    /**
     * Gson serializes every non-transient field, so these fields are written to the saved JSON
     * alongside mLine1 to mLine17. None of this class's methods assign them after their
     * initializers.
     */
    String nameS = "";
    String sbyteS;
    String macS = "";
    String rssiS = "";
    String uuidsS = "";
    String dataS = "";
    String typeS = "";
    String hashS = "";
    String idS = "";
    String statusS = "";

    String manuS;
    String hashS2;
    String sdataS;

    String eventS = "";
    String payS = "";
    String extraS = "";
    String timeS = "";

    /**
     * Gson uses field names as JSON keys. Renaming an mLine field makes previously saved records
     * load with that field null.
     */
    private String mLine1;
    private String mLine2;
    private String mLine3;
    private String mLine4;
    private String mLine5;
    private String mLine6;
    private String mLine7;
    private String mLine8;

    private String mLine9;
    private String mLine10;
    private String mLine11;
    private String mLine12;
    private String mLine13;
    private String mLine14;
    private String mLine15;
    private String mLine16;
    private String mLine17;


    /**
     * Arguments map by position: line1 is returned by getLine1, and so on up to line17 for
     * getLine17. Null arguments are stored as given.
     */
    public ExampleItemF(String line1, String line2, String line3, String line4, String line5, String line6, String line7, String line8, String line9, String line10, String line11, String line12, String line13, String line14, String line15, String line16, String line17) {
        mLine1 = line1;
        mLine2 = line2;
        mLine3 = line3;
        mLine4 = line4;
        mLine5 = line5;
        mLine6 = line6;
        mLine7 = line7;
        mLine8 = line8;
        mLine9 = line9;
        mLine10 = line10;
        mLine11 = line11;
        mLine12 = line12;
        mLine13 = line13;
        mLine14 = line14;
        mLine15 = line15;
        mLine16 = line16;
        mLine17 = line17;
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

    public String getLine5() {
        return mLine5;
    }

    public String getLine6() {
        return mLine6;
    }

    public String getLine7() {
        return mLine7;
    }

    public String getLine8() {
        return mLine8;
    }

    public String getLine9() {return mLine9;}

    public String getLine10() {return mLine10;}

    public String getLine11() {return mLine11;}

    public String getLine12() {return mLine12;}

    public String getLine13() {return mLine13;}

    public String getLine14() {return mLine14;}

    public String getLine15() {return mLine15;}

    public String getLine16() {return mLine16;}

    public String getLine17() {return mLine17;}


}
