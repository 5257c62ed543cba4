/*
 * Wraps a finished byte array in its own type so packet results can be told apart and printed as
 * unpadded Base64 or uppercase hex through ByteCodec; VERSION and MARKER are the version byte and
 * the default marker that Packet uses.
 */
package com.alipay.sdk.codec;

/**
 * 一段数组封装成一个新的数据类型，这样就有了自己的类型，类型就可以区分不同场景下的使用
 */
public class ByteData {

    /**
     * 封装的多个请求包或响应包的版本号
     */
    public static final byte VERSION = 1;

    /**
     * 报文标识字符
     */
    public static final String MARKER = "EX";

    /**
     * 封装的字节数据
     */
    public final byte[] data;

    /**
     * 使用一个数据包、或响应包，的打包结果
     */
    public ByteData(byte[] data) {
        this.data = data;
    }

    /**
     * 使用Base64
     */
    public final String toBase64() {
        return ByteCodec.toBase64(data);
    }

    /**
     * 使用16进制
     */
    public final String toHex() {
        return ByteCodec.toHex(data);
    }

}
