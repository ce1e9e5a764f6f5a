/*
 * Shows the items of a MultiBlockData either as stacked child fragments in edit mode or as pages
 * of a ViewPager in read mode. setBlockData picks the path: in edit mode it removes every active
 * child fragment, clears the wrapper view and adds one item fragment per entry through addItem2
 * and the abstract createItemFragment; otherwise it resets the pager adapter, which builds item
 * fragments on demand. onPageSelected and the prev/next buttons keep an "n / total" label and the
 * arrow visibility in step with the pager. Validation and count updates reach every active
 * ContractBlock child through getBlockFragments. In read mode, setBlockData relies on viewPager
 * and pagerAdapter, which setupListeners creates.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.utils.FragmentUtils;
import ae.evdevio.android.framework.widget.FragmentHolder;
import ae.evdevio.usc.R;
import ae.evdevio.usc.controllers.ContractController;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.MultiBlockData;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base fragment to display multiple contract blocks
 */
public abstract class MultiBlockFragment<X extends BaseBlockData> extends ContractBlock<MultiBlockData<X>> implements ViewPager.OnPageChangeListener {

    /**
     * Created in setupListeners; setBlockData attaches it again to the pager in read mode.
     */
    private MultiBlockPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    /**
     * Callback that forEachBlock applies to each active child block.
     */
    public interface BlockVisitor<X extends ContractBlock> {
        void accept(X block);
    }

    /**
     * Item fragments implementing this get a confirm button and a selectable background;
     * isConfirmable decides whether a confirm click marks the item selected.
     */
    public interface Confirmable {
        public boolean isConfirmable();
    }

    private void forEachBlock(final BlockVisitor<ContractBlock> visitor) {
        for (ContractBlock m : getBlockFragments()) {
            visitor.accept(m);
        }
    }

    /**
     * Pushes the current item count into every active MultiBlockItemFragment child so its "index /
     * total" label follows the list; other ContractBlock children are skipped. With 4 items, each
     * item child gets setTotalCount(4).
     */
    public final void propagateItemCount() {
        final int count = getBlockData().getItems().size();
        forEachBlock(new BlockVisitor<ContractBlock>() {
            @Override
            public final void accept(ContractBlock m) {
                if (m instanceof MultiBlockItemFragment) {
                    ((MultiBlockItemFragment) m).setTotalCount(count);
                }
            }
        });
    }

    /**
     * Builds a new list on each call from the active children of the child fragment manager,
     * keeping only ContractBlock instances.
     */
    public final List<ContractBlock> getBlockFragments() {
        final List<ContractBlock> result = new ArrayList<>();
        for (Fragment fragment : FragmentUtils.getActiveFragments(new FragmentManager(getChildFragmentManager()))) {
            if (fragment instanceof ContractBlock)
                result.add((ContractBlock) fragment);
        }
        return result;
    }


    @Override
    public final int getBlockLayout() {
        return R.layout.datablock_multi_item;
    }

    /**
     * Pending transactions run first, so removals committed in setBlockData finish before the new
     * edit-mode item fragment is added to the wrapper.
     */
    public final Fragment addItem2(final int count, int currentIndex, X itemData) {

        getChildFragmentManager().executePendingTransactions();
        final Fragment fragment = createItemFragment(itemData, true, count, currentIndex);
        addFragment(R.id.data_kv_wrapper, fragment, "", false, FragmentUtils.FRAGMENT_MODE.ADD, 0, 0, 0, 0);
        return fragment;
    }

    /**
     * The boolean is true when called from addItem2 and false when called from the pager adapter;
     * currentIndex is zero-based and the item fragment shows it plus one.
     */
    protected abstract Fragment createItemFragment(X itemData, boolean irrelevant1, int totalCount, int currentIndex);

    @Override
    public void bindData(MultiBlockData<X> data) {
        super.bindData(data);
    }

    @Override
    public void setBlockData(MultiBlockData<X> data) {
        super.setBlockData(data);

        int ix = 0;
        if (editMode) {
            final int count = getBlockData().getItems().size();
            // Takes a snapshot of the current children so they can all be removed in one
            // transaction.
            final List<Fragment> itemitemFragments = FragmentUtils.getActiveFragments(new FragmentManager(getChildFragmentManager()));
            FragmentTransaction txn = new FragmentManager(getChildFragmentManager()).beginTransaction();
            for (Fragment fragment : itemitemFragments) {
                txn.remove(fragment);
            }
            txn.commit();
            // Runs the removal at once, so the old fragments are gone before the views are cleared
            // and new items are added.
            getChildFragmentManager().executePendingTransactions();

            ((ViewGroup) findTypedView(R.id.data_kv_wrapper)).removeAllViews();

            // ix counts from 0, so with 3 items the fragments get indices 0, 1 and 2 and later
            // show "1 / 3", "2 / 3" and "3 / 3".
            for (BaseBlockData itemDatum : getBlockData().getItems()) {
                addItem2(count, ix++, (X) itemDatum);
            }
        } else {
            // Setting the adapter again makes the pager rebuild its pages for the new data;
            // onPageSelected(0) is called directly to draw the label and arrows for the first
            // page.
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            onPageSelected(0);
        }
    }

    @Override
    public final void onPageSelected(int position) {

        // The index label and arrows appear only when data has at least one item and the contract
        // type is neither REQ_BUY nor REQ_SELL.
        if (getBlockData() != null && getBlockData().getItems().size() != 0 && !isBuyOrSellRequest()) {
            showView(R.id.txt_ix);
            showView(R.id.btn_nxt);
            showView(R.id.btn_prev);

            // position is zero-based and shown one-based: position 2 of 5 items gives "3 / 5";
            // Locale.US keeps ASCII digits.
            final String total = String.format(Locale.US, "%d / %d", position + 1, getBlockData().getItems().size());
            setText2(R.id.txt_ix, total);

            // The first page hides prev and the last hides next, so a single item hides both.
            if (position == 0) {
                makeInvisible(R.id.btn_prev);
            }

            if (position == getBlockData().getItems().size() - 1) {
                makeInvisible(R.id.btn_nxt);
            }
        } else {
            hideView(R.id.txt_ix);
            hideView(R.id.btn_nxt);
            hideView(R.id.btn_prev);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    /**
     * Uses non-short-circuit &= so validate runs on every child even after one fails; the result
     * is true only if all pass, and true when there are no children.
     */
    @Override
    public boolean isValid(BaseBlockFragment.BlockEventListener l) {

        boolean result = true;

        for (ContractBlock m : getBlockFragments()) {
            result &= m.validate(l);
        }
        return result;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_block_base_multi_data;
    }

    /**
     * prev and next move the pager by one page and do nothing at either end; other ids fall
     * through to the superclass.
     */
    @Override
    public void onViewClick(int id) {
        if (id == R.id.btn_prev) {

            if (viewPager.getCurrentItem() == 0) {
                return;
            }

            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            return;
        } else if (id == R.id.btn_nxt) {
            if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                return;
            }

            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            return;
        }

        super.onViewClick(id);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // Creates the pager and its adapter and registers this fragment for page changes, so
        // onPageSelected follows swipes as well as button clicks.
        viewPager = (ViewPager) findTypedView(R.id.data_pager);
        pagerAdapter = new MultiBlockPagerAdapter(new FragmentManager(getChildFragmentManager()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        setClickListener(R.id.btn_nxt, this);
        setClickListener(R.id.btn_prev, this);
    }

    /**
     * Edit mode swaps the read-only pager area for the wrapper that holds the stacked item
     * fragments.
     */
    @Override
    protected void setupEditMode() {
        super.setupEditMode();

        hideView(R.id.data_read_mode);
        showView(R.id.data_kv_wrapper);
    }

    /**
     * Base for a single item; it receives its total count and zero-based index as arguments, shows
     * "index / total" in edit mode and handles the confirm button for Confirmable subclasses.
     */
    public abstract static class MultiBlockItemFragment<X extends BaseBlockData> extends ContractBlock<X> {

        /**
         * Set on every confirm click, whether or not isConfirmable returns true.
         */
        protected boolean confirmed;
        protected int totalCount;
        /**
         * One-based after setupViews has run.
         */
        protected int currentIndex;
        public boolean isSelected = false;

        /**
         * The keys must match those read back in setupViews and setTotalCount.
         */
        public static <X extends BaseBlockData> void putArguments(final X data, final boolean editMode, final int totalCount, final int currentIndex, MultiBlockItemFragment m) {
            m.putArgument("block_data", data);
            m.putArgument("block_edit_mode", editMode);
            m.putArgument("total_count", totalCount);
            m.putArgument("current_index", currentIndex);
        }

        @Override
        public void setBlockData(X data) {
            super.setBlockData(data);

            if (editMode) {

                // Relies on setupViews having already turned currentIndex into its one-based form.
                final String total = String.format(Locale.US, "%d / %d", currentIndex, totalCount);
                setText2(R.id.txt_ix, total);
            }
        }

        @Override
        public final int getLayoutResId() {
            return R.layout.datablock_multidata_item;
        }

        @Override
        public void onViewClick(int id) {
            if (id == R.id.btn_confirm) {

                confirmed = true;

                // The item is marked selected and its footer hidden only when the Confirmable
                // reports true.
                if (this instanceof Confirmable) {
                    if (((Confirmable) this).isConfirmable()) {
                        findTypedView(R.id.dwrapper).setSelected(true);
                        hideView(R.id.edt_footer);
                    }
                }
                return;
            }
            super.onViewClick(id);
        }

        @Override
        protected final void setupViews() {
            super.setupViews();

            // Any exception from reading or unboxing the arguments is swallowed, and the fields
            // keep their earlier values, which are zero if never set.
            try {

                totalCount = (Integer) getSerializableArg("total_count");
                currentIndex = (Integer) getSerializableArg("current_index");

                // Turns the zero-based index into the one shown: index 0 of 3 displays "1 / 3".
                currentIndex++;
            } catch (Exception e) {
            }
        }

        /**
         * Also stores the count as an argument, so a later setupViews reads the new value; an
         * exception while updating the label is swallowed.
         */
        public final void setTotalCount(final int count) {

            totalCount = count;
            putArgument("total_count", count);

            try {
                if (editMode) {

                    final String total = String.format(Locale.US, "%d / %d", currentIndex, totalCount);
                    setText2(R.id.txt_ix, total);
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void setupListeners() {
            super.setupListeners();

            // The confirm button is wired only for Confirmable subclasses.
            if (this instanceof Confirmable) {
                setClickListener(R.id.btn_confirm, this);
            }
        }

        @Override
        protected void setupEditMode() {
            super.setupEditMode();

            showView(R.id.edt_header);

            if (this instanceof Confirmable) {
                showView(R.id.edt_footer);
                findTypedView(R.id.dwrapper).setBackgroundResource(R.drawable.block_data_bg_selectable);
            }

            if (editMode) {
                final String total = String.format(Locale.US, "%d / %d", currentIndex, totalCount);
                setText2(R.id.txt_ix, total);
            }

            // Buy and sell requests hide the index label, matching the outer pager label rule.
            if (isBuyOrSellRequest()) {
                hideView(R.id.txt_ix);
            }
        }

        @Override
        public final X getBlockData() {
            return currentData;
        }

        /**
         * The static nested class has no outer instance, so it carries its own copy of the
         * contract-type check.
         */
        protected final boolean isBuyOrSellRequest() {
            if (ContractController.getInstance() != null) {
                final ContractType type = ContractController.getInstance().contractType;
                return type == ContractType.REQ_BUY || type == ContractType.REQ_SELL;
            }
            return false;
        }
    }

    /**
     * An inner class, so getCount and getItem read the outer fragment's current data on each call;
     * created fragments are kept by position for getFragment.
     */
    final class MultiBlockPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter implements FragmentHolder {

        protected SparseArray<Object> fragments = new SparseArray<>();

        public MultiBlockPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Null data or a null item list both count as zero pages.
         */
        @Override
        public final int getCount() {

            final MultiBlockData<X> mdata = getBlockData();
            if (mdata == null)
                return 0;

            final List<X> items = mdata.getItems();
            return items == null ? 0 : items.size();
        }

        @Override
        public final Fragment getItem(int ix) {

            // Builds a read-mode item; the entry for that position is overwritten whenever the
            // page is created again.
            final Fragment fragment = createItemFragment(getBlockData().getItems().get(ix), false, getCount(), ix);
            fragments.put(ix, fragment);
            return fragment;
        }

        @Override
        public final Object getFragment(int ix) {
            return fragments.get(ix);
        }
    }

    /**
     * True only when a controller exists and its contract type is REQ_BUY or REQ_SELL.
     */
    protected final boolean isBuyOrSellRequest() {

        if (ContractController.getInstance() != null) {
            final ContractType type = ContractController.getInstance().contractType;
            return type == ContractType.REQ_BUY || type == ContractType.REQ_SELL;
        }
        return false;
    }
}
