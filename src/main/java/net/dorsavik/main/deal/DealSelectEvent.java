/*
 * Carries the selected deal on the main event bus, posted by DealViewHolder and received by
 * subscribers such as MainActivity.
 */
package net.dorsavik.main.deal;

public class DealSelectEvent {

    public static DealSelectEvent with(Deal deal){
        return new DealSelectEvent(deal);
    }

    Deal deal;

    public DealSelectEvent(Deal deal) {
        this.deal = deal;
    }

    public Deal getDeal() {
        return deal;
    }

    public void setDeal(Deal deal) {
        this.deal = deal;
    }
}
