package com.cyrizo.commons.library.utils;

import android.content.Context;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.List;

public class Utilities {

    private Utilities() {
    }

    /**
     * The ISO 639-1 codes of the device's languages, in the user's order of preference, each once.
     */
    public static List<String> getDeviceLanguageCodes(Context context) {
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        ArrayList<String> codes = new ArrayList<>();
        for (int i = 0; i < locales.size(); i++) {
            String code = locales.get(i).getLanguage();
            if (!code.isEmpty() && !codes.contains(code)) {
                codes.add(code);
            }
        }
        return codes;
    }
}
