/*
 * Orders Content items by their letter using the default-locale Collator, placing items whose
 * letter is blank before all others.
 */
package cn.com.torvania.network.fragment;

import cn.com.torvania.network.vo.Content;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;

public class PinyinComparator implements Comparator<Content>{

	
	
	Collator collator;

	public PinyinComparator() {
		
		collator = Collator.getInstance();
	}
	
	@Override
	public int compare(Content lhs, Content rhs) {
		
		// Blank means non-null text that is empty after trimming; two blanks compare equal, and a
		// blank sorts before any non-blank letter.
		if(isBlank(lhs.getLetter()) && isBlank(rhs.getLetter())) {
			
			return 0;
		}
		
		if(isBlank(lhs.getLetter())) {
			
			return -1;
		}
		
		if(isBlank(rhs.getLetter())) {
			
			return 1;
		}
		

		CollationKey c1 =collator.getCollationKey(lhs.getLetter());
		CollationKey c2 =collator.getCollationKey(rhs.getLetter());
		return c1.compareTo(c2);
	}
	
	private boolean isBlank(String str) {
		
		return str != null ? "".equals(str.trim()) : false;
	}

}
