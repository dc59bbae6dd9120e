// Stand-in (stubs/): two helpers under an obfuscated androidx.activity name, written from DynamiteParcelUtils' calls.
package androidx.activity;

public final class e_2 {

    /**
     * The text followed by the number, e.g. g("negative size: ", -1) is "negative size: -1".
     */
    public static String g(String text, int number) {
        return text + number;
    }

    /**
     * Hands the value back unchanged.
     */
    public static Object n(Object value) {
        return value;
    }
}
