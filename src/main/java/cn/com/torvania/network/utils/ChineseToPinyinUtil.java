/*
 * Turns a name into an uppercase key of initials. Han characters become the first letter of their
 * pinyin, while Latin letters, digits, '-', '_' and whitespace pass through. Any other character
 * makes the whole result "#".
 */
package cn.com.torvania.network.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class ChineseToPinyinUtil {

	public static String converterToPinYin(String input) {
		// Every group in the pattern is optional, so replaceAll strips every allowed character.
		// For example, "张三!" leaves "!", which returns "#".
		String regex = "[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*";
		String rest = input.replaceAll(regex, "");
		if (rest.length() > 0) {
			// 存在特殊符号 归类为#
			return "#";
		}
		char[] nameChar = input.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		try {
			String pinyinName = "";
			for (int i = 0; i < nameChar.length; i++) {
				// Only Han characters can still be above 128 here, so "张三a" becomes "zsa" and then
				// "ZSA".
				if (nameChar[i] > 128) {
					char temp = PinyinHelper.toHanyuPinyinStringArray(
							nameChar[i], defaultFormat)[0].charAt(0);
					pinyinName += temp;
				} else {
					pinyinName += nameChar[i];
				}
			}
			return pinyinName.toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when the pinyin lookup throws.
		return null;
	}
}
