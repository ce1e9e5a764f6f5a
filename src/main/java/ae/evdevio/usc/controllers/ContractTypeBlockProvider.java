/*
 * Maps a contract type to the ordered list of block fragment classes for its screen. The
 * constructor copies fixed class arrays into mutable lists once. getBlockClasses then picks one
 * list by the type given at construction. The returned list is the provider's own instance, so
 * entries a caller adds or removes through it change what later calls return.
 */
package ae.evdevio.usc.controllers;

import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.fragment.contractblocks.AdditionalTermsBlock;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.BrokerBlock;
import ae.evdevio.usc.fragment.contractblocks.BuyerInfoFragment;
import ae.evdevio.usc.fragment.contractblocks.BuyerShareBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.CommissionBlock;
import ae.evdevio.usc.fragment.contractblocks.ContractFinanceBlock;
import ae.evdevio.usc.fragment.contractblocks.ContractInfoBBlock;
import ae.evdevio.usc.fragment.contractblocks.ContractInfoFragment;
import ae.evdevio.usc.fragment.contractblocks.DldFeesBlock;
import ae.evdevio.usc.fragment.contractblocks.DocumentsBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.MortgageBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.NotesBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.NotesFragment;
import ae.evdevio.usc.fragment.contractblocks.OwnersBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.PaymentPlanBlock;
import ae.evdevio.usc.fragment.contractblocks.PropertyFinancialBlock;
import ae.evdevio.usc.fragment.contractblocks.PropertyFinancialBlock2;
import ae.evdevio.usc.fragment.contractblocks.PropertyInfoBlock;
import ae.evdevio.usc.fragment.contractblocks.PropertyInqueryBlock;
import ae.evdevio.usc.fragment.contractblocks.RequiredDocsBlock;
import ae.evdevio.usc.fragment.contractblocks.RequesterBlock;
import ae.evdevio.usc.fragment.contractblocks.SellProcedureContractBlock;
import ae.evdevio.usc.fragment.contractblocks.TenancyBlock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ContractTypeBlockProvider
        extends BlockClassProvider {
    /**
     * Contract A blocks; this order is kept unchanged when the array is copied into
     * contractABlocks.
     */
    private final Class<? extends BaseBlockFragment>[] contractABlockClasses =
            new Class[] {
                    PropertyInfoBlock.class,
                    MortgageBlockFragment.class,
                    OwnersBlockFragment.class,
                    TenancyBlock.class,
                    PropertyFinancialBlock.class,
                    ContractInfoFragment.class,
                    DocumentsBlockFragment.class,
                    NotesFragment.class
            };

    /**
     * Contract B starts with buyer and property inquiry blocks, and ends with the same documents
     * and notes blocks as contract A.
     */
    private final Class<? extends BaseBlockFragment>[] contractBBlockClasses =
            new Class[] {
                    BuyerInfoFragment.class,
                    PropertyInqueryBlock.class,
                    PropertyFinancialBlock2.class,
                    BuyerShareBlockFragment.class,
                    ContractInfoBBlock.class,
                    DocumentsBlockFragment.class,
                    NotesFragment.class
            };

    /**
     * Seventeen classes. Broker and commission blocks come in pairs, seller pair first, each
     * broker block directly followed by its commission block.
     */
    private final Class<? extends BaseBlockFragment>[] contractFBlockClasses =
            new Class[] {
                    PropertyInfoBlock.class,
                    MortgageBlockFragment.class,
                    OwnersBlockFragment.class,
                    BuyerInfoFragment.class,
                    BuyerShareBlockFragment.class,
                    TenancyBlock.class,
                    ContractFinanceBlock.class,
                    PaymentPlanBlock.class,
                    SellProcedureContractBlock.class,
                    BrokerBlock.SellerBrokerBlock.class,
                    CommissionBlock.SellerCommissionBlock.class,
                    BrokerBlock.BuyerBrokerBlock.class,
                    CommissionBlock.BuyerCommissionBlock.class,
                    DldFeesBlock.class,
                    RequiredDocsBlock.class,
                    NotesBlockFragment.class,
                    AdditionalTermsBlock.class
            };

    /**
     * Shared source for both request types. Each type gets its own list copy in the constructor,
     * so changing the sell list leaves the buy list alone.
     */
    private final Class<? extends BaseBlockFragment>[] reqBlockClasses =
            new Class[] {
                    RequesterBlock.class
            };

    private final Class<? extends BaseBlockFragment>[] extraBlockClasses =
            new Class[] {
                    BuyerInfoFragment.class,
                    PropertyInqueryBlock.class,
                    PropertyFinancialBlock2.class
            };

    /**
     * Package-private, so other classes in this package can read or change these lists directly;
     * each starts empty until the constructor fills it.
     */
    final List<Class<? extends BaseBlockFragment>> contractABlocks = new ArrayList<>();
    final List<Class<? extends BaseBlockFragment>> contractBBlocks = new ArrayList<>();
    final List<Class<? extends BaseBlockFragment>> contractFBlocks = new ArrayList<>();
    final List<Class<? extends BaseBlockFragment>> reqSellBlocks = new ArrayList<>();
    final List<Class<? extends BaseBlockFragment>> reqBuyBlocks = new ArrayList<>();

    private final ContractType contractType;

    /**
     * Arrays.asList wraps an array without copying, and addAll copies its entries into the list,
     * so later changes to a list never touch the arrays.
     */
    public ContractTypeBlockProvider(ContractType contractType) {
        this.contractType = contractType;

        contractABlocks.addAll(Arrays.asList(contractABlockClasses));

        contractBBlocks.addAll(Arrays.asList(contractBBlockClasses));

        contractFBlocks.addAll(Arrays.asList(contractFBlockClasses));
        reqSellBlocks.addAll(Arrays.asList(reqBlockClasses));
        reqBuyBlocks.addAll(Arrays.asList(reqBlockClasses));
    }

    @Override
    public final List<Class<? extends BaseBlockFragment>> getBlockClasses() {
        // Switching on a null enum throws NullPointerException, so a provider built with a null
        // type fails here rather than falling back.
        switch (contractType) {
            case CONTRACT_A:
                return contractABlocks;

            case CONTRACT_B:
                return contractBBlocks;

            case CONTRACT_F:
                return contractFBlocks;

            case REQ_SELL:
                return reqSellBlocks;
            case REQ_BUY:
                return reqBuyBlocks;

            // Any other contract type falls back to the contract A block list below.
            default:
                break;
        }

        return contractABlocks;
    }
}
