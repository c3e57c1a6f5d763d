package com.dramevik.bbs.truckfriends.util;

/**
 * 打开用户主页：与TruckFriendUtils是同一套方法（openUserProfile），网页里的调用走这个名字
 */
public class UserPageHelper extends TruckFriendUtils {
}
