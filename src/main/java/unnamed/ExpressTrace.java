package unnamed;

/**
 * One step of a parcel's trace: when it happened and what was reported.
 */
public class ExpressTrace {
    public String time;

    public String message;

    /**
     * The argument is ignored; both fields start as null.
     */
    public ExpressTrace(int unused) {
    }

    public String getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }
}
