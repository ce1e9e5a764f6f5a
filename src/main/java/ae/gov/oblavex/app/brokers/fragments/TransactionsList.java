/*
 * Shows a broker's transactions grouped by year, in a list whose rows expand to break each year's
 * count down by usage type. Once the activity is created, a transaction task is started for the
 * broker number held statically on TransactionActivity. On success the year list goes into a new
 * adapter on the RecyclerView, which onViewCreated has already given a linear layout manager. A
 * null or empty result reveals the layout's empty view instead. The adapter keeps one expanded
 * position and rebinds every row whenever a row is tapped.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.activities.TransactionActivity;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.BrokerTransactionTask;
import ae.gov.oblavex.app.brokers.entity.BrokerYearTransaction;
import ae.gov.oblavex.app.brokers.entity.request.BrokerTransactionRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.BrokerTransactionResponse;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class TransactionsList extends ImageLoadingFragment {

    /**
     * Set in onViewCreated and read later from the task's success callback.
     */
    RecyclerView recyclerView;


    // loads once its activity is created: the activity sets the broker's number after its layout holds this
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        BrokerTransactionTask task = new BrokerTransactionTask(getActivity());

        task.callWith(new ApiTask.DefaultResultHandler() {
            @Override
            public void onSuccess(BaseResponse response, ApiTask task) {
                BrokerTransactionResponse brokerTransactionResponse = (BrokerTransactionResponse) response;
                List<BrokerYearTransaction> dataList = brokerTransactionResponse.getResponse();

                // Both null and zero-size results take the empty-view branch, so no adapter is set
                // in that case.
                if (dataList != null && dataList.size() > 0) {
                    TransactionsAdapter adapter = new TransactionsAdapter(dataList);

                    recyclerView.setAdapter(adapter);

                } else {
                    View emptyView = findTypedView(android.R.id.empty);

                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(BaseResponse response, ApiTask task) {

            }
        }, new BrokerTransactionRequest(TransactionActivity.brokerNumber));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_transactions_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Found by the framework list id; the layout manager must be set here or the RecyclerView
        // lays out no rows.
        recyclerView = (RecyclerView) findTypedView(android.R.id.list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Binds one row per year and, for the expanded row only, builds child views from that year's
     * usage breakdown.
     */
    final class TransactionsAdapter extends RecyclerView.Adapter {

        private List<BrokerYearTransaction> transactions;
        /**
         * Captured in onCreateViewHolder and reused in onBindViewHolder to inflate usage rows; a
         * holder is always created before it is bound, so it is set by then.
         */
        private Context context;

        // Position of the expanded row, -1 when all rows are collapsed
        int selectedPosition = -1;

        TransactionsAdapter(List<BrokerYearTransaction> data) {
            this.transactions = data;
        }

        @Override
        public int getItemCount() {
            return transactions.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // The throwaway RelativeLayout only supplies layout parameters for the inflated row;
            // with attachToRoot false the row is not added to it.
            View view = inflater.inflate(R.layout.list_item_broker_year_transaction, new RelativeLayout(context), false);

            TransactionViewHolder viewHolder = new TransactionViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

            TransactionViewHolder holder = (TransactionViewHolder) viewHolder;

            BrokerYearTransaction transaction = transactions.get(position);

            holder.yearText.setText(transaction.Year);
            holder.transactionsText.setText(transaction.Count);

            // The click handler reads the position back from this tag rather than from the bound
            // argument.
            holder.parentLayout.setTag(position);
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();

                    // This toggles the expanded row: from -1, a tap on row 2 sets 2, a second tap
                    // on row 2 gives -1, and a tap on row 5 while row 2 is open gives 5, so at
                    // most one row is open.
                    selectedPosition = (selectedPosition == pos) ? -1 : pos;

                    // Every row is rebound, so the previously open row collapses and all icons
                    // update in one pass.
                    notifyDataSetChanged();
                }
            });

            if (selectedPosition == position) {
                // Holders are recycled, so old usage views are cleared first; without this,
                // rebinding an open row would append duplicate usage rows.
                holder.usageLayout.removeAllViews();

                List<BrokerYearTransaction.BrokerTransactionUsage> usages = transaction.Usage;

                LayoutInflater inflater = LayoutInflater.from(context);

                if (usages != null && usages.size() > 0) {
                    for (BrokerYearTransaction.BrokerTransactionUsage usage : usages) {

                        View usageView = inflater.inflate(R.layout.list_item_broker_usage_transaction, new RelativeLayout(context), false);

                        TextView usageName = (TextView) usageView.findViewById(R.id.txt_usage);
                        // Takes the Arabic name when isHostReady() returns true and the English
                        // name otherwise.
                        usageName.setText(isHostReady() ? usage.UsageTypeNameAr : usage.UsageTypeNameEn);

                        TextView usageTxn = (TextView) usageView.findViewById(R.id.txt_usage_transactions);
                        usageTxn.setText(String.valueOf(usage.Count));

                        View parent = usageView.findViewById(R.id.txt_usage_parent);
                        // Shows the usage-detail part of the row layout; the no-usage branch below
                        // shows that layout's empty view instead.
                        parent.setVisibility(View.VISIBLE);

                        holder.usageLayout.addView(usageView);
                    }
                } else {
                    // With no usages, a single placeholder row carrying the empty view is added.
                    View usageView = inflater.inflate(R.layout.list_item_broker_usage_transaction, new RelativeLayout(context), false);

                    View emptyView = usageView.findViewById(android.R.id.empty);
                    emptyView.setVisibility(View.VISIBLE);

                    holder.usageLayout.addView(usageView);
                }

                // A minus icon marks the open row and a plus icon marks collapsed rows.
                holder.expandIcon.setImageResource(R.drawable.ic_minus);
                holder.usageLayout.setVisibility(View.VISIBLE);
            } else {
                holder.expandIcon.setImageResource(R.drawable.ic_plus);
                // GONE removes collapsed rows' usage area from layout. Any views left inside it
                // are rebuilt when the row opens again.
                holder.usageLayout.setVisibility(View.GONE);
            }

        }

        /**
         * Caches the row's views, looked up once when the row is inflated.
         */
        final class TransactionViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout parentLayout;
            private TextView yearText;
            private TextView transactionsText;
            private AppCompatImageView expandIcon;

            private LinearLayout usageLayout;

            TransactionViewHolder(View itemView) {
                super(itemView);
                parentLayout = (RelativeLayout) itemView.findViewById(R.id.transactions_parent);
                yearText = (TextView) itemView.findViewById(R.id.txt_year);
                transactionsText = (TextView) itemView.findViewById(R.id.txt_transactions);
                expandIcon = (AppCompatImageView) itemView.findViewById(R.id.expand_icon);

                usageLayout = (LinearLayout) itemView.findViewById(R.id.transaction_usage_layout);
            }
        }
    }
}
