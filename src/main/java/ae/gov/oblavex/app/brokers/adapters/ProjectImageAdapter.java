/*
 * Shows one picture per project in a RecyclerView, choosing per row between the project's image
 * with an office fallback drawable and a direct-transactions drawable. Binding picks the address
 * and fallback from the project number and hands them to loadImage, which resets padding, starts a
 * Picasso load for a non-blank address and sets the fallback.
 */
package ae.gov.oblavex.app.brokers.adapters;

import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.developers.lib.entity.Project;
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

public final class ProjectImageAdapter extends RecyclerView.Adapter {
    Context context;
    private List<Project> projects;

    final class ProjectViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        ProjectViewHolder(View v) {
            super(v);
            this.imageView = (ImageView) v.findViewById(R.id.list_item_pic);
        }
    }

    public ProjectImageAdapter(Context context, List<Project> p) {
        this.context = context;
        this.projects = p;
    }

    /**
     * Shared by every bind: the fallback drawable goes on the view whatever the address, and again
     * from the error callback if Picasso fails.
     */
    private void loadImage(String imageUrl, final ImageView imageView, final int defaultDrawable) {
        // Resetting padding matters because a recycled row may keep list_img_def_padding from an
        // earlier successful load.
        final int padding = this.context.getResources().getDimensionPixelSize(R.dimen.list_img_padding);
        imageView.setPadding(padding, padding, padding, padding);
        // Null, empty or whitespace-only addresses skip Picasso entirely.
        if (!(imageUrl == null || TextUtils.isEmpty(imageUrl.trim()))) {
            // NO_CACHE skips Picasso's memory cache for both reading and storing, so each bind
            // reloads the image.
            Picasso.with(this.context)
                    .load(ImageUrlBuilder.build(imageUrl))
                    .resizeDimen(R.dimen.list_img_size, R.dimen.list_img_size)
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0])
                    .into(imageView, new com.squareup.picasso.Callback() {
                        // Success switches to list_img_def_padding.
                        @Override
                        public final void onSuccess() {
                            int padding = ProjectImageAdapter.this.context.getResources().getDimensionPixelSize(R.dimen.list_img_def_padding);
                            imageView.setPadding(padding, padding, padding, padding);
                        }

                        @Override
                        public final void onError() {
                            imageView.setImageResource(defaultDrawable);
                        }
                    });
        }
        imageView.setImageResource(defaultDrawable);
    }

    @Override
    public final int getItemCount() {
        if (this.projects != null) {
            return this.projects.size();
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_item_pic, parent, false);
        return new ProjectViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProjectViewHolder holder = (ProjectViewHolder) viewHolder;
        String permitNumber = this.projects.get(position).getProjectNumber();
        // a project number of "-1" stands for direct transactions
        if (permitNumber == null || !permitNumber.trim().equalsIgnoreCase("-1")) {
            // For a null or any other number, e.g. "P100", the project's own image is loaded with
            // ic_office as fallback; " -1 " trims to "-1" and takes the else branch, which passes
            // the number itself as the address with ic_direct_transactions as fallback.
            loadImage(this.projects.get(position).getImage(), holder.imageView, R.drawable.ic_office);
        } else {
            loadImage(permitNumber, holder.imageView, R.drawable.ic_direct_transactions);
        }
    }
}
