/*
 * Runs FragmentManager transactions that put a fragment into one container view, targetFrame. That
 * container starts as R.id.master_frame and can be changed with setTargetFrame before a call. The
 * add and replace variants differ in their animations, in shared-element setup and in whether the
 * transaction joins the back stack. Every transaction path catches and prints exceptions instead
 * of throwing. getFragmentManager picks the manager to pass in, and isDialogOpen and selectTab are
 * small helpers over the same activity and managers.
 */
package com.galdato.serenity4.navigation;

import android.content.Context;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.log.store.LogListFragment;
import com.galdato.serenity4.navigation.tabbar.TabBar;
import com.galdato.serenity4.view.holder.SharedViewHolder;

public class Navigator {

	/**
	 * Container view id that every transaction here targets; it is per instance, because get()
	 * returns a new Navigator each time.
	 */
	protected int targetFrame;

	public Navigator() {
		this.targetFrame = R.id.master_frame;
	}

	public static Navigator get() {
		return new Navigator();
	}

	public void setTargetFrame (int targetFrame) {
		this.targetFrame = targetFrame;
	}

	public void add(FragmentManager manager, Fragment fragment) {
		try {
			FragmentTransaction transaction = manager.beginTransaction();
			// add keeps the current fragment in the container and stacks the new one over it;
			// addToBackStack(null) lets a back press remove it again.
			transaction.add(targetFrame, fragment).addToBackStack(null).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void animateAdd(FragmentManager manager, Fragment fragment ) {
		try {
			FragmentTransaction transaction = manager.beginTransaction();
			// The slots are enter, exit, popEnter and popExit; the last two run when the back
			// stack pops this transaction.
			transaction.setCustomAnimations(R.anim.fragment_open_enter,
					R.anim.fragment_open_exit, R.anim.fragment_close_enter,
					R.anim.fragment_close_exit);
			transaction.add(targetFrame, fragment).addToBackStack(null).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void animateAdd(FragmentManager manager, Fragment fragment, int enter, int exit) {
		try {
			FragmentTransaction transaction = manager.beginTransaction();
			// A zero for exit and popEnter means no animation for the fragment underneath, which
			// stays in place since this is an add; only the new fragment animates in and, on pop,
			// out.
			transaction.setCustomAnimations(enter, 0, 0, exit);
			transaction.add(targetFrame, fragment).addToBackStack(null).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void animateReplace(FragmentManager manager, Fragment fragment) {
		// The default replace uses the standard animations and joins the back stack.
		animateReplace(manager, fragment, true);
	}

	public void animateReplace(FragmentManager manager, Fragment fragment, boolean addToBackStack) {
		try {
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.setCustomAnimations(R.anim.fragment_open_enter, R.anim.fragment_open_exit, R.anim.fragment_close_enter,
					R.anim.fragment_close_exit);
			// The two branches differ only in the addToBackStack(null) call.
			if ( addToBackStack ) {
				transaction.replace(targetFrame, fragment).addToBackStack(null).commit();
			} else {
				transaction.replace(targetFrame, fragment).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void animateReplace(FragmentManager manager, Fragment fragment, int in, int out, int popIn, int popOut) {
		try {
			FragmentTransaction transaction = manager.beginTransaction();
			// The four arguments map in order onto the enter, exit, popEnter and popExit slots.
			transaction.setCustomAnimations(in, out, popIn, popOut);
			transaction.replace(targetFrame, fragment).addToBackStack(null).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void animateReplace(FragmentManager fragmentManager, Fragment fragment, View sharedView) {
		try {
			// init shared element transition
			initSharedElementTransition(sharedView.getContext(), fragment);

			// The target fragment's shared-element transitions were set just above, before commit,
			// so the transaction can use them.
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out, R.animator.fade_in,
					R.animator.fade_out);
			// The second argument is the transition name that the matching view in the new
			// fragment must carry; it reuses the shared view's own name, so both views need the
			// same name.
			transaction.addSharedElement(sharedView, ViewCompat.getTransitionName(sharedView));
			transaction.replace(targetFrame, fragment).addToBackStack(null).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void animateReplace(FragmentManager fragmentManager, Fragment fragment,
							   SharedViewHolder sharedViewHolder) {
		try {
			// init shared element transition
			initSharedElementTransition(sharedViewHolder.getContext(), fragment);

			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out, R.animator.fade_in,
					R.animator.fade_out);
			// SharedViewHolder supplies both the context for the transition and the shared
			// elements added to this transaction.
			sharedViewHolder.addViewsToTransaction (transaction);
			transaction.replace(targetFrame, fragment).addToBackStack(null).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * In a tab bar, fragments go into the active tab's child manager so each tab keeps its own
	 * back stack; without a tab bar, the activity's support manager is used.
	 */
	public FragmentManager getFragmentManager(SerenityActivity activity) {
		TabBar tabBar = activity.getTabBar();
		if ( tabBar != null ) {
			return tabBar.getActiveTab().getChildFragmentManager();
		}
		return activity.getSupportFragmentManager();
	}

	public void openLogList(FragmentManager fragmentManager) {
		animateReplace(fragmentManager, new LogListFragment());
	}

	protected void initSharedElementTransition(Context context, Fragment targetFragment) {
		try {
			// One instance of the platform move transition serves as both the enter and the return
			// shared-element transition of the target fragment.
			Transition changeTransform = TransitionInflater.from(context).inflateTransition(
					android.R.transition.move);

			targetFragment.setSharedElementEnterTransition(changeTransform);
			targetFragment.setSharedElementReturnTransition(changeTransform);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isDialogOpen(FragmentManager fragmentManager, String tag) {
		try {
			// The cast assumes the tagged fragment is a DialogFragment; any other type throws
			// ClassCastException, which is caught, and the method returns false.
			DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(tag);
			// Open means the fragment was found, its dialog exists and is showing, and the
			// fragment is not being removed; a dialog in the middle of dismissing counts as
			// closed.
			return dialogFragment != null && dialogFragment.getDialog() != null &&
					dialogFragment.getDialog().isShowing() &&
					dialogFragment.isRemoving() == false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void replace(FragmentManager manager, Fragment fragment) {
		replace(manager, fragment, true);
	}

	/**
	 * Same as the animated replace but with no custom animations.
	 */
	public void replace(FragmentManager manager, Fragment fragment, boolean addToBackStack) {
		try {
			FragmentTransaction	transaction = manager.beginTransaction();
			if ( addToBackStack ) {
				transaction.replace(targetFrame, fragment).addToBackStack(null).commit();
			} else {
				transaction.replace(targetFrame, fragment).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void selectTab(SerenityActivity activity, int position) {
		// Requires a tab bar: unlike getFragmentManager, this call does not check getTabBar() for
		// null.
		activity.getTabBar().selectTab(position);
	}
}
