/*
 * Builds Typefaces on API 29 and later from font resources and font-provider files, using the
 * platform Font and FontFamily builders. Each creation path gathers the fonts that load into one
 * family. It then picks the member closest to the requested style with findBestFont and gives the
 * typeface that font's style. If nothing loads or a build throws, the result is null. The stream
 * and font-info selection entry points throw instead.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.annotation.RestrictTo;

import java.io.IOException;
import java.io.InputStream;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
@RequiresSdk(29)
public class TypefaceCompatApi29Impl extends TypefaceImpl {
    public TypefaceCompatApi29Impl() {}

    // Distance is one per 100 weight units, plus 2 for a slant mismatch. For example, a requested
    // 700 upright against a 400 italic font gives 3 + 2 = 5.
    public static int getStyleDistance(@NotNull FontStyle fontStyle, @NotNull FontStyle fontStyle2) {
        return (Math.abs(fontStyle.getWeight() - fontStyle2.getWeight()) / 100) + (fontStyle.getSlant() == fontStyle2.getSlant() ? 0 : 2);
    }

    // Font 0 is read first, so the family must have at least one font. For example, a request of 1
    // gives 700 upright; against a family of 400 upright and 700 italic, the distances are 3 and
    // 2, so the italic bold is chosen.
    public final Font findBestFont(@NotNull FontFamily fontFamily, int i) {
        // bit 0 of the style selects bold, bit 1 selects italic
        FontStyle fontStyle = new FontStyle((i & 1) == 0 ? 400 : 700, (i & 2) == 0 ? 0 : 1);
        Font font = fontFamily.getFont(0);
        int styleDistance = getStyleDistance(fontStyle, font.getStyle());
        for (int i2 = 1; i2 < fontFamily.getSize(); i2++) {
            Font font2 = fontFamily.getFont(i2);
            int styleDistance2 = getStyleDistance(fontStyle, font2.getStyle());
            // Strict less-than keeps the earlier font when two distances tie.
            if (styleDistance2 < styleDistance) {
                font = font2;
                styleDistance = styleDistance2;
            }
        }
        return font;
    }

    @Override
    @MaybeNull
    public Typeface createFromFontFamilyFiles(Context context, FontResourceParser.FontFamilyFiles fontFamilyFiles, Resources resources, int i) {
        FontFamily.Builder builder = null;
        try {
            for (FontResourceParser.FontFile fontFile : fontFamilyFiles.fonts) {
                try {
                    // If a font resource fails with IOException, that font is skipped and the loop
                    // goes on with the rest.
                    Font build = new Font.Builder(resources, fontFile.resourceId).setWeight(fontFile.weight).setSlant(fontFile.italic ? 1 : 0).setTtcIndex(fontFile.ttcIndex).setFontVariationSettings(fontFile.variationSettings).build();
                    // The first font that loads is used to construct the family builder, and later
                    // fonts are added to it.
                    if (builder == null) {
                        builder = new FontFamily.Builder(build);
                    } else {
                        builder.addFont(build);
                    }
                } catch (IOException unused) {
                }
            }
            // Null when no font loaded, because a family needs at least one font.
            if (builder == null) {
                return null;
            }
            FontFamily build2 = builder.build();
            return new Typeface.CustomFallbackBuilder(build2).setStyle(findBestFont(build2, i).getStyle()).build();
        } catch (Exception unused2) {
            // Any other failure while building the family or typeface yields null instead of
            // propagating.
            return null;
        }
    }

    @Override
    @MaybeNull
    public Typeface createFromFontInfo(Context context, @MaybeNull CancellationSignal cancellationSignal, @NotNull FontProvider.FontInfo[] fontInfoArr, int i) {
        FontFamily.Builder builder = null;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            for (FontProvider.FontInfo fontInfo : fontInfoArr) {
                try {
                    // Each provider URI is opened read-only with the caller's cancellation signal.
                    // A null descriptor skips that entry.
                    ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(fontInfo.getUri(), "r", cancellationSignal);
                    if (openFileDescriptor != null) {
                        try {
                            Font build = new Font.Builder(openFileDescriptor).setWeight(fontInfo.getWeight()).setSlant(fontInfo.isItalic() ? 1 : 0).setTtcIndex(fontInfo.getTtcIndex()).build();
                            if (builder == null) {
                                builder = new FontFamily.Builder(build);
                            } else {
                                builder.addFont(build);
                            }
                        } catch (Throwable th) {
                            // On failure the descriptor is closed before the rethrow, and any
                            // close error is kept as suppressed. On success it is closed right
                            // after the font is built.
                            try {
                                openFileDescriptor.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            // An IOException rethrown here skips only this font, while any other
                            // Exception ends the whole call with null.
                            throw th;
                        }
                        openFileDescriptor.close();
                    }
                } catch (IOException unused) {
                }
            }
            if (builder != null) {
                FontFamily build2 = builder.build();
                return new Typeface.CustomFallbackBuilder(build2).setStyle(findBestFont(build2, i).getStyle()).build();
            }
            return null;
        } catch (Exception unused2) {
            return null;
        }
    }

    @Override
    public Typeface createFromInputStream(Context context, InputStream inputStream) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    @MaybeNull
    public Typeface createFromResourcesFontFile(Context context, Resources resources, int i, String str, int i2) {
        try {
            // Loads one font from the resource id and uses its own style; the string and style
            // arguments play no part.
            Font build = new Font.Builder(resources, i).build();
            FontFamily build2 = new FontFamily.Builder(build).build();
            return new Typeface.CustomFallbackBuilder(build2).setStyle(build.getStyle()).build();
        } catch (Exception unused) {
            return null;
        }
    }

    @Override
    @NotNull
    public Typeface createWeightStyle(@NotNull Context context, @NotNull Typeface typeface, int i, boolean z) {
        // Delegates to the platform Typeface.create that takes a weight and an italic flag.
        return Typeface.create(typeface, i, z);
    }

    @Override
    public FontProvider.FontInfo findBestInfo(FontProvider.FontInfo[] fontInfoArr, int i) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    public TypefaceCompatApi29Impl(int i) {}
}
