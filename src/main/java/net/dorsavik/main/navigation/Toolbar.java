/*
 * A custom toolbar view that inflates its own layout and offers a title plus back, country flag,
 * info and search icons, each with chainable show and hide calls. The constructors set up the
 * layout, the click handlers and the current flag. register then ties the toolbar to its owning
 * fragment: that fragment's back stack decides whether back or flag is shown, and its fragment
 * manager is used for navigation. Picking a country from the flag menu stores it in CountryManager
 * and reloads the flag image.
 */
package net.dorsavik.main.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.LayoutResetter;
import com.squareup.picasso.Picasso;

import net.dorsavik.main.R;
import net.dorsavik.main.deal.country.CountryManager;

public class Toolbar extends FrameLayout {

    // -------------------------------------------------------------------------------------------
    // Variables
    View backIcon;
    ImageView flagIcon;
    /**
     * Set only by register. The click handlers and the shadow methods depend on it, so register
     * has to run before the user can tap.
     */
    SerenityFragment fragment;
    View infoIcon;
    View searchIcon;
    TextView titleView;

    // -------------------------------------------------------------------------------------------
    // Constructors
    public Toolbar(Context context) {
        super(context);

        init();
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    // -------------------------------------------------------------------------------------------
    // Public Methods
    public Toolbar hideBackIcon() {
        // INVISIBLE keeps the icon's space in the layout, unlike the GONE used for the flag and
        // info icons.
        backIcon.setVisibility(INVISIBLE);
        return this;
    }

    public Toolbar hideFlagIcon() {
        flagIcon.setVisibility(GONE);
        return this;
    }

    public Toolbar hideInfoIcon() {
        infoIcon.setVisibility(GONE);
        return this;
    }

    public Toolbar hideSearchIcon() {
        searchIcon.setVisibility(INVISIBLE);
        return this;
    }

    public Toolbar hideShadow() {
        // The shadow is looked up in the fragment's view, not in this toolbar. Before register, or
        // before the fragment has a view, nothing happens.
        if (fragment != null && fragment.getView() != null) {
            fragment.getView().findViewById(R.id.toolbar_shadow).setVisibility(GONE);
        }

        return this;
    }

    public Toolbar register(SerenityFragment fragment) {
        this.fragment = fragment;

        initNavigation();
        initTitleClickListener();

        return this;
    }

    public Toolbar setTitle(int resId) {
        String title = getContext().getString(resId);
        return setTitle(title);
    }

    public Toolbar setTitle(String title) {
        titleView.setText(title);

        return this;
    }

    /**
     * Back and flag are shown as alternatives; showing one hides the other.
     */
    public Toolbar showBackIcon() {
        flagIcon.setVisibility(GONE);
        backIcon.setVisibility(VISIBLE);

        return this;
    }

    public Toolbar showFlagIcon() {
        backIcon.setVisibility(INVISIBLE);
        flagIcon.setVisibility(VISIBLE);

        return this;
    }

    public Toolbar showInfoIcon() {
        infoIcon.setVisibility(VISIBLE);
        return this;
    }

    public Toolbar showSearchIcon() {
        searchIcon.setVisibility(VISIBLE);
        return this;
    }

    public Toolbar showShadow() {
        if (fragment != null && fragment.getView() != null) {
            fragment.getView().findViewById(R.id.toolbar_shadow).setVisibility(VISIBLE);
        }

        return this;
    }

    // -------------------------------------------------------------------------------------------
    // Protected Methods
    protected void init() {
        // Runs from every constructor. The layout must be inflated first, since the listeners and
        // the flag load both use the views it finds.
        initLayout();
        initClickListeners();
        updateFlag();
    }

    protected void initClickListeners() {
        backIcon.setOnClickListener(view -> onBackClick());
        flagIcon.setOnClickListener(view -> onFlagClick());
        infoIcon.setOnClickListener(view -> onInfoClick());
        searchIcon.setOnClickListener(view -> onSearchClick());
    }

    protected void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.toolbar, this, true);

        backIcon = findViewById(R.id.back);
        flagIcon = findViewById(R.id.flag);
        infoIcon = findViewById(R.id.info);
        searchIcon = findViewById(R.id.search);
        titleView = findViewById(R.id.title);
    }

    protected void initNavigation() {
        // Example: a fragment reached through one back stack entry gets a count of 1 and shows
        // back. The first screen, with 0 entries, shows the flag.
        int backStackCount = fragment.getFragmentManager().getBackStackEntryCount();

        if (backStackCount > 0) {
            showBackIcon();
        } else {
            showFlagIcon();
        }
    }

    protected void initTitleClickListener() {
        titleView.setOnClickListener(view -> onTitleClick());
    }

    protected void onBackClick() {
        Keyboard.hide(fragment);
        fragment.popBackStack();
    }

    @SuppressWarnings("WeakerAccess")
    protected boolean onCountrySelected(MenuItem menuItem) {
        // Any menu item other than usa and great_britain ends up as Germany.
        CountryManager.Country country = CountryManager.Country.GERMANY;

        if (menuItem.getItemId() == R.id.usa) {
            country = CountryManager.Country.USA;
        } else if (menuItem.getItemId() == R.id.great_britain) {
            country = CountryManager.Country.GREAT_BRITAIN;
        }

        // The flag is reloaded right after the country is stored. Returning true marks the click
        // as handled.
        CountryManager.get().setCountry(country);

        updateFlag();
        return true;
    }

    protected void onFlagClick() {
        Keyboard.hide(fragment);

        // The menu is anchored to the flag icon and built again from country_options on each
        // click.
        PopupMenu menu = new PopupMenu(getContext(), flagIcon);
        menu.getMenuInflater().inflate(R.menu.country_options, menu.getMenu());
        menu.setOnMenuItemClickListener(this::onCountrySelected);
        menu.show();
    }

    protected void onInfoClick() {
        Keyboard.hide(fragment);

        Navigator.get().openSettings(fragment.getFragmentManager());
    }

    protected void onSearchClick() {
        Keyboard.hide(fragment);

        Navigator.get().openSearch(fragment.getFragmentManager());
    }

    protected void onTitleClick() {
        Keyboard.hide(fragment);

        LayoutResetter.with(fragment).tryBest();
    }

    protected void updateFlag() {
        // Loads the flag for whatever country CountryManager holds now, so it serves both at
        // construction and after a selection.
        Picasso.get().load(CountryManager.get().getCountry().getFlagIcon()).into(flagIcon);
    }
}
