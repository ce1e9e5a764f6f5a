/*
 * Card that shows one project in a list. findViews caches the child views once, and bindLoadMore
 * then fills them from the bound item, which it casts to Project, so the list must hold Project
 * objects. Empty text is shown as a dash through the base class. A tap is forwarded to the hosting
 * context when that context implements ProjectClickListener; the context is looked up on attach
 * and released on detach.
 */
package ae.gov.oblavex.app.developers.lib.widget;

import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.entity.DataItem;
import ae.gov.oblavex.app.developers.lib.entity.Project;
import ae.gov.oblavex.app.developers.lib.ui.ImageUrlBuilder;
import ae.evdevio.android.framework.holder.BaseViewHolder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class ProjectCard extends BaseDataCard<DataItem> {

    public ProjectCard(Context context) {
        super(context);
    }

    public ProjectCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProjectCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextView nameView;
    public TextView accountNumberView;
    public TextView accountNameView;
    private TextView descriptionView;
    private TextView dateView;
    /**
     * Non-null only while the card is attached to a window whose context implements
     * ProjectClickListener.
     */
    private ProjectClickListener listener;
    private RatingBar ratingBar;
    private WheelProgress progressView;
    private ImageView developerImageView;

    @Override
    public final void findViews() {
        super.findViews();
        nameView = findTypedView(AppResources.ViewIds.txt_name);
        descriptionView = findTypedView(AppResources.ViewIds.txt_desc);
        dateView = findTypedView(AppResources.ViewIds.txt_reg_date);
        accountNumberView = findTypedView(AppResources.ViewIds.txt_acc_nb);
        accountNameView = findTypedView(AppResources.ViewIds.txt_acc_name);
        ratingBar = findTypedView(AppResources.ViewIds.ratingBar);
        progressView = findTypedView(AppResources.ViewIds.project_progress);
        developerImageView = findTypedView(AppResources.ViewIds.developer_image);
        // Without this the card would not take taps, and performClick, which notifies the
        // listener, would not be reached.
        setClickable(true);
    }

    @Override
    public final void bindLoadMore() {
        // Throws ClassCastException if the bound item is a DataItem that is not a Project.
        Project item = (Project) getData();

        // isArabic picks which name to show; if the chosen name is blank, a dash appears even when
        // the other language has a value.
        setTextOrDash(nameView, isArabic() ? item.getProjectNameAr() : item.getProjectNameEn());
        setTextOrDash(descriptionView, item.getProjectNumber());

        String date = item.getProjectAdoptionDate();
        setTextOrDash(dateView, date);
        setTextOrDash(accountNumberView, item.getEscrowAccountNumber());
        setTextOrDash(accountNameView, item.getEscrowAgentName(isArabic()));

        // The rating bar gets the percentage cut to an int, so 45.9 becomes 45.
        ratingBar.setProgress((int) item.getPercentCompleted());

        // The wheel gets the full float; WheelProgress divides it by 100 and animates toward it,
        // so 45.5 becomes a target of 0.455.
        progressView.setProgress(item.getPercentCompleted());
        // NO_STORE keeps the loaded bitmap out of Picasso's memory cache. On a load error,
        // project_icon is shown, and no callback is passed.
        Picasso.with(getContext())
                .load(ImageUrlBuilder.build(item.getImage()))
                .error(AppResources.DrawableIds.project_icon)
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .into(developerImageView, null);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.widget_project_card;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getContext() instanceof ProjectClickListener) {
            this.listener = (ProjectClickListener) getContext();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the reference here keeps a detached card from holding on to its context.
        this.listener = null;
    }

    @Override
    public boolean performClick() {
        if (listener != null) {
            // The listener runs before super.performClick, so it fires ahead of any
            // OnClickListener set on the view; the return value is still the one super gives.
            listener.onProjectClick((Project) data, this);
        }
        return super.performClick();
    }

    public interface ProjectClickListener {
        void onProjectClick(Project project, View view);
    }

    /**
     * Holder type that pairs a ProjectCard with the adapter's view-holder machinery; it adds
     * nothing beyond the base holder.
     */
    public static final class ProjectCardHolder extends BaseViewHolder<ProjectCard> {
        public ProjectCardHolder(View itemView) {
            super(itemView);
        }
    }
}
