package com.solrovex.pink.house.mcpe.utility;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the typefaces in assets/font once and hands out the same one afterwards.
 */
public abstract class TypefaceLoader {
    private static final Map<String, Typeface> cache = new HashMap<>();

    public static synchronized Typeface getTypeface(String name, Context context) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "font/" + name);
            cache.put(name, typeface);
        }
        return typeface;
    }
}
