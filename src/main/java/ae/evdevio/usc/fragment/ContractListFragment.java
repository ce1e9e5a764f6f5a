/*
 * Lists the broker's contracts page by page, choosing a row layout per contract type and passing
 * item clicks up to the host. loadData builds a request from the application's BrokerInfo and runs
 * MyContractTask. On success it replaces or extends contracts and records totalCount, which
 * hasLoadMore compares with the list size. page is the shared cursor: onRefresh resets it to 1,
 * onLoadMore increments it before loading, and a failed load steps it back. The nested view
 * holders share one bind routine and differ in layout, location text and which party they show.
 */
package ae.evdevio.usc.fragment;

import ae.evdevio.android.framework.contact.BaseListFragment.ListItemView;
import ae.evdevio.android.framework.widget.AmountDataListener;
import ae.evdevio.callback.Callback;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.BrokerInfo;
import ae.evdevio.usc.UscApplication;
import ae.evdevio.usc.controllers.PropertyLookups;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractStatus;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.PaginatesResponse;
import ae.evdevio.usc.entity.contract.FinancialInfo;
import ae.evdevio.usc.entity.contract.Party;
import ae.evdevio.usc.entity.contract.Property;
import ae.evdevio.usc.entity.request.FilteredContractRequest;
import ae.evdevio.usc.entity.request.MyContractRequest;
import ae.evdevio.usc.entity.request.PaginatedContractRequest;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.ContractListResponse;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.MyContractTask;
import ae.evdevio.usc.util.NumberUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContractListFragment extends BaseListFragment {

    /**
     * Rows requested per page. Because the field is static, changing it affects every instance.
     */
    public static long pageSize = 10;
    /**
     * Shared formatter for start and expiry dates: two-digit day and month, then a four-digit
     * year, separated by slashes.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    /**
     * Backing list returned by getItems; it is cleared when page 1 loads and appended to for later
     * pages.
     */
    public final List<Contract> contracts = new ArrayList<>();
    /**
     * page is 1-based, and totalCount is the server's full count. With pageSize 10 and a count of
     * 25, load more stays on until three pages have filled the list to 25.
     */
    protected long page, totalCount;
    /**
     * When true, loadData asks for active B contracts instead of paging through the broker's own
     * list.
     */
    protected boolean selectContractB;

    public static ContractListFragment newInstance(boolean selectContractB) {
        final ContractListFragment snf =
                new ContractListFragment();
        // Stored as an argument so that onCreate can read it back when the fragment is recreated.
        snf.putArgument("select_contract_b", selectContractB);

        return snf;
    }

    @Override
    public ListItemView<Contract> createItemView(ViewGroup parent, int viewType) {
        // The view type is the contract type id from getItemViewType. Any id other than A or F,
        // including the -1 returned for indexes past the list end, gets a B holder.
        if (viewType == ContractType.CONTRACT_A.id)
            return new ContractAViewHolder(getContext());
        else if (viewType == ContractType.CONTRACT_F.id)
            return new ContractFViewHolder(getContext());
        else
            return new ContractBViewHolder(getContext());
    }

    @Override
    public final List<Contract> getItems() {
        return contracts;
    }

    @Override
    public final void onItemClick(Callback item, View view) {
        // The cast assumes the clicked item comes from contracts.
        final Contract contract = (Contract) item;
        super.onItemClick(contract, view);
        // The base click handling runs first. The host is told only if its context implements
        // ContractItemClickListener.
        if (getContext() instanceof ContractItemClickListener)
            ((ContractItemClickListener) getContext()).onContractClicked(contract, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh instance starts at page 1 with nothing known yet. A restored instance keeps
        // whatever values the fields already hold.
        if (savedInstanceState == null) {
            page = 1;
            totalCount = 0;
        }
        if (getArguments() != null)
            try {
                // A missing value unboxes null and throws, and a non-Boolean value fails the cast.
                // Both cases land in the catch and give false.
                selectContractB = (Boolean) getSerializableArg("select_contract_b");
            } catch (Exception exception) {
                selectContractB = false;
            }
    }

    @Override
    public final int getItemViewType(int index) {
        // An index past the end of contracts returns -1 instead of a type id.
        if (index >= contracts.size())
            return -1;
        else {
            final Contract contract = contracts.get(index);
            return contract.getContractType().id;
        }
    }

    @Override
    public final boolean hasLoadMore() {
        // Before the first successful load totalCount is 0, so this is false.
        return contracts.size() < totalCount;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reset so that onSuccess clears the list before adding the first page again.
        page = 1;
        loadData();
    }

    @Override
    public void loadData() {
        // Fails fast when the application object is not a UscApplication, since BrokerInfo comes
        // from it.
        if (!(getContext().getApplicationContext() instanceof UscApplication))
            throw new RuntimeException("Not an USC app");
        final BrokerInfo brokerInfo =
                ((UscApplication) getContext().getApplicationContext()).getBrokerInfo();
        MyContractRequest mcr = null;
        if (selectContractB) {
            // The filtered request carries no page values. Its type and status ids are passed as
            // decimal strings built by concatenation.
            mcr = new FilteredContractRequest(brokerInfo.getBrokerName(), "" + ContractType.CONTRACT_B.id, "" + ContractStatus.ACTIVE.id);
        } else {
            // Paged request carrying the current page and pageSize, the broker number as a string,
            // and an empty last argument.
            mcr = new PaginatedContractRequest(brokerInfo.getBrokerName(), "" + brokerInfo.getBrokerNumber(), page, pageSize, "");
        }

        MyContractTask task = new MyContractTask(getContext());
        task.executeWith(new BaseTask.DefaultResultListener() {
                             @Override
                             public final void onSuccess(BaseResponse response, BaseTask task) {
                                 final PaginatesResponse.PaginatedContracts contractList = ((ContractListResponse) response).getResponse();
                                 // Page 1 replaces the list, so a refresh does not duplicate rows;
                                 // later pages append.
                                 if (page == 1)
                                     contracts.clear();
                                 contracts.addAll(contractList.Data);
                                 // totalCount is updated on each success, so hasLoadMore follows
                                 // the latest count the server reported.
                                 totalCount = contractList.Count;
                                 onLoadComplete();
                             }

                             @Override
                             public final void onFailure(BaseResponse response, BaseTask task) {
                                 // Undoes the increment from onLoadMore so that a retry asks for
                                 // the same page, with 1 as the floor. For example, a failed page
                                 // 3 steps back to 2, and the next load more requests 3 again.
                                 if (page > 1)
                                     page--;
                                 // Also called on failure, so the base list is told the load
                                 // finished either way.
                                 onLoadComplete();
                             }
                         },
                mcr);
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public final boolean isItemClickEnabled() {
        return true;
    }

    @Override
    public final void onLoadMore() {
        super.onLoadMore();
        // Advanced before loading because loadData reads page when it builds the request.
        page++;
        loadData();
    }

    public interface ContractItemClickListener {
        public void onContractClicked(Contract contract, View view);
    }

    /**
     * Row for A contracts, which adds the title deed to the common fields.
     */
    public static class ContractAViewHolder extends ContractViewHolder {

        public ContractAViewHolder(Context context) {
            super(context);
        }

        @Override
        public final void bindLoadMore() {
            super.bindLoadMore();

            // The deed text is the certificate number, a slash, then the certificate year.
            setText(ViewIds.kv_title_deed, item.certificateNumber + "/" + item.certificateYear);
        }

        @Override
        public int getLayoutId() {
            return LayoutIds.view_contract_a_list_item;
        }

        @Override
        protected Party getPrimeParty() {
            // Prefers the first associated party, then the first seller signing party. Returns
            // null when both lists are null or empty.
            if (item.associatedParties != null && item.associatedParties.size() > 0)
                return item.associatedParties.get(0);
            if (item.associatedSellerSigningParties != null && item.associatedSellerSigningParties.size() > 0)
                return item.associatedSellerSigningParties.get(0);
            return null;
        }
    }

    /**
     * Row for B contracts and the fallback for any unmatched type id. It shows the raw location
     * and a budget range.
     */
    public static final class ContractBViewHolder extends ContractViewHolder {

        public ContractBViewHolder(Context context) {
            super(context);
        }

        @Override
        protected final CharSequence getLocationText(Property property) {
            // Uses property.location instead of the area name shown by the other holders.
            return property.location;
        }

        @Override
        public final void bindLoadMore() {
            super.bindLoadMore();

            if (item.getFinancialDetail() != null) {
                final FinancialInfo info = item.getFinancialDetail();
                // The separator is added only when the min text is non-blank. If min formats as X
                // and max as Y, the text is "X - Y"; with a blank min, only Y remains.
                String budget = NumberUtils.formatCompact(info.budgetMin);
                if (!TextUtils2.isBlank(budget, true))
                    budget += " - ";
                budget += NumberUtils.formatCompact(info.budgetMax);

                // A blank result writes an empty string, so the field is cleared rather than left
                // as it was.
                if (!TextUtils2.isBlank(budget, true))
                    setText(ViewIds.kv_budget, budget);
                else
                    setText(ViewIds.kv_budget, "");
            } else
                setText(ViewIds.kv_budget, "");
        }

        @Override
        public final int getLayoutId() {
            return LayoutIds.view_contract_b_list_item;
        }

        @Override
        protected final Party getPrimeParty() {
            // Same order as the A holder, but falls back to the first buyer signing party instead
            // of a seller.
            if (item.associatedParties != null && item.associatedParties.size() > 0)
                return item.associatedParties.get(0);
            if (item.associatedBuyerSigningParties != null && item.associatedBuyerSigningParties.size() > 0) {
                return item.associatedBuyerSigningParties.get(0);
            } else
                return null;
        }
    }

    /**
     * Row for F contracts, which reuses the A layout and title deed but looks for a seller among
     * the associated parties.
     */
    public static final class ContractFViewHolder extends ContractAViewHolder {

        public ContractFViewHolder(Context context) {
            super(context);
        }

        @Override
        protected final Party getPrimeParty() {
            if (item.associatedParties != null && item.associatedParties.size() > 0) {
                // Takes the first party with the SELLER role. If none has it, lookup falls through
                // to the seller signing parties even when associated parties exist.
                for (final Party party : item.associatedParties) {
                    if (party.getPartyRole() == Party.PartyRole.SELLER)
                        return party;
                }
            }
            if (item.associatedSellerSigningParties != null && item.associatedSellerSigningParties.size() > 0) {
                return item.associatedSellerSigningParties.get(0);
            } else
                return null;
        }
    }

    /**
     * Common binding for every contract row: title, status colour and icon, property icon and
     * text, dates, and the prime party chosen by the subclass.
     */
    public static abstract class ContractViewHolder extends ListItemView<Contract> implements AmountDataListener {

        protected ImageView statusIcon, propertyIcon;
        protected View titleWrapper;

        public ContractViewHolder(Context context) {
            super(context);
        }

        /**
         * Caches the three views that bindLoadMore touches directly. Being final, it cannot be
         * skipped by subclasses.
         */
        @Override
        public final void findViews() {
            super.findViews();

            titleWrapper = findChildView(ViewIds.title_wrapper);
            statusIcon = (ImageView) findChildView(ViewIds.img_status);
            propertyIcon = (ImageView) findChildView(ViewIds.img_prop);
        }

        @Override
        public void bindLoadMore() {
            super.bindLoadMore();

            String contractType = getString(item.getContractType().getTitleResId()) + "";
            // wrap in right-to-left embedding marks
            if (isRtl())
                contractType = "\u202b" + contractType + "\u202c";
            // The title is the contract type, then " # ", then the contract number.
            String title = contractType + " # ";
            title += item.contractNumber;

            setText(ViewIds.title, title);
            setText(ViewIds.txt_status, getString(item.getStatus().getNameResId()));
            // The background colour and icon both come from resource ids held by the status enum.
            titleWrapper.setBackgroundColor(getResources().getColor(item.getStatus().getBgColor()));
            statusIcon.setImageResource(item.getStatus().getIcon());

            final Property property = item.associatedProperty;

            if (property != null) {
                long propertyTypeId;

                // A non-zero type id on the contract takes precedence over the property's own type
                // id; zero is treated as unset.
                if (item.propertyTypeId != 0)
                    propertyTypeId = item.propertyTypeId;
                else
                    propertyTypeId = property.propertyTypeId;

                int iconRes = PropertyLookups.getInstance().getPropertyTypeIcon(propertyTypeId);
                // The lookup returns -1 when a type has no icon, and in that case the image is
                // hidden.
                if (iconRes != -1) {
                    super.setViewVisibility(ViewIds.img_prop, View.VISIBLE);
                    propertyIcon.setImageResource(iconRes);
                } else
                    super.setViewVisibility(ViewIds.img_prop, View.GONE);
                setText(ViewIds.kv_plot_number, property.getFullLandNumber());
                setText(ViewIds.kv_location, getLocationText(property));
            } else {
                // Without a property, both the plot number and the location are cleared.
                setText(ViewIds.kv_plot_number, "");
                setText(ViewIds.kv_location, "");
            }

            // Null dates clear the field instead of leaving its earlier text.
            if (item.startDate != null)
                setText(ViewIds.kv_start_date, dateFormat.format(item.startDate.getDate()));
            else
                setText(ViewIds.kv_start_date, "");
            if (item.expiryDate != null)
                setText(ViewIds.kv_end_date, dateFormat.format(item.expiryDate.getDate()));
            else
                setText(ViewIds.kv_end_date, "");

            final Party party = getPrimeParty();
            if (party != null) {
                setText(ViewIds.kv_party_name, party.getName());
                // A and F rows show no mobile number even when the party has one.
                if (item.getContractType() == ContractType.CONTRACT_A || item.getContractType() == ContractType.CONTRACT_F)
                    setText(ViewIds.kv_party_mob, "");
                else
                    setText(ViewIds.kv_party_mob, party.getMobile());
            } else {
                setText(ViewIds.kv_party_name, "");
                setText(ViewIds.kv_party_mob, "");
            }
        }

        /**
         * The default location text is the area name; the B holder overrides it.
         */
        protected CharSequence getLocationText(Property property) {
            return property.getAreaName();
        }

        /**
         * Subclasses choose whose name is shown. A null result clears both the name and the mobile
         * number.
         */
        protected abstract Party getPrimeParty();
    }
}
