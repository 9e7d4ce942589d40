/*
 * Checks a string against the regex taken from FieldRegex in initialize, which must run before
 * isValid. A match needs the whole string (String.matches), and null input counts as invalid.
 */
package unnamed;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

/**
 * 正则表达式校验
 *
 */
public class RegexValidator implements Validator<FieldRegex, String> {
    public String message;

    public String pattern;

    @Override
    public void initialize(String dataName, FieldRegex fieldRegex) throws KfsValidationException {
        this.pattern = fieldRegex.regex();
    }

    @Override
    public boolean isValid(String value) {
        if (value == null) {
            this.message = "string is null";
            return false;
        }
        if (value.matches(this.pattern)) {
            return true;
        }
        // message keeps the last failure reason; a later successful match does not clear it.
        this.message = "value is not match";
        return false;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
