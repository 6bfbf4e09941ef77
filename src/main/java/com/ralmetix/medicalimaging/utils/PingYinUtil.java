/*
 * Turns Chinese text into lowercase pinyin with no tone marks, writing ü as v. Each character in
 * U+4E00–U+9FA5 is replaced by its first pinyin reading, and every other character is copied
 * unchanged; for example, "张3" gives "zhang3".
 */
package com.ralmetix.medicalimaging.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PingYinUtil
{
	public static String getPingYin(String HanZi)
	{
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);//输出小写  
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);//不带音调  
		format.setVCharType(HanyuPinyinVCharType.WITH_V);//ü输出为v  

		char[] hanzi = HanZi.trim().toCharArray();
		String pinyin = "";
		try
		{
			// Input is trimmed first. If the format combination is rejected, the text converted so
			// far is returned.
			for (int i = 0; i < hanzi.length; i++)
			{
				if (Character.toString(hanzi[i]).matches("[\\u4E00-\\u9FA5]+"))
				{//如果是中文字符  
					// For a character with several readings, only the first reading is kept.
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(hanzi[i], format);
					pinyin += temp[0];
				}
				else
					pinyin += Character.toString(hanzi[i]);
			}
		}
		catch (BadHanyuPinyinOutputFormatCombination e)
		{
			e.printStackTrace();
		}
		return pinyin;
	}

}
