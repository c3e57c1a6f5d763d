/*
 * Stand-in for the desugar runtime's ThrowableExtension, which the desugar tool injects into an
 * Android build and no published artifact holds: only the member the code calls.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
