/*
 * Shows one square picture per DataItem in a RecyclerView, loading each item's image address with
 * Picasso and falling back to a placeholder drawable chosen by the caller. Binding resets a row's
 * padding, starts a load only for a non-blank address, and sets the placeholder; the load's
 * callback changes the padding on success or restores the placeholder on failure.
 */
package ae.gov.oblavex.app.brokers.adapters;

import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.developers.lib.entity.DataItem;
import ae.gov.oblavex.app.developers.lib.ui.ImageUrlBuilder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class DataItemImageAdapter extends RecyclerView.Adapter {
    Context context;
    private List<? extends DataItem> items;
    /**
     * Drawable resource shown when an item has no image address or its load fails.
     */
    int placeholderResId;

    final class DataItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        DataItemViewHolder(View v) {
            super(v);
            this.imageView = (ImageView) v.findViewById(R.id.list_item_pic);
        }
    }

    public DataItemImageAdapter(Context context, List<? extends DataItem> p, int placeholderResId) {
        this.context = context;
        this.items = p;
        this.placeholderResId = placeholderResId;
    }

    @Override
    public final int getItemCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_item_pic, parent, false);
        return new DataItemViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final DataItemViewHolder holder = (DataItemViewHolder) viewHolder;
        String imageUrl = this.items.get(position).getImage();
        final ImageView imageView = holder.imageView;
        // Padding is reset on each bind because a recycled row may still carry the padding set by
        // an earlier successful load.
        final int padding = this.context.getResources().getDimensionPixelSize(R.dimen.list_img_padding);
        imageView.setPadding(padding, padding, padding, padding);
        // A null, empty or whitespace-only address starts no load, leaving just the placeholder.
        if (!(imageUrl == null || TextUtils.isEmpty(imageUrl.trim()))) {
            // NO_CACHE makes Picasso neither read nor store this image in its memory cache, so
            // every bind loads it anew rather than from memory.
            Picasso.with(this.context)
                    .load(ImageUrlBuilder.build(imageUrl))
                    .resizeDimen(R.dimen.list_img_size, R.dimen.list_img_size)
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0])
                    .into(imageView, new com.squareup.picasso.Callback() {
                        // On success the row switches to the list_img_def_padding size.
                        @Override
                        public final void onSuccess() {
                            int padding = DataItemImageAdapter.this.context.getResources().getDimensionPixelSize(R.dimen.list_img_def_padding);
                            imageView.setPadding(padding, padding, padding, padding);
                        }

                        // On failure the placeholder is put back.
                        @Override
                        public final void onError() {
                            imageView.setImageResource(DataItemImageAdapter.this.placeholderResId);
                        }
                    });
        }
        // Runs on every bind, so a row with no address also drops the picture a recycled holder
        // was showing.
        imageView.setImageResource(this.placeholderResId);
    }
}
