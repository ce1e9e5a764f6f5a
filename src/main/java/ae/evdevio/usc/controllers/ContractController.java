/*
 * Keeps the contract being created or edited in one shared instance, together with the logic that
 * turns on-screen block fragments into a Contract. buildContract copies the stored contract
 * through JSON and lets each block fragment for the current contract type write its fields into
 * the copy. It then stamps the application id on every attached document. filterBlocks decides
 * which block classes a screen shows and appends the submit block. submitAction and sendContract
 * post requests through background tasks, and the reply reaches the view either as errors or as a
 * contract. reset clears most fields, because the single instance keeps them from one screen to
 * the next.
 */
package ae.evdevio.usc.controllers;

import ae.evdevio.android.framework.utils.FragmentUtils;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.java.utils.Log2;
import ae.evdevio.usc.ActivityClasses;
import ae.evdevio.usc.R;
import ae.evdevio.usc.UscApplication;
import ae.evdevio.usc.entity.BrokerParty;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.ContractStatus;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.Document;
import ae.evdevio.usc.entity.RTDocument;
import ae.evdevio.usc.entity.contract.ContractEscrowee;
import ae.evdevio.usc.entity.contract.Party;
import ae.evdevio.usc.entity.contract.PartyContact;
import ae.evdevio.usc.entity.request.ContractActionRequest;
import ae.evdevio.usc.entity.request.ContractRequest;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.ContractResponse;
import ae.evdevio.usc.fragment.ContractTermsDialogFragment;
import ae.evdevio.usc.fragment.contractblocks.AdditionalTermsBlock;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.BuyerInfoFragment;
import ae.evdevio.usc.fragment.contractblocks.BuyerShareBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.CommissionBlock;
import ae.evdevio.usc.fragment.contractblocks.ContractBlock;
import ae.evdevio.usc.fragment.contractblocks.ContractCreateInfoBlock;
import ae.evdevio.usc.fragment.contractblocks.ContractDurationBlock;
import ae.evdevio.usc.fragment.contractblocks.ContractFinanceBlock;
import ae.evdevio.usc.fragment.contractblocks.DldFeesBlock;
import ae.evdevio.usc.fragment.contractblocks.DocumentsBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.NotesFragment;
import ae.evdevio.usc.fragment.contractblocks.OwnersBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.PaymentPlanBlock;
import ae.evdevio.usc.fragment.contractblocks.PropertyFinancialBlock;
import ae.evdevio.usc.fragment.contractblocks.PropertyFinancialBlock2;
import ae.evdevio.usc.fragment.contractblocks.PropertyInfoBlock;
import ae.evdevio.usc.fragment.contractblocks.PropertyInqueryBlock;
import ae.evdevio.usc.fragment.contractblocks.SubmitBlock;
import ae.evdevio.usc.fragment.contractblocks.TenancyBlock;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.ContractActionTask;
import ae.evdevio.usc.task.ContractUploadTask;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ContractController extends FragmentInitializer {

	/**
	 * Created lazily by getInstance and kept for the life of the process, so every field below
	 * carries over between contract screens until reset runs.
	 */
	private static ContractController instance;

	/**
	 * Set only by filterBlocks for contract F outside EDIT mode. It becomes true when the current
	 * buyer broker's BRN equals the original seller broker's BRN, or when there is no current
	 * contract.
	 */
	public boolean sameBroker;

	/**
	 * contract is the template that buildContract copies; it is never modified by buildContract
	 * itself, only by ContractSaveListener, which writes back the saved contract number.
	 */
	public Contract contract, pendingContract;
	public ContractType contractType;
	/**
	 * Cleared in place by reset, so code holding this list reference keeps seeing the same object.
	 */
	public List<BaseBlockFragment> blockClasses = new ArrayList<BaseBlockFragment>();
	public boolean requiresCheck;
	public Contract originalContract;
	/**
	 * Read by filterBlocks. If the screen's intent has no "mode" extra, the value left by an
	 * earlier screen or by reset (CREATE) is used.
	 */
	public ContractMode contractMode;
	public Contract previousContract;
	public Contract draftContract;
	/**
	 * Set to true by ContractSaveListener after a successful save and back to false by reset.
	 */
	public boolean contractSaved;

	/**
	 * Lazy creation without locking, so it relies on being called from one thread, such as the UI
	 * thread.
	 */
	public static ContractController getInstance() {
		if (instance == null) {
			instance = new ContractController();
		}
		return instance;
	}

	/**
	 * Returns the first active BaseBlockFragment whose runtime class equals clazz exactly;
	 * subclasses do not match, and null is returned when none is found.
	 */
	@SuppressWarnings("unchecked")
	public static <E extends BaseBlockFragment> E findBlock(Class<E> clazz, ContractScreen controller) {
		List<Fragment> fragments = FragmentUtils.getActiveFragments(controller.getSupportFragmentManager());

		for (Fragment fragment : fragments) {
			if (fragment != null && fragment instanceof BaseBlockFragment) {
				if (fragment.getClass().equals(clazz)) { return (E) fragment; }
			}
		}
		return null;

	}

	public boolean hasDraft() {
		return draftContract != null;
	}

	/**
	 * A null block means that block is not on screen for this contract and is skipped. Otherwise
	 * the block writes its fields into contract.
	 */
	private static void applyBlock(Contract contract, ContractBlock b, boolean validating)
			throws ValidationException {
		if (b == null) { return; }
		// In validating mode any exception from the block, ValidationException included, reaches
		// the caller. Otherwise every exception is swallowed, so a partly filled form still yields
		// a contract.
		if (validating) {
			b.saveContract(contract);

		} else {
			try {
				b.saveContract(contract);
			} catch (Exception e) {
				// errors are ignored when not validating
			}

		}
	}

	/**
	 * Builds a fresh Contract from the stored template plus every visible block and returns it
	 * without touching this.contract. validating decides whether block errors abort the build. The
	 * CONTRACT_A owner check throws in both modes.
	 */
	public Contract buildContract(ContractView view, boolean validating) throws ValidationException {
		// JSON round trip gives a deep copy, so blocks writing into it cannot alter the stored
		// template or its lists.
		Contract contract = JsonUtils.fromJson(this.contract.toString(), Contract.class);

		try {
			// Every built contract gets certificateTypeId 1 and the controller's current type,
			// replacing whatever the template held; contractType must be set before this call.
			contract.certificateTypeId = 1;
			contract.contractTypeId = contractType.id;
			// The application id is kept in appId because it is stamped on every document after
			// the blocks have run.
			String appId = contract.sourceAppId = view.getContext2().getString(R.string.usc_application_id);

			List<Fragment> fragments = FragmentUtils.getActiveFragments(view.getSupportFragmentManager());

			PropertyInfoBlock propertyInfoBlock = null;
			OwnersBlockFragment ownersBlock = null;
			PropertyFinancialBlock financialBlock = null;
			PropertyFinancialBlock2 financialBlock2 = null;
			TenancyBlock tenancyBlock = null;
			ContractDurationBlock durationBlock = null;
			DocumentsBlockFragment docsBlock = null;
			NotesFragment notesFragment = null;
			PropertyInqueryBlock inquiryBlock = null;
			BuyerInfoFragment buyerInfoBlock = null;
			BuyerShareBlockFragment buyerShareBlock = null;
			CommissionBlock.SellerCommissionBlock sellerComission = null;
			CommissionBlock.BuyerCommissionBlock buyerComission = null;
			DldFeesBlock dldFees = null;
			ContractFinanceBlock financeBlock = null;
			PaymentPlanBlock paymentPlan = null;
			AdditionalTermsBlock addTermsBlock = null;

			// Each fragment is matched to at most one block type. If two fragments share a type,
			// the later one in the active list replaces the earlier.
			for (Fragment fragment : fragments) {
				if (fragment instanceof OwnersBlockFragment) {
					ownersBlock = (OwnersBlockFragment) fragment;
				} else if (fragment instanceof PropertyFinancialBlock) {
					financialBlock = (PropertyFinancialBlock) fragment;
				} else if (fragment instanceof ContractDurationBlock) {
					durationBlock = (ContractDurationBlock) fragment;
				} else if (fragment instanceof TenancyBlock) {
					tenancyBlock = (TenancyBlock) fragment;
				} else if (fragment instanceof PropertyInfoBlock) {
					propertyInfoBlock = (PropertyInfoBlock) fragment;
				} else if (fragment instanceof BuyerInfoFragment) {
					buyerInfoBlock = (BuyerInfoFragment) fragment;
				} else if (fragment instanceof PropertyFinancialBlock2) {
					financialBlock2 = (PropertyFinancialBlock2) fragment;
				} else if (fragment instanceof PropertyInqueryBlock) {
					inquiryBlock = (PropertyInqueryBlock) fragment;
				} else if (fragment instanceof ContractDurationBlock) {
					durationBlock = (ContractDurationBlock) fragment;
				} else if (fragment instanceof DocumentsBlockFragment) {
					docsBlock = (DocumentsBlockFragment) fragment;
				} else if (fragment instanceof NotesFragment) {
					notesFragment = (NotesFragment) fragment;
				} else if (fragment instanceof CommissionBlock.SellerCommissionBlock) {
					sellerComission = (CommissionBlock.SellerCommissionBlock) fragment;
				} else if (fragment instanceof CommissionBlock.BuyerCommissionBlock) {
					buyerComission = (CommissionBlock.BuyerCommissionBlock) fragment;
				} else if (fragment instanceof DldFeesBlock) {
					dldFees = (DldFeesBlock) fragment;
				} else if (fragment instanceof ContractFinanceBlock) {
					financeBlock = (ContractFinanceBlock) fragment;
				} else if (fragment instanceof PaymentPlanBlock) {
					paymentPlan = (PaymentPlanBlock) fragment;
				} else if (fragment instanceof AdditionalTermsBlock) {
					addTermsBlock = (AdditionalTermsBlock) fragment;
				} else if (fragment instanceof BuyerShareBlockFragment) {
					buyerShareBlock = (BuyerShareBlockFragment) fragment;
				}
			}

			// Within each type, the blocks write into the contract in the listed order, so a later
			// block can overwrite a field set by an earlier one.
			if (contractType == ContractType.CONTRACT_A) {

				applyBlock(contract, propertyInfoBlock, validating);
				applyBlock(contract, ownersBlock, validating);
				// Runs right after the owners block so that an owner who is neither validated nor
				// broker-editable stops the build with an error tied to the owners block. Because
				// this is a direct throw, it happens even when validating is false.
				if (contract.associatedParties != null && contract.associatedParties.size() > 0) {
					for (Party aParty : contract.associatedParties) {
						if (!aParty.isValidated && !aParty.brokerEditable) {
							throw new ValidationException(ownersBlock,
									R.string.owner_information_incomplete, "invalid owner");
						}
					}
				}

				applyBlock(contract, tenancyBlock, validating);

				applyBlock(contract, financialBlock, validating);
				applyBlock(contract, durationBlock, validating);

				applyBlock(contract, docsBlock, validating);
				applyBlock(contract, notesFragment, validating);

				// Runs only when debugging is enabled and numbers are configured. It replaces each
				// party's mobile number with the configured ones, which assumes associatedParties
				// is non-null here.
				if (ActivityClasses.debugEnabled && ActivityClasses.pendingMessages != null
						&& ActivityClasses.pendingMessages.size() > 0) {

					// assign the configured mobile numbers to the parties, cycling through the list
					int i = 0;

					// i walks the configured list and wraps around. With 2 numbers and 3 parties,
					// the parties get entries 0, 1, then 0 again.
					for (Party aParty : contract.associatedParties) {

						boolean added = false;
						if (aParty.contactDetails != null && aParty.contactDetails.size() != 0) {
							// The loop breaks after the first contact, so only a party's first
							// contact is overwritten. A party with no contacts gets a new domestic
							// contact instead.
							for (PartyContact pc : aParty.contactDetails) {
								pc.mobileNumber = ActivityClasses.pendingMessages.get(i);
								i++;
								added = true;
								break;
							}
						}
						if (!added) {

							if (aParty.contactDetails == null) {
								aParty.contactDetails = new ArrayList<PartyContact>();
							}

							PartyContact pc = new PartyContact();
							pc.contactTypeId = PartyContact.ContactType.DOMEESTC.id;
							pc.mobileNumber = ActivityClasses.pendingMessages.get(i);
							aParty.contactDetails.add(pc);
							i++;

						}

						// Wrap-around is checked after each party, so i stays a valid index into
						// pendingMessages for the next party.
						if (i >= ActivityClasses.pendingMessages.size()) {
							i = 0;
						}
					}

				}

			} else if (contractType == ContractType.CONTRACT_B || contractType == ContractType.REQ_BUY) {

				// Buyer-side contracts (CONTRACT_B and REQ_BUY) use the buyer, inquiry, second
				// financial and share blocks and never the owners or property-info blocks.
				applyBlock(contract, buyerInfoBlock, validating);
				applyBlock(contract, inquiryBlock, validating);
				applyBlock(contract, financialBlock2, validating);

				applyBlock(contract, buyerShareBlock, validating);

				applyBlock(contract, durationBlock, validating);
				applyBlock(contract, docsBlock, validating);
				applyBlock(contract, notesFragment, validating);

			} else if (contractType == ContractType.CONTRACT_F) {

				// CONTRACT_F combines both sides: property, owners, buyer, share, tenancy and
				// finance first, then escrow marking, then payment plan, duration, commissions,
				// fees, documents, notes and additional terms.
				applyBlock(contract, propertyInfoBlock, validating);
				applyBlock(contract, ownersBlock, validating);
				applyBlock(contract, buyerInfoBlock, validating);
				applyBlock(contract, buyerShareBlock, validating);
				applyBlock(contract, tenancyBlock, validating);
				applyBlock(contract, financeBlock, validating);

				// Runs after the finance block and before the payment plan. Exactly the
				// escrowables whose type and escrow id both match the chosen escrowee are flagged;
				// every other one is cleared.
				if (contract.escrowee != null && contract.escrowee.getType() != null) {

					List<Escrowable> escrowables = contract.getEscrwables();

					ContractEscrowee.EscroweeType type = contract.escrowee.getType();
					String escrowId = contract.escrowee.getEscrowId();

					if (escrowables != null) {

						for (Escrowable aEsc : escrowables) {

							// Example: with escrowee type T and id "X", an escrowable of type T
							// and id "X" is flagged, while one of type T and id "Y" is cleared.
							// getEscrowId must not return null for any escrowable here.
							if (aEsc.getEscrowType() == type && aEsc.getEscrowId().equals(escrowId)) {
								aEsc.setEscrowee(true);
							} else {
								aEsc.setEscrowee(false);
							}

						}

					}

				}
				applyBlock(contract, paymentPlan, validating);
				applyBlock(contract, durationBlock, validating);

				applyBlock(contract, sellerComission, validating);
				applyBlock(contract, buyerComission, validating);
				applyBlock(contract, dldFees, validating);

				applyBlock(contract, docsBlock, validating);
				applyBlock(contract, notesFragment, validating);
				applyBlock(contract, addTermsBlock, validating);

			}
			// Only the duration block is passed back to the view, together with the built
			// contract, for every contract type; durationBlock may be null if that block is not on
			// screen.
			view.addContractBlocks(contract, new ContractBlock[] { durationBlock });


			// Every contract-level document group and each file inside it is tagged with this
			// application's id.
			if (contract.associatedDocuments != null && contract.associatedDocuments.size() > 0) {
				for (RTDocument aDocs : contract.associatedDocuments) {

					aDocs.appId = appId;
					// Copies the document id into the X field so that both carry the same value
					// before the contract is sent.
					aDocs.setDocumentIdX(aDocs.getDocumentId());

					if (aDocs.documents != null && aDocs.documents.size() > 0) {

						for (Document aDoc : aDocs.documents) {
							aDoc.applicationId = appId;
						}

					}

				}

			}
			// The same stamping is repeated for the documents attached to each party, because
			// those lists are separate from the contract-level ones.
			if (contract.associatedParties != null && contract.associatedParties.size() > 0) {
				for (Party aPart : contract.associatedParties) {
					if (aPart.associatedDocuments != null && aPart.associatedDocuments.size() > 0) {
						for (RTDocument aDocs : aPart.associatedDocuments) {
							aDocs.appId = appId;
							aDocs.setDocumentIdX(aDocs.getDocumentId());
							if (aDocs.documents != null && aDocs.documents.size() > 0) {

								for (Document aDoc : aDocs.documents) {
									aDoc.applicationId = appId;
								}

							}
						}

					}

				}

			}
			return contract;
		} catch (ValidationException e) {
			throw e;
		}
	}

	/**
	 * Edits list in place and also returns it. CONTRACT_A and CONTRACT_B are left as given;
	 * CONTRACT_F may gain a create-info block, drop the buyer blocks or be emptied. For any
	 * non-empty result, SubmitBlock is made the last entry.
	 */
	public List<Class<? extends BaseBlockFragment>> filterBlocks(ContractScreen view,
			List<Class<? extends BaseBlockFragment>> list) {

		ContractType type = view.getContractType();

		if (list != null && list.size() > 0) {

			// Types other than A, B and F, such as REQ_BUY, skip both branches and only get the
			// trailing SubmitBlock.
			if (type == ContractType.CONTRACT_A || type == ContractType.CONTRACT_B) {

				// do nothing

			} else if (type == ContractType.CONTRACT_F) {

				Intent intent = view.getIntent();

				// The intent's "mode" extra, when present, overwrites the shared contractMode; a
				// malformed value falls back to the CREATE id.
				if (intent != null && intent.hasExtra("mode")) {
					contractMode = ContractMode.fromId(intent.getIntExtra(
							"mode", ContractMode.CREATE.id));
				}

				// In CREATE mode the create-info block goes first, ahead of every other block.
				if (contractMode == ContractMode.CREATE) {
					list.add(0, ContractCreateInfoBlock.class);
				}

				// Outside EDIT mode the screen is built from an existing contract, so an original
				// contract is required.
				if (contractMode != ContractMode.EDIT) {
					ContractView v = (ContractView) view;
					Contract orginalContract = v.getOriginalContract();

					// Without an original contract the list is emptied and the screen closed. The
					// early return also skips adding SubmitBlock.
					if (orginalContract == null) {
						list.clear();
						view.closeScreen();
						return list;
					}

					boolean commissionCheckRequired = true;

					// Compares the first buyer broker of the current contract with the first
					// seller broker of the original. Equal BRNs mean one broker handles both
					// sides, and no commission check is needed.
					Contract currContract = v.getCurrentContract();

					if (currContract != null) {
						try {
							String buyerBrn = currContract.associatedBuyerBrokers.get(0).getBrn();
							String orignalSellerBrn = orginalContract.associatedSellerBrokers.get(0)
									.getBrn();

							if (buyerBrn.equals(orignalSellerBrn)) {
								// no commision check required

								commissionCheckRequired = false;

								sameBroker= true;
							} else {
								sameBroker= false;
							}
						} catch (Exception e) {
							// Empty broker lists or a null BRN land here. commissionCheckRequired
							// stays true, and sameBroker keeps its previous value.
							Log2.logThrowable("NEW_CONTRACT", "Error in comapre broker", e);
							e.printStackTrace();
						}
					} else {
						// With no current contract the buyer blocks are kept, and the broker is
						// treated as the same.
						commissionCheckRequired = false;
						sameBroker= true;
					}

					// The iterator is used so blocks can be removed while walking the list.
					for (Iterator<Class<? extends BaseBlockFragment>> iterator = list.iterator(); iterator
							.hasNext();) {
						Class<? extends BaseBlockFragment> aClass = (Class<? extends BaseBlockFragment>) iterator
								.next();

						if (aClass == BuyerInfoFragment.class
								|| aClass == BuyerShareBlockFragment.class) {

							// When a commission check is required, both buyer blocks are removed.
							// Example: [PropertyInfoBlock, BuyerInfoFragment,
							// BuyerShareBlockFragment] in CREATE mode with different brokers ends
							// up as [ContractCreateInfoBlock, PropertyInfoBlock, SubmitBlock].
							if (commissionCheckRequired) {
								iterator.remove();
							}

						}

					}

				}

			}
			// SubmitBlock is added only when it is not already last, so calling this twice on the
			// same list does not duplicate it.
			if (list.size() > 0) {
				if (list.get(list.size() - 1) != SubmitBlock.class) {
					list.add(SubmitBlock.class);
				}
			}

		}

		return list;
	}

	/**
	 * Sends request through ContractActionTask. The view receives either errors or, on success,
	 * the contract returned by the server.
	 */
	public void submitAction(final ContractEditView view, ContractActionRequest request) {

		new ContractActionTask(view.getContext2()).executeWith(
				new BaseTask.DefaultResultListener() {

					private void handleErrors(ContractResponse responseObj, BaseTask task) {
						view.showContractErrors(responseObj.getResponse(), responseObj.errors);
					}

					@Override
					public void onSuccess(BaseResponse response, BaseTask task) {
						ContractResponse responseObj = (ContractResponse) response;
						Contract reponseCtr = responseObj.getResponse();
						// A reply without a contract is shown with the response's top-level
						// errors.
						if (reponseCtr == null) {

							handleErrors(responseObj, task);

							return;
						}

						// A returned contract that carries its own errors is shown with those
						// errors rather than being set on the view.
						if ((reponseCtr).errors != null
								&& (reponseCtr).errors.size() != 0) {

							view.showContractErrors(reponseCtr, reponseCtr.errors);

							return;
						}

						view.setContract((reponseCtr));
					}

					@Override
					public void onFailure(BaseResponse response, BaseTask task) {
						handleErrors((ContractResponse) response, task);
					}

				}, request);
	}

	/**
	 * Mutates the caller's contract before sending: tenancy details are dropped, and the source
	 * app id is set. Upload then starts at once, or after confirmation when the view supports it.
	 */
	public void sendContract(final ContractLoadView v, final Contract contract) {

		contract.tenancyContractDetails = null;
		contract.sourceAppId = v.getContext2().getString(R.string.usc_application_id);

		// Only pending contracts emit the "BrokerRequest"/"TryCreate" analytics event.
		if (contract.getStatus() == ContractStatus.PENDING) {

			Map<String, String> content = new HashMap<String, String>();
			// Any exception while collecting event fields is swallowed, so a missing broker or
			// requester only skips the event and never blocks the upload.
			try {
				boolean isSale = false;
				// REQ_BUY reports "Buy" and takes the first buyer broker; every other type reports
				// "Sell" and takes the first seller broker.
				if (contract.getContractType() == ContractType.REQ_BUY) {
					isSale = false;
					content.put("RequestType", "Buy");
				} else {
					isSale = true;
					content.put("RequestType", "Sell");
				}
				BrokerParty brokerParty = null;
				if (isSale) {
					brokerParty = contract.associatedSellerBrokers.get(0);
				} else {
					brokerParty = contract.associatedBuyerBrokers.get(0);
				}
				content.put("broker_numebr", brokerParty.getFullNameEn());
				content.put("broker_numebr", brokerParty.getBrn());
				content.put("Requester", contract.requester.name);
				content.put("RequesterNumber", contract.requester.mobileNumber);
				UscApplication.UscAppAccessor.from(v.getContext2()).trackEvent(
						"BrokerRequest", "TryCreate", content);
			} catch (Exception e) {
			}
		}
		// A confirm-capable view decides whether the upload happens. The task starts only when
		// confirmAndRun runs the runnable, and the method returns without uploading directly.
		if (v instanceof ContractConfirmView) {
			((ContractConfirmView) v).confirmAndRun((contract), new Runnable() {
				@Override
				public void run() {
					// Same reply handling as the direct upload below: a missing contract or
					// contract-level errors go to onContractLoadFailed, anything else to
					// onContractLoaded.
					new ContractUploadTask(v.getContext2()).executeWith(new BaseTask.DefaultResultListener() {

						private void handleErrors(ContractResponse responseObj, BaseTask task) {
							v.onContractLoadFailed(responseObj.getResponse(), responseObj.errors);
						}

						@Override
						public void onSuccess(BaseResponse response, BaseTask task) {
							ContractResponse responseObj = (ContractResponse) response;
							Contract reponseCtr = responseObj.getResponse();
							if (reponseCtr == null) {

								handleErrors(responseObj, task);

								return;
							}

							if ((reponseCtr).errors != null && (reponseCtr).errors.size() != 0) {

								v.onContractLoadFailed(reponseCtr, reponseCtr.errors);

								return;
							}

							v.onContractLoaded((reponseCtr));
						}

						@Override
						public void onFailure(BaseResponse response, BaseTask task) {
							handleErrors((ContractResponse) response, task);
						}
					}, new ContractRequest(contract));
				}
			});
			return;
		}

		// Views that cannot confirm get the upload immediately, with the same reply handling.
		new ContractUploadTask(v.getContext2()).executeWith(new BaseTask.DefaultResultListener() {

			private void handleErrors(ContractResponse responseObj, BaseTask task) {
				v.onContractLoadFailed(responseObj.getResponse(), responseObj.errors);
			}

			@Override
			public void onSuccess(BaseResponse response, BaseTask task) {
				ContractResponse responseObj = (ContractResponse) response;
				Contract reponseCtr = responseObj.getResponse();
				if (reponseCtr == null) {

					handleErrors(responseObj, task);

					return;
				}

				if ((reponseCtr).errors != null && (reponseCtr).errors.size() != 0) {

					v.onContractLoadFailed(reponseCtr, reponseCtr.errors);

					return;
				}

				v.onContractLoaded((reponseCtr));
			}

			@Override
			public void onFailure(BaseResponse response, BaseTask task) {
				handleErrors((ContractResponse) response, task);
			}
		}, new ContractRequest(contract));

	}

	/**
	 * Returns the shared instance to a fresh CREATE state. sameBroker, requiresCheck and
	 * pendingContract are not touched here.
	 */
	public void reset() {
		contractSaved = false;
		contract = null;
		contractType = null;
		draftContract = null;
		originalContract = null;
		contractMode = ContractMode.CREATE;
		previousContract = null;
		blockClasses.clear();
	}

	/**
	 * Looks up the block by fragment tag and, only when it exists and has a view, hands that view
	 * to ViewUtils.scrollToAndRun with an empty follow-up action.
	 */
	public void flashBlock(String tag, ContractScreen controller) {

		Fragment f = controller.getSupportFragmentManager().findFragmentByTag(tag);
		if (f != null) {
			View view = f.getView();
			if (view != null) {

				ViewUtils.scrollToAndRun(view, new Runnable() {
					@Override
					public void run() {
					}
				});

			}
		}

	}

	/**
	 * Returns true when action is scan, submit or edit, even if edit is refused, and false for any
	 * other action so the caller can handle it.
	 */
	public boolean handleBlockAction(ContractView view, BaseBlockFragment b, int action) {
		if (action == R.id.block_action_scan) {
			// The certificate picker's result comes back to the view under request code 97.
			view.startActivityForResult(new Intent(view.getContext2(), ActivityClasses.propertyCertificatePicker),
					97);
			return true;
		} else if (action == R.id.block_action_submit) {
			try {
				// Submit builds with validation on, so the first failing block aborts the build
				// and its error is shown instead of the terms dialog.
				Contract contract = buildContract(view, true);
				ContractTermsDialogFragment f = ContractTermsDialogFragment.newInstance(
						view.getContractType(), contract);
				f.show(view.getSupportFragmentManager(), "terms");
			} catch (ValidationException e) {
				view.showValidationError(e);
			}
			return true;
		} else if (action == R.id.block_action_edit) {

			// Edit removes the block only when the view allows editing it.
			if (view.isEditAllowed(b)) {
				view.removeBlock(b);
			}
			return true;

		}
		return false;
	}

}
