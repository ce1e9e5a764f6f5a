/*
 * Shows the contracts of one broker as a list. newInstance stores the broker number as a fragment
 * argument, onCreate reads it back, and loadData uses it to build a filter request. On success the
 * shared contracts list is rebuilt from the response and onLoadComplete is called; on failure only
 * onLoadComplete runs. ContractItemHolder binds the title, number and date of each row, and its
 * subclass SellContractHolder colours the title band by contract type and fills in the requester
 * fields.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.framework.contact.BaseListFragment.ListItemView;
import ae.evdevio.android.framework.widget.AmountDataListener;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.Filter;
import ae.evdevio.usc.entity.request.FilterRequest;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.WrapperContractResponse;
import ae.evdevio.usc.fragment.ContractListFragment;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.FilterTask;
import ae.gov.oblavex.app.brokers.R;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass. Use the {@link BrokerContractsFragment#newInstance} factory
 * method to create an instance of this fragment.
 *
 */
public final class BrokerContractsFragment extends ContractListFragment{

    /**
     * Read from the "broker" argument in onCreate; while it is null or blank, loadData returns
     * before building any request.
     */
    private String brokerNumber;

    public BrokerContractsFragment()
    {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @param brokerNumber: Broker Number
     * @return A new instance of fragment BrokerContractsFragment.
     */
    public static BrokerContractsFragment newInstance(String brokerNumber) {
        BrokerContractsFragment fragment = new BrokerContractsFragment();
        // The key "broker" must match the key read by getSerializableArg in onCreate, or
        // brokerNumber stays null and nothing loads.
        fragment.putArgument("broker", brokerNumber);
        return fragment;
    }


    @Override
    public ListItemView<Contract> createItemView(ViewGroup parent, int viewType) {
        // Every view type, buy requests included, gets a SellContractHolder, whose bindLoadMore
        // picks the title colour per contract type, so one holder class serves both kinds.
        if (viewType == ContractType.REQ_BUY.id) {
            return new SellContractHolder(getContext());
        }
        return new SellContractHolder(getContext());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast relies on newInstance having stored a String under "broker".
        brokerNumber = (String) getSerializableArg("broker");
    }

    @Override public void onRefresh() {
        // The base refresh handling runs first, then a fresh request is sent for the same broker.
        super.onRefresh();
        loadData();
    }

    @Override
    public void loadData() {
        // Returning here does not call onLoadComplete, because no request was started.
        if (TextUtils2.isBlank(brokerNumber, true))
            return;

        FilterTask task = new FilterTask(getActivity());
        FilterRequest request = new FilterRequest();
        // One request carries both filters: a result type id of "1" and the broker number given to
        // newInstance.
        request.addFilters(new Filter("RESULT_TYPE_ID", "1"));
        request.addFilters(new Filter("BROKER_NUMBER", brokerNumber));

        task.executeWith(new BaseTask.DefaultResultListener() {
            @Override public void onSuccess(BaseResponse response, BaseTask task) {
                WrapperContractResponse wrapper = (WrapperContractResponse) response;

                // The list is cleared before the null checks, so a null wrapper, a null payload or
                // a null contract list all end with an empty list instead of the previous results.
                contracts.clear();

                if (wrapper != null && wrapper.getResponse() != null) {
                    List<Contract> list = wrapper.getResponse().Contracts;
                    if (list != null) {
                        // keep only the contracts of this broker
                        for (Contract contract : list) {
                            // The match ignores case, so a contract numbered "ab12" is kept for
                            // broker "AB12"; contracts of any other broker in the response are
                            // dropped.
                            if (contract.getBrokerNumber().equalsIgnoreCase(brokerNumber))
                                contracts.add(contract);
                        }
                    }
                }
                // Called after the list is rebuilt, so the base class sees the final contents.
                onLoadComplete();
            }

            @Override public void onFailure(BaseResponse response, BaseTask task) {
                // Unlike success, failure leaves contracts as it was and only ends the loading
                // state.
                onLoadComplete();
            }
        }, request);
    }

    @Override
    public boolean isRefreshEnabled() {
        // Always true, so this list always reports refreshing as allowed.
        return true;
    }

    public abstract static class ContractItemHolder extends ListItemView<Contract> implements AmountDataListener {
        protected View titleWrapper;

        public ContractItemHolder(Context context) {
            super(context);
        }

        @Override public void initViews() {
            super.initViews();
            // Cached here so that subclasses can recolour the title band in their bindLoadMore;
            // initViews has to run before any binding uses it.
            titleWrapper = findView(R.id.title_wrapper);
        }

        @Override public void bindLoadMore() {
            super.bindLoadMore();

            String title = "" + getString(item.getContractType().getTitleResId());
            // For contract number 4512 the title reads as the type's title text followed by " #
            // 4512".
            setText(R.id.title, title + " # " + item.contractNumber);
            // A missing creation date sets empty text, so the row never keeps a date from an
            // earlier binding.
            setText(R.id.kv_date_req, item.createdDate != null ? ContractListFragment.dateFormat.format(item.createdDate.getDate()) : "");
        }
    }

    public static final class SellContractHolder extends ContractItemHolder {
        public SellContractHolder(Context context) {
            super(context);
        }

        @Override public void bindLoadMore() {
            super.bindLoadMore();

            // Only REQ_SELL and REQ_BUY set a colour; any other type leaves the background
            // unchanged.
            if (item.getContractType() == ContractType.REQ_SELL)
                titleWrapper.setBackgroundColor(getResources().getColor(R.color.req_sell_bg));
            else if (item.getContractType() == ContractType.REQ_BUY)
                titleWrapper.setBackgroundColor(getResources().getColor(R.color.req_buy_bg));

            // The budget and property rows are hidden for every item bound by this holder.
            setVisibility(R.id.kv_budget, View.GONE);
            setVisibility(R.id.kv_prop, View.GONE);
            String notesBuyRequester = "";

            // With no requester, the name and mobile are set to empty strings and the notes stay
            // "", so every field is rewritten on each bind.
            if (item.requester != null) {
                setText(R.id.txt_req_name, item.requester.getName());
                setText(R.id.txt_mobile, item.requester.mobileNumber);
                notesBuyRequester = item.requester.notes;
            } else {
                setText(R.id.txt_req_name, "");
                setText(R.id.txt_mobile, "");
            }
            setText(R.id.kv_notes, notesBuyRequester);
        }

        @Override public int getLayoutId() {
            // The layout must contain the ids used above (title, title_wrapper, kv_date_req,
            // kv_budget, kv_prop, txt_req_name, txt_mobile, kv_notes).
            return R.layout.view_request_list_item_sell;
        }
    }

}
