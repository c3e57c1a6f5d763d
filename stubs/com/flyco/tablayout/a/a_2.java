/*
 * Stand-in for FlycoTabLayout's CustomTabEntity (obfuscated a.a_2): a() = tab title,
 * b() = selected icon, c() = unselected icon.
 */
package com.flyco.tablayout.a;

public interface a_2 {
    String a();

    int b();

    int c();
}
