package ae.gov.oblavex.app.brokers.fragments;

import ae.gov.oblavex.app.brokers.R;

import android.widget.ImageView;

final class ImageLoadCallback implements com.squareup.picasso.e {
    
    final ImageView imageView;
    final int placeholder;
    final ImageLoadingFragment fragment;

    ImageLoadCallback(ImageLoadingFragment fragment, final ImageView imageView, final int imageResId) {
        this.imageView = imageView;
        placeholder = R.drawable.ic_office;
        this.fragment = fragment;
    }

    @Override
    public void a() {
        imageView.setPadding(0, 0, 0, 0);
    }

    @Override
    public void b() {
        imageView.setImageResource(placeholder);
    }
}
