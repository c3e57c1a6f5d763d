/*
 * Add-on beside the real okhttp3 (served through qiniu): an obfuscated okhttp3 type whose real
 * name its one use does not reveal; the code only declares an always-null field of it.
 */
package okhttp3;

public interface af {
}
