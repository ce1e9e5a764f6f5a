/*
 * Shows one project's details: a media gallery, localized names, a completion wheel and a line
 * chart of inspection completion over time. The project arrives as a fragment argument in
 * onCreate. In onViewCreated it is bound at once when host data is present; otherwise full details
 * are fetched by project number, stored as host data and then bound. bindProject fills the texts
 * and the wheel, then calls setupChart, which builds the chart from the dated inspections. Chart
 * point selection, chart clicks and the photos button all end in setSelectedInspection, which
 * reports to an attached ProjectInfoListener activity; a tap on the map reports the project
 * itself.
 */
package ae.gov.oblavex.app.developers.lib.fragments.project;

import ae.evdevio.android.framework.utils.ViewUtils;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.task.ApiTask;
import ae.gov.oblavex.app.developers.lib.task.ProjectInfoSearchTask;
import ae.gov.oblavex.app.developers.lib.entity.Inspection;
import ae.gov.oblavex.app.developers.lib.entity.InspectionHolder;
import ae.gov.oblavex.app.developers.lib.entity.Media;
import ae.gov.oblavex.app.developers.lib.entity.Project;
import ae.gov.oblavex.app.developers.lib.entity.request.ProjectInfoSearchRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.BaseResponse;
import ae.gov.oblavex.app.developers.lib.entity.response.ProjectDetailsResponse;
import ae.gov.oblavex.app.developers.lib.fragments.BaseDeveloperFragment;
import ae.gov.oblavex.app.developers.lib.widget.ImageGallery;
import ae.gov.oblavex.app.developers.lib.widget.WheelProgress;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.telerik.android.common.Function;
import com.telerik.widget.chart.engine.axes.MajorTickModel;
import com.telerik.widget.chart.engine.axes.common.AxisLabelFitMode;
import com.telerik.widget.chart.engine.axes.continuous.NumericalAxisModel;
import com.telerik.widget.chart.engine.dataPoints.DataPoint;
import com.telerik.widget.chart.engine.databinding.PropertyNameDataPointBinding;
import com.telerik.widget.chart.visualization.behaviors.ChartPanAndZoomBehavior;
import com.telerik.widget.chart.visualization.behaviors.ChartSelectionBehavior;
import com.telerik.widget.chart.visualization.behaviors.ChartSelectionChangeListener;
import com.telerik.widget.chart.visualization.behaviors.ChartSelectionContext;
import com.telerik.widget.chart.visualization.behaviors.ChartSelectionMode;
import com.telerik.widget.chart.visualization.cartesianChart.CartesianChartGrid;
import com.telerik.widget.chart.visualization.cartesianChart.RadCartesianChartView;
import com.telerik.widget.chart.visualization.cartesianChart.axes.CategoricalAxis;
import com.telerik.widget.chart.visualization.cartesianChart.axes.LinearAxis;
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.LineSeries;
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.SphericalDataPointIndicatorRenderer;
import com.telerik.widget.palettes.ChartPalette;
import com.telerik.widget.palettes.PaletteEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ProjectInfoFragment extends BaseDeveloperFragment {

    /**
     * Callbacks for the hosting activity; onAttach picks the activity up as the listener only if
     * it implements this interface.
     */
    public interface ProjectInfoListener {
        /**
         * Method called when a project is selected
         * @param project selected project
         */
        void onProjectSelected(Project project);
        /**
         * Method called when an inspection is selected
         * @param inspection selected inspection
         */
        void onInspectionSelected(InspectionHolder inspection);
        /**
         * Method called when a media is selected
         * @param mediaList list of media
         * @param selectedIndex index of the selected item
         */
        void onMediaSelected(List<Media> mediaList, int selectedIndex);
    }

    /**
     * Set from the fragment argument in onCreate, then replaced by host data or by the fetched
     * details in onViewCreated; bindProject and the click handlers all read it.
     */
    public Project project;
    /**
     * Null unless the attached activity implements ProjectInfoListener, and cleared again in
     * onDetach, so every call site checks it first.
     */
    public ProjectInfoListener listener;

    /**
     * Written only by setSelectedInspection, with the chart, the chart click and the photos button
     * all going through that method.
     */
    private InspectionHolder selectedInspection;

    /**
     * Create a new instance of this fragment
     * @param project project for which to show the data
     * @return fragment
     */
    public static ProjectInfoFragment newInstance(Project project) {
        ProjectInfoFragment fragment = new ProjectInfoFragment();
        // The project is stored as a fragment argument so that onCreate can read it back with
        // getDataArg.
        fragment.putDataArgs(project);
        return fragment;
    }

    /**
     * Set the selected inspection and call the listener method
     * @param inspectionHolder inspection to select
     */
    private void setSelectedInspection(InspectionHolder inspectionHolder) {
        // The field is updated even when no listener is attached.
        selectedInspection = inspectionHolder;
        if(listener != null) {
            listener.onInspectionSelected(inspectionHolder);
        }
    }

    /**
     * Bind project data to the view
     */
    private void bindProject() {
        ImageGallery gallery = findTypedView(AppResources.ViewIds.image_gallery);
        gallery.setMediaList(this.project.getProjectMedia());

        WheelProgress wheelProgress = findTypedView(AppResources.ViewIds.wheel_progress);

        // When isHostReady() returns true the Arabic name is shown, otherwise the English one; the
        // same test picks the developer, master developer and bank names below.
        setText2(AppResources.ViewIds.txt_name, isHostReady() ? this.project.getProjectNameAr() : this.project.getProjectNameEn());
        setText2(AppResources.ViewIds.txt_number, this.project.getProjectNumber());
        setText2(AppResources.ViewIds.txt_developer_name, isHostReady() ? this.project.getDeveloperNameAr() : this.project.getDeveloperNameEn());
        setText2(AppResources.ViewIds.txt_master_developer_name, isHostReady() ? this.project.getMainDeveloperNameAr() : this.project.getMainDeveloperNameEn());
        // Concatenating with an empty string turns the escrow agent number into text whatever its
        // type.
        setText2(AppResources.ViewIds.txt_trust_account_number, "" + this.project.getEscrowAgentNumber());
        setText2(AppResources.ViewIds.txt_bank_name, isHostReady() ? this.project.getEscrowAgentNameAr() : this.project.getEscrowAgentNameEn());

        // Resetting to 0 before setting the target makes the wheel start from empty; the target is
        // a fraction, so 75 percent completed becomes 0.75.
        wheelProgress.setCurrent(0f);
        wheelProgress.setTarget(this.project.getPercentCompleted()/100f);

        // Runs on every bind, so the chart, the photos button and the click listeners are rebuilt
        // along with the texts.
        setupChart();
    }

    /**
     * Check if the last inspection has any photos to show
     * @return true if there are photos to show
     */
    private boolean hasInspectionPhotos() {
        // Only the newest inspection, the last one in the list, is checked. A null or empty list,
        // or null or empty photos on that entry, all give false.
        List<Inspection> inspections = this.project.getInspections();
        return inspections != null &&
                inspections.size() > 0 &&
                inspections.get(inspections.size()-1).getPhotos() != null &&
                inspections.get(inspections.size()-1).getPhotos().size() > 0;
    }

    /**
     * Setup chart view
     */
    private void setupChart() {
        // Inspections without a date are left out of the chart, since each point's category is its
        // formatted date.
        List<InspectionHolder> chartList = new ArrayList<>();
        if(this.project.getInspections() != null) {
            for (Inspection inspection : this.project.getInspections()) {
                if(inspection.getInspectionDate() != null) {
                    chartList.add(new InspectionHolder(inspection));
                }
            }
        }
        RadCartesianChartView cartesianChartView = findTypedView(AppResources.ViewIds.chart);
        // Clicks on the chart and on the photos button go to this fragment and are handled in
        // onViewClick.
        ViewUtils.setOnClickListener(cartesianChartView, this);

        setClickListener(AppResources.ViewIds.btn_photos, this);
        // The button is shown under the same condition that onViewClick checks before it acts.
        if(hasInspectionPhotos()) { showView(AppResources.ViewIds.btn_photos); }
        else { hideView(AppResources.ViewIds.btn_photos); }

        CartesianChartGrid cartesianChartGrid = new CartesianChartGrid();
        cartesianChartGrid.setMajorXLinesRenderMode(7);
        cartesianChartGrid.setMajorYLinesRenderMode(7);
        cartesianChartGrid.setLineThickness(1f);
        cartesianChartGrid.setLineColor(Color.WHITE);
        cartesianChartGrid.setMajorLinesVisibility(3);
        cartesianChartGrid.setCanApplyPalette(false);

        LineSeries lineSerie = new LineSeries();
        // Each point reads the FormattedDate and Completion properties of its InspectionHolder as
        // its category and value.
        lineSerie.setCategoryBinding(new PropertyNameDataPointBinding("FormattedDate"));
        lineSerie.setValueBinding(new PropertyNameDataPointBinding("Completion"));
        SphericalDataPointIndicatorRenderer pointIndicatorRenderer = new SphericalDataPointIndicatorRenderer(lineSerie);
        pointIndicatorRenderer.setFillColor(Color.WHITE);
        lineSerie.setDataPointIndicatorRenderer(pointIndicatorRenderer);
        lineSerie.setCanApplyPalette(false);
        lineSerie.setStrokeColor(Color.WHITE);
        lineSerie.setShowLabels(true);
        lineSerie.requestRender();
        // Point labels show two decimals, so a completion of 45.5 reads 45.50.
        lineSerie.setLabelFormat("%.2f");
        int color = Color.parseColor("#6CB5FA");
        lineSerie.setLabelFillColor(color);
        lineSerie.requestRender();
        lineSerie.setLabelTextColor(Color.WHITE);
        lineSerie.requestRender();
        lineSerie.setData(chartList);

        // Any existing series are removed first so the chart shows only this one line.
        cartesianChartView.getSeries().clear();
        cartesianChartView.getSeries().add(lineSerie);

        CategoricalAxis horizontalAxis = new CategoricalAxis();
        horizontalAxis.setLabelFitMode(AxisLabelFitMode.ROTATE);
        horizontalAxis.setLineColor(Color.WHITE);
        horizontalAxis.setShowLabels(true);
        horizontalAxis.setTickColor(Color.WHITE);
        horizontalAxis.setLabelTextColor(Color.WHITE);
        horizontalAxis.setLabelSize(10f);

        // The vertical axis gets a major step of 20 and a fixed range of 0 to 100, which gives
        // ticks at 0, 20, 40, 60, 80 and 100.
        LinearAxis verticalAxis = new LinearAxis();
        ((NumericalAxisModel) verticalAxis.getModel()).setValue(NumericalAxisModel.MAJOR_STEP_PROPERTY_KEY, new Double(20d));

        // minimum must stay below the current maximum
        NumericalAxisModel minimumModel = (NumericalAxisModel) verticalAxis.getModel();
        // The minimum is set before the maximum. Each step first checks its value against the
        // opposite bound and throws IllegalArgumentException if the range would be empty or
        // inverted, so a current maximum of 0 or less stops setup here.
        if(0d > minimumModel.getMaximum()) {
            throw new IllegalArgumentException("minimum for an axis cannot be greater than its current maximum");
        }
        if(0d == minimumModel.getMaximum()) {
            throw new IllegalArgumentException("minimum for an axis cannot be equal to its current maximum");
        }
        minimumModel.setValue(NumericalAxisModel.MINIMUM_PROPERTY_KEY, new Double(0d));

        // maximum must stay above the current minimum
        NumericalAxisModel maximumModel = (NumericalAxisModel) verticalAxis.getModel();
        // With the minimum just set to 0, this check compares 100 against the minimum the model
        // reports and throws only if that minimum is 100 or more.
        if(100d < maximumModel.getMinimum()) {
            throw new IllegalArgumentException("maximum for an axis cannot be lesser than its current minimum");
        }
        if(100d == maximumModel.getMinimum()) {
            throw new IllegalArgumentException("maximum for an axis cannot be equal to its current minimum");
        }
        maximumModel.setValue(NumericalAxisModel.MAXIMUM_PROPERTY_KEY, new Double(100d));

        verticalAxis.setLineColor(Color.WHITE);
        verticalAxis.setShowLabels(true);
        verticalAxis.setLabelValueToStringConverter(new Function() {
            @Override
            public Object apply(Object data) {
                MajorTickModel tickModel = (MajorTickModel) data;
                Double d = tickModel.value();
                // The 0 tick gets no label. Other ticks drop their fraction and gain a percent
                // sign in the US locale, so 40.0 becomes "40 %".
                if(d == 0d) {
                    return "";
                }

                return String.format(Locale.US, "%d %%", d.intValue());
            }
        });

        cartesianChartView.setVerticalAxis(verticalAxis);

        ChartPanAndZoomBehavior chartPanAndZoomBehavior = new ChartPanAndZoomBehavior();

        ChartSelectionBehavior chartSelectionBehavior = new ChartSelectionBehavior();
        // Single mode means at most one inspection point is selected at a time.
        if(chartSelectionBehavior.getDataPointsSelectionMode() != ChartSelectionMode.SINGLE) {
            chartSelectionBehavior.setDataPointsSelectionMode(ChartSelectionMode.SINGLE);
        }

        chartSelectionBehavior.setSelectionChangeListener(new ChartSelectionChangeListener () {
            @Override
            public void onSelectionChanged(ChartSelectionContext data) {
                // A deselection is handled like a selection, so tapping a selected point again
                // still reports the same inspection.
                DataPoint dataPoint = data.selectedDataPoint() != null ? data.selectedDataPoint() : data.deselectedDataPoint();
                if(dataPoint != null) {
                    // The cast holds because the series data is the InspectionHolder list built at
                    // the start of this method.
                    InspectionHolder inspectionHolder = (InspectionHolder) dataPoint.getDataItem();

                    InspectionHolder old = selectedInspection;
                    if(selectedInspection != null) {
                    }

                    setSelectedInspection(inspectionHolder);
                }
            }
        });

        cartesianChartView.getBehaviors().add(chartPanAndZoomBehavior);
        cartesianChartView.getBehaviors().add(chartSelectionBehavior);

        cartesianChartView.setHorizontalAxis(horizontalAxis);

        cartesianChartView.setGrid(cartesianChartGrid);

        // The Line, axis and grid entries are restyled on the cloned palette, which is then
        // installed on the chart with setPalette.
        ChartPalette palette = cartesianChartView.getPalette().clonePalette();
        PaletteEntry entry;
        entry = palette.getEntry("Line");
        entry.setFill(getActivity().getResources().getColor(android.R.color.transparent));
        entry.setStroke(getActivity().getResources().getColor(android.R.color.white));
        entry.setCustomValue("TickColor", "#FFFFFF");
        entry.setStrokeWidth(10f);
        entry.setAdditionalFill(Color.BLACK);

        entry = palette.getEntry("HorizontalAxis");
        entry.setCustomValue("LabelColor", "#FFFFFF");
        entry.setCustomValue("TickColor", "#FFFFFF");
        entry.setCustomValue("LineColor", "#FFFFFF");

        entry = palette.getEntry("VerticalAxis");
        entry.setCustomValue("LabelColor", "#FFFFFF");
        entry.setCustomValue("LineColor", "#FFFFFF");
        entry.setCustomValue("TickColor", "#FFFFFF");

        entry = palette.getEntry("CartesianChartGrid");
        entry.setCustomValue("TickColor", "#FFFFFF");
        entry.setCustomValue("GridLineColor", "#FFFFFF");

        cartesianChartView.setPalette(palette);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Activities that do not implement the listener leave it null, and every listener callback
        // is then skipped.
        if(activity instanceof ProjectInfoFragment.ProjectInfoListener) {
            this.listener = (ProjectInfoFragment.ProjectInfoListener) activity;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reports whatever project is current at tap time, which may be the fetched one rather
        // than the argument.
        setClickListener(AppResources.ViewIds.dummy_map, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onProjectSelected(project);
                }
            }
        });

        // Host data holds the full project once set, so a rebuilt view binds without sending
        // another request.
        if(hasHostData()) {
            this.project = (Project) getHostData();
            bindProject();
        } else {
            // The request uses the project number from the fragment argument read in onCreate,
            // which runs before this method.
            ProjectInfoSearchTask projectInfoSearchTask = new ProjectInfoSearchTask(getContext());
            projectInfoSearchTask.execute(new ApiTask.DefaultCallback() {
                @Override
                public void onSuccess(BaseResponse result, ApiTask task) {
                    ProjectDetailsResponse response = (ProjectDetailsResponse) result;
                    try {
                        // Any exception while storing or binding the fetched project ends the
                        // screen through failAndExit(true).
                        project = response.getProjectInfo();

                        setHostData(project);
                        bindProject();
                    } catch (Exception e) {
                        failAndExit(true);
                    }
                }

                @Override
                public void onFailure(BaseResponse result, ApiTask task) {

                }
            }, new ProjectInfoSearchRequest(this.project.getProjectNumber()));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must happen before onViewCreated, which needs the project number when it has to
        // fetch.
        this.project = (Project) getDataArg();
    }

    @Override
    public final int getLayoutResId() {
        return AppResources.LayoutIds.fragment_project_info;
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        // Dropping the reference stops callbacks from reaching an activity this fragment has left.
        this.listener = null;
    }

    @Override
    public final void onViewClick(int viewId) {
        super.onViewClick(viewId);

        // Chart and photos-button clicks both select the newest inspection, and only when it has
        // photos; other view ids are left to the superclass call above.
        if(viewId == AppResources.ViewIds.chart || viewId == AppResources.ViewIds.btn_photos) {
            List<Inspection> inspections = this.project.getInspections();

            if(hasInspectionPhotos()) {
                // The new holder wraps the last inspection, so it is a separate object from the
                // holder behind any chart point.
                setSelectedInspection(new InspectionHolder(inspections.get(inspections.size() - 1)));
            }
        }
    }
}
