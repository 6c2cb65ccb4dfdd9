package com.pelrarel.qifei.http.config;

import java.util.HashMap;

/**
 * Process-wide HTTP configuration, keyed by ConfigKeys. The application fills it in onCreate.
 */
public class ProjectInit {
  
  private static final HashMap<Object, Object> CONFIGS = new HashMap<>();
  
  public static void setConfiguration(Object key, Object value) {
    CONFIGS.put(key, value);
  }
  
  /**
   * A key that was never set gives null.
   */
  @SuppressWarnings("unchecked")
  public static <T> T getConfiguration(Object key) {
    return (T) CONFIGS.get(key);
  }
}
