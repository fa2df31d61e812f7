package com.galdato.serenity4.navigation.back;

/**
 * Told of every back press; it cannot consume it.
 */
public interface OnBackPressedListener {

	void onBackPressed();
}
