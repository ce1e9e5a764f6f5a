/*
 * Draws a pie chart that splits a broker's transactions into property categories by percentage,
 * and fills a card with the broker's photo, name, number and transaction count. onViewCreated must
 * run first: it configures the chart and loads the typeface that showTransactions reuses for slice
 * labels. bindBroker stores the broker that onClick later hands to the host context. Until a
 * non-null broker is bound, both click actions do nothing.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.Broker;
import ae.gov.oblavex.app.brokers.entity.Transaction;
import ae.gov.oblavex.app.brokers.listeners.EntitySelectionListener;
import ae.gov.oblavex.app.brokers.utils.PercentValueFormatter;
import ae.gov.oblavex.app.brokers.widget.BrokerTransactionsWidget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BrokerChartFragment extends ImageLoadingFragment {
    /**
     * Set up in onViewCreated; showTransactions assumes that has already happened.
     */
    private PieChart chart;

    /**
     * Loaded once per view creation and used for both the center text and the slice value labels.
     */
    private Typeface typeface;

    /**
     * Set only by bindBroker and null until then, which disables both actions in onClick.
     */
    private Broker broker;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        chart = findTypedView(R.id.project_details_chart);

        String fontName;
        // When isHostReady is true the Arabic font name is used, otherwise the default font name.
        if (isHostReady()) {
            fontName = App.areaLookups().getArabicFontName();
        } else {
            fontName = App.areaLookups().getDefaultFontName();
        }

        // The font is read from the app assets at fonts/<name>.ttf; createFromAsset throws if that
        // file is absent, so view creation would fail.
        String nameFile = "fonts/" + fontName + ".ttf";
        typeface = Typeface.createFromAsset(getContext().getAssets(), nameFile);

        chart.setNoDataText(getContext().getString(R.string.fw_list_no_data_to_display));
        // With the description cleared and the legend off, the slice labels and percentages are
        // the only text; disabling the hole draws a full pie.
        chart.setDescription("");
        chart.getLegend().setEnabled(false);
        chart.setDrawHoleEnabled(false);
        chart.setCenterTextTypeface(typeface);
        chart.setOnChartValueSelectedListener(new com.github.mikephil.charting.listener.OnChartValueSelectedListener() {
        });

        // Rotation and per-tap highlighting are off, so the pie stays fixed and taps do not select
        // slices.
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(false);

        setClickListener(R.id.broker_container, this);
    }

    /**
     * Rebuilds the chart for the given broker. A null transaction list returns early and leaves
     * the chart as it was. Any exception, including the one from a null broker, makes the chart
     * INVISIBLE, which keeps its layout space.
     */
    public final void showTransactions(Broker broker) {
        try {
            List<Transaction> transactions = broker.getTransactions();

            if (transactions == null) {
                return;
            }

            chart.setVisibility(View.VISIBLE);

            List<Transaction> land = new ArrayList<>();
            List<Transaction> building = new ArrayList<>();
            List<Transaction> unit = new ArrayList<>();
            List<Transaction> villa = new ArrayList<>();

            // Buckets by property type id: "1" goes to land, and "3" goes to unit. "2" goes to
            // villa when the subtype is "4" (case-insensitive), otherwise to building. Any other
            // id is dropped and is not counted in the total.
            for (Transaction t : transactions) {
                if ("1".equals(t.getPropertyTypeId())) {
                    land.add(t);
                } else if ("2".equals(t.getPropertyTypeId())) {
                    if ("4".equalsIgnoreCase(t.getPropertySubTypeId())) {
                        villa.add(t);
                    } else {
                        building.add(t);
                    }
                } else if ("3".equals(t.getPropertyTypeId())) {
                    unit.add(t);
                }
            }

            // Only bucketed transactions count, so the shown slices add up to 100. Example: 3 land
            // and 1 unit give totalSize 4, land 75 and unit 25.
            int totalSize = land.size() + building.size() + unit.size() + villa.size();

            // This order (land, building, villa, unit) gives the index i that the switch below
            // maps to a label and colour.
            List<List<Transaction>> types = new ArrayList<>();
            types.add(land);
            types.add(building);
            types.add(villa);
            types.add(unit);

            ArrayList<Entry> vals = new ArrayList<>();
            List<String> xVals = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            List<Integer> textColors = new ArrayList<>();

            for (int i = 0; i < types.size(); i++) {
                List<Transaction> typeTransactions = types.get(i);

                // Empty categories get no slice. This also avoids dividing by zero when totalSize
                // is 0, which leaves the data set empty.
                if (typeTransactions.size() > 0) {
                    float value = (float) typeTransactions.size() / (float) totalSize * 100f;
                    // The entry carries its category's transaction list as data. Its x-index is
                    // the category position i, not its position among the shown slices.
                    Entry val = new Entry(value, i, typeTransactions);
                    vals.add(val);

                    // Each case appends a label, a fixed slice colour and a value text colour, and
                    // skips all three when the fragment has no activity.
                    switch (i) {
                        case 0:
                            if (getActivity() != null) {
                                xVals.add(getActivity().getString(R.string.lands));
                                colors.add(Color.parseColor("#00FF00"));
                                textColors.add(Color.BLACK);
                            }
                            break;
                        case 1:
                            if (getActivity() != null) {
                                xVals.add(getActivity().getString(R.string.buildings));
                                colors.add(Color.parseColor("#007FFF"));
                                textColors.add(Color.WHITE);
                            }
                            break;
                        case 2:
                            if (getActivity() != null) {
                                xVals.add(getActivity().getString(R.string.villas));
                                colors.add(Color.parseColor("#FFFF00"));
                                textColors.add(Color.BLACK);
                            }
                            break;
                        case 3:
                            if (getActivity() != null) {
                                xVals.add(getActivity().getString(R.string.units));
                                colors.add(Color.parseColor("#FFA500"));
                                textColors.add(Color.BLACK);
                            }
                            break;
                    }
                }
            }

            PieDataSet dataSet = new PieDataSet(vals, "");
            // Sets the gap between slices and the distance a highlighted slice would move out.
            dataSet.setSliceSpace(3f);
            dataSet.setSelectionShift(5f);
            dataSet.setColors(colors);

            PieData data = new PieData(xVals, dataSet);
            // The values are the percentages computed above, formatted by PercentValueFormatter.
            data.setValueFormatter(new PercentValueFormatter());
            data.setValueTextSize(getContext().getResources().getDimension(R.dimen.project_chart_text));
            data.setValueTextColors(textColors);
            data.setValueTypeface(typeface);

            // invalidate redraws with the new data. Visibility is set again at the end, so a
            // rebuild that gets this far leaves the chart shown.
            chart.setData(data);
            chart.invalidate();

            chart.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            chart.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both actions pass the bound broker to the host context when it implements
     * EntitySelectionListener: the card triggers onBrokerContact, the transactions button
     * onBrokerDetails.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.broker_container:
                if(broker != null && getContext() != null && getContext() instanceof EntitySelectionListener) {
                    ((EntitySelectionListener)getContext()).onBrokerContact(broker);
                }
                break;
            case R.id.btn_transactions :
                if(broker != null && getContext() instanceof EntitySelectionListener) {
                    ((EntitySelectionListener)getContext()).onBrokerDetails(broker);
                }
                break;
        }
    }

    /**
     * Stores the broker and, when it is non-null, fills the card views. A null broker only clears
     * the stored field, and the views keep their previous content.
     */
    public final void bindBroker(Broker broker) {
        this.broker = broker;

        if(this.broker != null) {
            ImageView imageView = findTypedView(R.id.project_details_broker_image);
            loadImage(broker.getPhotoUrl(), imageView, R.drawable.ic_no_photo);

            TextView showTransactions = findTypedView(R.id.project_details_broker_name);
            // Lets a long name scroll inside its TextView; isHostReady chooses which name variant
            // the broker returns.
            showTransactions.setMovementMethod(new ScrollingMovementMethod());
            setText2(R.id.project_details_broker_name, broker.getBrokerName(isHostReady()));

            String brokerNumber = broker.getBrokerNumber();
            // A null broker number shows as empty text; otherwise surrounding whitespace is
            // trimmed.
            setText2(R.id.project_details_broker_number, brokerNumber != null ? brokerNumber.trim() : "");

            String transactionsCount = broker.getTransactionsCount();
            BrokerTransactionsWidget transactionsWidget = findTypedView(R.id.project_details_broker_transactions);
            TextView textView = (TextView)transactionsWidget.findViewById(R.id.transaction_text);
            textView.setText(transactionsCount);
            // The button inside the transactions widget is routed to the btn_transactions case of
            // onClick.
            transactionsWidget.findViewById(R.id.btn_transactions).setOnClickListener(this);
        }
    }
}
