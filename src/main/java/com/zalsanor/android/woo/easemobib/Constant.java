/*
 * Public static final string constants; as compile-time constants their values are copied into
 * each class that reads them, so changing one means rebuilding those readers.
 */
package com.zalsanor.android.woo.easemobib;

public class Constant {
     //账号在别处登录
     public static final String ACCOUNT_REMOVED = "account_removed";
     //环信消息附加属性参数
     public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
     public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
     //联系人Username常量
     public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
     public static final String GROUP_USERNAME = "item_groups";
     
}
