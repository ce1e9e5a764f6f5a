/*
 * Picasso callback for loadImageWithPadding: a successful load removes the padding around the
 * image, and a failed one shows the office drawable.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.gov.oblavex.app.brokers.R;

import android.widget.ImageView;

final class ImageLoadCallback implements com.squareup.picasso.Callback {
    
    final ImageView imageView;
    final int placeholder;
    final ImageLoadingFragment fragment;

    ImageLoadCallback(ImageLoadingFragment fragment, final ImageView imageView, final int imageResId) {
        this.imageView = imageView;
        placeholder = R.drawable.ic_office;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        // Clears the padding that loadImageWithPadding set, so the loaded photo fills the view.
        imageView.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onError() {
        imageView.setImageResource(placeholder);
    }
}
