package serenity.layout.actionbar;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import serenity.R;
import serenity.data.ModelList;
import serenity.layout.OnBackPressedListener;
import serenity.logging.Log;
import serenity.navigation.drawer.NavigationDrawer;

/**
 * Base activity. onCreate runs loadIntentData(), then prepare(), which calls init(). Subclasses
 * hook into these steps instead of overriding onCreate.
 */
public class ActionBarActivity extends androidx.appcompat.app.AppCompatActivity {

	public static final String LOG_NAME = "Activity";

	NavigationDrawer navigationDrawer;
	ActionBarManager actionBarManager;
	Bundle savedInstanceState;

	OnBackPressedListener onBackPressedListener;

	boolean hasBeenRestored;

	ModelList modelList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Kept so subclasses can read it later through getSavedInstanceState().
        // onRestoreInstanceState() sets it back to null.
        this.savedInstanceState = savedInstanceState;

        loadIntentData();
		prepare(savedInstanceState);
	}

	protected int getLayout() {
		return hasNavigationDrawer() ? R.layout.master_drawer : R.layout.master;
	}
	
	protected void loadIntentData() {
		/* Override in sub-classes to load data passed to the Activity.
		 * Called before any other initialization (ie. before createModelList()) */
	}
	
	protected void prepare(Bundle savedInstanceState) {
		/* Hook for initialization that has to happen before init() is called.
		 * Subclasses overriding this must call super.prepare() to run init(). */
		
		init(savedInstanceState);
	}

	protected void init(Bundle savedInstanceState) {
		// Must come before setContentView(), because getLayout() picks the drawer layout only when
		// navigationDrawer is non-null.
		navigationDrawer = createNavigationDrawer();

		setContentView(getLayout());

		// Must come after setContentView(), because ActionBarManager looks up the toolbar in the
		// inflated layout.
		actionBarManager = createActionBarManager();
		initNavigationDrawer();

		modelList = createModelList(savedInstanceState);
		// Stays true even after onRestoreInstanceState() clears savedInstanceState.
		hasBeenRestored = savedInstanceState != null;
	}

	/**
	 * @return Whether this Activity is the root of its task or was started
	 * with the "isTaskRoot" extra set to true
	 */
	public boolean isRoot() {
		// A missing extra counts as false.
		return isTaskRoot() || getIntent().getBooleanExtra("isTaskRoot", false);
	}

	protected ActionBarManager createActionBarManager() {
		return new ActionBarManager(this);
	}

	protected NavigationDrawer createNavigationDrawer() {
		// The default is no drawer. The plain layout is then used and every drawer call in this
		// class is skipped.
		return null;
	}

	protected void initNavigationDrawer() {
		if (hasNavigationDrawer())
			navigationDrawer.init();		
	}

	/*
	 * Restores the model list from the saved instance state, or creates a new one.
	 */
	protected ModelList createModelList(Bundle savedInstanceState) {
		// Never returns null. A new empty list is used both without saved state and when the
		// bundle holds no "modelList".
		ModelList modelList = null;
		if (savedInstanceState != null)
			modelList = (ModelList) savedInstanceState.getSerializable("modelList");

		if (modelList == null)
			modelList = new ModelList();

		return modelList;
	}

	protected void clearModelList() {
		if (hasModelList()) {
			modelList.clear();
		}
	}

	protected boolean hasModelList() {
		return modelList != null;
	}

	protected ModelList getModelList() {
		return modelList;
	}

	/**
	 * hasModel, addModel and getModel assume init() has already created modelList.
	 */
	protected boolean hasModel(String key) {
		return modelList.contains(key);
	}

	protected void addModel(String key, Object model) {
		modelList.add(key, model);
	}

	protected Object getModel(String key) {
		return modelList.get(key);
	}

	public boolean hasBeenRestored() {
		return hasBeenRestored;
	}

	public Bundle getSavedInstanceState() {
		return savedInstanceState;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (hasNavigationDrawer()) navigationDrawer.onPostCreate();

	}

	public void setActionBarManager(ActionBarManager actionBarManager) { 
		this.actionBarManager = actionBarManager; 
	}

	public ActionBarManager getActionBarManager() {
		return actionBarManager;
	}

	public void setNavigationDrawer(NavigationDrawer navigationDrawer) { 
		this.navigationDrawer = navigationDrawer; 
	}

	public NavigationDrawer getNavigationDrawer() {
		return navigationDrawer;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasNavigationDrawer()) navigationDrawer.onResume();
	}

	public boolean createOptionsMenu(Menu menu, int menuResId) {
		getMenuInflater().inflate(menuResId, menu);
		return true;
	}

	/**
	 *  Variant of {@link #createOptionsMenu(Menu, int)} that also receives the Fragment
	 *  the menu is created for, so subclasses can add or hide a {@link MenuItem}
	 *  based on that Fragment's state. By default it just delegates to
	 *  {@link #createOptionsMenu(Menu, int)}.
	 *  
	 *  @param menu {@linkplain Menu}
	 *  @param menuResId R.menu identifier
	 *  @param fragment The Fragment the menu is created for
	 * */
	public boolean createOptionsMenu(Menu menu, int menuResId, Fragment fragment) {
		return createOptionsMenu(menu, menuResId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// The drawer gets the item first. If it consumes the item, home is not treated as up.
		if (hasNavigationDrawer() && navigationDrawer.onOptionsItemSelected(item)) return true;

		switch (item.getItemId()) {
		case android.R.id.home:
			// Up is handled as back, so it also closes an open drawer or reaches the back
			// listener.
			onUpPressed();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
		this.onBackPressedListener = onBackPressedListener;
	}

	public OnBackPressedListener getOnBackPressedListener() {
		return this.onBackPressedListener;
	}

	public boolean hasOnBackPressedListener() {
		return onBackPressedListener != null;
	}

	public void onUpPressed() {
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		// An open drawer is closed first. Otherwise the listener can consume back by returning
		// true, and the default back runs only when it returns false or no listener is set.
		// Exceptions are only logged.
		try {
			if (hasNavigationDrawer() && navigationDrawer.isOpen()) {
				navigationDrawer.close();
			} else if (hasOnBackPressedListener()){
				if(!onBackPressedListener.onBackPressed()) {
					super.onBackPressed();
				}
			} else {
				super.onBackPressed();
			}
		} catch (Exception e) {
			// Failures while going back are only logged
			e.printStackTrace();
		}
	}

	public void disableActionBarElevation() {
		if(hasActionBarManager()) {
			actionBarManager.disableElevation();
		}
	}
	
	public boolean hasActionBarManager() {
		return actionBarManager != null;
	}

	public boolean hasNavigationDrawer() {
		return navigationDrawer != null;
	}

	public void showBackArrow() {
		if (hasNavigationDrawer()) {
			navigationDrawer.hideDrawerIcon();
		} 
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBarManager.setNavigationIcon();
	}

	public void hideBackArrow() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
	}

	public void showDrawerIcon() {
		hideBackArrow();
		if(hasNavigationDrawer())
			navigationDrawer.showDrawerIcon();
	}

	public void hideDrawerIcon() {
		if(hasNavigationDrawer())
			navigationDrawer.hideDrawerIcon();
	}

	/**
	 * Sets the status bar background color of the navigation drawer's layout.
	 * Does nothing if there is no navigation drawer.
	 *
	 * @param color Color to use for the status bar background.
	 */
	public void setStatusBarBackgroundColor(int color) {
		if (hasNavigationDrawer()) {
			//TODO extract into NavigationDrawer.setStatusBarBackgroundColor(int color)
			navigationDrawer.getDrawerLayout().setStatusBarBackgroundColor(color);
		}
	}

	public void setStatusBarColor(int color) {
		// Window.setStatusBarColor exists from API 21. On older versions the call is skipped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			getWindow().setStatusBarColor(color);
	}

	public void setActivityResult(int resultCode) {
		// Uses request code 0 and null data.
		setActivityResult(0, resultCode, null);
	}
	
	public void setActivityResult(int requestCode, int resultCode, Intent data) {
		// Calls this activity's own onActivityResult() directly. No result is set for the calling
		// activity.
		onActivityResult(requestCode, resultCode, data);		
	}

	public void refreshFragment(String fragmentTag, boolean triggeredByUser) {
		// Assumes a fragment with this tag is a serenity.layout.Fragment. If no fragment has the
		// tag, nothing happens.
		serenity.layout.Fragment fragment = (serenity.layout.Fragment) getFragmentManager().findFragmentByTag(fragmentTag);
		if(fragment != null)
			fragment.refresh(triggeredByUser);
	}

	public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

	public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The "modelList" key must match the one read in createModelList(). The list is stored as
		// a Serializable.
		if (hasNavigationDrawer()) navigationDrawer.onSaveInstanceState(outState);
		
		//Save this state for after process death
		outState.putSerializable("modelList", modelList);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (hasNavigationDrawer()) navigationDrawer.onRestoreInstanceState(savedInstanceState);
		// Afterwards getSavedInstanceState() returns null, while hasBeenRestored() keeps reporting
		// the restore.
		this.savedInstanceState = null;
		Log.d(getString(R.string.log_tag), LOG_NAME + ": Instance state has been restored");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (hasNavigationDrawer()) navigationDrawer.onDestroy();
	}
}
