// Stand-in (stubs/): a function value of the measurement script, written from DynamiteParcelUtils' calls.
package com.google.android.gms.internal.measurement;

import java.util.List;

import script.FunctionCallable;

/**
 * A script value that can be called: d() runs it on the arguments.
 */
public abstract class h_2 extends n_2 {
    public h_2(String name) {
        super(name);
    }

    public abstract n_2 d(FunctionCallable evaluator, List<Object> args);
}
