/*
 * Holds one glyph: its character, font family, style, size, width and the Shapes that draw it, all
 * fixed at construction.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import java.util.List;

/**
 * Represent a character in a font and how to render it.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class FontCharacter {
    public final List<Shape> shapes;
    public final double width;
    public final char character;
    public final double size;
    public final String fontFamily;
    public final String style;

    /**
     * A new character.
     */
    public FontCharacter(List<Shape> shapes,
            char character,
            double size,
            double width,
            String style,
            String fontFamily) {
        this.shapes = shapes;
        this.character = character;
        this.size = size;
        this.width = width;
        this.style = style;
        this.fontFamily = fontFamily;
    }

    public List<Shape> getShapes() {
        return shapes;
    }

    public double getWidth()
    {
        return this.width;
    }

    @Override
    public int hashCode() {
        return computeHash(character, fontFamily, style);
    }

    /**
     * Hash of the character, font family and style.
     */
    public static int computeHash(char character, String fontFamily, String style) {
        // The hash mixes only character, fontFamily and style, ignoring size, width and shapes;
        // for 'A' it starts at 65, then becomes 31 * 65 + fontFamily.hashCode(), and style is
        // folded in the same way. A null fontFamily or style throws NullPointerException.
        int result = character;
        result = 31 * result + fontFamily.hashCode();
        result = 31 * result + style.hashCode();
        return result;
    }
}
