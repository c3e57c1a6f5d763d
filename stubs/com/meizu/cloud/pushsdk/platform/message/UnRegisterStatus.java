/*
 * Stand-in for Meizu push's com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus (only printed).
 */
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
}
