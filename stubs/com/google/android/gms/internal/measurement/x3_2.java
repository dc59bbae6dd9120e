// Stand-in (stubs/): a supplier, written from DynamiteParcelUtils' calls.
package com.google.android.gms.internal.measurement;

public interface x3_2 {
    Object get();
}
