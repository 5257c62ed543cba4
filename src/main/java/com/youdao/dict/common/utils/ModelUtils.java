/*
 * Writes strings and string lists to a character stream and reads them back. Each string or list
 * is preceded by a length or count held in one char, and long strings use two chars. No type tag
 * is written, so every read must match the write that produced the data. The String overloads run
 * the same logic over StringReader and StringWriter.
 */
package com.youdao.dict.common.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

public class ModelUtils {

    /**
     * Returns the next char as an int: -1 at end of stream, or 0 when the read throws.
     */
    public static int readInt(Reader reader){
        try{
            return reader.read();
        }
        catch (IOException e){
            return 0;
        }
    }

    public static String readLongString(Reader reader) {
        try {
            int highOrderByte = reader.read();
            int lowOrderByte = reader.read();
            // The high and low chars each carry 16 bits, so a length of 70000 arrives as 1 and
            // 4464, giving 65536 + 4464.
            int len = (highOrderByte << 16) + lowOrderByte;
            // a negative length means the end of the stream was reached
            if(len > 0) {
                char buffer[] = new char[len];
                reader.read(buffer);
                String result = new String(buffer);
                return result;
            }
            // A zero length, written for null or empty input, reads back as null and not as an
            // empty string.
            return null;
        } catch (IOException ignored) {
        }
        return null;
    }

    public static String readString(Reader reader) throws IOException {
        // The length is one char, so read gives -1 only at end of stream, and that case is thrown
        // as an exception.
        int len = reader.read();
        if (len < 0) {
            throw new IOException();
        }
        if(len == 0){
            return "";
        }
        char buffer[] = new char[len];
        reader.read(buffer);
        String result = new String(buffer);
        return result;
    }

    public static String readStringNoException(Reader reader) {
        try {
            return readString(reader);
        } catch (IOException e) {
        }
        return null;
    }

    public static void readStrings(Reader reader, List<String> strings) throws IOException {
        // A count of -1 at end of stream, or 0 after a failed read, adds nothing.
        int size = readInt(reader);
        for (int i = 0; i < size; ++i) {
            strings.add(readString(reader));
        }
    }

    public static void writeLongString(Writer writer, String str) throws IOException {
        // Null and empty input both write two zero chars.
        if(str==null||str.length()==0){
            writer.write(0);
            writer.write(0);
        }else{
            int length = str.toCharArray().length;
            // Writer.write(int) keeps only the low 16 bits, so this call sends the high half and
            // the next call sends the low half.
            writer.write(length >> 16);
            writer.write(length);
            writer.write(str);
        }
    }


    public static void writeString(Writer writer,String str)throws IOException{
        // Null and empty input write a zero length, which reads back as an empty string.
        if(TextUtils.isEmpty(str)){
            writer.write(0);
        }else{
            writer.write(str.toCharArray().length);
            writer.write(str);
        }
    }

    public static void writeStrings(Writer writer, List<String> strings) throws IOException {
        int size = strings.size();
        writer.write(size);
        for (int i = 0; i < size; ++i) {
            writeString(writer,strings.get(i));
        }
    }

    public static void readStringNoException(Reader reader ,List<String> strings){
        try {
            readStrings(reader, strings);
        } catch (IOException e) {
        }

    }
    public static void readStringNoException(String str ,List<String> strings){
        try {
            readStrings(str, strings);
        } catch (IOException e) {
        }
    }
    public static void readStrings(String str,List<String> strings) throws IOException {
        StringReader reader = new StringReader(str);
        readStrings(reader, strings);
        reader.close();
    }

    public static String writeStrings(List<String> strings) throws IOException {
        StringWriter writer = new StringWriter();
        writeStrings(writer, strings);
        return writer.toString();
    }
}
