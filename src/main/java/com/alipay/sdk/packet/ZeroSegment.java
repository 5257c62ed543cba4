/*
 * A Token of type 0 with an empty payload, used by Packet.createDefault.
 */
package com.alipay.sdk.packet;

public final class ZeroSegment extends Token {

    /**
     * 创建一段长度为0的标识
     */
    public ZeroSegment() {
    }

    /**
     * 预处理
     */
    @Override
    public void prepare() {
        type = 0;
        data = new byte[0];
    }

}
