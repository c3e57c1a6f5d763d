/*
 * Stand-in for Glide 3's Transformation under its real name; the same type as the obfuscated f,
 * so both kinds of array go to the same transform call.
 */
package com.bumptech.glide.load;

public interface Transformation<T> extends f<T> {
}
