/*
 * Declares one permission name as a string constant, nested under a permission class.
 */
package com.peltavik.flasherrands;

public final class Manifest {
  public static final class permission {
    public static final String flasherrands=
      "getui.permission.GetuiService.com.peltavik.flasherrands";
  }
}
