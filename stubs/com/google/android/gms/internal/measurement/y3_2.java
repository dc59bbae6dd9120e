// Stand-in (stubs/): a memoizing supplier, written from DynamiteParcelUtils' calls.
package com.google.android.gms.internal.measurement;

import java.io.Serializable;

/**
 * Wraps a serializable supplier and asks it only once.
 */
public final class y3_2 implements x3_2, Serializable {
    public final x3_2 delegate;
    private transient volatile boolean initialized;
    private transient Object value;

    public y3_2(x3_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    value = delegate.get();
                    initialized = true;
                }
            }
        }
        return value;
    }
}
