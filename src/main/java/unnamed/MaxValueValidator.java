/*
 * Checks an Integer against an upper limit taken from FieldMeta. initialize loads the limit and
 * the message before isValid or getMessage are used.
 */
package unnamed;

public class MaxValueValidator implements ResultValidator<FieldMeta, Integer>{
    public String message;
    public long maxValue;
    @Override
    public void initialize(String fieldName, FieldMeta fieldLimit) {
        String str = ErrorMessages.formatMaxMessage(fieldLimit,fieldName);
        this.message = str;
        this.maxValue = fieldLimit.value();
    }

    @Override
    public boolean isValid(Integer value) {
        if(value == null){
            return true ;
        }
        // A limit at or above Integer.MAX_VALUE admits every Integer.
        if(this.maxValue >= Integer.MAX_VALUE){
            return true;
        }
        // The limit is inclusive and null passes: with a limit of 10, a value of 10 passes and 11
        // fails.
        if(value > this.maxValue){
            return false;
        }else {
            return true;
        }
    }

    @Override
    public String getMessage() {
        return message;
    }
}
