/*
 * Holds the custom permission names declared for this package as string constants.
 */
package com.pelrarel.qifei;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * One constant each for push messages, push processing, and read and write access to the push
   * provider.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.mayi.qifei.permission.JPUSH_MESSAGE";

    public static final String PROCESS_PUSH_MSG="com.mayi.qifei.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER="com.mayi.qifei.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER="com.mayi.qifei.permission.PUSH_WRITE_PROVIDER";
  }
}
