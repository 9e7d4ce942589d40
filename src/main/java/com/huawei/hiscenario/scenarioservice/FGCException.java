/*
 * Checked exception that only wraps a cause; fgcException builds and throws one in a single call.
 */
package com.huawei.hiscenario.scenarioservice;

public class FGCException extends Exception {
  public FGCException(Throwable cause) {
    super(cause);
  }

  public static void fgcException(Throwable cause) throws FGCException {
    throw new FGCException(cause);
  }
}
