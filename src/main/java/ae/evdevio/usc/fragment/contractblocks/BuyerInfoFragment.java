/*
 * Manages the buyer list of a contract block, showing each buyer as a child item fragment: a
 * person block for PERSON parties and a company block for any other type. Buyers are added through
 * a party-type dialog or a buyer selector activity. A selector result is held in pendingResult and
 * applied in onResume, which either adds a blank buyer, fetches party details by EID, or takes a
 * party passed back in the intent. editIndex decides whether a chosen party is appended (-1) or
 * replaces the buyer at that index. onContractChanged loads BUYER-role parties from the contract,
 * and saveContract writes the buyers back as BUYER parties after checking their required
 * documents.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.utils.FragmentUtils;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.usc.ActivityClasses;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.controllers.DocumentController;
import ae.evdevio.usc.controllers.StatusIconProvider;
import ae.evdevio.usc.controllers.ValidationException;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.BuyerInfo;
import ae.evdevio.usc.entity.BuyerInfo.Buyer;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.DocumentsInfo;
import ae.evdevio.usc.entity.MultiBlockData;
import ae.evdevio.usc.entity.RTDocument;
import ae.evdevio.usc.entity.contract.Party;
import ae.evdevio.usc.entity.request.USCEIDDetailsRequest;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.USCEIDResponse;
import ae.evdevio.usc.fragment.BuyerSelectionFragment;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.UserEidDetailsTask;
import ae.evdevio.usc.util.BuyerSelectionListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("all")
public class BuyerInfoFragment extends MultiBlockFragment implements BuyerSelectionFragment.BuyerTypeListener, BuyerSelectionListener {

	/**
	 * Used as the request code for the buyer selector; together with the two constants below it is
	 * also read back as a result code in onResume to choose what to do with the result.
	 */
	private static final int REQUEST_LAUNCHER = 51;
    private static final int REQUEST_LAUNCHER_EID = 52;
    private static final int REQUEST_LAUNCHER_ITEM = 53;
	/**
	 * Set once the "first_shot" intent extra has been acted on, so onActivityCreated does not
	 * start the selection flow a second time.
	 */
	boolean firstShotHandled;

	public BuyerInfoFragment() {
		// -1 means the next chosen party is appended as a new buyer instead of replacing an
		// existing one.
		editIndex = -1;
	}
	/**
	 * Holds a selector result from onActivityResult until onResume applies it.
	 */
	ActivityResult pendingResult;

	@Override
	public final BaseBlockData getCurrentData() {
		// Built from the active child BuyerBlock fragments, so it reflects what is in the views
		// rather than the stored currentData; other child fragments are skipped.
		final BuyerInfo info = new BuyerInfo();
		info.getItems().clear();
		final List<Fragment> fragments = FragmentUtils.getActiveFragments(new android.support.v4.app.FragmentManager(getChildFragmentManager()));
		for(final Fragment fragment : fragments) {
			if (fragment instanceof BuyerBlock) {
				info.getItems().add(((BuyerBlock) fragment).getBuyerData());
			}
		}
		return info;
	}

	@Override
	public final BaseBlockData getBlockData() {
		// Returns the stored model, which getBuyers creates empty if needed, not data read from
		// the views.
		return getBuyers();
	}

	private int editIndex;

	@Override
	public final void onViewClick(final int id) {
		if (id == AppResources.ViewIds.btn_new_buyer) {
			// A new buyer is always appended, so any previous edit target is cleared before the
			// party-type dialog is shown.
			editIndex = -1;
			showBuyerSelection(false);
		} else {
			super.onViewClick(id);
		}
	}

	@Override
	protected final void setupListeners() {
		super.setupListeners();

		setClickListener(AppResources.ViewIds.btn_new_buyer, this);
	}

	@Override
	protected final Fragment createItemFragment(final BaseBlockData blockData, final boolean mode, final int idx, final int total) {
		BuyerBlock fragment;
		// Only PERSON gets the details block; every other party type, AUTHORITY included, gets the
		// company block.
		if (((BuyerInfo.Buyer)blockData).getPartyType() == Party.PartyType.PERSON) {
			fragment = BuyerDetailsBlock.newInstance((BuyerInfo.Buyer) blockData, mode, idx, total);
		} else {
			fragment = new BuyerCompanyBlock();
			BuyerCompanyBlock.putArguments((BuyerInfo.Buyer) blockData, mode, idx, total, (BuyerCompanyBlock) fragment);
		}

		// Only the person block gets this listener, so onBuyerSelected (EID-only reselection) is
		// reached from person buyers alone.
		if (fragment instanceof BuyerDetailsBlock) {
            ((BuyerDetailsBlock) fragment).listener = this;
		}

		return fragment;
	}

	@Override
	public final void onBuyerSelected(final BuyerInfo.Buyer details, final int fragidx) {
		// Remembers which item is being replaced, so applyPartyToBuyer overwrites that buyer
		// instead of appending.
		editIndex = fragidx;
		showBuyerSelection(true);
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A result carrying data, or one whose result code equals 51, is saved for onResume. With
		// no data and no buyers yet, the host activity is finished. With existing buyers, the
		// result is dropped without calling super. Other request codes go straight to super.
		if (requestCode == REQUEST_LAUNCHER) {
			if (data != null || resultCode == REQUEST_LAUNCHER) {
				pendingResult = new ActivityResult(resultCode, data);
			} else if (getBuyers() == null || getBuyers().getItems().size() == 0) {
				getActivity().finish();
				return;
			} else {
				return;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final String getBlockTag() {
		return "block_buyers_info";
	}

	@Override
	protected final void setupEditMode() {
		super.setupEditMode();
		showView(AppResources.ViewIds.edit_actions);
	}

	@Override
	public final int getTitleResId() {
		// Buy or sell requests label this block as requester info instead of buyer details.
		if (isBuyOrSellRequest()) {
			return AppResources.StringIds.requester_info;
		}
		return AppResources.StringIds.buyer_details;
	}

	@Override
	public final void onPartyTypeSelected2(final Party.PartyType selectedPartyType) {
		if (selectedPartyType == Party.PartyType.PERSON) {
			// PERSON opens the buyer selector for a result; any other type adds an authority buyer
			// at once without leaving the screen.
			final Intent it = new Intent(getContext(), ActivityClasses.buyerSelector);
			it.putExtra("request", isBuyOrSellRequest());
			startActivityForResult(it, REQUEST_LAUNCHER);
		} else {
			addAuthorityBuyer();
		}
	}

	public final MultiBlockData<BuyerInfo.Buyer> getBuyers() {
		// Created lazily so callers always get a non-null list.
		if (currentData == null) {
			currentData = new BuyerInfo();
		}
		return (MultiBlockData<BuyerInfo.Buyer>) currentData;
	}

	private void applyPartyToBuyer(final Party buyer) {
		// With no party, a dummy buyer is used. With one, the party is converted to a Buyer by a
		// JSON round trip, and a second, separate conversion is stored in original, so later edits
		// to buyerData leave original unchanged; showBuyer hands original to onBuyerShown.
		BuyerInfo.Buyer buyerData = BuyerInfo.Buyer.dummy();
		if (buyer != null) {
            buyerData = JsonUtils.fromJson(buyer.toString(), BuyerInfo.Buyer.class);
            buyerData.original = JsonUtils.fromJson(buyer.toString(), BuyerInfo.Buyer.class);
		}

		final List<BuyerInfo.Buyer> buyers = getBuyers().getItems();
		if (editIndex == -1) {
			// Buy or sell requests keep a single buyer, so the list is cleared before appending.
			if (isBuyOrSellRequest()) {
				getBuyers().getItems().clear();
			}
			getBuyers().addItem(buyerData);

			// After addItem the size is the new count and idx - 1 is the new buyer's index; adding
			// to two existing buyers gives idx 3 and index 2.
			final int idx = buyers.size();
			final Fragment fragment = addItem2(idx, idx - 1, buyerData);
			// isSelected makes the new block scroll itself into view from BuyerBlock.onResume when
			// in edit mode.
			if (fragment instanceof MultiBlockItemFragment)
				((MultiBlockItemFragment) fragment).isSelected = true;
		} else {
			// Replacement swaps the list entry at editIndex and rebinds the block fragment at the
			// same index, so block order must match item order. Any exception here, such as an
			// out-of-range index, is printed and the change is abandoned.
			try {
				buyers.remove(editIndex);
				buyers.add(editIndex, buyerData);
				final BuyerBlock block = (BuyerBlock) getBlockFragments().get(editIndex);
				block.bindData(buyerData);

				ViewUtils.scrollToAndRun(block.getView(), null);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showBuyerSelection(final boolean eidOnly) {
		// false shows the party-type dialog; true opens the selector directly with force_eid,
		// which is how onBuyerSelected replaces an existing buyer.
		if (!eidOnly) {
			final BuyerSelectionFragment selectionFragment = new BuyerSelectionFragment();
			selectionFragment.listener = this;
			selectionFragment.show(((android.support.v4.app.FragmentActivity) getActivity()).getSupportFragmentManager(), "buyr_type_selection");
		} else {
			final Intent it = new Intent(getContext(), ActivityClasses.buyerSelector);
			it.putExtra("force_eid", eidOnly);
			it.putExtra("request", isBuyOrSellRequest());
			startActivityForResult(it, REQUEST_LAUNCHER);
		}
	}

	private void addAuthorityBuyer() {
		// Same shape as the append path in applyPartyToBuyer, but the dummy buyer is marked
		// AUTHORITY, so createItemFragment gives it a company block.
		if (isBuyOrSellRequest()) {
			getBuyers().getItems().clear();
		}

		final BuyerInfo.Buyer buyerData = BuyerInfo.Buyer.dummy();
		buyerData.partyTypeId = Party.PartyType.AUTHORITY.id;
		getBuyers().addItem(buyerData);

		final int idx = getBuyers().getItems().size();
		final Fragment fragment = addItem2(idx, idx - 1, buyerData);
		if (fragment instanceof MultiBlockItemFragment)
			((MultiBlockItemFragment) fragment).isSelected = true;
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On a launch flagged first_shot, PARTY_TYPE picks the start: -1 shows the type dialog,
		// AUTHORITY adds a buyer immediately, and any other value opens the selector.
		if (getActivity() != null && !firstShotHandled && getActivity().getIntent() != null) {
			if (getActivity().getIntent().getBooleanExtra("first_shot", false)) {
				final int partyType = getActivity().getIntent().getIntExtra("PARTY_TYPE", -1);
				if (partyType == -1) {
					showBuyerSelection(false);
				} else if (partyType == Party.PartyType.AUTHORITY.id) {
					addAuthorityBuyer();
					propagateItemCount();
				} else {
					final Intent it = new Intent(getContext(), ActivityClasses.buyerSelector);
					it.putExtra("request", isBuyOrSellRequest());
					startActivityForResult(it, REQUEST_LAUNCHER);
				}
				firstShotHandled = true;
			}
		}

		// In the block editor a buy or sell request has only one requester, so the add button and
		// index label are hidden and the title is changed.
		if (isBuyOrSellRequest() && ActivityClasses.blockEditor.isAssignableFrom(getActivity().getClass())) {
			getActivity().setTitle(StringIds.requester_info);
			setTextRes(ViewIds.txt_title, StringIds.requester_info);
			hideSection(ViewIds.btn_new_buyer);
			hideSection(ViewIds.txt_ix);
		}

		// In EDIT contract mode no new buyers can be added.
		if (getMode() == ContractMode.EDIT) {
			hideSection(ViewIds.btn_new_buyer);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Cleared before processing so a later resume does not apply the same result again.
		if (pendingResult != null) {
			final int resultCode = pendingResult.action;
			final Intent data = pendingResult.data;
			pendingResult = null;

			// Result code 51 appends a blank dummy buyer with no party type set.
			if (resultCode == REQUEST_LAUNCHER) {
				if (isBuyOrSellRequest()) {
					getBuyers().getItems().clear();
				}
				BuyerInfo.Buyer buyerData = BuyerInfo.Buyer.dummy();
				getBuyers().addItem(buyerData);

				final int idx = getBuyers().getItems().size();
				final Fragment fragment = addItem2(idx, idx - 1, buyerData);
				if (fragment instanceof MultiBlockItemFragment)
					((MultiBlockItemFragment) fragment).isSelected = true;
				propagateItemCount();
				return;
			} else if (resultCode == REQUEST_LAUNCHER_EID) {
				final String eid = data.getStringExtra("buyer_eid");
                final UserEidDetailsTask task = new UserEidDetailsTask(getActivity());
				task.executeWith(new BaseTask.DefaultResultListener() {
					@Override
					public void onSuccess(final BaseResponse response, final BaseTask caller) {
						final Party buyer = ((USCEIDResponse) response).getResponse();
						if (buyer == null) {
							showToast(StringIds.unable_fetch_details);
							return;
						}

						applyPartyToBuyer(buyer);
					}

					@Override
					public boolean onError(final Throwable error, final BaseTask caller) {
						showToast(StringIds.unable_fetch_details);
						return false;
					}

					@Override
					public void onFailure(final BaseResponse response, final BaseTask caller) {
						showToast(StringIds.unable_fetch_details);
					}
				}, new USCEIDDetailsRequest(eid));
			} else if (resultCode == REQUEST_LAUNCHER_ITEM) {
				final Party buyer = (Party) data.getSerializableExtra("buyer_party");
				if (buyer != null)
					applyPartyToBuyer(buyer);
			} else {
				// Unrecognised result codes return without propagating the item count.
				return;
			}
			propagateItemCount();
		}
	}

	@Override
	public final void bindData(final MultiBlockData data) {
		super.bindData(data);
	}

	@Override
	public final void bindData(final BaseBlockData data) {
		// Casting to MultiBlockData routes the call to the list-binding overload of the base
		// class.
		super.bindData((MultiBlockData) data);
	}

	@Override
	public final void onContractChanged(final Contract contract) {
		super.onContractChanged(contract);

		// The buyer list is rebuilt from scratch from the contract's BUYER-role parties, each
		// converted by a JSON round trip. With no parties, an empty list is bound.
		final BuyerInfo binf = new BuyerInfo();
		binf.getItems().clear();
		if (contract.associatedParties != null && contract.associatedParties.size() > 0) {
			for (final Party party : contract.associatedParties) {
				if (party.getPartyRole() == Party.PartyRole.BUYER) {
					binf.addItem(JsonUtils.fromJson(party.toString(), Buyer.class));
				}
			}
		}

		super.bindData(binf);
	}

	@Override
	public final void saveContract(final Contract contract) {
		super.saveContract(contract);

		// For CONTRACT_F at least one buyer is required, and only BUYER-role parties are removed,
		// so parties in other roles are kept. For any other type the party list is replaced with a
		// new empty list before buyers are added.
		if (contract.getContractType() == ContractType.CONTRACT_F) {
			if (currentData == null || ((MultiBlockData) currentData).getItems() == null || ((MultiBlockData) currentData).getItems().size() == 0) {
				throw new ValidationException(this, AppResources.StringIds.please_add_buyers, "No buyers");
			}

			if (contract.associatedParties == null) {
				contract.associatedParties = new ArrayList();
			}

			final Iterator<Party> itr = contract.associatedParties.iterator();
			while (itr.hasNext()) {
				final Party party = itr.next();
				if (party.getPartyRole() == Party.PartyRole.BUYER) {
					itr.remove();
				}
			}
		} else {
			contract.associatedParties = new ArrayList();
		}

		// Each buyer is converted to a Party, its role forced to BUYER, and it is added before its
		// documents are checked. So when a required document has no uploaded file, the exception
		// is thrown after that party is already in the contract.
		if(currentData != null && ((MultiBlockData) currentData).getItems() != null && ((MultiBlockData) currentData).getItems().size() > 0) {
			for(final Buyer buyer : ((MultiBlockData<Buyer>) currentData).getItems()) {
				final Party party = JsonUtils.fromJson(buyer.toString(), Party.class);
				party.partyRoleId = Party.PartyRole.BUYER.id;
				contract.associatedParties.add(party);
				if (party.associatedDocuments != null && party.associatedDocuments.size() > 0) {
					for (final RTDocument document : party.associatedDocuments) {
						if (document.IsRequired && (document.documents == null || document.documents.size() == 0)) {
							throw new ValidationException(this, AppResources.StringIds.please_upload_required_document, "");
						}
					}
				}

			}
		}
	}

	/**
	 * Pairs a result code with its intent; action holds the result code, not the request code.
	 */
	static final class ActivityResult {
		final int action;
		final Intent data;

		private ActivityResult(final int resultCode, final Intent data) {
			this.action = resultCode;
			this.data = data;
		}
	}

	/**
	 * Item fragment for one buyer: binds a Buyer, shows a sign-status stamp, keeps the buyer's
	 * document list in step with the document types, and opens the document editor.
	 */
	public static abstract class BuyerBlock extends MultiBlockItemFragment implements DocumentsHelper.BlockFragmentHost {

		/**
		 * Sent by onAddClicked and checked in onActivityResult.
		 */
		private static final int REQUEST_DOCUMENTS = 69;

        /**
         * Document types for this buyer, loaded in showBuyer or set by updateDocuments; sent to
         * the editor as rtDocs.
         */
        private List<RTDocument> documents;
        private ImageView stampView;

        public BuyerBlock() {
        }

		@Override
		public final void hideSection(final int section) {
			super.hideSection(section);
		}

		@Override
		public final void onActivityResult(final int reason, final int resultCode, final Intent data) {
			// An OK result from the document editor replaces the buyer's documents and redraws the
			// list. Any other result goes to super.
			if (resultCode == Activity.RESULT_OK && reason == REQUEST_DOCUMENTS) {
				final DocumentsInfo details = (DocumentsInfo) data.getSerializableExtra("BLOCK_DATA");
				((BuyerInfo.Buyer) currentData).setBuyerDocuments(details.Documents);

				DocumentsHelper.populateDocuments(this, (DocumentsHelper.BuyerDocumentsHolder) currentData, editMode);
			} else {
				super.onActivityResult(reason, resultCode, data);
			}
		}

		@Override
		public void bindData(final BaseBlockData data) {
			showBuyer((Buyer) data);
		}

        /**
         * Returns false at the first required document that has no uploads, sending a message to
         * listener if one is given. With no documents it returns true.
         */
        protected final boolean checkRequiredDocuments(final BaseBlockFragment.BlockEventListener listener) {
            if(currentData != null && ((BuyerInfo.Buyer) currentData).associatedDocuments != null && ((BuyerInfo.Buyer) currentData).associatedDocuments.size() > 0) {
                for(RTDocument document : ((BuyerInfo.Buyer) currentData).associatedDocuments) {
                    if (document.IsRequired && (document.documents == null || document.documents.size() == 0)) {
                        if (listener != null) {
                            listener.onBlockMessage(getString(AppResources.StringIds.please_upload_required_document));
                        }
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
		public final void saveContract(final Contract contract) {
			super.saveContract(contract);
			if (currentData != null && ((BuyerInfo.Buyer) currentData).associatedDocuments != null && ((BuyerInfo.Buyer) currentData).associatedDocuments.size() > 0) {
				for(RTDocument document : ((BuyerInfo.Buyer) currentData).associatedDocuments) {
					if (document.IsRequired && (document.documents == null || document.documents.size() == 0)) {
						throw new ValidationException(this, AppResources.StringIds.please_upload_required_document, "");
					}
				}
			}
		}

		@Override
		public final void showView(int section) {
			super.showView(section);
		}

		public void showBuyer(final Buyer buyer) {
			// In edit mode, onBuyerShown receives the buyer's original party when one exists. In
			// EDIT contract mode it is called even without one and then gets null.
			if (editMode && (buyer != null && buyer.original != null || getMode() == ContractMode.EDIT)) {
				onBuyerShown(buyer.original);
			}

			super.setBlockData(buyer);
			Drawable stamp;
			// The stamp is shown only when the context provides a non-null icon for the buyer's
			// sign status; otherwise the image is cleared and hidden.
			if (getContext() instanceof StatusIconProvider && (stamp = ((StatusIconProvider) getContext()).getStatusIcon(buyer.getSignStatus())) != null) {
				super.showView(ViewIds.img_stamp);
				stampView.setImageDrawable(stamp);
			} else {
				stampView.setImageDrawable(null);
				super.hideSection(ViewIds.img_stamp);
			}

			// REQ_BUY buyers have no document section. Otherwise documents are loaded only when
			// there is a lookup, which is company blocks only, so person blocks start with an
			// empty list. The add button is shown only in edit mode.
			if (getContractType() == ContractType.REQ_BUY) {
				documents = new ArrayList();
				super.hideSection(ViewIds.sect_document);
			} else {
				super.showView(ViewIds.sect_document);
				final DocumentController.DocumentLookup lookup = documentLookup();
				documents = lookup != null ? DocumentController.getInstance(getContext()).loadDocuments(buyer, lookup) : new ArrayList();
				if (editMode) {
					showView(ViewIds.btn_new_doc);
				} else {
					hideSection(ViewIds.btn_new_doc);
				}

				DocumentsHelper.populateDocuments(this, (DocumentsHelper.BuyerDocumentsHolder) currentData, editMode);
			}
		}

		@Override
		public BaseBlockData getCurrentData() {
			return getBuyerData();
		}

		public Buyer getBuyerData() {
			// Reads the view data from the base class, falls back to a new Buyer, then copies the
			// documents from currentData, so currentData must already be bound.
			BuyerInfo.Buyer buyer = (BuyerInfo.Buyer) super.getCurrentData();
			if (buyer == null) {
				buyer = new BuyerInfo.Buyer();
			}

			buyer.associatedDocuments = ((BuyerInfo.Buyer) currentData).getBuyerDocuments();
			return buyer;
		}

		/**
		 * Hook for subclasses; by default nothing happens.
		 */
		protected void onBuyerShown(final Buyer buyerDetails) {
		}

		@Override
		protected void setupListeners() {
			super.setupListeners();

			// stampView is assigned here and showBuyer uses it, so views must be set up before any
			// buyer is shown.
			stampView = (ImageView) findTypedView(ViewIds.img_stamp);
			findTypedView(ViewIds.btn_new_doc).setOnClickListener(new AddDocumentClickListener(this));
		}

		/**
		 * The document group now expanded; at most one is open at a time.
		 */
		private DocumentsBlockFragment.DocumentGroupItem signSelection;

		@Override
		public final void addListener(final DocumentsBlockFragment.DocumentGroupItem item) {
			// Tapping the open group collapses it; tapping another group collapses the old one and
			// expands the new one.
			if (signSelection != null) {
				if (signSelection == item) {
					signSelection.collapse();
					signSelection = null;
					return;
				} else {
					signSelection.collapse();
				}
			}

			signSelection = item;
			signSelection.expand();
		}

		@Override
		public final void addListener(final DocumentsBlockFragment.DocumentGroupItem groupItem, final DocumentsBlockFragment.DocumentUploadItem uploadItem) {
			final Intent it = new Intent(getContext(), ActivityClasses.documentEditor);
			final DocumentsInfo details = new DocumentsInfo();
			details.Documents = ((BuyerInfo.Buyer) currentData).getBuyerDocuments();
			details.rtDocs = documents;

			// idx is the upload's position in one flat list of all uploads across groups: the
			// uploads of earlier groups are counted, then the position inside the tapped group is
			// added. With groups of 2 and 3 uploads, the second upload of the second group gives 2
			// + 1 = 3. A group that is not found gives 0. With no group, the item's index in the
			// buyer's documents is used.
			int idx = 0;
			if (groupItem != null) {
				int x = details.Documents.indexOf(groupItem.getData());
				if (x != -1) {
					int count = 0;
					RTDocument document = details.Documents.get(x);
					for(RTDocument doc : details.Documents) {
						if(doc == document) {
						    break;
                        } else if (doc.documents != null) {
							count += doc.documents.size();
						}
					}

					idx = count + document.documents.indexOf(uploadItem.getData());
				} else {
					idx = 0;
				}
			} else {
				idx = ((BuyerInfo.Buyer) currentData).getBuyerDocuments().indexOf(uploadItem.getData());
			}

			it.putExtra("BLOCK_DATA", details);
			// Opened view-only, with no result requested.
			it.putExtra("block_edit_mode", false);
			it.putExtra("doc_ix", idx);
			startActivity(it);
		}

		/**
		 * Merges document types with the buyer's documents. A buyer document whose id matches a
		 * type is kept and takes that type's IsRequired. A type with no match is added as is.
		 * Leftover buyer documents are kept as not required. Then any non-required document
		 * without uploads is dropped. For example, types A (required) and B, with buyer documents
		 * B (one file) and C (empty), give A and B.
		 */
		protected final void updateDocuments(final List<RTDocument> documents) {
			this.documents = documents;

			final DocumentsHelper.BuyerDocumentsHolder holder = (DocumentsHelper.BuyerDocumentsHolder) currentData;

			final List<RTDocument> buyerDocs = new ArrayList();
			final List<RTDocument> rtDocs = documents == null ? new ArrayList() : documents;
			if (holder != null && holder.getBuyerDocuments() != null) {
				buyerDocs.addAll(holder.getBuyerDocuments());
			}

			RTDocument buyerDoc;
			final List<RTDocument> newDocs = new ArrayList();
			for (final RTDocument doc : rtDocs) {
				buyerDoc = null;
				for (final RTDocument buyerDocument : buyerDocs) {
					if (buyerDocument.getDocumentId().equals(doc.getDocumentId())) {
						buyerDoc = buyerDocument;
						break;
					}
				}

				if (buyerDoc != null) {
					buyerDocs.remove(buyerDoc);
					buyerDoc.IsRequired = doc.IsRequired;
					newDocs.add(buyerDoc);
				} else {
					newDocs.add(doc);
				}
			}

			if (buyerDocs.size() > 0) {
				for (final RTDocument buyerDocument : buyerDocs) {
					buyerDocument.IsRequired = false;
					newDocs.add(buyerDocument);
				}
			}

			Iterator<RTDocument> itr = newDocs.iterator();
			while (itr.hasNext()) {
				final RTDocument doc = itr.next();
				if (!doc.IsRequired && (doc.documents == null || doc.documents.size() <= 0)) {
					itr.remove();
				}
			}

			holder.setBuyerDocuments(newDocs);
			DocumentsHelper.populateDocuments(this, holder, editMode);
		}

		private DocumentController.DocumentLookup documentLookup() {
			// Only company blocks have a lookup. null makes showBuyer load no documents and makes
			// onAddClicked fall back to PERSONS.
			if (this instanceof BuyerCompanyBlock) {
				return DocumentController.DocumentLookup.AUTHORITIES;
			}

			return null;
		}

		@Override
		public final void onResume() {
			super.onResume();
			// isSelected is set by the parent for a newly added buyer. The scroll runs once, after
			// the next layout, and the listener then removes itself.
			if (editMode && isSelected) {
				isSelected = false;
				final View anchor = getView();
				if (anchor != null) {
					anchor.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
						@Override
						public void onLayoutChange(final View view, final int l, final int t, final int r, final int b, final int oldL, final int oldT, final int oldR, final int oldB) {
							ViewUtils.scrollToAndRun(anchor, null);
							anchor.removeOnLayoutChangeListener(this);
						}
					});
				}
			}
		}

		@Override
		public final void onAddClicked() {
			final Intent it = new Intent(getContext(), ActivityClasses.documentEditor);
			final DocumentsInfo details = new DocumentsInfo();
			details.Documents = ((BuyerInfo.Buyer) currentData).getBuyerDocuments();
			details.rtDocs = documents;
			final DocumentController.DocumentLookup lookup = documentLookup();
			details.newDocTypeId = (lookup == null ? DocumentController.DocumentLookup.PERSONS : lookup).id;
			it.putExtra("BLOCK_DATA", details);
			startActivityForResult(it, REQUEST_DOCUMENTS);
		}
	}
}
