package net.dorsavik.deal.image;

public interface OnCopyrightClickListener {

    void onCopyrightOpenClicked(DealImageSliderView slider, DealImage image);

    void onCopyrightCloseClicked(DealImageSliderView slider, DealImage image);
}
