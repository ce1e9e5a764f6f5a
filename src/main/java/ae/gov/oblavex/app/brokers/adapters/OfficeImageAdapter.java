/*
 * Shows each real estate office's logo in a RecyclerView row, loaded with Picasso from the
 * office's LogoUrl, with the ic_office drawable shown while loading. A null office list gives zero
 * rows.
 */
package ae.gov.oblavex.app.brokers.adapters;

import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.RealEstateOffice;
import ae.gov.oblavex.app.developers.lib.ui.ImageUrlBuilder;
import ae.evdevio.android.framework.utils.DrawableUtils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class OfficeImageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RealEstateOffice> offices;

    final class OfficeLogoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView logoView;

        OfficeLogoViewHolder(View v) {
            super(v);
            this.logoView = (ImageView) v.findViewById(R.id.list_item_re_office_pic);
        }
    }

    public OfficeImageAdapter(Context context, List<RealEstateOffice> offices) {
        this.context = context;
        this.offices = offices;
    }

    @Override
    public final int getItemCount() {
        if (this.offices != null) {
            return this.offices.size();
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_item_re_office_pic, parent, false);
        return new OfficeLogoViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OfficeLogoViewHolder viewHolder = (OfficeLogoViewHolder) holder;
        RealEstateOffice office = this.offices.get(position);
        // A null office starts no load, so a recycled row keeps whatever image it last showed.
        if (office != null) {
            // NO_STORE lets Picasso read its memory cache but not add this logo to it; the image
            // is resized to list_img_size on both sides and center-cropped, and no callback or
            // error drawable is given, so nothing specific happens when a load fails.
            Picasso.with(this.context).load(ImageUrlBuilder.build(office.LogoUrl)).placeholder(DrawableUtils.getDrawable(this.context, R.drawable.ic_office)).memoryPolicy(MemoryPolicy.NO_STORE, new MemoryPolicy[0]).resizeDimen(R.dimen.list_img_size, R.dimen.list_img_size).centerCrop().into(viewHolder.logoView, null);
        }
    }
}
