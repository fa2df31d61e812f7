/*
 * Shows one deal in full, with its image, headline, optional label, provider line, ad slots,
 * content blocks and booking buttons. The deal arrives through the fragment arguments, wrapped
 * with Parceler. onCreate postpones the enter transition and sets a move transition for shared
 * elements; updateHead resumes it once Picasso finishes loading the image. onViewCreated looks up
 * the views, applies the window inset, wires the buttons and the header and footer managers, and
 * then fills everything through updateViews. onDestroyView unbinds the header manager's scroll
 * listener.
 */
package net.dorsavik.main.deal.detail;

import android.os.Bundle;
import android.text.Html;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.inset.WindowInsetManager;
import com.galdato.serenity4.notification.Notifier;
import com.galdato.serenity4.view.holder.SharedViewHolder;
import com.galdato.serenity4.view.image.Callback;
import com.squareup.picasso.Picasso;

import net.dorsavik.main.R;
import net.dorsavik.main.ad.banner.AdBanner;
import net.dorsavik.main.ad.banner.AdBannerManager;
import net.dorsavik.main.app.AppServices;
import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.deal.DealActionManager;
import net.dorsavik.main.deal.country.CountryManager;
import net.dorsavik.main.deal.detail.block.ViewBlock;
import net.dorsavik.main.deal.detail.block.ViewBlockFactory;
import net.dorsavik.main.layout.WithoutTabBar;
import net.dorsavik.main.notification.NotificationBuilder;
import net.dorsavik.main.tracking.TrackableScreen;

import org.parceler.Parcels;

public class DealDetailFragment extends SerenityFragment implements WithoutTabBar, TrackableScreen {

    ////////////////////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////////////////////

    HeaderManager headerManager;
    /**
     * Built in initButtons from footerButtonGroup, so it is null until onViewCreated has run.
     */
    FooterManager footerManager;

    View headlineAreaView;
    ImageView imageView;
    TextView headlineView;
    TextView labelView;
    TextView betaView;

    /**
     * These ad containers are filled by updateAds.
     */
    ViewGroup topAdLayout;
    ViewGroup bottomAd1Layout;
    ViewGroup bottomAd2Layout;

    /**
     * Receives the ViewBlocks that buildBlocks appends.
     */
    LinearLayout blockContainer;

    View bottomView;

    View headerButtonGroup;
    View footerButtonGroup;


    ////////////////////////////////////////////////////////////
    // Get and set
    ////////////////////////////////////////////////////////////

    public static DealDetailFragment newInstance(Deal deal) {
        // Putting the deal into the arguments lets the framework restore it when it recreates the
        // fragment; getDeal reads the same "deal" key.
        DealDetailFragment fragment = new DealDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("deal", Parcels.wrap(deal));
        fragment.setArguments(bundle);

        return fragment;
    }

    protected Deal getDeal() {
        Bundle bundle = getArguments();
        // This requires the arguments set by newInstance.
        return Parcels.unwrap(bundle.getParcelable("deal"));
    }

    @Override
    public String getScreenName() {
        Deal deal = getDeal();
        // For example, a deal with id 42 and headline "Paris" gives "Deal detail #42 | Paris".
        return "Deal detail #" + deal.getId() + " | " + deal.getHeadline();
    }


    ////////////////////////////////////////////////////////////
    // Show hide
    ////////////////////////////////////////////////////////////

    protected void showFooterButtons(Deal deal) {
        footerManager.showButtons(deal);
    }

    protected void hideHeaderOnScroll() {
        headerManager.hideOnScroll();
    }


    ////////////////////////////////////////////////////////////
    // Update
    ////////////////////////////////////////////////////////////

    protected void updateViews(Deal deal) {
        // The header fade is set up last, after the blocks are added, so its first alpha matches
        // the current scroll position.
        cancelNotification(deal);
        updateHead(deal);
        updateAds();
        buildBlocks(deal);
        showFooterButtons(deal);
        hideHeaderOnScroll();
    }

    protected void updateHead(Deal deal) {
        // Transition names such as "42:image" are prefixed with the deal id. They must equal the
        // names used for the same views on the screen the transition comes from, or the views will
        // not be paired.
        String sharedElementPrefix = deal.getId() + ":";
        SharedViewHolder sharedViews = new SharedViewHolder();
        sharedViews.put(sharedElementPrefix + "image", imageView);
        sharedViews.put(sharedElementPrefix + "headline", headlineView);
        sharedViews.put(sharedElementPrefix + "label", labelView);
        sharedViews.put(sharedElementPrefix + "beta", betaView);

        // The enter transition postponed in onCreate resumes only when this load finishes, so the
        // image is in place before it animates.
        Picasso.get()
                .load(deal.getImageUrl(getContext()))
                .into(imageView, Callback.whenDone(this::startPostponedEnterTransition));
        imageView.setOnClickListener(v -> onImageClick(deal));
        headlineView.setText(Html.fromHtml(deal.getHeadline()));

        // With no label, the view is set to GONE so it takes no space.
        if (deal.hasLabel()) {
            labelView.setText(deal.getLabel());
            labelView.setVisibility(View.VISIBLE);
        } else
            labelView.setVisibility(View.GONE);

        // Both branches fill %provider%; only a deal with a beta value shows it.
        if (deal.hasBeta()) {
            betaView.setText(
                    getString(R.string.deal_provider_beta)
                            .replace("%provider%", deal.getProvider())
                            .replace("%beta%", deal.getBeta())
            );
        } else
            betaView.setText(
                    getString(R.string.deal_provider)
                            .replace("%provider%", deal.getProvider())
            );
    }

    protected void cancelNotification(Deal deal) {
        // Viewing a deal removes its pending notification, which is identified by the deal id and
        // NotificationBuilder.DEAL_NOTIFICATION.
        Notifier.with(getContext())
                .cancel(deal.getId(), NotificationBuilder.DEAL_NOTIFICATION);
    }

    protected void updateAds() {
        // The host activity must implement AppServices, or this cast throws.
        AppServices appServices = (AppServices) getActivity();
        AdBannerManager manager = appServices.getAdBannerManager();

        // Germany gets the small top banner and every other country the large one; both bottom
        // slots are the same for all countries.
        if (CountryManager.get().getCountry() == CountryManager.Country.GERMANY)
            manager.insertAdView(topAdLayout, manager.getAdView(AdBanner.Position.DEAL_DETAIL_TOP_SMALL));
        else
            manager.insertAdView(topAdLayout, manager.getAdView(AdBanner.Position.DEAL_DETAIL_TOP_LARGE));
        manager.insertAdView(bottomAd1Layout, manager.getAdView(AdBanner.Position.DEAL_DETAIL_BOTTOM_1));
        manager.insertAdView(bottomAd2Layout, manager.getAdView(AdBanner.Position.DEAL_DETAIL_BOTTOM_2));
    }


    ////////////////////////////////////////////////////////////
    // Init
    ////////////////////////////////////////////////////////////

    protected void initViews() {
        // getView is non-null only after onCreateView, which is why this runs from onViewCreated.
        headlineAreaView = getView().findViewById(R.id.headline_area);
        imageView = getView().findViewById(R.id.image);
        headlineView = getView().findViewById(R.id.headline);
        labelView = getView().findViewById(R.id.label);
        betaView = getView().findViewById(R.id.beta);
        topAdLayout = getView().findViewById(R.id.top_ad_layout);
        bottomAd1Layout = getView().findViewById(R.id.bottom_ad_1_layout);
        bottomAd2Layout = getView().findViewById(R.id.bottom_ad_2_layout);
        blockContainer  = getView().findViewById(R.id.block_container);
        bottomView = getView().findViewById(R.id.bottom_view);

        headerButtonGroup = getView().findViewById(R.id.header_button_group);
        footerButtonGroup = getView().findViewById(R.id.footer_button_group);
    }

    protected void initWindowInset() {
        WindowInsetManager.get().addPaddingBottom(bottomView, footerButtonGroup);
    }

    protected void initButtons(Deal deal) {
        // Back pops this fragment off the back stack.
        getView().findViewById(R.id.back).setOnClickListener(v -> popBackStack());

        // Deals without a web link leave the share button in its layout state.
        if (deal.hasWebLink()) {
            View shareButton = getView().findViewById(R.id.share);
            shareButton.setOnClickListener(v -> onShareClick(deal));
            shareButton.setVisibility(View.VISIBLE);
        }

        // The managers are created here, so this must run before updateViews, which uses both.
        headerManager = new HeaderManager(getView());
        footerManager = new FooterManager(footerButtonGroup);
    }


    ////////////////////////////////////////////////////////////
    // On listener
    ////////////////////////////////////////////////////////////

    protected void onImageClick(Deal deal) {
        DealActionManager.get().openOnlineBookingLink(getContext(), deal);
    }

    protected void onShareClick(Deal deal) {
        DealActionManager.get().shareDeal(getContext(), deal);
    }


    ////////////////////////////////////////////////////////////
    // Lifecycle
    ////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The transition is released in updateHead when the image load completes.
        postponeEnterTransition();
        Transition transition = TransitionInflater
                .from(getActivity())
                .inflateTransition(android.R.transition.move);
        setSharedElementEnterTransition(transition);
        setSharedElementReturnTransition(transition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout
                .forFragment(getContext())
                .resources(R.layout.outer_detail_layout, R.layout.deal_fragment)
                .scrollable()
                .get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must come first because the later steps use the views it finds, such as
        // footerButtonGroup.
        Deal deal = getDeal();
        initViews();
        initWindowInset();
        initButtons(deal);
        updateViews(deal);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the scroll listener from the ScrollView of the destroyed layout so it stops
        // calling into stale views.
        headerManager.unbind();
    }


    ////////////////////////////////////////////////////////////
    // Blocks
    ////////////////////////////////////////////////////////////

    protected void buildBlocks(Deal deal) {
        // Blocks are appended to a freshly inflated container on each view creation, so they are
        // not duplicated.
        ViewBlockFactory factory = new ViewBlockFactory(this, deal);
        for (ViewBlock viewBlock : factory.createBlockList())
            blockContainer.addView(viewBlock);
    }

}
