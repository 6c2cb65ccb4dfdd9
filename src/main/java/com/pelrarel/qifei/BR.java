package com.pelrarel.qifei;

/**
 * Data-binding property ids; the values are the ones the binding classes in databinding/ use.
 */
public class BR {
    public static final int _all = 0;
    public static final int exclusiveCode = 1;
    public static final int settledProfit = 2;
    public static final int hiddenCode = 3;
    public static final int balance = 4;
    public static final int validInviteCount = 5;
    public static final int pendingProfit = 6;
    public static final int platformBonus = 7;
    public static final int accProfit = 8;
    public static final int user = 9;
}
