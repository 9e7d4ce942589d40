/*
 * Pairs a status code with a message. errorFlag maps code 0 to 0 and any other code, negative ones
 * included, to 1. The no-argument constructor sets code 0 and leaves message null.
 */
package unnamed;

public class StatusResult {
    // 状态码
    public int code;

    // 状态信息
    public String message;

    public StatusResult() {
        this.code = 0;
    }

    public StatusResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * 状态码非0时返回1，否则返回0
     */
    public int errorFlag() {
        return this.code == 0 ? 0 : 1;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
