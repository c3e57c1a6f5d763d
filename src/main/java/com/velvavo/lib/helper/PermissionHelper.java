package com.velvavo.lib.helper;

/**
 * 与 com.velvavo.lib.permission.PermissionHelper 相同
 */
public class PermissionHelper extends com.velvavo.lib.permission.PermissionHelper {
}
