package com.talletia.softda.util;

/**
 * MoaAPP全局配置变量统一管理器
 */
public class MoaGlobalConstManager
{

    //打印语音播放过程
    public static final String MEDIA_PLAY_LOG_MARKER = "[MEDIA PLAY] ";

}
