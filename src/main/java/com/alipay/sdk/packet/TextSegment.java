/*
 * A type 1 Segment whose payload is the UTF-8 bytes of its text.
 */
package com.alipay.sdk.packet;

/**
 * 将文本放到消息对象中的信息段
 *
 */
public final class TextSegment extends Segment {

    public final String text;

    /**
     * 通过一个字符串建立信息段
     *
     * @param text 文本内容
     */
    public TextSegment(String text) {
        this.text = text;
    }

    /**
     * 预处理
     */
    @Override
    public void prepare() throws Exception {
        type = 1;

        // 文本的字节长度不能太长
        byte[] bytes = text.getBytes("UTF-8");
        // 文本的字节长度未必是字符长度
        this.length = (byte) bytes.length;
        this.bytes = bytes;
    }
}
