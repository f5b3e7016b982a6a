/*
 * Sets the given context's resource configuration to fa or en according to toggle_lang. Resources
 * loaded from that context afterwards use that language.
 */
package syrora.center16;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the language setting: Persian when toggle_lang is on, English otherwise.
 */
public class LanguageHelper {
    public static void updateLocaleForContext(Context context) {
        Locale locale = new Locale(CUtil.getPrefBool(context, CConst.toggle_lang, false) ? "fa" : "en");
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // updateConfiguration changes these Resources in place; views already inflated keep their
        // old text.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
