/*
 * Re-exposes WxMiniProgramHelper and its callback interface under another name, adding no members.
 */
package com.dramevik.bbs.utils;

/**
 * 与 WxMiniProgramHelper 是同一个工具（openMiniProgramIfInstalled / launchMiniProgram 由父类继承）
 */
public class MiniProgramUtils extends WxMiniProgramHelper {

    public interface MiniProgramCallback extends WxMiniProgramHelper.MiniProgramCallback {
    }
}
