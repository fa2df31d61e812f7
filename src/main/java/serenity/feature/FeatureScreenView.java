/*
 * One slide of the feature slider, inflated from feature_screen_view and filled from a
 * FeatureScreenItem that must be set before getView runs. A background color takes priority over a
 * background image URL. Title and text are hidden when null or equal to the literal string "null",
 * and the text is parsed as HTML. bindEventAndShow then loads the main image from a resource id or
 * a URL. A custom view, when present, is moved into the content container and hides the image.
 */
package serenity.feature;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.squareup.picasso.Picasso;

import serenity.R;

public class FeatureScreenView extends DefaultSliderView {

    FeatureScreenItem featureScreenItem;

    public FeatureScreenView(final Context context) {
        super(context);
    }

    public FeatureScreenItem getFeatureScreenItem() {
        return featureScreenItem;
    }

    public void setFeatureScreenItem(final FeatureScreenItem featureScreenItem) {
        this.featureScreenItem = featureScreenItem;
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.feature_screen_view, null);
        View layout = view.findViewById(R.id.screen_layout);

        ImageView imageView = view.findViewById(R.id.image);

        // background color vs image
        if (featureScreenItem.getBackgroundColor() != 0) {
            // The stored value is a color resource id resolved through the resources; 0 means no
            // color was set.
            layout.setBackgroundColor(getContext().getResources().getColor(featureScreenItem.getBackgroundColor()));
        } else if (featureScreenItem.getBackgroundImageUrl() != null && !featureScreenItem.getBackgroundImageUrl().equals("null")) {
            ImageView backgroundImage = view.findViewById(R.id.background_image);
            Picasso.get().load(featureScreenItem.getBackgroundImageUrl()).fit().centerCrop().into(backgroundImage);
        }

        // title
        TextView title = view.findViewById(R.id.title);
        if (featureScreenItem.getTitle() != null && !featureScreenItem.getTitle().equals("null")) {

            title.setText(featureScreenItem.getTitle());
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        // text
        TextView text = view.findViewById(R.id.text);
        if (featureScreenItem.getText() != null && !featureScreenItem.getText().equals("null")) {
            text.setText(Html.fromHtml(featureScreenItem.getText()));
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }

        bindEventAndShow(view, imageView);
        return view;
    }

    @Override
    protected void bindEventAndShow(final View view, final ImageView targetImageView) {
        // A positive resource id takes priority over the URL; when neither is present, the image
        // keeps its visibility from the layout.
        if (featureScreenItem.getImageId() > 0) {
            Picasso.get().load(featureScreenItem.getImageId()).into(targetImageView);
            targetImageView.setVisibility(View.VISIBLE);
        } else if (featureScreenItem.getImageUrl() != null && !featureScreenItem.getImageUrl().equals("null")) {
            Picasso.get().load(featureScreenItem.getImageUrl()).into(targetImageView);
            targetImageView.setVisibility(View.VISIBLE);
        }

        if (featureScreenItem.getCustomView() != null) {
            View customView = featureScreenItem.getCustomView();
            // A view can have only one parent, and addView throws if it still has one, so the
            // custom view is first detached, for example from a slide built by an earlier getView
            // call.
            ViewGroup customParent = (ViewGroup) featureScreenItem.getCustomView().getParent();
            if(customParent != null){
                customParent.removeView(customView);
            }

            ViewGroup contentLayout = view.findViewById(R.id.content);
            contentLayout.addView(customView);

            // The custom view takes the image's place, hiding any image just loaded above.
            targetImageView.setVisibility(View.GONE);
        }
    }
}
