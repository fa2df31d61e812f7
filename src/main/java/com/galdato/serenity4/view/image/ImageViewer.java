/*
 * Full-screen fragment showing one image, given either as a URL loaded through Picasso or as
 * encoded image bytes decoded with BitmapFactory. newInstance stores the source in the arguments
 * bundle; once the view exists, onViewCreated wires the close button to pop the back stack and
 * updateImage picks the source.
 */
package com.galdato.serenity4.view.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.squareup.picasso.Picasso;

public class ImageViewer extends SerenityFragment implements WithoutTabBar {
    public static ImageViewer newInstance(String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        ImageViewer imageViewer = new ImageViewer();
        imageViewer.setArguments(bundle);
        return imageViewer;
    }

    public static ImageViewer newInstance(byte[] image) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("image", image);
        ImageViewer imageViewer = new ImageViewer();
        imageViewer.setArguments(bundle);
        return imageViewer;
    }

    protected void initCloseIcon() {
        // getView only returns the layout after onCreateView, which is why this runs from
        // onViewCreated.
        getView().findViewById(R.id.close).setOnClickListener((View view) -> {
            popBackStack();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_viewer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initCloseIcon();
        updateImage();
    }

    protected void updateImage() {
        if (getArguments() != null) {
            ImageView imageView = getView().findViewById(R.id.full_screen_image);
            Bundle arguments = getArguments();
            // A URL wins over bytes; each newInstance sets just one of the keys, and with neither
            // the image view stays empty.
            if (arguments.containsKey("imageUrl")) {
                String imageUrl = arguments.getString("imageUrl");
                Picasso.get().load(imageUrl).into(imageView);
            } else if (arguments.containsKey("image")) {
                byte[] imageArray = arguments.getByteArray("image");
                // The bytes must be a complete encoded image such as PNG or JPEG, not raw pixels,
                // for decodeByteArray to produce a bitmap.
                Bitmap image = BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length);
                imageView.setImageBitmap(image);
            }
        }
    }
}
