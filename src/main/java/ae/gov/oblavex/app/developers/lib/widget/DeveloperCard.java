/*
 * Card that shows one developer's details in a list and reports taps to the hosting context. The
 * views are looked up once in onFinishInflate, then bindLoadMore fills them from the bound data.
 * It picks a background and title colour by developer type, chooses the Arabic or English name,
 * sets the contact and licence fields and loads the logo. The listener is taken from the context
 * while the card is attached to a window, and performClick hands the developer to it.
 */
package ae.gov.oblavex.app.developers.lib.widget;

import ae.evdevio.android.framework.holder.BaseViewHolder;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.DeveloperApp;
import ae.gov.oblavex.app.developers.lib.entity.DataItem;
import ae.gov.oblavex.app.developers.lib.entity.Developer;
import ae.gov.oblavex.app.developers.lib.ui.DisplayHelper;
import ae.gov.oblavex.app.developers.lib.ui.ImageUrlBuilder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class DeveloperCard extends BaseDataCard<DataItem> implements View.OnClickListener {

    private OnDeveloperSelectedListener listener;
    private TextView nameView;
    private TextView descView;
    private TextView faxView;
    private TextView phoneView;
    private TextView issueDateView;
    private TextView expDateView;
    private TextView websiteView;
    private ImageView imageView;
    private View wrapperView;

    public DeveloperCard(Context context) {
        super(context);
    }

    public DeveloperCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeveloperCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        nameView = findTypedView(AppResources.ViewIds.txt_name);
        descView = findTypedView(AppResources.ViewIds.txt_desc);
        faxView = findTypedView(AppResources.ViewIds.txt_fax);
        phoneView = findTypedView(AppResources.ViewIds.txt_phone);
        issueDateView = findTypedView(AppResources.ViewIds.txt_issue);
        expDateView = findTypedView(AppResources.ViewIds.txt_exp);
        websiteView = findTypedView(AppResources.ViewIds.txt_website);
        imageView = findTypedView(AppResources.ViewIds.developer_image);
        wrapperView = findTypedView(AppResources.ViewIds.dev_wrapper);
        // Makes the whole card clickable so taps on it reach performClick.
        setClickable(true);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.widget_developer_item;
    }

    public float getStartRotation() {
        if (isArabic()) {
            return 0;
        }
        return 0f;

    }

    /**
     * Mirrored for Arabic: the expanded state turns -90 degrees there and 90 degrees otherwise,
     * while getStartRotation is 0 in both.
     */
    public float getExpandRotation() {
        if (isArabic()) {
            return -90f;
        }
        return 90f;
    }

    @Override
    public void bindLoadMore() {
        super.bindLoadMore();
        // The bound data is cast to Developer; with no data bound the method returns and the views
        // keep what they showed before.
        Developer project = (Developer) getData();
        if (project == null) {
            return;
        }
        // Only PARENT_DEV gets the master row background and title colour; every other type falls
        // to the sub-developer style.
        switch (project.getType()) {
            case PARENT_DEV:
                wrapperView.setBackgroundResource(AppResources.DrawableIds.bg_master_dev_row);
                nameView.setTextColor(getResources().getColor(AppResources.ColorIds.card_dev_title));
                break;
            default:
                wrapperView.setBackgroundResource(AppResources.DrawableIds.bg_dev_row);
                nameView.setTextColor(getResources().getColor(AppResources.ColorIds.card_sub_dev_title));
        }

        // name
        setTextOrDash(nameView, isArabic() ? project.getDeveloperNameAr() : project.getDeveloperNameEn());
        // desc
        setTextOrDash(descView, project.getDesc(isArabic()));
        setTextOrDash(faxView, project.getFax());
        setTextOrDash(phoneView, project.getPhone());
        setTextOrDash(issueDateView, project.getLicenseIssueDate());
        setTextOrDash(expDateView, project.getLicenseExpDate());
        setTextOrDash(websiteView, project.getWebpage());

        // The placeholder shows until the logo loads. NO_STORE keeps the result out of Picasso's
        // memory cache, and the null callback means nothing reacts to success or failure.
        Picasso.with(getContext()).load(ImageUrlBuilder.build(project.getImage())).placeholder(AppResources.DrawableIds.no_user_image).
                memoryPolicy(MemoryPolicy.NO_STORE).into(imageView, null);
        DisplayHelper.linkToWebsite(getContext(), (TextView) findTypedView(AppResources.ViewIds.txt_website));
        DisplayHelper.linkToDialer(getContext(), (TextView) findTypedView(AppResources.ViewIds.txt_phone));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is the card's context itself, so it only exists when that context
        // implements OnDeveloperSelectedListener; it is dropped again on detach.
        if (getContext() instanceof OnDeveloperSelectedListener) {
            listener = (OnDeveloperSelectedListener) getContext();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listener = null;
    }

    @Override
    public boolean performClick() {
        // The listener is told first; super.performClick then runs any ordinary click listener and
        // returns whether one ran.
        if (listener != null) {
            listener.onDeveloperSelected((Developer) data, this);
        }
        return super.performClick();
    }

    @Override
    public void onClick(View v) {
        // Only the phone field acts here: its text is handed to the app's dial method.
        if (v.getId() == AppResources.ViewIds.txt_phone) {
            DeveloperApp.getInstance().dial(getTextById(v.getId()));
        }
    }

    public interface OnDeveloperSelectedListener {
        void onDeveloperSelected(Developer developer, View sender);
    }

    /**
     * View holder typed to DeveloperCard, for use in a recycler list of cards.
     */
    public static final class DeveloperCardHolder extends BaseViewHolder<DeveloperCard> {

        public DeveloperCardHolder(View itemView) {
            super(itemView);
        }
    }
}
