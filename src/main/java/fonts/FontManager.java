/*
 * Lists the font files in the assets' fonts folder and builds typefaces from them. Each typeface
 * is kept in a map keyed by file name, so later requests reuse it.
 */
package fonts;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The text fonts bundled in assets/fonts: their file names, and a typeface for each, loaded once.
 */
public class FontManager {
    private final AssetManager assets;
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public FontManager(Resources resources) {
        this.assets = resources.getAssets();
    }

    public List getFontNames() {
        try {
            // Names come without the folder prefix, which getTypeface adds back. A failed listing
            // yields an empty list.
            return new ArrayList<>(Arrays.asList(assets.list("fonts")));
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    public Typeface getTypeface(String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets, "fonts/" + name);
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
