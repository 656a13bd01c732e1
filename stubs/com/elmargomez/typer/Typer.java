/*
 * Replacement for the Typer library, which is not served here: loads a font from the app's assets.
 */
package com.elmargomez.typer;

import android.content.Context;
import android.graphics.Typeface;

public class Typer {

    private final Context context;

    private Typer(Context context) {
        this.context = context;
    }

    public static Typer set(Context context) {
        return new Typer(context);
    }

    public Typeface getFont(String fontName) {
        return Typeface.createFromAsset(context.getAssets(), fontName);
    }
}
