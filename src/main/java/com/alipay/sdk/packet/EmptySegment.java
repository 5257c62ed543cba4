/*
 * A Segment of type 2 with no payload, so Packet writes only its type byte and a zero length byte.
 */
package com.alipay.sdk.packet;

/**
 * 没有内容的信息段
 *
 */
public final class EmptySegment extends Segment {

    /**
     * 空的
     */
    public EmptySegment() {
    }

    /**
     * 预处理
     */
    @Override
    public void prepare() throws Exception {
        type = 2;

        byte[] bytes = new byte[0];
        this.length = (byte) bytes.length;
        this.bytes = bytes;
    }

}
