/*
 * Builds a random string of count characters, each uniformly one of 26 lowercase letters or 10
 * digits; a count of 0 or less returns an empty string.
 */
package com.tormevex.pay;

import java.util.Random;

public class Utils {
    
    
    public static String randomString(int count){
        String str="abcdefghijklmnopqrstuvwxyz0123456789";
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<count;i++){
            int number=random.nextInt(36);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }
}
