package unnamed;

import com.airbnb.lottie.model.layer.BaseLayer;

/**
 * An immutable description of a named shape in an animation layer, with an index, a shape value
 * and a hidden flag. createLayer turns it into drawable content.
 */
public class ShapePath
        implements LayerFactory
{
    public final int index;
    public final boolean hidden;
    public final String name;
    public final AnimatableShapeValue shape;

    public ShapePath(String name, int index, AnimatableShapeValue shapeValue, boolean flag)
    {
        this.name = name;
        this.index = index;
        shape = shapeValue;
        hidden = flag;
    }

    @Override
    public NamedNode createLayer(LottieDrawable drawable, LottieComposition composition, BaseLayer baseLayer)
    {
        // Passes itself to ShapeContent together with the drawable and the base layer, so the
        // content is built from this description.
        return new ShapeContent(drawable, baseLayer, this);
    }

    public String getName()
    {
        return name;
    }

    public AnimatableShapeValue getShape()
    {
        return shape;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    @Override
    public String toString()
    {
        // Only the name and index are printed, for example ShapePath{name=Path 1, index=0}. The
        // shape and the hidden flag are left out.
        StringBuilder sb = new StringBuilder();
        sb.append("ShapePath{name=");
        sb.append(name);
        sb.append(", index=");
        sb.append(index);
        sb.append('}');
        return sb.toString();
    }
}
