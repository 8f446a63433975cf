package com.example.oceanenginesdk;

/**
 * Wrapper class for modules resource IDs.
 */
public final class R {
  /**
   * The outer class cannot be instantiated so the constructor is private.
   */
  private R() {
  }
  /**
   * Inner class for string resources.
   */
  public static final class string {
    /**
     * The class cannot be instantiated so the constructor is private.
     */
    private string() {
    }
    public static int app_name = 2131755038;
  }
}
