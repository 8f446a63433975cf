/*
 * Converts Chinese text to pinyin with a trie from the shared ChineseToPinyinResource singleton,
 * keyed by each character's uppercase hex code, so '中' is looked up as 4E2D. The three public
 * methods run the same longest-match scan from each position. A match spanning several characters
 * yields one reading per character, while a single-character match keeps only its first reading,
 * unless toHanYuPinyinMulti gets a one-character string.
 */
package com.solravex.imemodule.libs.pinyin4j;

import com.solravex.imemodule.libs.pinyin4j.format.HanyuPinyinOutputFormat;
import com.solravex.imemodule.libs.pinyin4j.multipinyin.Trie;

/**
 * 汉字转拼音帮助类
 * 
 */
public class PinyinHelper {
	/**
	 * Private, so the class is used only through its static methods.
	 */
	private PinyinHelper() {
	}

	/**
	 * 获取字符串的汉语拼音首字母,最多取4个
	 * 
	 * @param str
	 *            待转换的字符串
	 * @return 汉字取拼音首字母,字母原样保留,其他字符忽略
	 */
	public static String getPinYinHeadChar(String str) {
		ChineseToPinyinResource resource = ChineseToPinyinResource
				.getInstance();
		StringBuilder buffer = new StringBuilder();
		char[] input = str.toCharArray();
		for (int i = 0; i < input.length; i++) {
			int start = i;
			char curchar = input[i];
			Trie curr = resource.getUnicodeToHanyuPinyinTable();
			String pinyin = null;
			int j = i;
			// Walks the trie one character at a time. Each node that holds pinyin records it and
			// moves i to j, so the longest match wins and the outer i++ resumes right after it.
			// The walk ends at a missing child or at the end of input.
			do {
				curr = curr.get(Integer.toHexString(curchar).toUpperCase());
				if (curr != null) {
					if (curr.getPinyin() != null) {
						pinyin = curr.getPinyin();
						i = j;
					}
					curr = curr.getNextTire();
				}
				j++;
				if (j >= input.length) {
					break;
				}
				curchar = input[j];
			} while (curr != null);

			if (pinyin != null) {
				String[] pinyins = resource.parsePinyinString(pinyin);
				if (pinyins != null) {
					for (String py : pinyins) {
						buffer.append(py.charAt(0));
						// 单字只取第一个读音
						if (start == i) {
							break;
						}
					}
				}
			} else {
				// Unmatched characters are kept only if Character.isLetter accepts them, so digits
				// and punctuation are dropped.
				if (Character.isLetter(input[i])) {
					buffer.append(input[i]);
				}
			}
			// The check runs after each whole match.
			if (buffer.length() >= 4) {
				break;
			}
		}

		return buffer.toString();
	}

	/**
	 * 将字符串转换成汉语拼音,非汉字字符忽略
	 * 
	 * @param str
	 *            待转换的字符串
	 * @param format
	 *            指定拼音的输出格式
	 * @param separate
	 *            拼音之间的分隔符
	 * @return 转换后的拼音字符串
	 */
	public static String toHanYuPinyin(String str,
			HanyuPinyinOutputFormat format, final String separate) {

		ChineseToPinyinResource resource = ChineseToPinyinResource
				.getInstance();


		StringBuilder buffer = new StringBuilder();
		char[] input = str.toCharArray();
		for (int i = 0; i < input.length; i++) {
			int start = i;
			char curchar = input[i];
			Trie curr = resource.getUnicodeToHanyuPinyinTable();
			String pinyin = null;
			int j = i;
			do {
				curr = curr.get(Integer.toHexString(curchar).toUpperCase());
				if (curr != null) {
					if (curr.getPinyin() != null) {
						pinyin = curr.getPinyin();
						i = j;
					}
					curr = curr.getNextTire();
				}
				j++;
				if (j >= input.length) {
					break;
				}
				curchar = input[j];
			} while (curr != null);

			if (pinyin != null) {
				String[] pinyins = resource.parsePinyinString(pinyin);
				if (pinyins != null) {
					// Example: with '中国' matched as one two-character phrase, i ends at 1, the
					// last index. The first reading gets a separator through the second clause and
					// the last reading gets none, giving zhong, separator, guo.
					for (int k = 0; k < pinyins.length; k++) {
						buffer.append(PinyinFormatter.formatHanyuPinyin(
								pinyins[k], format));
						// && binds before ||. i is the last matched char, so a separator follows
						// unless the match ends the input.
						if (i < input.length - 1 || k < pinyins.length - 1 && start != i) {
							buffer.append(separate);
						}
						// 单字只取第一个读音
						if (start == i) {
							break;
						}
					}
				}
			}
		}

		return buffer.toString();
	}

	/**
	 * 将字符串转换成汉语拼音,单个汉字时以逗号分隔输出全部读音
	 *
	 * @param str
	 *            待转换的字符串
	 * @param format
	 *            指定拼音的输出格式
	 * @param separate
	 *            拼音之间的分隔符
	 * @return 转换后的拼音字符串
	 */
	public static String toHanYuPinyinMulti(String str,
			HanyuPinyinOutputFormat format, final String separate) {
		String mSeparate = separate;
		// One-character input switches to a comma and, through the check below, lists every
		// reading of that character.
		if(str.length() == 1){
			mSeparate = ",";
		}

		ChineseToPinyinResource resource = ChineseToPinyinResource
				.getInstance();

		StringBuilder buffer = new StringBuilder();
		char[] input = str.toCharArray();
		for (int i = 0; i < input.length; i++) {
			int start = i;
			char curchar = input[i];
			Trie curr = resource.getUnicodeToHanyuPinyinTable();
			String pinyin = null;
			int j = i;
			do {
				curr = curr.get(Integer.toHexString(curchar).toUpperCase());
				if (curr != null) {
					if (curr.getPinyin() != null) {
						pinyin = curr.getPinyin();
						i = j;
					}
					curr = curr.getNextTire();
				}
				j++;
				if (j >= input.length) {
					break;
				}
				curchar = input[j];
			} while (curr != null);

			if (pinyin != null) {
				String[] pinyins = resource.parsePinyinString(pinyin);
				if (pinyins != null) {
					for (String py : pinyins) {
						buffer.append(PinyinFormatter.formatHanyuPinyin(py,
								format));
						buffer.append(mSeparate);
						if (start == i && str.length() != 1) {
							break;
						}
					}
				}
			}
		}

		// Removes the trailing separator, whatever its length.
		if(buffer.length() > 1){
			// Example: one character whose readings format as xing and hang builds "xing,hang,"
			// and is trimmed to "xing,hang".
			buffer.setLength(buffer.length() - mSeparate.length());
		}

		return buffer.toString();
	}
}
