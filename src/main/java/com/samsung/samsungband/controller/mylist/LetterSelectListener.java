package com.samsung.samsungband.controller.mylist;

/**
 * Told the first character of the KoreanIndexView entry under the finger.
 */
public interface LetterSelectListener {
	void onLetterSelected(char c);
}
