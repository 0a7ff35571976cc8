package com.talletia.itp.ssb.framework.commonutil;

import java.math.BigDecimal;

/**
 * 主要是做高精度数值类型转化类
 *
 */
public class BigDecimalHelp {
	/**
	 * 将两个Double类型进行相加计算。
	 * 
	 * @param value1
	 *            被加数
	 * @param value2
	 *            加数
	 * @return value1 + value2 的和，类型为Double
	 */
	public static double add(double value1, double value2) {
		// new BigDecimal(double) keeps the exact binary value of each argument, so 0.1 enters as
		// 0.1000000000000000055…. The String overloads start from the decimal as written.
		BigDecimal bigDecimal1 = new BigDecimal(value1);
		BigDecimal bigDecimal2 = new BigDecimal(value2);
		return bigDecimal1.add(bigDecimal2).doubleValue();
	}

	/**
	 * 将两个字符串表示的数值进行相加计算。
	 * 
	 * @param value1
	 *            被加数
	 * @param value2
	 *            加数
	 * @return value1 + value2 的和，类型为Double
	 */
	public static double add(String value1, String value2) {
		// Each string must be valid BigDecimal syntax, or NumberFormatException is thrown.
		BigDecimal bigDecimal1 = new BigDecimal(value1);
		BigDecimal bigDecimal2 = new BigDecimal(value2);
		return bigDecimal1.add(bigDecimal2).doubleValue();
	}

	/**
	 * 将两个Double类型进行相减计算。
	 * 
	 * @param value1
	 *            被减数
	 * @param value2
	 *            减数
	 * @return value1 - value2 的差，类型为Double
	 */
	public static double sub(double value1, double value2) {
		BigDecimal bigDecimal1 = new BigDecimal(value1);
		BigDecimal bigDecimal2 = new BigDecimal(value2);
		return bigDecimal1.subtract(bigDecimal2).doubleValue();
	}
	
	/**
	 * 将两个字符串表示的数值进行相减计算。
	 * 
	 * @param value1
	 *            被减数
	 * @param value2
	 *            减数
	 * @return value1 - value2 的差，类型为Double
	 */
	public static double sub(String value1, String value2){
		BigDecimal bigDecimal1 = new BigDecimal(value1);
		BigDecimal bigDecimal2 = new BigDecimal(value2);
		return bigDecimal1.subtract(bigDecimal2).doubleValue();
	}

	/**
	 * 提供double类型的精确乘法运算。
	 * 
	 * @param value1 被乘数
	 * @param value2 乘数
	 * @return 两个参数的积，类型为Double
	 */
	public static double mul(double value1, double value2) {
		BigDecimal bigDecimal1 = new BigDecimal(value1);
		BigDecimal bigDecimal2 = new BigDecimal(value2);
		return bigDecimal1.multiply(bigDecimal2).doubleValue();
	}

	/**
	 * 提供字符串表示的数值的精确乘法运算。
	 * 
	 * @param value1 被乘数
	 * @param value2 乘数
	 * @return 两个参数的积，类型为Double
	 */
	public static double mul(String value1, String value2) {
		BigDecimal bigDecimal1 = new BigDecimal(value1);
		BigDecimal bigDecimal2 = new BigDecimal(value2);
		return bigDecimal1.multiply(bigDecimal2).doubleValue();
	}

	/**
	 * 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
	 * 
	 * @param value1 被除数
	 * @param value2 除数
	 * @param scale 表示需要精确到小数点以后几位。
	 * @return 两个参数的商，类型为Double
	 */
	public static double div(double value1, double value2, int scale) {
		BigDecimal bigDecimal1 = new BigDecimal(value1);
		BigDecimal bigDecimal2 = new BigDecimal(value2);
		// A zero divisor throws ArithmeticException. HALF_UP applies at the given scale, so
		// div(1.0, 3.0, 2) gives 0.33. A negative scale rounds to the left of the point.
		return bigDecimal1.divide(bigDecimal2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
	 * 
	 * @param value1 被除数
	 * @param value2 除数
	 * @param scale 表示需要精确到小数点以后几位
	 * @return 两个参数的商，类型为double
	 */
	public static double div(String value1, String value2, int scale) {
		BigDecimal bigDecimal1 = new BigDecimal(value1);
		BigDecimal bigDecimal2 = new BigDecimal(value2);
		return bigDecimal1.divide(bigDecimal2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	
	/**
	 * 提供（相对）精确的小数位四舍五入处理。
	 * 
	 * @param v 需要四舍五入的数字
	 * @param scale 小数点后保留几位
	 * @return 四舍五入后的结果，类型为double
	 */
	public static double round(double v, int scale) {
		// Dividing by 1 only sets the scale. Because the double is taken exactly, round(2.675, 2)
		// gives 2.67: the stored value is 2.67499999….
		BigDecimal bigDecimal1 = new BigDecimal(v);
		BigDecimal bigDecimal2 = new BigDecimal(1);
		return bigDecimal1.divide(bigDecimal2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Starts from the decimal text, so round("2.675", 2) gives 2.68.
	 */
	public static double round(String v, int scale) {
		BigDecimal bigDecimal1 = new BigDecimal(v);
		BigDecimal bigDecimal2 = new BigDecimal(1);
		return bigDecimal1.divide(bigDecimal2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
