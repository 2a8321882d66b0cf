/*
 * Holds the custom permission name string as a compile-time constant.
 */
package com.lorreza.symmetry.symmetryapplication;

public final class Manifest {
  public static final class permission {
    public static final String TT_PANGOLIN = "com.lorreza.symmetry.symmetryapplication.openadsdk.permission.TT_PANGOLIN";
  }
}
