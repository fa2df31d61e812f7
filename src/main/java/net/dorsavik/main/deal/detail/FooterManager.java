/*
 * Chooses which booking controls appear under a deal: a sold-out label, a single online-booking
 * button, or two buttons for travel plus hotel or flight plus hotel. showButtons must run first,
 * because the click handlers read the deal it stores. Each button opens one of the deal's provider
 * links in a browser, after LinkTracker has turned it into a trackable link tagged with the
 * DEAL_BOOKING_BUTTON source.
 */
package net.dorsavik.main.deal.detail;

import android.content.Context;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.navigation.BrowserManager;

import net.dorsavik.main.R;
import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.tracking.LinkTracker;

public class FooterManager {

    ////////////////////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////////////////////

    Context context;
    /**
     * Set by showButtons; it is null before that call.
     */
    Deal deal;

    View soldOutView;
    MaterialButton singleButton;
    MaterialButton button1;
    MaterialButton button2;

    LinkTracker linkTracker;


    ////////////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////////////

    public FooterManager(View parentView) {
        this.context = parentView.getContext();

        soldOutView = parentView.findViewById(R.id.sold_out_label);
        singleButton = parentView.findViewById(R.id.single_button);
        button1 = parentView.findViewById(R.id.button1);
        button2 = parentView.findViewById(R.id.button2);

        linkTracker = new LinkTracker(context);
    }


    ////////////////////////////////////////////////////////////
    // Getter
    ////////////////////////////////////////////////////////////

    protected String getTrackableLink(String link) {
        // Uses the stored deal, so it is valid only after showButtons.
        return linkTracker.getTrackableLink(link, deal, LinkTracker.Source.DEAL_BOOKING_BUTTON);
    }


    ////////////////////////////////////////////////////////////
    // Show
    ////////////////////////////////////////////////////////////

    public void showButtons(Deal deal) {
        this.deal = deal;

        // The order decides ties: sold out wins over everything, and a deal that is both kinds of
        // combination shows the travel and hotel buttons.
        if (deal.isSoldOut(context))
            showSoldOutInfo();
        else if (deal.isTravelHotelCombination())
            showTravelHotelCombination();
        else if (deal.isFlightHotelCombination())
            showFlightHotelCombination();
        else
            showOnlineBookingButton();
    }

    public void showOnlineBookingButton() {
        // Each show method sets the visibility of all four views, so switching from another state
        // leaves no stale controls visible.
        soldOutView.setVisibility(View.GONE);
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        singleButton.setText(R.string.button_book_online);
        singleButton.setVisibility(View.VISIBLE);
        singleButton.setOnClickListener(v -> onOnlineButtonClick());
    }

    public void showTravelHotelCombination() {
        soldOutView.setVisibility(View.GONE);
        singleButton.setVisibility(View.GONE);
        button1.setText(R.string.button_book_travel);
        button1.setVisibility(View.VISIBLE);
        button1.setOnClickListener(v -> onTravelButtonClick());
        button2.setText(R.string.button_book_hotel);
        button2.setVisibility(View.VISIBLE);
        button2.setOnClickListener(v -> onHotelButtonClick());
    }

    public void showFlightHotelCombination() {
        soldOutView.setVisibility(View.GONE);
        singleButton.setVisibility(View.GONE);
        button1.setText(R.string.button_book_flight);
        button1.setVisibility(View.VISIBLE);
        button1.setOnClickListener(v -> onFlightButtonClick());
        button2.setText(R.string.button_book_hotel);
        button2.setVisibility(View.VISIBLE);
        button2.setOnClickListener(v -> onHotelButtonClick());
    }

    public void showSoldOutInfo() {
        singleButton.setVisibility(View.GONE);
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        soldOutView.setVisibility(View.VISIBLE);
    }


    ////////////////////////////////////////////////////////////
    // On listener
    ////////////////////////////////////////////////////////////

    protected void onFlightButtonClick() {
        // Flight uses the main provider link, the same one as the online button.
        BrowserManager.get().openBrowser(context, getTrackableLink(deal.getProviderLink()));
    }

    protected void onHotelButtonClick() {
        // The hotel button is shared by both combinations; travel plus hotel opens providerLink4,
        // and flight plus hotel opens providerLink2.
        if (deal.isTravelHotelCombination())
            BrowserManager.get().openBrowser(context, getTrackableLink(deal.getProviderLink4()));
        else
            BrowserManager.get().openBrowser(context, getTrackableLink(deal.getProviderLink2()));
    }

    protected void onOnlineButtonClick() {
        BrowserManager.get().openBrowser(context, getTrackableLink(deal.getProviderLink()));
    }

    protected void onTravelButtonClick() {
        // Travel opens providerLink3.
        BrowserManager.get().openBrowser(context, getTrackableLink(deal.getProviderLink3()));
    }

}
