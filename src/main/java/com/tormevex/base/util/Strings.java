/*
 * Provides helpers for reading a whole stream into a String, checking for empty strings and
 * formatting byte counts as KB or M.
 */
package com.tormevex.base.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class Strings
{
	public static String readStream(InputStream is) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// length starts at 0, so the first write adds nothing, and the loop ends when read returns
		// -1.
		for (int length = 0; length != -1; length = is.read(buffer))
		{
			bos.write(buffer, 0, length);
		}
		// The caller's stream is closed here after reading.
		is.close();
		// The bytes are decoded with the platform default charset.
		return new String(bos.toByteArray());
	}
	
	public static boolean isEmpty(String value)
	{
		if (value == null)
			return true;
		return (value.length() == 0);
	}
	
	public static String formatFileSize(long fileS)
	{// 转换文件大小 
		DecimalFormat df = new DecimalFormat("##0.##");
		
		// Sizes under 1 MiB are shown in KB with up to two decimals: 1536 bytes gives "1.5KB", and
		// 1048576 gives "1M".
		if ((float)fileS/(float)(1024*1024)<1)
		{
			float f = (float)(fileS/(float)1024);
			return df.format(new Float(f).doubleValue()) + "KB";
		} else
		{
			float f = (float)(fileS/(float)(1024*1024));
			return df.format(new Float(f).doubleValue()) + "M";
		}
	}
}
