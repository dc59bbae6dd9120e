// Stand-in (stubs/): a memoizing supplier, written from DynamiteParcelUtils' calls.
package com.google.android.gms.internal.measurement;

/**
 * Wraps a supplier that is not serializable, asks it only once and then lets it go.
 */
public final class z3_2 implements x3_2 {
    private volatile x3_2 delegate;
    private Object value;

    public z3_2(x3_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        if (delegate != null) {
            synchronized (this) {
                if (delegate != null) {
                    value = delegate.get();
                    delegate = null;
                }
            }
        }
        return value;
    }
}
