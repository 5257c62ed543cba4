/*
 * Builds a request packet as one byte array by joining, in order, a fixed header, a
 * length-prefixed Segment, a body size and a Token, with random bytes between the parts.
 * Multi-byte numbers are little-endian. create calls prepare on the segment and the token itself
 * before reading their fields.
 */
package com.alipay.sdk.packet;

import com.alipay.sdk.codec.ByteCodec;
import com.alipay.sdk.codec.ByteData;

/**
 * 请求数据包的打包细节
 *
 */
public class Packet extends ByteData {

    public Packet(byte[] data) {
        super(data);
    }

    /**
     * 使用默认参数打包，失败时返回null
     */
    public static Packet createDefault() {
        try {
            // Both payloads are empty here, so the result is 1+2+8+2+1+1+0+2+2+1+0+4 = 24 bytes.
            return create(
                    MARKER,
                    0,
                    new TextSegment(""),
                    (short) 0,
                    new ZeroSegment()
            );
        } catch (final Exception e) {
            // Any failure during building, such as an encoding error in prepare, yields null
            // instead of an exception.
            return null;
        }
    }

    /**
     * 消息包的拼接
     *
     * @param markString     两个字符的报文标识
     * @param timeMillis     毫秒时间戳
     * @param securityInfo   安全信息段
     * @param bodySize       整形、2字节
     * @param stringIdentity 标识段
     */
    public static Packet create(
            String markString,
            long timeMillis,
            Segment securityInfo,
            short bodySize,
            Token stringIdentity
    ) throws Exception {
        final byte[] version = ByteCodec.byteToBytes(VERSION);

        // assert statements are checked only when assertions are enabled; they record the expected
        // size of each part.
        assert version.length == 1;

        // markString needs at least two characters or charAt throws, and only the low 8 bits of
        // each character are kept.
        final byte[] twoBytesChars = ByteCodec.charPairToBytes(markString.charAt(0), markString.charAt(1));

        assert twoBytesChars.length == 2;

        final byte[] currentTimeMillis = ByteCodec.longToBytes(timeMillis);

        assert currentTimeMillis.length == 8;

        final byte[] randomTwoBytes = ByteCodec.randomTwoBytes();

        assert randomTwoBytes.length == 2;

        // prepare is what sets type, length and bytes, so it must run before those fields are
        // read.
        securityInfo.prepare();
        final byte[] securityInfoType = ByteCodec.byteToBytes(securityInfo.type);

        assert securityInfoType.length == 1;

        // 1个字节表示长度
        final byte[] securityInfoSize = ByteCodec.byteToBytes(securityInfo.length);

        assert securityInfoSize.length == 1;

        // 复制一次
        final byte[] securityInfoBytes = securityInfo.bytes.clone();

        assert securityInfoBytes.length == (securityInfo.length & 0xFF);

        final byte[] methodSize = ByteCodec.shortToBytes(bodySize);

        assert methodSize.length == 2;

        final byte[] randomTwoBytes2 = ByteCodec.randomTwoBytes();

        assert randomTwoBytes2.length == 2;

        stringIdentity.prepare();
        final byte[] methodStringType = ByteCodec.byteToBytes(stringIdentity.type);

        assert methodStringType.length == 1;

        // 复制一次
        final byte[] methodStringBytes = stringIdentity.data.clone();

        assert methodStringBytes.length == (stringIdentity.type & 0xFF);

        final byte[] randomFourBytes = ByteCodec.randomFourBytes();

        assert randomFourBytes.length == 4;

        // The argument order fixes the layout: a 13-byte header, then 2+N segment bytes, 4 bytes
        // of body size and random data, 1+M token bytes and 4 final random bytes, for 24+N+M in
        // total.
        final Packet packet = new Packet(ByteCodec.concat(
                version,
                twoBytesChars,
                currentTimeMillis,
                randomTwoBytes,
                securityInfoType,
                securityInfoSize,
                securityInfoBytes,
                methodSize,
                randomTwoBytes2,
                methodStringType,
                methodStringBytes,
                randomFourBytes
        ));

        return packet;
    }

}
