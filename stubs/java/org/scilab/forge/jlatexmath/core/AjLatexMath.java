/*
 * Stand-in for AjLatexMath, the Android port of JLaTeXMath (not served by a registry): the app
 * uses only its holder of the application context.
 */
package org.scilab.forge.jlatexmath.core;

import android.content.Context;

public final class AjLatexMath {
    private static Context sContext;

    private AjLatexMath() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
