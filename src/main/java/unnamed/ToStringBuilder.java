/*
 * Builds a text description of one object by appending into a StringBuffer through a
 * ToStringStyle. The constructor picks the style and buffer and writes the style's start text at
 * once. Each append method forwards one value, with or without a field name, to the matching style
 * call and returns this for chaining. toString and build write the end text and return the buffer
 * contents. Static reflectionToString overloads hand whole-object formatting to StringArrayUtil,
 * and a shared static default style fills in when no style is given.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.builder.ToStringStyle;

public class ToStringBuilder implements ObjectFactory<String>
{
    /**
     * Volatile, so a style set by setDefaultStyle in one thread is seen by constructors in other
     * threads. Builders already created keep the style they captured.
     */
    public static volatile ToStringStyle defaultStyle;
    public final StringBuffer buffer;
    public final Object object;
    public final ToStringStyle style;
    
    /**
     * Read by the three-argument constructor whenever no style is passed in.
     */
    public static ToStringStyle getDefaultStyle() {
        return ToStringBuilder.defaultStyle;
    }
    
    /**
     * Each reflectionToString overload fills the arguments it lacks with a null style, false,
     * false and a null class before delegating. The boolean a caller passes goes in the third
     * position.
     */
    public static String reflectionToString(final Object o) {
        return StringArrayUtil.reflectionToString(o, null, false, false, null);
    }
    
    public static String reflectionToString(final Object o, final ToStringStyle toStringStyle) {
        return StringArrayUtil.reflectionToString(o, toStringStyle, false, false, null);
    }
    
    public static String reflectionToString(final Object o, final ToStringStyle toStringStyle, final boolean b) {
        return StringArrayUtil.reflectionToString(o, toStringStyle, b, false, null);
    }
    
    /**
     * The Class bound ties the last argument to a supertype of t, and it is forwarded as the final
     * argument.
     */
    public static <T> String reflectionToString(final T t, final ToStringStyle toStringStyle, final boolean b, final Class<? super T> clazz) {
        return StringArrayUtil.reflectionToString(t, toStringStyle, b, false, clazz);
    }
    
    public static void setDefaultStyle(final ToStringStyle style) {
        // A null style is rejected with a NullPointerException whose message is "style", leaving
        // the previous default in place.
        Objects.requireNonNull(style, "style");
        ToStringBuilder.defaultStyle = style;
    }
    
    public ToStringBuilder(final Object o) {
        this(o, null, null);
    }
    
    public ToStringBuilder(final Object o, final ToStringStyle toStringStyle) {
        this(o, toStringStyle, null);
    }
    
    /**
     * A null style falls back to the current default style, and a null buffer to a fresh buffer
     * with capacity 512. A caller-supplied buffer keeps its existing content, and the start text
     * is appended after it.
     */
    public ToStringBuilder(final Object o, ToStringStyle defaultStyle, StringBuffer stringBuffer) {
        if (defaultStyle == null) {
            defaultStyle = ToStringBuilder.getDefaultStyle();
        }
        if (stringBuffer == null) {
            stringBuffer = new StringBuffer(512);
        }
        this.buffer = stringBuffer;
        this.style = defaultStyle;
        this.object = o;
        // Runs on every construction, so the buffer holds the start text before any append. This
        // includes a null object, whose start handling is left to the style.
        defaultStyle.appendStart(stringBuffer, o);
    }
    
    @Override
    public String build() {
        // Delegates to toString, so build has the same append-on-each-call behaviour described
        // there.
        return this.toString();
    }
    
    public Object getObject() {
        return this.object;
    }
    
    /**
     * Unnamed appends pass null as the field name; the named overloads below pass the caller's
     * string instead.
     */
    public ToStringBuilder appendByte(final byte b) {
        this.style.append(this.buffer, null, b);
        return this;
    }
    
    /**
     * Returns the live buffer itself, so anything written through it becomes part of the final
     * result.
     */
    public StringBuffer getStringBuffer() {
        return this.buffer;
    }
    
    public ToStringBuilder appendChar(final char c) {
        this.style.append(this.buffer, null, c);
        return this;
    }
    
    public ToStringStyle getStyle() {
        return this.style;
    }
    
    public ToStringBuilder appendDouble(final double d) {
        this.style.append(this.buffer, null, d);
        return this;
    }
    
    public ToStringBuilder appendFloat(final float n) {
        this.style.append(this.buffer, null, n);
        return this;
    }
    
    public ToStringBuilder appendInt(final int n) {
        this.style.append(this.buffer, null, n);
        return this;
    }
    
    public ToStringBuilder appendLong(final long n) {
        this.style.append(this.buffer, null, n);
        return this;
    }
    
    public ToStringBuilder appendObject(final Object o) {
        // The null Boolean leaves the detail level to the style's default, while the
        // three-argument overloads pass the caller's flag instead.
        this.style.append(this.buffer, null, o, null);
        return this;
    }
    
    public ToStringBuilder appendByte(final String s, final byte b) {
        this.style.append(this.buffer, s, b);
        return this;
    }
    
    public ToStringBuilder appendChar(final String s, final char c) {
        this.style.append(this.buffer, s, c);
        return this;
    }
    
    public ToStringBuilder appendDouble(final String s, final double d) {
        this.style.append(this.buffer, s, d);
        return this;
    }
    
    public ToStringBuilder appendFloat(final String s, final float n) {
        this.style.append(this.buffer, s, n);
        return this;
    }
    
    public ToStringBuilder appendInt(final String s, final int n) {
        this.style.append(this.buffer, s, n);
        return this;
    }
    
    public ToStringBuilder appendLong(final String s, final long n) {
        this.style.append(this.buffer, s, n);
        return this;
    }
    
    public ToStringBuilder appendObject(final String s, final Object o) {
        this.style.append(this.buffer, s, o, null);
        return this;
    }
    
    public ToStringBuilder appendObject(final String s, final Object o, final boolean b) {
        // The boolean autoboxes to a Boolean, so true or false asks the style for full or summary
        // detail explicitly.
        this.style.append(this.buffer, s, o, b);
        return this;
    }
    
    public ToStringBuilder appendShort(final String s, final short n) {
        this.style.append(this.buffer, s, n);
        return this;
    }
    
    public ToStringBuilder appendBoolean(final String s, final boolean b) {
        this.style.append(this.buffer, s, b);
        return this;
    }
    
    /**
     * Array appends follow the same pairing: the two-argument form passes null for detail, and the
     * three-argument form passes the flag.
     */
    public ToStringBuilder appendByteArray(final String s, final byte[] a2) {
        this.style.append(this.buffer, s, a2, null);
        return this;
    }
    
    public ToStringBuilder appendByteArray(final String s, final byte[] a, final boolean b) {
        this.style.append(this.buffer, s, a, b);
        return this;
    }
    
    public ToStringBuilder appendCharArray(final String s, final char[] a2) {
        this.style.append(this.buffer, s, a2, null);
    	return this;
    }
    
    @Override
    public String toString() {
        // A null object skips the end text, and the style's null text is appended instead.
        if (this.getObject() == null) {
            this.getStringBuffer().append(this.getStyle().getNullText());
        }
        else {
            this.style.appendEnd(this.getStringBuffer(), this.getObject());
        }
        // Each call appends again, so calling toString or build twice adds the end text or null
        // text a second time to the shared buffer.
        return this.getStringBuffer().toString();
    }
    
    public ToStringBuilder appendCharArray(final String s, final char[] a, final boolean b) {
        this.style.append(this.buffer, s, a, b);
        return this;
    }
    
    public ToStringBuilder appendDoubleArray(final String s, final double[] a2) {
        this.style.append(this.buffer, s, a2, null);
        return this;
    }
    
    public ToStringBuilder appendDoubleArray(final String s, final double[] a, final boolean b) {
        this.style.append(this.buffer, s, a, b);
        return this;
    }
    
    public ToStringBuilder appendFloatArray(final String s, final float[] a2) {
        this.style.append(this.buffer, s, a2, null);
        return this;
    }
    
    public ToStringBuilder appendFloatArray(final String s, final float[] a, final boolean b) {
        this.style.append(this.buffer, s, a, b);
        return this;
    }
    
    public ToStringBuilder appendIntArray(final String s, final int[] a2) {
        this.style.append(this.buffer, s, a2, null);
    	return this;
    }
    
    public ToStringBuilder appendIntArray(final String s, final int[] a, final boolean b) {
        this.style.append(this.buffer, s, a, b);
        return this;
    }
    
    public ToStringBuilder appendLongArray(final String s, final long[] a, final boolean b) {
        this.style.append(this.buffer, s, a, b);
        return this;
    }
    
    public ToStringBuilder appendLongArray(final String s, final long[] a2) {
        this.style.append(this.buffer, s, a2, null);
        return this;
    }
    
    public ToStringBuilder appendObjectArray(final String s, final Object[] a) {
        this.style.append(this.buffer, s, a, null);
        return this;
    }
    
    public ToStringBuilder appendObjectArray(final String s, final Object[] a, final boolean b) {
        this.style.append(this.buffer, s, a, b);
        return this;
    }
    
    public ToStringBuilder appendShortArray(final String s, final short[] a2) {
        this.style.append(this.buffer, s, a2, null);
    	return this;
    }
    
    public ToStringBuilder appendShortArray(final String s, final short[] a, final boolean b) {
        this.style.append(this.buffer, s, a, b);
        return this;
    }
    
    public ToStringBuilder appendBooleanArray(final String s, final boolean[] a2) {
        this.style.append(this.buffer, s, a2, null);
        return this;
    }
    
    public ToStringBuilder appendBooleanArray(final String s, final boolean[] a, final boolean b) {
        this.style.append(this.buffer, s, a, b);
        return this;
    }
    
    public ToStringBuilder appendShort(final short n) {
        this.style.append(this.buffer, null, n);
        return this;
    }
    
    public ToStringBuilder appendBoolean(final boolean b) {
        this.style.append(this.buffer, null, b);
        return this;
    }
    
    /**
     * The unnamed array forms pass null for both the field name and the detail flag.
     */
    public ToStringBuilder appendByteArray(final byte[] a2) {
        this.style.append(this.buffer, null, a2, null);
        return this;
    }
    
    public ToStringBuilder appendCharArray(final char[] a2) {
        this.style.append(this.buffer, null, a2, null);
    	return this;
    }
    
    public ToStringBuilder appendDoubleArray(final double[] a2) {
        this.style.append(this.buffer, null, a2, null);
    	return this;
    }
    
    public ToStringBuilder appendFloatArray(final float[] a2) {
        this.style.append(this.buffer, null, a2, null);
    	return this;
    }
    
    public ToStringBuilder appendIntArray(final int[] a2) {
        this.style.append(this.buffer, null, a2, null);
    	return this;
    }
    
    public ToStringBuilder appendLongArray(final long[] a2) {
        this.style.append(this.buffer, null, a2, null);
    	return this;
    }
    
    public ToStringBuilder appendObjectArray(final Object[] a2) {
        this.style.append(this.buffer, null, a2, null);
    	return this;
    }
    
    public ToStringBuilder appendShortArray(final short[] a2) {
        this.style.append(this.buffer, null, a2, null);
    	return this;
    }
    
    public ToStringBuilder appendBooleanArray(final boolean[] a2) {
        this.style.append(this.buffer, null, a2, null);
    	return this;
    }
    
    public ToStringBuilder appendIdentityToString(final Object o) {
        // Bypasses the style and writes the class name and identity hash form straight into the
        // buffer.
        ObjectUtils.identityToString(this.getStringBuffer(), o);
        return this;
    }
    
    public ToStringBuilder appendSuper(final String toString) {
        // A null string is skipped silently; otherwise the style inserts it into the current
        // buffer.
        if (toString != null) {
            this.style.appendSuper(this.buffer, toString);
        }
        return this;
    }
    
    public ToStringBuilder appendToString(final String toString) {
        // Same null rule as appendSuper, with the style's appendToString handling the text.
        if (toString != null) {
            this.style.appendToString(this.buffer, toString);
        }
        return this;
    }
    
    static {
        // The default starts as ToStringStyle.DEFAULT_STYLE until setDefaultStyle replaces it.
        ToStringBuilder.defaultStyle = ToStringStyle.DEFAULT_STYLE;
    }
}
