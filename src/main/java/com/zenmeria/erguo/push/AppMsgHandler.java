/*
 * Push message handler that inherits all behaviour from UmengMessageHandler unchanged and is
 * created by Dagger through the injectable no-argument constructor.
 */
package com.zenmeria.erguo.push;

import com.umeng.message.UmengMessageHandler;

import javax.inject.Inject;

/**
 * 友盟推送消息处理器
 */
public final class AppMsgHandler extends UmengMessageHandler {

    @Inject
    public AppMsgHandler() {
    }

}
