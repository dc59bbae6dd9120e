// Stand-in (stubs/): a value of the measurement script, written from DynamiteParcelUtils' calls.
package com.google.android.gms.internal.measurement;

/**
 * A script value; c() is its string form.
 */
public class n_2 {
    public static final n_2 f = new n_2(true);
    public static final n_2 g = new n_2(false);

    private final Object value;

    public n_2(Object value) {
        this.value = value;
    }

    public String c() {
        return String.valueOf(value);
    }
}
