// Stand-in for Minecraft's Language: translations read from the lang files.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> ENTRIES = new HashMap<>();

    public static void add(Map<String, String> entries) {
        ENTRIES.putAll(entries);
    }

    public static String getOrDefault(String key) {
        return ENTRIES.getOrDefault(key, key);
    }
}
