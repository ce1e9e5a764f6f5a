/*
 * Binds a mixed list of projects and developers to RecyclerView cards, using each item's class to
 * pick both the layout and what gets filled in. getItemViewType returns a layout resource id, and
 * onCreateViewHolder inflates that id directly into one shared ViewHolder that looks up every
 * possible child view. onBindViewHolder sets the common title, description and colours, then fills
 * the project or developer fields. It also wires a click that opens project details or passes
 * developer clicks to the hosting context.
 */
package ae.gov.oblavex.app.developers.lib.adapters;

import ae.evdevio.android.framework.widget.RemoteImageView;
import ae.gov.oblavex.app.developers.lib.AppResources.ColorIds;
import ae.gov.oblavex.app.developers.lib.AppResources.DrawableIds;
import ae.gov.oblavex.app.developers.lib.AppResources.LayoutIds;
import ae.gov.oblavex.app.developers.lib.AppResources.ViewIds;
import ae.gov.oblavex.app.developers.lib.activities.ProjectDetailsActivity;
import ae.gov.oblavex.app.developers.lib.entity.DataItem;
import ae.gov.oblavex.app.developers.lib.entity.Developer;
import ae.gov.oblavex.app.developers.lib.entity.Project;
import ae.gov.oblavex.app.developers.lib.ui.DisplayHelper;
import ae.gov.oblavex.app.developers.lib.widget.WheelProgress;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

public final class CardAdapter extends RecyclerView.Adapter {
    private final RecyclerView recyclerView;
    /**
     * Used to resolve colours and start ProjectDetailsActivity, and receives developer clicks when
     * it implements DeveloperClickListener.
     */
    final Context context;
    private List<DataItem> items;
    /**
     * Passed to every localized getter on each bind, so the language is fixed for the adapter's
     * lifetime.
     */
    private final boolean arabic;

    public CardAdapter(Context context, final boolean isArabic, List<? extends DataItem> items, RecyclerView recyclerView) {
        // The caller's list is kept by reference, not copied, so later changes to it show up on
        // the next bind once the adapter is notified.
        this.items = (List<DataItem>) items;
        this.recyclerView = recyclerView;
        this.context = context;
        this.arabic = isArabic;
    }


    /**
     * Developers get card_dev_title and every other item, projects included, gets text_pink;
     * developer descriptions reuse this colour too.
     */
    private static int titleColorRes(DataItem item) {
        if (item instanceof Developer)
            return ColorIds.card_dev_title;

        return ColorIds.text_pink;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The returned value is a layout resource id, not a small index, and anything that is not
        // a Project, developers included, gets card_developer.
        DataItem item = items.get(position);

        if (item instanceof Project)
            return LayoutIds.card_project;

        return LayoutIds.card_developer;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        final DataItem item = items.get(pos);
        final boolean isDev = (item instanceof Developer);

        // Developers end up with bg_master_dev_row and all other items with bg_project_row.
        viewHolder.container.setBackgroundResource(
                isDev ?
                        DrawableIds.bg_master_dev_row :
                        isDev ?
                                DrawableIds.bg_dev_row :
                                DrawableIds.bg_project_row
        );
        viewHolder.title.setText(item.getTitle(arabic));
        viewHolder.desc.setText(item.getDesc(arabic));
        // Set on every bind because a recycled holder would otherwise keep the colour of the item
        // it showed before.
        viewHolder.title.setTextColor(context.getResources().getColor(titleColorRes(item)));

        if (item instanceof Project) {
            Project proj = (Project) item;

            viewHolder.image.setDefaultImageRes(DrawableIds.project_icon);
            viewHolder.progress.setProgress(proj.getPercentCompleted());
            // The same percentage drives both the wheel and the rating bar, cast to int for
            // RatingBar.setProgress.
            viewHolder.rating.setProgress((int) proj.getPercentCompleted());
            viewHolder.accountName.setText(proj.getEscrowAgentName(arabic));
            viewHolder.accountNumber.setText(proj.getEscrowAccountNumber());
            viewHolder.regDate.setText(proj.getRegistrationDate());


        } else if (isDev) {
            viewHolder.image.setDefaultImageRes(DrawableIds.no_user_image);
            Developer dev = (Developer) item;
            viewHolder.desc.setTextColor(context.getResources().getColor(titleColorRes(item)));
            viewHolder.fax.setText(dev.getFax());
            viewHolder.phone.setText(dev.getPhone());
            viewHolder.website.setText(dev.getWebpage());

            DisplayHelper.linkToWebsite(context, viewHolder.website);
            DisplayHelper.linkToDialer(context, viewHolder.phone);
            // Developer cards stack their numbers vertically and hide issuesLayout.
            viewHolder.numbersLayout.setOrientation(LinearLayout.VERTICAL);
            viewHolder.issuesLayout.setVisibility(View.GONE);
        }

        // White arrows for developers and red for others, with the expanded variant when the item
        // reports isExpanded.
        viewHolder.arrow.setImageResource(
                item.isExpanded() ? (
                        isDev ?
                                DrawableIds.ic_white_arrow_expanded :
                                DrawableIds.ic_red_arrow_expanded
                ) : (
                        isDev ?
                                DrawableIds.ic_white_arrow :
                                DrawableIds.ic_red_arrow
                )
        );

        // The listener captures this bind's item, and rebinding replaces it, so a recycled card
        // never acts on the item it showed before.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (item instanceof Project) {
                    Intent intent = new Intent(context, ProjectDetailsActivity.class);
                    // The whole item travels under the key PROJECT, and the same key must be used
                    // to read it back.
                    intent.putExtra("PROJECT", item);
                    context.startActivity(intent);
                } else if (context instanceof DeveloperClickListener)
                    ((DeveloperClickListener) context).onDeveloperClick((Developer) item, viewHolder.itemView);
            }
        });

        // Runs after setDefaultImageRes in either branch, so the default for the item's kind is in
        // place before the URL is set.
        viewHolder.image.setImageUrl(item.getImage());

    }

    /**
     * Implemented by the hosting Context to receive a clicked developer and its card view; without
     * it, developer clicks do nothing.
     */
    public interface DeveloperClickListener {
        void onDeveloperClick(Developer dev, View view);
    }

    /**
     * Serves both card layouts, and findViewById returns null for views the inflated layout lacks,
     * so binding touches only the fields of the item's own kind.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        protected RemoteImageView image;
        protected TextView title, desc, regDate, accountName, accountNumber;
        protected RatingBar rating;
        protected TextView fax, phone, issueDate, expiryDate, website;
        protected ImageView arrow;
        protected View container, issuesLayout;
        protected LinearLayout numbersLayout;
        protected WheelProgress progress;

        public ViewHolder(View view) {
            super(view);
            image = (RemoteImageView) view.findViewById(ViewIds.developer_image);
            title = (TextView) view.findViewById(ViewIds.txt_name);
            desc = (TextView) view.findViewById(ViewIds.txt_desc);
            regDate = (TextView) view.findViewById(ViewIds.txt_reg_date);
            accountName = (TextView) view.findViewById(ViewIds.txt_acc_name);
            accountNumber = (TextView) view.findViewById(ViewIds.txt_acc_nb);
            rating = (RatingBar) view.findViewById(ViewIds.ratingBar);

            fax = (TextView) view.findViewById(ViewIds.txt_fax);
            phone = (TextView) view.findViewById(ViewIds.txt_phone);
            issueDate = (TextView) view.findViewById(ViewIds.txt_issue);
            expiryDate = (TextView) view.findViewById(ViewIds.txt_exp);
            website = (TextView) view.findViewById(ViewIds.txt_website);
            arrow = (ImageView) view.findViewById(ViewIds.img_arrow_expand);
            container = view.findViewById(ViewIds.containerLayout);


            issuesLayout = view.findViewById(ViewIds.layout_issues);
            numbersLayout = (LinearLayout) view.findViewById(ViewIds.layout_numbers);
            progress = (WheelProgress) view.findViewById(ViewIds.project_progress);
        }
    }
}
