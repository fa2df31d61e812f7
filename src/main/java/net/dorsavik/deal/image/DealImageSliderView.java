package net.dorsavik.deal.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import net.dorsavik.main.R;

/**
 * A slide with a deal image; its copyright button opens and closes the copyright text.
 */
public class DealImageSliderView extends BaseSliderView {

    DealImage dealImage;
    OnCopyrightClickListener onCopyrightClickListener;
    TextView copyrightText;
    boolean isCopyrightShown;

    public DealImageSliderView(Context context, DealImage dealImage, OnCopyrightClickListener onCopyrightClickListener) {
        super(context);
        this.dealImage = dealImage;
        this.onCopyrightClickListener = onCopyrightClickListener;
        image(dealImage.getUrl());
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.deal_image_slider_view, null);
        // Assigned here, so showCopyrightText and hideCopyrightText work only after getView has
        // run.
        copyrightText = view.findViewById(R.id.copyright_text);
        copyrightText.setText(dealImage.getCopyright());
        View copyrightButton = view.findViewById(R.id.copyright_button);
        copyrightButton.setVisibility(dealImage.getCopyright() != null ? View.VISIBLE : View.GONE);
        copyrightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCopyrightShown) {
                    onCopyrightClickListener.onCopyrightCloseClicked(DealImageSliderView.this, dealImage);
                }
                else {
                    onCopyrightClickListener.onCopyrightOpenClicked(DealImageSliderView.this, dealImage);
                }
            }
        });
        // The base class binds the slide's click listener and loads the url given to image() into
        // the image view.
        bindEventAndShow(view, view.findViewById(R.id.image));
        return view;
    }

    public void showCopyrightText() {
        isCopyrightShown = true;
        copyrightText.setVisibility(View.VISIBLE);
    }

    public void hideCopyrightText() {
        isCopyrightShown = false;
        copyrightText.setVisibility(View.GONE);
    }
}
