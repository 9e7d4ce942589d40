/*
 * Mutable record of one log entry: domain, subDomain, tag, message text and an optional Throwable.
 * Every field is public and also has a getter and a setter.
 */
package unnamed;

/**
 * log struct for save
 *
 */


public class LogRecord {

    public String domain;

    public String subDomain;

    public String tag;

    public String message;

    public Throwable throwable;

    /**
     * @param tag
     * @param message
     */
    public LogRecord(String tag, String message) {
        // The two-argument form sets only tag and message; domain, subDomain and throwable stay
        // null until their setters are called.
        super();
        this.tag = tag;
        this.message = message;
    }

    /**
     * @param domain
     * @param subDomain
     * @param tag
     * @param message
     * @param throwable
     */
    public LogRecord(String domain, String subDomain, String tag, String message, Throwable throwable) {
        super();
        this.domain = domain;
        this.subDomain = subDomain;
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
    }

    /**
     * This form takes no message text and stores the fixed string "log", so getMessage never
     * returns null for it unless setMessage later sets null.
     */
    public LogRecord(String domain, String subDomain, String tag, Throwable throwable) {
        super();
        this.domain = domain;
        this.subDomain = subDomain;
        this.tag = tag;
        this.throwable = throwable;
        this.message = "log";
    }


    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    public String getTag() {
        return tag;
    }


    public String getSubDomain() {
        return subDomain;
    }


    public Throwable getThrowable() {
        return throwable;
    }



    /**
     * The setters change the record in place. A record shared between threads or reused after
     * being handed off sees those changes.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSubDomain(String subDomain) {
        this.subDomain = subDomain;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
