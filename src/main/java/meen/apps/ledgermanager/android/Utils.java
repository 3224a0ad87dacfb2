package meen.apps.ledgermanager.android;

import com.google.gson.Gson;
import java.io.File;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * String and file helpers of the screens.
 */
public final class Utils {

    /**
     * Instance method, unlike the rest; a missing file throws instead of reading as empty.
     */
    public String loadStringFromFile(File file) {
        return FilesKt.readText(file, Charsets.UTF_8);
    }

    public static String buildPath(String a, String b, String c, String d, String e) {
        // Adds no separators, so callers pass their own slashes.
        return a + b + c + d + e;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    // Parses the file's text with Gson; a null result fails with the given expression text.
    public static Object readJson(File file, Gson gson, Class<?> type, String expression) {
        Object value = gson.fromJson(FilesKt.readText(file, Charsets.UTF_8), type);
        Intrinsics.checkNotNullExpressionValue(value, expression);
        return value;
    }
}
