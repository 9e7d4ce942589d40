/*
 * Checks that a Long is one of the ints listed in an InArray annotation, with null always
 * accepted.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InArrayValidator
        implements Validator<InArray, Long> {
    public List<Long> allowedValues;
    public String message;

    @Override
    public void initialize(String fieldName, InArray annotation) {
        this.allowedValues = new ArrayList<Long>();
        for (int value : annotation.intArr()) {
            this.allowedValues.add(Long.valueOf(value));
        }
        // The error text is the annotation's message or, through MessageFormatter.orDefault, a
        // built one such as "age must in intArr:[1, 2]".
        this.message = MessageFormatter.orDefault(annotation.message(), ThreeStringBuilderConcat.concat(fieldName, " must in intArr:").append(Arrays.toString(annotation.intArr())).toString());
    }

    @Override
    public boolean isValid(Long value) {
        if (value == null) {
            return true;
        }
        // contains uses Long.equals, so 3L matches an allowed int 3 that initialize widened to
        // Long.
        return this.allowedValues.contains(value);
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
