// Stand-in (stubs/): a scope of the measurement script, written from DynamiteParcelUtils' calls.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;

/**
 * Names bound to values: f() tells whether a name is bound, h() reads it.
 */
public class j_2 {
    private final HashMap<String, n_2> values = new HashMap<>();

    public boolean f(String name) {
        return values.containsKey(name);
    }

    public n_2 h(String name) {
        return values.get(name);
    }

    public void set(String name, n_2 value) {
        values.put(name, value);
    }
}
