package serenity.layout.actionbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.widget.FrameLayout;

import serenity.R;

/**
 * Manages the support action bar through the toolbar with id R.id.actionbar. It must be
 * constructed after setContentView() so the toolbar can be found.
 */
public class ActionBarManager {

	androidx.appcompat.app.AppCompatActivity activity;
	Toolbar toolbar;

	public ActionBarManager(androidx.appcompat.app.AppCompatActivity activity) {
		this.activity = activity;
		setToolBarAsActionBar();
	}

	protected void setToolBarAsActionBar() {
		// Any Throwable here is ignored, so construction always completes. The toolbar may then be
		// null or not set as the action bar.
		try {
			toolbar = activity.findViewById(R.id.actionbar);
			activity.setSupportActionBar(toolbar);
		} catch (Throwable e) {
		}
	}

    /**
     * Use whenever the up button is needed.
     */
    public void setNavigationIcon() {
        // Depends on the toolbar found in setToolBarAsActionBar().
        toolbar.setNavigationIcon(R.drawable.actionbar_back_arrow);
    }

    public void inflateMenu(int menuResource, Menu menu) {
		activity.getMenuInflater().inflate(menuResource, menu);
	}

    public void setTitle(String title) {
        activity.getSupportActionBar().setTitle(title);
    }

    public String getTitle() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    public void setElevation(float elevation) {
        activity.getSupportActionBar().setElevation(elevation);
    }

    /**
     * Removes the elevation from the action bar and removes the
     * foreground shadow of the master and detail frames.
     */
    public void disableElevation() {
        // An elevation of 0 removes the action bar shadow.
        setElevation(0);

        // Get the foreground elements that get the drawable shadow
        FrameLayout masterFrame = activity.findViewById(R.id.master_frame);
        FrameLayout detailFrame = activity.findViewById(R.id.detail_frame);

        // Remove the frame elevations
        if (masterFrame != null) masterFrame.setForeground(null);
        if (detailFrame != null) detailFrame.setForeground(null);
    }

    public void show() {
        activity.getSupportActionBar().show();
    }

    public void hide() {
        activity.getSupportActionBar().hide();
    }

    public void showBackArrow() {
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        setNavigationIcon();
    }

    public void hideBackArrow() {
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);

        // A navigation icon may have been set with setNavigationIcon(),
        // so the Toolbar gets its navigation button removed as well.
        toolbar.setNavigationIcon(null);
    }
}
