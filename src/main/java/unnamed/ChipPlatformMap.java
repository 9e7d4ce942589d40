/*
 * Pairs chip board names with platform names inside a static initializer, and calling init() is
 * what forces that initializer to run.
 */
package unnamed;

import java.util.HashMap;

public class ChipPlatformMap {
  static {
    // The map is built and immediately discarded.
    new HashMap<String, String>() {
      {
        put("", "");
        put("msmnile", "snapdragon855");
        put("lito", "snapdragon765");
        put("kona", "snapdragon865");
        put("lahaina", "snapdragon888");
        put("kirin970", "kirin970");
        put("kirin980", "kirin980");
        put("kirin990", "kirin990");
        put("erd9815_r", "exynos1080");
        put("mt6853", "tj720");
        put("mt6873", "tj800");
        put("mt6885", "tj1000");
      }
    };
  }

  /**
   * The body is empty because its only effect is that the first call loads the class, which runs
   * the static block once.
   */
  public static void init() {}
}
