package serenity.layout.masterdetail;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import serenity.R;
import serenity.layout.OnBackPressedListener;
import serenity.layout.OnOrientationChangeListener;

/**
 * Class that manages masterdetail fragments, needed for smartphones and tablets
 *
 */
public class MasterDetailManager {

	MasterDetailActivity activity;
	
	/**
	 * checkIsDualPane looks for a view carrying this tag anywhere in the window; if the layout has
	 * one, the device counts as dual pane.
	 */
	public static final String DUAL_PANE_TAG = "dual_pane";
	
	public static final int MASTER_FRAME_ID = R.id.master_frame;
	public static final int DETAIL_FRAME_ID = R.id.detail_frame;
	
	/**
	 * User has choosen an item from the master list and the detail is
	 * displayed, does not neccesarly means that detail is shown as detail,
	 * on single pane or rotation it's possible that the detail
	 * is displayed at the master frame (check with isDetailOnMaster())
	 */
	boolean userHasSelected;
	
	/**
	 * Guards onCreateOptionsMenu so checkIsDetailOnMaster runs only on the first menu creation;
	 * later changes update isDetailOnMaster directly.
	 */
	boolean hasDetailOnMasterChecked;
	
	/**
	 * True if detail is on master, only possible on single pane devices like smartphone,
	 * on tablets this is always false, detail never goes over the master list.
	 * Important, for checking this method, always call checkIsDetailOnMaster() first,
	 * this is because there's sometimes a race condition and the detail could
	 * not be drawn yet by the framework
	 */
	boolean isDetailOnMaster;
	
	/** Check that the detail was on master before orientation change */
	boolean wasDetailOnMaster;
	
	/**
	 * Set to true if after an orientation change on single pane only
	 * the master should be shown, if no showDetail... method is called
	 * in our callbacks and we only have one frame, we show master,
	 * otherwise it could appear that we have an ampty screen or a detail that is not valid anymore
	 */
	boolean showMasterOnSinglePaneAfterOrientationChange;
	
	/**
	 * Set to true if a detail fragment is being shown and in a phone layout the layout changes to  single pane
	 */
	boolean showDetailOnSinglePaneAfterOrientationChange;
	
	/**
	 * Set whenever saved manager state is restored. Cleared only after the listener fires, so it
	 * stays true until a listener is set and a detail fragment becomes ready.
	 */
	boolean orientationHasChanged;
	
	boolean isDualPane;
	
	/** @see MasterDetailCallbacks */
	MasterDetailCallbacks callbacks;
	
	/**
	 * If no back arrow is shown the drawer icon should be animated
	 *
	 * @see setAnimateActionBarIcon
	 * @see doesAnimateActionBarIcon
	 */
	boolean animateActionBarIcon;
	
	/**
	 * Set when a detail is placed on master. Consumed once the detail is ready, so the menu is
	 * rebuilt when the fragment can contribute to it.
	 */
	boolean needToRecreateOptionsMenu;
	
	String masterTitle;
	String detailTitle;
	
	/**
	 * The master list has the back arrow,
	 * set when the activity is not the root one,
	 * so we leave the arrow on instead of switching to the drawer icon
	 */
	boolean masterHasBackArrow;
	
	OnOrientationChangeListener onOrientationChangeListener;
	
	/*
	 * These animation are used only when inserting/removing a fragment
	 */
	int inAnimationSinglePane;
	int outAnimationSinglePane;
	int inAnimationDualPane;
	int outAnimationDualPane;
	
	public MasterDetailManager(MasterDetailActivity activity) {
		this.activity = activity;
		// Registered first so back presses can remove a detail shown on master. A non-root
		// activity keeps its back arrow instead of the drawer icon.
		setOnBackPressedListener();
		if (!activity.isRoot()) {
			activity.showBackArrow();
			setMasterHasBackArrow(true);
		}
	}

	/**
	 * @see MasterDetailCallbacks
	 */
	public void setCallbacks(MasterDetailCallbacks callbacks) {
		this.callbacks = callbacks;
		// Order matters. Restoring reads isSinglePane, so the pane check must come first.
		// createFragments reads wasDetailOnMaster, so restoring must come before it.
		checkIsDualPane();
		Bundle savedInstanceState = activity.getSavedInstanceState();
		onRestoreInstanceState(savedInstanceState);
		createFragments();
	}
	
	/**
	 * Convenient method to reset to the master list,
	 * removing a detail shown on master without animation
	 */
	public void reset() {
		reset(false);
	}
	
	/**
	 * Same as reset but optionally you can pass if animation is required
	 */
	public void reset(boolean withAnimation) {
		// Only a detail covering the master is removed. On dual pane the detail fragment stays in
		// its frame.
		if (isDetailOnMaster) {
			removeDetailFragment(withAnimation);
		}
		userHasSelected = false;
		callbacks.createMasterFragment();
	}
	
	/** 
	 * Set optional listener, called after an orientation change
	 * once the detail fragment is ready
	 */
	public void setOnOrientationChangeListener(OnOrientationChangeListener onOrientationChangeListener) {
		this.onOrientationChangeListener = onOrientationChangeListener;
	}
	
	protected void createFragments() {
		// After a restore the framework re-adds the master fragment itself, so it is created only
		// on a fresh start.
		if (!activity.hasBeenRestored()) {		
			callbacks.createMasterFragment();
		}
		// Dual pane always gets a detail fragment, unless the detail was on the master frame
		// before the restore.
		if (isDualPane && !wasDetailOnMaster) {
			callbacks.createDetailFragment(false);
		}
	}
	
	/**
	 * @see masterHasBackArrow
	 */
	public void setMasterHasBackArrow(boolean hasBackArrow) {
		this.masterHasBackArrow = hasBackArrow;
	}
	
	/**
	 * @see onUserSelection
	 */
	public void showMasterOnSinglePaneAfterOrientationChange() {
		// The two after-orientation flags are kept mutually exclusive; setting one clears the
		// other.
		showDetailOnSinglePaneAfterOrientationChange = false;
		this.showMasterOnSinglePaneAfterOrientationChange = true;
	}
	
	/**
	 * @see showMasterOnSinglePaneAfterOrientationChange
	 */
	public void showDetailOnSinglePaneAfterOrientationChange() {
		showMasterOnSinglePaneAfterOrientationChange = false;
		this.showDetailOnSinglePaneAfterOrientationChange = true;
	}
	
	
	/**
	 * @see animateActionBarIcon
	 */
	public boolean doesAnimateActionBarIcon() {
		return animateActionBarIcon;
	}
	
	/**
	 * @see animateActionBarIcon
	 */
	public void setAnimateActionBarIcon(boolean animateActionBarIcon) {
		this.animateActionBarIcon = animateActionBarIcon;
	}

	/**
	 * Set title of fragment, it knows which fragment is
	 */
	public void setTitle(String title, Fragment fragment) {
		if (callbacks.isDetailFragment(fragment)) {
			setDetailTitle(title);
		}
		else {
			setMasterTitle(title);
		}
	}
	
	public void setMasterTitle(String masterTitle) {
		this.masterTitle = masterTitle;
	}
	
	public void setDetailTitle(String detailTitle) {
		this.detailTitle = detailTitle;
	}
	
	public String getMasterTitle() {
		return masterTitle;
	}
	
	public String getDetailTitle() {
		return detailTitle;
	}
	
	/**
	 * Checks if this devices has dual pane or not
	 * this is useful to programatically change
	 * between single pane and dual pane 
	 * (import if user rotates device)
	 */
	public void checkIsDualPane() {
		// Returns false until the content view with the tagged layout has been inflated.
		View dualPaneLayout = activity.getWindow().getDecorView().findViewWithTag(DUAL_PANE_TAG);
		isDualPane = (dualPaneLayout != null);
	}
	
	public boolean isDualPane() {
		return isDualPane;
	}
	
	public boolean isSinglePane() {
		return !isDualPane;
	}
	
	public boolean hasUserSelected() {
		return userHasSelected;
	}
	
	/**
	 * Convenience when theres no tag name
	 *
	 * @see setDetailFragment, setFragment 
	 */
	public void setMasterFragment(Fragment fragment) {
		setMasterFragment(fragment, null);
	}
	
	/**
	 * Sets the fragment on the master frame
	 *
	 * @see setDetailFragment, setFragment 
	 */
	public void setMasterFragment(Fragment fragment, String tagName) {
		setFragment(fragment, MASTER_FRAME_ID, tagName);
	}
	
	/**
	 * Animations used on fragment transactions on single pane
	 */
	public void setSinglePaneFragmentAnimation(int inAnimationSinglePane, int outAnimationSinglePane) {
		this.inAnimationSinglePane = inAnimationSinglePane;
		this.outAnimationSinglePane = outAnimationSinglePane;
	}
	
	/**
	 * Animations used on fragment transactions on dual pane
	 */
	public void setDualPaneFragmentAnimation(int inAnimationDualPane, int outAnimationDualPane) {
		this.inAnimationDualPane = inAnimationDualPane;
		this.outAnimationDualPane = outAnimationDualPane;
	}
	
	/**
	 * Sets the fragment on the detail frame, on single pane
	 * the detail is then shown over the master
	 */
	public void setDetailFragment(Fragment fragment, boolean isUserSelection) {
		setDetailFragment(fragment, isUserSelection, null);
	}
	
	/**
	 * @see setDetailFragment
	 */
	public void setDetailFragment(Fragment fragment, boolean isUserSelection, String tagName) {
		if (isUserSelection) {
			onUserSelection();
		}
		setFragment(fragment, DETAIL_FRAME_ID, tagName);
		
	}
	
	/**
	 * A null tagName adds the fragment untagged. commitAllowingStateLoss avoids an exception after
	 * state is saved, but the change may be lost on recreation. The commit is asynchronous, so the
	 * hooks run before the fragment is attached. Any exception is printed and the hooks are
	 * skipped.
	 */
	public void setFragment(Fragment fragment, int frameId, String tagName) {
		try {
				FragmentManager fragmentManager = activity.getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				addFragmentAnimation(fragmentTransaction);
				fragmentTransaction.replace(frameId, fragment, tagName);
				fragmentTransaction.commitAllowingStateLoss();
				
				if (frameId == MASTER_FRAME_ID) {
					onSetMasterFragment();
				}
				else {
					onSetDetailFragment();
				}
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}		
	}
	
	public Fragment getMasterFragment() {
		return getFragment(MASTER_FRAME_ID);
	}
	
	public Fragment getDetailFragment() {
		return getFragment(DETAIL_FRAME_ID);
	}
	
	public Fragment getFragment(int frameId) {
		FragmentManager fragmentManager = activity.getFragmentManager();
		return fragmentManager.findFragmentById(frameId);
	}

	/**
	 * Removes detail fragment, if there is one, with animation
	 */
	public void removeDetailFragment() {
		removeDetailFragment(true);
	}

	public void removeDetailFragment(boolean withAnimation) {
		FragmentManager fragmentManager = activity.getFragmentManager();
		Fragment fragment = fragmentManager.findFragmentById(MasterDetailManager.DETAIL_FRAME_ID);
		// Does nothing when the detail frame is empty.
		if (fragment != null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if (withAnimation) {
				addFragmentAnimation(fragmentTransaction);
			}
			fragmentTransaction.remove(fragment);
			fragmentTransaction.commitAllowingStateLoss();			
			// Runs the removal now so the state updates below see the fragment gone.
			fragmentManager.executePendingTransactions();
			onRemoveDetailFragment();
		}
	}
	
	protected void addFragmentAnimation(FragmentTransaction fragmentTransaction) {
		boolean isDualPane = isDualPane();
		// A zero in-animation means none was configured. The out-animation is applied only
		// together with a non-zero in-animation.
		if (isDualPane && inAnimationDualPane != 0) {
			fragmentTransaction.setCustomAnimations(inAnimationDualPane, outAnimationDualPane);
		}
		else if (isSinglePane() && inAnimationSinglePane != 0){
			fragmentTransaction.setCustomAnimations(inAnimationSinglePane, outAnimationSinglePane);
		}
	}
	
	/** 
	 * Sometimes apps are too fast to inflate UI and framework has not
	 * published fragments yet, so we check if a visible detail
	 * fragment is shown on single pane
	 */
	public void checkIsDetailOnMaster() {
		// Always reset first. Dual pane leaves it false, and a present but not yet visible detail
		// also counts as not on master.
		isDetailOnMaster = false;
		if (isSinglePane()) {
			Fragment fragment = getDetailFragment();
			if (fragment != null) {
				if (fragment.isVisible()) {
					isDetailOnMaster = true;
				}
			}
		}
	}
	
	public boolean isDetailOnMaster() {
		return isDetailOnMaster;
	}
	
	/**
	 * Back press removes the detail when it is shown on the master frame
	 */
	protected void setOnBackPressedListener() {
		activity.setOnBackPressedListener(new OnBackPressedListener() {
			
			@Override
			public boolean onBackPressed() {
				boolean hasConsumedEvent = false;
				// Returning false lets the activity handle the back press normally when only the
				// master is shown.
				if (isDetailOnMaster) {
					removeDetailFragment();
					hasConsumedEvent = true;
				}
				return hasConsumedEvent;
			}
		});
	}
	
	protected void clearOnBackPressedListener() {
		activity.setOnBackPressedListener(null);
	}
	
	public void onFragmentReady(Fragment fragment) {
		boolean isDetailFragment = callbacks.isDetailFragment(fragment);
		
		if (!isDetailFragment) {
			onMasterFragmentReady();
		}
		else {
			onDetailFragmentReady();
		}
	}
	
	/**
	 * Hook called after a fragment is set on the master frame
	 */
	protected void onSetMasterFragment() {
		
	}
	
	/**
	 * Adjusts the title when the master fragment is ready
	 */
	protected void onMasterFragmentReady() {
		//keep the detail title if it is the one being shown
		if (detailTitle == null || (activity.getTitle() != null && !activity.getTitle().equals(detailTitle))) {
			activity.setTitle(masterTitle);
		}
	}

	/**
	 * On single pane the state is marked here, before the detail is visible.
	 */
	protected void onSetDetailFragment() {
		if (isSinglePane()) {
			//detail will be set on master but still not visible,
			onSetDetailOnMaster();
		}
	}
	
	/**
	 * On single pane the detail is on master, so back arrow, title
	 * and options menu are adjusted here, also fires the
	 * orientation change listener if needed
	 */
	protected void onDetailFragmentReady() {
		if (isSinglePane()) {
			// Removing with showMasterOnSinglePaneAfterOrientationChange set goes through
			// onRemoveDetailFromMaster. That flips isDetailOnMaster back to false, so the icon and
			// title below reflect the master.
			isDetailOnMaster = true;
			if (showMasterOnSinglePaneAfterOrientationChange) {
				removeDetailFragment(false);
			}
			
			recreateActionBarIcon(isDetailOnMaster);
			recreateTitle();

			if (needToRecreateOptionsMenu) {
				recreateOptionsMenu();
				needToRecreateOptionsMenu = false;
			}
		}
		// Fires once per restore.
		if (orientationHasChanged && onOrientationChangeListener != null) {
			fireOnOrientationChangeListener();
			orientationHasChanged = false;
		}
	}
	
	protected void fireOnOrientationChangeListener() {
		if (isSinglePane()) {
			onOrientationChangeListener.onShowSinglePane(isDetailOnMaster);
		}
		else {
			onOrientationChangeListener.onShowDualPane(userHasSelected);
		}
	}
	
	protected void onRemoveDetailFragment() {
		if (isDetailOnMaster) {
			onRemoveDetailFromMaster();
		}
		
	}
	
	protected void onUserSelection() {
		userHasSelected = true;
	}
	
	protected void onUserUnselection() {
		userHasSelected = false;
	}
	
	protected void onSetDetailOnMaster() {
		isDetailOnMaster = true;
		// An explicitly set detail cancels a pending request to show only the master.
		showMasterOnSinglePaneAfterOrientationChange = false;
		needToRecreateOptionsMenu = true;
	}
	
	protected void onRemoveDetailFromMaster() {
		isDetailOnMaster = false;
		onUserUnselection();
		recreateOptionsMenu();
		recreateActionBarIcon(false);
		recreateTitle();
	}

	public void createOptionsMenu(Menu menu, int resourceId) {
		MenuInflater menuInflater = activity.getMenuInflater();
		menuInflater.inflate(resourceId, menu);
	}
	
	/**
	 * Call this in your onCreateOptionsMenu, since we can be on
	 * 1. Smartphone with either master or detail being shown
	 * 2. Tablet, where both master and detail menus are shown
	 */
	public boolean createOptionsMenu(Menu menu, int resourceId, Fragment fragment) {
		// Master menu when dual pane or no detail on master; detail menu when dual pane or detail
		// on master. On dual pane both inflate; returns false when this fragment's menu is not
		// shown.
		boolean hasCreated = false;
		onCreateOptionsMenu();
		boolean isDetailFragment = callbacks.isDetailFragment(fragment);
		MenuInflater menuInflater = activity.getMenuInflater();
		if (!isDetailFragment && (isDualPane || (!isDetailOnMaster))) {
			menuInflater.inflate(resourceId, menu);
			hasCreated = true;
		}
		if (isDetailFragment && (isDualPane || isDetailOnMaster)) {
			menuInflater.inflate(resourceId, menu);
			hasCreated = true;
		}
		return hasCreated;
	}
	
	/**
	 * Checks only the first time if the detail is on master
	 */
	protected void onCreateOptionsMenu() {
		if (!hasDetailOnMasterChecked) {
			hasDetailOnMasterChecked = true;
			checkIsDetailOnMaster();
		}
	}
	
	/**
	 * Recreate options menu, calls onCreateOptionsMenu again
	 */
	public void recreateOptionsMenu() {
		activity.invalidateOptionsMenu();
	}
	
	/**
	 * Back arrow recreation, call on options menu creation to show or hide correctly
	 */
	public void recreateActionBarIcon(boolean isDetailOnMaster) {
		if (isDetailOnMaster) {
			// Animating the drawer icon is only possible when the master has no back arrow of its
			// own.
			if (animateActionBarIcon && !masterHasBackArrow) {
				activity.getNavigationDrawer().animateToArrow();
			}
			else {
				activity.showBackArrow();
			}
		}
		else {
			// A master with its own back arrow keeps it; nothing is changed.
			if (!masterHasBackArrow) {
				if (animateActionBarIcon) { 
					activity.getNavigationDrawer().animateToDrawerIcon();
				}
				else {
					activity.showDrawerIcon();
				}
			}
		}
	}

	public void recreateTitle() {
		if (isDetailOnMaster) {
			activity.setTitle(detailTitle);
		}
		else {
			activity.setTitle(masterTitle);
		}
	}
	
	public boolean isPortrait() {
		return (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
	}

	public boolean isLandscape() {
		return (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
	}
	
	public void onSaveInstanceState(Bundle outState) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("userHasSelected", userHasSelected);
		// Stored under "isDetailOnMaster" but restored into wasDetailOnMaster; keys must match
		// onRestoreInstanceState.
		bundle.putBoolean("isDetailOnMaster", isDetailOnMaster);		
		outState.putBundle("masterDetailManager", bundle);
	}
	
	/**
	 * Restores the selection state saved in onSaveInstanceState
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			Bundle bundle = savedInstanceState.getBundle("masterDetailManager");
			if (bundle != null) {
				// Any recreation that finds this bundle is treated as an orientation change.
				orientationHasChanged = true;
				userHasSelected = bundle.getBoolean("userHasSelected", false);
				wasDetailOnMaster = bundle.getBoolean("isDetailOnMaster", false);
				// Single pane with no selection falls back to the master unless a detail was
				// explicitly requested.
				if (isSinglePane() && (!userHasSelected)
						&& (!showDetailOnSinglePaneAfterOrientationChange)) {
					showMasterOnSinglePaneAfterOrientationChange = true;
				}
			}
		}
	}
}
