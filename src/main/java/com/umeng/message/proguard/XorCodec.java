/*
 * XORs bytes in place with a cycling key and a position mask.
 */
package com.umeng.message.proguard;

/**
 * Xor编解码.
 */
public abstract class XorCodec {
	public static byte[] xor(byte[] data, byte[] key){
		if(data != null&&data.length!=0){
			if(key != null&&key.length!=0){
				for(int i=0;i<data.length;i++){
					// A second pass with the same key restores the input.
					data[i] = (byte) (data[i]^key[i%key.length]^(i&0xff));
				}
			}
		}
		return data;
	}
}
