package com.samsung.samsungband.controller.mylist;

/**
 * Told the first character of the LetterIndexView entry under the finger.
 */
public interface LetterChangeListener {
	void onLetterChanged(char c);
}
