/*
 * Holds binding resource IDs; only _all, with value 0, is defined.
 */
package com.mimerio.aristonnet.android;

public class BR {
  public static final int _all = 0;
}
