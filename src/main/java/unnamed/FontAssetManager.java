/*
 * Resolves Typefaces for font specs and caches them. A lookup checks a cache keyed by family and
 * style, then a cache keyed by family alone, then an optional FontResolver, and finally the app's
 * assets. getTypeface asks resolveTypeface for the base face of the family, then passes it to
 * applyStyle for the bold or italic variant. The fontKey field is set to the spec's family and
 * style before each lookup, so the caches are only touched through getTypeface and
 * resolveTypeface.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import java.util.HashMap;
import java.util.Map;

public class FontAssetManager {
    public String extension = ".ttf";
    @Nullable
    public FontResolver fontProvider;
    public final FontKey<String> fontKey = new FontKey<>(0);
    public final Map<FontKey<String>, Typeface> typefaceByKey = new HashMap<>();
    public final Map<String, Typeface> typefaceByName = new HashMap<>();
    public final AssetManager assets;

    public FontAssetManager(Drawable.Callback callback, @Nullable FontResolver fontResolver) {
        fontProvider = fontResolver;
        // Without a View there is no Context, so assets stays null and only the provider or the
        // spec itself can supply a face without reading assets.
        if (!(callback instanceof View)) {
            LogFacade.info("LottieDrawable must be inside of a view for images to work.");
            assets = null;
            return;
        }
        assets = ((View) callback).getContext().getAssets();
    }

    public Typeface getTypeface(FontSpec fontSpec) {
        fontKey.set(fontSpec.getFamily(), fontSpec.getStyle());
        Typeface typeface = typefaceByKey.get(fontKey);
        if (typeface != null) {
            return typeface;
        }
        Typeface applyStyle = applyStyle(resolveTypeface(fontSpec), fontSpec.getStyle());
        typefaceByKey.put(fontKey, applyStyle);
        return applyStyle;
    }

    public void setExtension(String str) {
        extension = str;
    }

    public void setFontProvider(@Nullable FontResolver fontResolver) {
        fontProvider = fontResolver;
    }

    public final Typeface applyStyle(Typeface typeface, String str) {
        // The style string maps to Typeface constants: "Bold Italic" gives 3 (BOLD_ITALIC),
        // "Italic" gives 2, "Bold" gives 1, and anything else gives 0. A new Typeface is created
        // only when the base face's style differs.
        boolean contains = str.contains("Italic");
        boolean contains2 = str.contains("Bold");
        int i = 0;
        if (contains && contains2) {
            i = 3;
        } else if (contains) {
            i = 2;
        } else if (contains2) {
            i = 1;
        }
        return typeface.getStyle() == i ? typeface : Typeface.create(typeface, i);
    }

    public final Typeface resolveTypeface(FontSpec fontSpec) {
        Typeface resolved;
        String family = fontSpec.getFamily();
        // This cache is keyed by family only, so all styles of a family share one base face and
        // styling happens afterwards.
        Typeface typeface = typefaceByName.get(family);
        if (typeface != null) {
            return typeface;
        }
        String style = fontSpec.getStyle();
        String name = fontSpec.getName();
        // The provider is tried most specific first: fetchFont with family, style and name, then
        // with family alone. Font paths are tried in the same order further down.
        if (fontProvider != null) {
            resolved = fontProvider.fetchFont(family, style, name);
            if (resolved == null) {
                resolved = fontProvider.fetchFont(family);
            }
        } else {
            resolved = null;
        }
        if (fontProvider != null && resolved == null) {
            String path = fontProvider.getFontPath(family, style, name);
            if (path == null) {
                path = fontProvider.getFontPath(family);
            }
            if (path != null) {
                resolved = Typeface.createFromAsset(assets, path);
            }
        }
        // A typeface set on the spec wins over anything resolved above and is returned without
        // being stored in typefaceByName.
        if (fontSpec.getTypeface() != null) {
            return fontSpec.getTypeface();
        }
        if (resolved == null) {
            // Last resort is a path built from the family, e.g. family "Sans" with the default
            // extension loads "fonts/Sans.ttf".
            resolved = Typeface.createFromAsset(assets, "fonts/" + family + extension);
        }
        typefaceByName.put(family, resolved);
        return resolved;
    }
}
