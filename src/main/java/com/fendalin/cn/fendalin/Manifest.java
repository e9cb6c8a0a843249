package com.fendalin.cn.fendalin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission string built on the application id, for use by name.
   */
  public static final class permission {
    public static final String TT_PANGOLIN = "com.shrq.clockmorning.openadsdk.permission.TT_PANGOLIN";
  }
}
