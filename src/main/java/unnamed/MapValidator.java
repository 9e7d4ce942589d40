package unnamed;

import java.util.Map;

public class MapValidator
    implements Validator<ErrorContext, Map> {
    public String message;

    /**
     * update info
     *
     * @param errorInfo error information
     * @param context error context
     */
    @Override
    public void update(String errorInfo, ErrorContext context) {
        // Each call replaces the previous message. getMessage returns null until update has run
        // once.
        this.message = MessageFormatter.format(context, errorInfo);
    }

    /**
     * checks the map
     *
     * @param map map
     * @return true if the map is null or has entries, otherwise false
     */
    @Override
    public boolean isEmpty(Map map) {
        if (map == null) {
            return true;
        }
        return map.size() > 0;
    }

    /**
     * get validator message
     *
     * @return message
     */
    @Override
    public String getMessage() {
        return this.message;
    }
}
