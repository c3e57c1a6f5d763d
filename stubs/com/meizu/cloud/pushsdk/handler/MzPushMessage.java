/*
 * Stand-in for Meizu push's com.meizu.cloud.pushsdk.handler.MzPushMessage (only passed on).
 */
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
}
