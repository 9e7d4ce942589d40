/*
 * Stateless bridge to Wrapper.Validator; the int constructor ignores its argument.
 */
package unnamed;

/**
 * 将校验委托给{@link Wrapper#isValid(CharSequence)}的适配类
 */
public final class TextValidatorAdapter implements Wrapper.Validator {
    public TextValidatorAdapter() {}

    @Override
    public final boolean validate(CharSequence input) {
        return Wrapper.isValid(input);
    }

    public TextValidatorAdapter(int i) {}
}
