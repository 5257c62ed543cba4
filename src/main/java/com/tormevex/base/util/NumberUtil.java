package com.tormevex.base.util;

import java.text.DecimalFormat;

public class NumberUtil {

  /**
   * Null or unparsable input gives 1. Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
   */
  public static int incrementStringNumber(String number) {
    int num = 1;
    try {
      num = Integer.parseInt(number);
      num++;
    } catch (NumberFormatException e) {
    }
    return num;
  }

  /**
   * Stops at 1: "5" gives 4 and "1" stays 1. "0" or a negative value comes back unchanged.
   * Unparsable input gives 1.
   */
  public static int decrementStringNumber(String number) {
    int num = 1;
    try {
      num = Integer.parseInt(number);
      num--;
      if (num <= 0) {
        num = Integer.parseInt(number);
      }
    } catch (NumberFormatException e) {
    }
    return num;
  }

  /**
   * 格式化数字为两位小数的字符串
   * 
   * @param amount 金额
   * @return 两位小数的字符串
   */
  public static String formatDecimal(double amount) {
    // "##0.##" drops trailing zeros, so 2.5 prints "2.5" and 2.0 prints "2".
    DecimalFormat df = new DecimalFormat("##0.##");
    return df.format(amount);
  }

  /**
   * 格式化数字为两位小数的字符串
   *
   * @param cent 分
   * @return 两位小数的字符串
   */
  public static String formatCents(int cent) {
    DecimalFormat df = new DecimalFormat("##0.##");
    return df.format(cent / 100.0);
  }

  /**
   * 字符串单位转成分
   *
   * @param cent 金额，单位元
   * @return 金额，单位分
   */
  public static int parseToCents(String cent) {
    // Rounds to the nearest cent: "0.29" becomes 28.999999999999996, giving 29. Unparsable input throws.
    double dec = Double.parseDouble(cent) * 100;
    return (int) Math.round(dec);
  }
}
