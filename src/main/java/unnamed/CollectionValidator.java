/*
 * Validator over collections that stores a message formatted by MessageFormatter with the given
 * error context and checks a collection passed to it.
 */
package unnamed;

import java.util.Collection;

public class CollectionValidator implements Validator<ErrorContext, Collection> {

    public String message;

    @Override
    public void setMessage(String message, ErrorContext errorContext) {
        this.message = MessageFormatter.format(errorContext, message);
    }

    @Override
    public boolean isEmptyCollection(Collection collection) {

        // A null collection returns true.
        if (null == collection) {
            return true;
        }

        if (collection.size() > 0) {
            return true;
        }
        else
            return false;


    }

    @Override
    public String getMessage() {
        return message;
    }
}
