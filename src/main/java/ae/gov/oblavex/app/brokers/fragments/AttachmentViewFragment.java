/*
 * Shows one image attachment in a dialog sized to fill the screen. The path comes from the
 * fragment arguments, and onViewCreated starts a Picasso load into the fragment itself, which is
 * the load target. The three target callbacks toggle the loading view and put the decoded bitmap
 * into the image view.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.framework.contact.TitleFragment;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.developers.lib.ui.ImageUrlBuilder;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

/**
 * Dialog fragment to display a local/remote image attachment
 */
public final class AttachmentViewFragment extends TitleFragment implements Target {

    /**
     * Creates a new instance of this fragment with the given file path
     *
     * @param filePath attachment file path
     * @return fragment instance
     */
    public static AttachmentViewFragment newInstance(String filePath) {

        // The path goes under "FILE_PATH", the key onViewCreated reads; a null path starts no
        // load, so the dialog shows only its layout.
        AttachmentViewFragment fragment = new AttachmentViewFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("FILE_PATH", filePath);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.frag_attachment_view;
    }

    @Override
    public void onActivityCreated(Bundle e) {

        super.onActivityCreated(e);
    }

    @Override
    public void onViewCreated(View v, Bundle e) {

        super.onViewCreated(v, e);

        String filePath = getArguments().getString("FILE_PATH");
        if (filePath == null) return;

        // Any path starting with "http", "https" included, is treated as remote and passed through
        // ImageUrlBuilder; anything else is opened as a local file. NO_STORE keeps the loaded
        // bitmap out of Picasso's memory cache.
        if (filePath.startsWith("http")) {
            Picasso.with(getActivity()).load(ImageUrlBuilder.build(filePath))
                    .memoryPolicy(MemoryPolicy.NO_STORE).into(this);
        } else {
            File file = new File(filePath);
            Picasso.with(getActivity()).load(file)
                    .memoryPolicy(MemoryPolicy.NO_STORE).into(this);
        }
    }

    @Override
    public void onStart() {

        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and then the full-screen
        // sizing is skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {

            Window window = dialog.getWindow();
            if (window != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setLayout(width, height);
            }
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

        // The load can finish after the fragment is detached; returning early keeps findView from
        // touching views that are gone.
        if (!isAdded()) return;
        ImageView imageView = (ImageView) findView(R.id.image);
        imageView.setImageBitmap(bitmap);
        hideView(R.id.loading);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

        // On failure only the loading view is hidden, so the image view stays empty.
        hideView(R.id.loading);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

        showView(R.id.loading);
    }
}
