/*
 * Stand-in for Meizu push's com.meizu.cloud.pushsdk.platform.message.SubTagsStatus (only printed).
 */
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
