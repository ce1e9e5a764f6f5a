/*
 * Shows one project of a broker together with that broker's own details. onViewCreated reads the
 * project and broker from the arguments and finds the four card widgets and the overlay. It then
 * posts a BrokerProjectTask call keyed by broker number and project number, and the first broker
 * returned goes to the inherited bindBroker and showTransactions. onRangeSet sizes the cards from
 * the display width and the values it receives, then fills them with project data. It depends on
 * onViewCreated having set the widget and overlay fields first.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.framework.widget.WheelProgress;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.ApiTask.DefaultResultHandler;
import ae.gov.oblavex.app.brokers.task.BrokerProjectTask;
import ae.gov.oblavex.app.brokers.entity.Broker;
import ae.gov.oblavex.app.brokers.entity.request.BrokerProjectRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.BrokersByProjectResponse;
import ae.gov.oblavex.app.brokers.entity.response.BrokersByProjectResponse.BrokersByProjectResult;
import ae.gov.oblavex.app.brokers.listeners.RangeListener;
import ae.gov.oblavex.app.brokers.widget.AppBgOverlayView;
import ae.gov.oblavex.app.brokers.widget.BrokerInfoWidget;
import ae.gov.oblavex.app.brokers.widget.BrokerNumberWidget;
import ae.gov.oblavex.app.developers.lib.entity.Project;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public final class ProjectDetailsFragment extends BrokerChartFragment implements RangeListener {
    /**
     * project and broker2 are set from the arguments and read both by the request and by
     * onRangeSet.
     */
    Project project;
    Broker broker2;
    BrokerNumberWidget numberWidget;
    BrokerInfoWidget regDateWidget;
    BrokerInfoWidget accountWidget;
    BrokerInfoWidget bankWidget;
    private AppBgOverlayView overlayView;

    public ProjectDetailsFragment() {
    }

    public static ProjectDetailsFragment newInstance(final Project project, final Broker broker) {
        ProjectDetailsFragment fragment = new ProjectDetailsFragment();
        final Bundle arguments = new Bundle();
        arguments.putSerializable("EXTRAS_BROKER_PROJECT", project);
        arguments.putSerializable("EXTRAS_BROKER", broker);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            project = (Project) arguments.getSerializable("EXTRAS_BROKER_PROJECT");
            broker2 = (Broker) arguments.getSerializable("EXTRAS_BROKER");
        }
        numberWidget = findTypedView(R.id.project_details_number);
        regDateWidget = findTypedView(R.id.project_details_reg_date);
        accountWidget = findTypedView(R.id.project_details_account);
        bankWidget = findTypedView(R.id.project_details_bank);

        overlayView = findTypedView(R.id.project_details_app_bg);
        // Passes this fragment, a RangeListener, to the overlay. onRangeSet below does the sizing
        // and the project binding.
        overlayView.setCallBack(this);

        // Posting defers the request until after onViewCreated has returned.
        Handler runnableHandler = new Handler();
        runnableHandler.post(new Runnable() {
            @Override
            public void run() {
                new BrokerProjectTask(getActivity()).callWith(new DefaultResultHandler() {
                    @Override
                    public void onSuccess(BaseResponse response, ApiTask apiTask) {
                        // The response is cast without a type check, so the task must hand back a
                        // BrokersByProjectResponse.
                        BrokersByProjectResult result = ((BrokersByProjectResponse) response).getResponse();
                        List<Broker> brokers = result.getBrokers();
                        // Only the first broker is shown. With a null or empty list, bindBroker is
                        // not called and the broker layout is not shown.
                        if (brokers != null && brokers.size() > 0) {
                            Broker broker = brokers.get(0);
                            bindBroker(broker);
                            showTransactions(broker);

                            showView(R.id.project_details_broker_layout);

                        }
                    }

                    // A failed request changes nothing on screen.
                    @Override
                    public void onFailure(BaseResponse response, ApiTask apiTask) {

                    }
                }, new BrokerProjectRequest(broker2.getBrokerNumber(), project.getProjectNumber()));
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_broker_project_details;
    }


    @Override
    public void onRangeSet(int max, int min) {
        Point size = new Point();
        // size.x is the display width in pixels, which every card width below is taken from.
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        final Resources res = getContext().getResources();
        int dimension = res.getDimensionPixelSize(R.dimen.number_card);
        int infoDimension = res.getDimensionPixelSize(R.dimen.info_card);
        LinearLayout infoLayout = findTypedView(R.id.project_details_info_layout);
        // The info layout's parent must be a RelativeLayout for this cast. Its top margin becomes
        // min.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        params.setMargins(0, min, 0, 0);
        ViewGroup.LayoutParams layoutParams = numberWidget.getLayoutParams();
        // For example, a display width of 1080 and a max of 400 give 1080 - 388 = 692 pixels; the
        // int cast drops any fraction.
        int delta = (int) (size.x - (max * 0.97));
        layoutParams.width = delta;
        // each card is offset by the overlay at its own vertical position
        int interpolated = overlayView.interpolateX(dimension);
        layoutParams = regDateWidget.getLayoutParams();
        // The second card's offset is one number card height. Each later card adds one info card
        // height, so with a number card of 120 and an info card of 80 the offsets are 120, 200 and
        // 280. The factors used are 0.975, 0.97 and 0.965.
        delta = (int) (size.x - (interpolated * 0.975));
        layoutParams.width = delta;
        interpolated = overlayView.interpolateX(dimension + infoDimension);
        layoutParams = accountWidget.getLayoutParams();
        delta = (int) (size.x - (interpolated * 0.97));
        layoutParams.width = delta;
        interpolated = overlayView.interpolateX(dimension + infoDimension * 2);
        layoutParams = bankWidget.getLayoutParams();
        delta = (int) (size.x - (interpolated * 0.965));
        layoutParams.width = delta;
        // Binding is posted, so it runs on a later turn of the looper after these size changes.
        Handler runnableHandler = new Handler();
        runnableHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no project, nothing below runs, and project_details_layout is not shown.
                if (project != null) {
                    final String projectNumber = project.getProjectNumber();
                    // a project number of "-1" stands for direct transactions
                    if (projectNumber != null && projectNumber.trim().equalsIgnoreCase("-1")) {
                        TextView name = findTypedView(R.id.project_details_name);
                        name.setMovementMethod(new ScrollingMovementMethod());
                        final ImageView icon = findTypedView(R.id.project_details_image);
                        // The direct transactions case shows a fixed icon padded by
                        // details_img_padding on all four sides. It hides the progress layout with
                        // makeInvisible and shows the description in place of the info cards.
                        makeInvisible(R.id.project_details_progress_layout);
                        icon.setImageResource(R.drawable.ic_direct_transactions);
                        icon.setBackgroundResource(R.drawable.office_bg);
                        final int padding = (int) getContext().getResources().getDimension(R.dimen.details_img_padding);
                        icon.setPadding(padding, padding, padding, padding);
                        name.setText(R.string.direct_transactions);
                        showView(R.id.project_details_description);
                    } else {
                        // The regular case shows the info cards and the progress layout, fills
                        // them from the project and hides the description.
                        showView(R.id.project_details_info_layout);
                        TextView name = findTypedView(R.id.project_details_name);
                        name.setMovementMethod(new ScrollingMovementMethod());
                        final ImageView icon = findTypedView(R.id.project_details_image);
                        showView(R.id.project_details_progress_layout);
                        setText3(name, project.getTitle(isHostReady()));
                        hideView(R.id.project_details_description);
                        TextView text = numberWidget.findViewById(R.id.number_text);
                        // A null project number, adoption date or escrow account is shown as an
                        // empty string. Present values are trimmed.
                        text.setText(projectNumber != null ? projectNumber.trim() : "");
                        final String constReg = project.getProjectAdoptionDate();
                        text = regDateWidget.findViewById(R.id.info_text);
                        text.setText(constReg != null ? constReg.trim() : "");
                        final String account = project.getEscrowAccountNumber();
                        text = accountWidget.findViewById(R.id.info_text);
                        text.setText(account != null ? account.trim() : "");
                        text = bankWidget.findViewById(R.id.info_text);
                        text.setText(project.getEscrowAgentName(isHostReady()));
                        WheelProgress progress = findTypedView(R.id.project_details_progress);
                        // The wheel takes the project's percent completed value as given.
                        progress.setProgress(project.getPercentCompleted());
                        final String image = project.getImage();
                        // The project image goes into the same icon view, with ic_office passed as
                        // the drawable resource.
                        loadImageWithPadding(image, icon, R.drawable.ic_office);
                    }
                    // Both cases end by showing the details layout once its content is set.
                    showView(R.id.project_details_layout);
                }
            }
        });
    }

}
