/*
 * Holds one constant integer identifier for an XML resource.
 */
package com.dz.business.teenager;

public final class R$xml {
  public static final int file_paths=0x7f150002;
  /**
   * A private constructor stops anything outside this class from creating an instance.
   */
  private R$xml() {}
}
