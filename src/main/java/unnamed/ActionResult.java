/*
 * Mutable holder for an operation's outcome: a success flag, a numeric code, a message and an
 * optional Bundle of extras. It is read and written through plain getters and setters, with no
 * checks.
 */
package unnamed;

import android.os.Bundle;

public class ActionResult {
    public int code;

    public Bundle extras;

    /**
     * Starts as an empty string rather than null, so getMessage returns a non-null value until
     * setMessage is given null.
     */
    public String message = "";

    public boolean success;

    public Bundle getExtras() {
        return this.extras;
    }

    public String getMessage() {
        return this.message;
    }

    public int getCode() {
        return this.code;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
