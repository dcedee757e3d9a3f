/*
 * Holds a process-wide SDK level that starts at 0; the button backgrounds read it.
 */
package com.tormevo;

public final class SDK版本 {
  public static int 版本 = 0;

  public static int getSDK版本() {
    return 版本;
  }

public static void setSDK版本(int in) {
    版本 = in;
  }
}
