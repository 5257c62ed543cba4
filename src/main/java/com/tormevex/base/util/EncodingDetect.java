/*
 * Finds a file's character encoding by asking BytesEncodingDetect for an index into
 * Encoding.names, then prints the file's text with that encoding name passed to InputStreamReader.
 */
package com.tormevex.base.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class EncodingDetect {
    public static String detectEncoding(String filePath){

        BytesEncodingDetect s = new BytesEncodingDetect();
        File file = new File(filePath);
        int index = s.detectEncoding(file);
        return Encoding.names[index];
    }

    public static void main(String[] args) {
        String start = detectEncoding("E:/PWCP_ANM_ARQC_S99_EAIR_ANM_L88_P9_20100126150002424.xml");
        System.out.println(start);
        printFileLines("E:/PWCP_ANM_ARQC_S99_EAIR_ANM_L88_P9_20100126150002424.xml",start);
    }

    public static void printFileLines(String filePath, String filecodeType) {
        try {
            // A null or empty encoding falls back to UTF8, so the reader never gets an empty
            // charset name.
            if(filecodeType==null || "".equals(filecodeType)){
                filecodeType = "UTF8";
            }
            InputStreamReader edu = new InputStreamReader(
                    new FileInputStream(filePath), filecodeType);
            BufferedReader input = new BufferedReader(edu); // 将字节的输入流变成字符的输入流，边读边转
            String line;
            int i = 1;
            // Reading stops at end of file or at the first blank or whitespace-only line,
            // whichever comes first.
            while((line = input.readLine())!=null && line.trim().length()>0){
                if(i ==1){
                    // Only the first line loses its first character; i is bumped once so later
                    // lines print whole.
                    line = line.substring(1);
                    i++;
                }
                System.out.println(line);
            }
            input.close(); // 关闭连接
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
