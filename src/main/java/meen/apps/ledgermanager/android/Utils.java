package android.support.v4.media;

import checks.NullChecks;
import com.google.gson.Gson;
import java.io.File;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/**
 * String and file helpers used by the Java screens.
 */
public final class Utils {

    public static String buildPath(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    // Parses the file's text with Gson; a null result fails with the given expression text.
    public static Object readJson(File file, Gson gson, Class<?> type, String expression) {
        Object value = gson.fromJson(FilesKt.readText(file, Charsets.UTF_8), type);
        NullChecks.checkNotNullExpressionValue(value, expression);
        return value;
    }
}
