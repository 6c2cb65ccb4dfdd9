/*
 * Mutable record of one exchange entry: id, type code, name, a long date, a point amount and a
 * status code, plus an error string set separately. The public int constants name status and type
 * codes; nothing in this class checks that status or excType holds one of them.
 */
package com.pelrarel.qifei.beans;

public class ExcRecord {
    /**
     * The status codes are not in numeric order, and the values 3 to 5 have no name here.
     */
    public static final int STATUS_NOPASS = -1;
    public static final int STATUS_PASS = 2;

    public static final int STATUS_WAITPAY = 1;
    public static final int STATUS_CHECK = 0;
    public static final int STATUS_PAYCHECKING = 7;
    public static final int STATUS_PAYING = 6;
    public static final int STATUS_DATAERROR = 8;
    public static final int STATUS_CHECKPASS = 9;
    public static final int STATUS_REFUSE = -2;
    public static final int STATUS_CANCEL = -3;
    public static final int STATUS_FAIL = -4;
    /**
     * Both TYPE_ codes are negative and differ from every STATUS_ value.
     */
    public static final int TYPE_ALIPAY = -40;
    public static final int TYPE_WX = -50;

    /**
     * The constructor does not set this, so it stays null until setError is called.
     */
    private String error;
    private String id;
    private int excType;
    private String excName;
    private long excDate;
    private double point;
    private int status;

    /**
     * Takes every field except error and stores each value as given, without checks.
     */
    public ExcRecord(String id, int excType, String excName, long excDate, double point, int status) {
        this.id = id;
        this.excType = excType;
        this.excName = excName;
        this.excDate = excDate;
        this.point = point;
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getExcType() {
        return excType;
    }

    public void setExcType(int excType) {
        this.excType = excType;
    }

    public String getExcName() {
        return excName;
    }

    public void setExcName(String excName) {
        this.excName = excName;
    }

    public long getExcDate() {
        return excDate;
    }

    public void setExcDate(long excDate) {
        this.excDate = excDate;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
