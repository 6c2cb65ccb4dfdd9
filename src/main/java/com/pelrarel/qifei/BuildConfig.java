/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.pelrarel.qifei;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
