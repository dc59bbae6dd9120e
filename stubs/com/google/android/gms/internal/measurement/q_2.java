// Stand-in (stubs/): a function call of the measurement script, written from DynamiteParcelUtils' calls.
package com.google.android.gms.internal.measurement;

/**
 * A call of the function named l.
 */
public class q_2 {
    public final String l;

    public q_2(String l) {
        this.l = l;
    }
}
