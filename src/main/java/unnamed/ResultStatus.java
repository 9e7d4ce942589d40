/*
 * Holds a result as a code and message, or as a type and enabled flag, each set by its own
 * constructor, with public mutable fields; getResult returns null rather than this object.
 */
package unnamed;

public final class ResultStatus implements ResultSupplier {

  public int code;
  public String message;
  
  public int type;
  
  public boolean enabled;
  
  /**
   * This constructor leaves code at 0, message null and enabled false.
   */
  public ResultStatus(int type) {
    this.type = type;
  }
  
  public ResultStatus(int code, String message) {
    this.code = code;
    this.message = message;
  }

  @Override
  public ResultStatus getResult() {
      return null;
  }
  
  public int getType() {
    return type;
  }
  
  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
  
  public boolean isEnabled() {
    return enabled;
  }
  
  public void setType(int type) {
    this.type = type;
  }
  
  public void setEnabled(boolean isEnable) {
    this.enabled = isEnable;
  }
}
