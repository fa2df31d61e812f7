/*
 * Hosts a swipeable series of feature screens, with a floating circular button that either moves
 * on or finishes. init finds the slider and builds the list: every screen from the subclass when
 * the intent extra showAllScreens is true, otherwise only the screens FeatureScreenManager has not
 * marked as seen. Each page selection records the screen id in seenIdList and recomputes
 * hasSeenAllScreens. That flag switches the button icon from arrow to check, and switches the
 * click from moving to the next page to saving every listed screen as seen and calling startApp.
 * seenIdList survives recreation through the saved instance state bundle.
 */
package serenity.feature;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;

import serenity.R;
import serenity.converter.ScreenConverter;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.view.button.CircularButton;

/**
 * Loads and navigates between feature screens - which are views using swipe mechanism.
 */
public abstract class FeatureScreenActivity extends ActionBarActivity implements ViewPagerEx.OnPageChangeListener {

    FeatureScreenSliderLayout sliderLayout;
    CircularButton nextScreenButton;

    int arrowImageId = R.drawable.material_arrow_right_black;
    int checkImageId = R.drawable.material_check_black;

    FeatureScreenManager featureScreenManager;
    FeatureScreenList screenList;
    FeatureScreenItem currentScreen;
    /**
     * Ids of the screens selected in this activity instance, kept free of duplicates, because its
     * size is compared with screenList to decide completion.
     */
    ArrayList<String> seenIdList = new ArrayList<>();
    boolean hasSeenAllScreens;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        sliderLayout = findViewById(R.id.feature_screen_slider_layout);

        loadFeatureScreens();
    }

    /**
     * Shows feature screens
     * Retrieves screenList to be shown as feature screens
     * Creates feature screen buttons
     */
    protected void loadFeatureScreens() {
        prepareScreenList();
        prepareLayout();
    }

    protected void prepareScreenList() {
        this.featureScreenManager = new FeatureScreenManager(this);

        // The extra defaults to false, so without it only unseen screens are shown.
        if (getIntent().getBooleanExtra("showAllScreens", false)) {
            screenList = createScreenList();
        } else {
            screenList = createUnseenScreenList();
        }
    }

    public FeatureScreenManager getFeatureScreenManager() {
        return featureScreenManager;
    }

    public FeatureScreenSliderLayout getSliderLayout() {
        return sliderLayout;
    }

    public CircularButton getNextScreenButton() {
        return nextScreenButton;
    }

    /**
     * activity_layout must be a ViewGroup; the RelativeLayout rules set in createButton only take
     * effect if it is a RelativeLayout.
     */
    protected void prepareLayout() {
        nextScreenButton = createButton();
        ((ViewGroup) findViewById(R.id.activity_layout)).addView(nextScreenButton);
        setButtonIcon();
        setButtonOnClickListener();

        setPagerIndicator();
        sliderLayout.addOnPageChangeListener(this);

        sliderLayout.addScreens(screenList);

        initStatusBar();

        sliderLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initStatusBar();
    }

    /**
     * Also called from onResume, so the black status bar is restored when the activity comes back
     * to the front.
     */
    protected void initStatusBar() {
        setStatusBarColor(getResources().getColor(android.R.color.black));
    }


    /**
     * Creates unseen screen list
     */
    protected FeatureScreenList createUnseenScreenList() {
        // When every screen is already marked seen, this returns an empty list, and addScreens
        // then adds no slides.
        FeatureScreenList unseenScreenList = new FeatureScreenList();

        FeatureScreenList screenList = createScreenList();

        for (final FeatureScreenItem screen : screenList) {
            if (!featureScreenManager.hasSeenWelcomeScreen(screen.getId())) {
                unseenScreenList.add(screen);
            }
        }

        return unseenScreenList;
    }

    /**
     * Sets the pager indicator, visible only when there is more than one screen
     */
    protected void setPagerIndicator() {
        // indicator
        PagerIndicator pagerIndicator = this.findViewById(R.id.custom_indicator);
        sliderLayout.setCustomIndicator(pagerIndicator);

        // For example, a single unseen screen leaves the indicator invisible, while two or more
        // show it.
        pagerIndicator.setIndicatorVisibility(screenList.size() > 1 ? PagerIndicator.IndicatorVisibility.Visible
                : PagerIndicator.IndicatorVisibility.Invisible);
    }

    public FeatureScreenItem getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Creates circular button layout
     */
    protected CircularButton createButton() {
        final CircularButton button = new CircularButton(this);
        // The 72dp square size and the 16dp right and bottom margins are converted to pixels for
        // the device's density.
        int buttonSize = (int) ScreenConverter.dipToPixels(this, 72);
        int buttonMarginBottom = (int) ScreenConverter.dipToPixels(this, 16);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        params.setMargins(0, 0, buttonMarginBottom, buttonMarginBottom);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        button.setLayoutParams(params);

        button.setBackgroundColor(R.color.feature_screen_button_background, true);
        button.setTouchColor(R.color.feature_screen_button_touch);

        return button;
    }


    public void setArrowImageId(final int arrowImageId) {
        this.arrowImageId = arrowImageId;
    }

    public void setCheckImageId(final int checkImageId) {
        this.checkImageId = checkImageId;
    }

    @SuppressWarnings("unused")
    public boolean hasSeenAllScreens() {
        return hasSeenAllScreens;
    }

    /**
     * Runs at layout time and after every page selection; hasSeenAllScreens starts false, so the
     * first icon is the arrow.
     */
    protected void setButtonIcon() {
        if (hasSeenAllScreens) {
            nextScreenButton.setIcon(checkImageId);
        } else {
            nextScreenButton.setIcon(arrowImageId);
        }
    }

    protected void setButtonOnClickListener() {

        // The listener is set again on each selection, but it reads hasSeenAllScreens only when
        // clicked, so a click always follows the current state.
        nextScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextScreen();
            }
        });
    }


    protected void onNextFeatureScreen() {
        sliderLayout.moveNextPosition();
    }

    /**
     * Saving happens before startApp, so screens shown once are filtered out by
     * createUnseenScreenList on the next launch.
     */
    protected void onFinishFeatureScreens() {
        saveHasSeenAllScreens();
        startApp();
    }

    protected void nextScreen() {

        if (hasSeenAllScreens) {
            onFinishFeatureScreens();
        } else {
            onNextFeatureScreen();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.feature_screen_activity;
    }

    /**
     * Starts the app once the feature screens are finished.
     */
    protected abstract void startApp();

    protected abstract FeatureScreenList createScreenList();

    //
    // Screen view pager listeners
    //

    @Override
    public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        // position indexes screenList directly, which works because addScreens adds one slide per
        // item in list order.
        currentScreen = screenList.get(position);
        String screenId = currentScreen.getId();
        setHasSeenScreen(screenId, true);
        setButtonIcon();
        setButtonOnClickListener();

        onScreenSelected(screenId);
    }

    protected void onScreenSelected(final String screenId) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Worked example with 3 screens: selecting a, b, a leaves seenIdList as [a, b], and size 2
     * differs from 3, so the flag is false; selecting c gives size 3 and sets it true.
     */
    protected void setHasSeenScreen(final String screenId, final boolean hasSeen) {
        if (hasSeen && !seenIdList.contains(screenId)) {
            seenIdList.add(screenId);
        } else if (!hasSeen && seenIdList.contains(screenId)) {
            seenIdList.remove(screenId);
        }

        hasSeenAllScreens = (seenIdList.size() == screenList.size());
    }


    /**
     * Marks every screen in screenList, not just the ids in seenIdList.
     */
    protected void saveHasSeenAllScreens() {
        for (FeatureScreenItem screenItem : screenList) {
            featureScreenManager.setHasSeenWelcomeScreen(screenItem.getId(), true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the id list is saved; hasSeenAllScreens is derived from it again at the next page
        // selection.
        outState.putSerializable("seenIdList", seenIdList);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey("seenIdList")) {
            // Replaces the list held so far, but does not recompute hasSeenAllScreens or the
            // button icon; both update at the next page selection.
            seenIdList = (ArrayList<String>) savedInstanceState.get("seenIdList");
        }
    }
}
