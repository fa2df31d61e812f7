/*
 * Passes a back press on to listeners held only through weak references, so registering a listener
 * here does not keep it alive. The list is itself an OnBackPressedListener, so it can be nested
 * inside another list.
 */
package com.galdato.serenity4.navigation.back;

import com.galdato.serenity4.reference.WeakList;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BackPressedListenerList extends WeakList<OnBackPressedListener> implements OnBackPressedListener {

	public BackPressedListenerList() {
		super();
	}

	/**
	 * Wraps the listener in a WeakReference.
	 */
	public void add(OnBackPressedListener item) {
		add(new WeakReference<OnBackPressedListener>(item));
	}

	@Override
	public void onBackPressed() {
		int size = size();
		for ( int i = 0 ; i < size ; i++ ) {
			Reference<OnBackPressedListener> ref = get(i);
			// Cleared references are skipped but stay in the list.
			if( ref.get() != null ) {
				ref.get().onBackPressed();
			}
		}
	}

}
