/*
 * Stand-in for the obfuscated copy of the desugar runtime's ThrowableExtension
 * (b = printStackTrace): only the member the code calls.
 */
package com.google.a.a.a.a.a;

public final class a_2 {
    private a_2() {
    }

    public static void b(Throwable throwable) {
        throwable.printStackTrace();
    }
}
