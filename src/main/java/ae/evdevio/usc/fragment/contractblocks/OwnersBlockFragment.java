/*
 * Shows a contract's owners as a list of child item fragments, one per owner, and writes each
 * owner's selling share back into the contract. The outer block builds an OwnerItemFragment for
 * each Owner record. It shows an error icon when any owner's party is neither validated nor
 * broker-editable. On save it matches each seller party to an owner to copy data across and sum
 * the shares. Each item keeps the selling area and the share percentage in step, fed by the share
 * selector and a selling-area dialog, and locks its fields once confirmed. Reading current data
 * rebuilds the owner list from the active child fragments.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.contact.TitleFragment;
import ae.evdevio.android.framework.utils.FragmentUtils;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.WheelProgress;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.controllers.StatusIconProvider;
import ae.evdevio.usc.controllers.ValidationException;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.MultiBlockData;
import ae.evdevio.usc.entity.OwnerInfo;
import ae.evdevio.usc.entity.OwnerInfo.Owner;
import ae.evdevio.usc.entity.contract.Authority;
import ae.evdevio.usc.entity.contract.Party;
import ae.evdevio.usc.entity.contract.Party.PartyRole;
import ae.evdevio.usc.entity.contract.Party.PartyType;
import ae.evdevio.usc.entity.contract.PartyContact;
import ae.evdevio.usc.fragment.SellingAreaFragment;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment.BlockEventListener;
import ae.evdevio.usc.util.NumberUtils;
import ae.evdevio.usc.widget.ContractShareSelectorWidget;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import java.util.List;

/**
 * The block's currentData is a MultiBlockData of Owner; ownersData fills it with OwnerInfo.dummy()
 * if it is still null when read.
 */
public class OwnersBlockFragment extends MultiBlockFragment {

	
	/**
	 * Item view for one owner; it is told about dialog area results through onAreaSelected and
	 * about share slider moves through onValueChanged.
	 */
	public static final class OwnerItemFragment extends MultiBlockItemFragment
	implements Confirmable, SellingAreaFragment.AreaSelectionListener, ContractShareSelectorWidget.ValueChangeListener {
		
		
		private ImageView stampView;
		private ContractShareSelectorWidget shareSelector;
		private WheelProgress progressBar;

		/**
		 * bindData and readOwner use progressBar, shareSelector and stampView, so these must be
		 * assigned here before any data is bound.
		 */
		@Override
        protected final void setupListeners() {
	        super.setupListeners();
	        progressBar = (WheelProgress)findTypedView(ViewIds.wp_share);
	        shareSelector = (ContractShareSelectorWidget)findTypedView(ViewIds.sell_share);
	        shareSelector.setListner(this);
	        stampView = (ImageView)findTypedView(ViewIds.img_stamp);
            this.setClickListener(ViewIds.btn_area_edit, this);
        }

		@Override
		public final void bindData(BaseBlockData blockData) {
			// The cast expects every item to be an Owner; any other BaseBlockData throws
			// ClassCastException.
			final OwnerInfo.Owner initialData = (Owner) blockData;
			super.bindData(initialData);
			
			// Hidden by default; it is shown again only for an owner with a party, in edit mode,
			// whose property is not mortgaged.
			this.hideView(ViewIds.btn_area_edit);
			setLocaleValue(ViewIds.kv_owner_name, ((Owner) currentData).Name);
			setText2(ViewIds.kv_owner_number, ((Owner) currentData).Number);
			setText2(ViewIds.kv_mobile, ((Owner) currentData).MobileNumber);
			setLocaleValue(ViewIds.kv_nationality, ((Owner) currentData).Nationality);
			setText2(ViewIds.kv_passport, ((Owner) currentData).Passport);
			
			// A null or missing mortgage flag counts as not mortgaged.
			final boolean propertyMortgagged = currentData != null && ((Owner) currentData).isPropertyMortgagged != null 
					? ((Owner) currentData).isPropertyMortgagged  
					: false;
			
			if (((Owner) currentData).mParty != null) {
				// Shows owning area over total area, then the square-metre unit string, e.g.
				// owning 120 of 240.
				setText2(ViewIds.txt_owner_area_share, NumberUtils.formatDecimal(((Owner) currentData).owningArea) + " / "
														+ NumberUtils.formatDecimal(((Owner) currentData).totalArea)
														+ " " + getString(StringIds.sqmt));
				
				setText2(ViewIds.txt_selling_area, getString(StringIds.selling_area_is, NumberUtils.formatDecimal(((Owner) currentData).sellingArea)));
				
				// Authority parties swap the personal fields for licence, issuer and trade-name
				// fields; the trade names come from the owner's Arabic and English Name.
				if (((Owner) currentData).mParty.getPartyType() == PartyType.AUTHORITY) {
					hideView(ViewIds.kv_owner_name);
					hideView(ViewIds.kv_owner_number);
					hideView(ViewIds.kv_mobile);
					hideView(ViewIds.kv_nationality);
					hideView(ViewIds.kv_passport);
					showView(ViewIds.kv_lic_number);
					showView(ViewIds.kv_trade_ar);
					showView(ViewIds.kv_trade_en);
					showView(ViewIds.kv_issuer);
					Authority auth = ((Owner) currentData).mParty.associatedAuthority;
					if (auth != null) {
						setText2(ViewIds.kv_lic_number, auth.LicenseNumber);
						setText2(ViewIds.kv_issuer, auth.getIssuerText());
					}
					setText2(ViewIds.kv_trade_ar, initialData.Name.ArabicName);
					setText2(ViewIds.kv_trade_en, initialData.Name.EnglishName);
				} else {
					showView(ViewIds.kv_owner_name);
					showView(ViewIds.kv_nationality);
					showView(ViewIds.kv_passport);
					hideView(ViewIds.kv_lic_number);
					hideView(ViewIds.kv_issuer);
					hideView(ViewIds.kv_trade_ar);
					hideView(ViewIds.kv_trade_en);
				}
			}
			
			progressBar.setProgressImmediate(initialData.owningShare);
			// The share can be edited only in edit mode on a property that is not mortgaged.
			shareSelector.setEditMode(editMode && !propertyMortgagged);
			shareSelector.setValue(initialData.sellingShare);
			// Set from the party's brokerEditable flag, not from isPropertyMortgagged; further
			// down it decides whether email and mobile are editable.
			boolean mortgaged = false;
			
			if (initialData.mParty != null) {
				showView(ViewIds.kv_mobile);
				showView(ViewIds.kv_email);
				PartyContact contact = initialData.mParty.getPrimaryContact();
				// A missing primary contact is created and added to the party, so readOwner later
				// finds a contact to fill in.
				if (contact == null) {
					contact = new PartyContact();
					contact.isPrimary = true;
					initialData.mParty.contactDetails.add(contact);
				} else {
					setText2(ViewIds.kv_mobile, contact.mobileNumber);
					setText2(ViewIds.kv_email, contact.email);
				}
				if (initialData.mParty.brokerEditable) {
					mortgaged = true;
					hideView(ViewIds.error_wrapper);
					showView(ViewIds.kv_mobile);
					showView(ViewIds.kv_email);
				} else {
					mortgaged = false;
					if (initialData.mParty.isValidated) {
						hideView(ViewIds.error_wrapper);
					} else {
						showView(ViewIds.error_wrapper);
						// An unvalidated, non-broker party in edit mode gets its share forced to 0
						// and the selector disabled, so it sells nothing.
						if (editMode) {
							shareSelector.setValue(0.0f);
							shareSelector.setEnabled(false);
							shareSelector.disable();
						}
					}
				}
				if (editMode && !propertyMortgagged) {
					showView(ViewIds.btn_area_edit);
				}
			} else {
				this.hideView(ViewIds.error_wrapper);
			}
			
			Drawable status;
			
			// The stamp shows only when the hosting context is a StatusIconProvider that returns a
			// non-null icon for CAStatus; otherwise the image is cleared and hidden.
			if (getContext() instanceof StatusIconProvider 
				&& (status = ((StatusIconProvider)getContext()).getStatusIcon(initialData.CAStatus)) != null) {
				showView(ViewIds.img_stamp);
				stampView.setImageDrawable(status);
			} else {
				stampView.setImageDrawable(null);
				hideView(ViewIds.img_stamp);
			}
			
			
			// Email and mobile become editable only in edit mode with a broker-editable party.
			if (!editMode || !mortgaged) {
				setWidgetEditable(findTypedView(ViewIds.kv_email), false);
				setWidgetEditable(findTypedView(ViewIds.kv_mobile), false);
			} else if (editMode) {
				setWidgetEditable(findTypedView(ViewIds.kv_email), true);
				setWidgetEditable(findTypedView(ViewIds.kv_mobile), true);
			}
		}
		
		@Override
        public final void onAreaSelected(SellingAreaFragment fragment, float newArea) {
			if (currentData != null) {
				((Owner) currentData).sellingArea = newArea;				
				// Turns the chosen area into a percentage of the owning area, e.g. 30 of 120 gives
				// 25.
				float proportion = (newArea / ((Owner) currentData).owningArea) * 100.0f;
				shareSelector.setValue(proportion);
			}
		}
		
		@Override
        public final void onValueChanged(ContractShareSelectorWidget selector, int newValue, boolean fromUser) {
			// Changes are ignored while the item has no parent fragment.
			if (getParentFragment() == null) {
				return;
			}
			String sellingInfo = "";
			int id = ViewIds.txt_selling_area;
			// The label stays blank when there is no data or the total area is zero.
			if (currentData != null && ((Owner) currentData).totalArea != 0f) {
				// Only user moves recompute the area, e.g. 25% of an owning area of 120 gives
				// 30.0, rounded to two decimals; changes made in code keep the stored sellingArea,
				// such as one set by onAreaSelected.
				if (fromUser) {
					float area = (((Owner) currentData).owningArea * newValue) / 100.0f;
					area = NumberUtils.roundToTwoDecimals(area, 2);
					((Owner) currentData).sellingArea = area;
				}
				sellingInfo = getString(StringIds.selling_area_is, NumberUtils.formatDecimal(((Owner) currentData).sellingArea));	
			} 
			
			setText2(id, sellingInfo);
		}

		
		@Override
		public final void restoreState(Bundle savedInstanceState) {
			super.restoreState(savedInstanceState);
			// Identity and authority fields are added to the inherited lockedIds set after the
			// base state has been restored.
			lockedIds.add(ViewIds.kv_owner_name);
			lockedIds.add(ViewIds.kv_owner_number);
			lockedIds.add(ViewIds.kv_passport);
			lockedIds.add(ViewIds.kv_nationality);
			lockedIds.add(ViewIds.kv_trade_ar);
			lockedIds.add(ViewIds.kv_trade_en);
			lockedIds.add(ViewIds.kv_issuer);
			lockedIds.add(ViewIds.kv_lic_number);
			
		}

		@Override
		public final void onFragmentDismissed(TitleFragment fragment) {
			
		}
		

		/**
		 * Routes to readOwner, so callers get the selector share and the edited contact text
		 * merged into the owner.
		 */
		@Override
		public final BaseBlockData getCurrentData() {
			return readOwner();
		}

		public final OwnerInfo.Owner readOwner() {
			// Starts from the base data, then overwrites the selling share from the selector, the
			// selling area from currentData, and the mobile and email from the fields.
			Owner result = (Owner) super.getCurrentData();
			result.sellingShare = shareSelector.getValue();
			result.sellingArea = ((Owner) currentData).sellingArea;
			
			// For broker-editable parties the edited contact text also goes into the primary
			// contact, which bindData creates if it was missing.
			if (result != null && result.mParty != null && result.mParty.brokerEditable) {
				PartyContact contact = result.mParty.getPrimaryContact();
				if (contact != null) {
					contact.mobileNumber = getViewText(ViewIds.kv_mobile);
					contact.email = getViewText(ViewIds.kv_email);
				}
			}
			
			result.MobileNumber = getViewText(ViewIds.kv_mobile);
			result.Email = getViewText(ViewIds.kv_email);
			
			return result;
		}


		@Override
		public final int getBlockLayout() {
			return LayoutIds.datablock_owners;
		}

		@Override
        public final boolean isValid(BlockEventListener validationCallback) {			
			// Validity here is only the inherited confirmed flag; the callback is not used.
			boolean valid = confirmed;
			
			return valid;
        }

		@Override
        public final void onViewClick(int id) {
			if (id == ViewIds.btn_area_edit) {
				// The dialog gets the current selling and owning areas, and its result comes back
				// through onAreaSelected because listener is set to this item.
				SellingAreaFragment f = SellingAreaFragment.newInstance(((Owner) currentData).sellingArea, ((Owner) currentData).owningArea);
				f.listener = this;
				f.show(getFragmentManager(), "sell_area");
			} else {
	            super.onViewClick(id);
			}
        }

		@Override
		public final int getTitleResId() {
			return StringIds.owner_details;
		}

		@Override
        public final String getBlockTag() {
	        return null;
        }

		@Override
        public final boolean isConfirmable() {
			// The parent is told of a cancel and then of validation, before any checks run.
			if (getParentFragment() instanceof BlockEventListener) {
				((BlockEventListener)getParentFragment()).onBlockCancelled();
				((BlockEventListener)getParentFragment()).onBlockValidating(this);
			}
				
			// Only broker-editable parties have their contact fields checked; others go straight
			// to the confirmation steps.
			if (((Owner) currentData).mParty != null && ((Owner) currentData).mParty.brokerEditable) {
				firstErrorView = null;
				hasPendingError = false;
				boolean valid = true;
				// The non-short-circuit & runs both checks, so both empty fields get marked at
				// once.
				valid &= isFieldFilled(ViewIds.kv_mobile)
						& isFieldFilled(ViewIds.kv_email);
				
				if (valid) {
					String mobile = getViewText(ViewIds.kv_mobile);
					if (!TextUtils2.isBlank(mobile, false)) {
						String cleanNumber = TextUtils2.normalizePhone(mobile);
						// A normalized phone number shorter than 12 characters is rejected with an
						// invalid-mobile error.
						if (cleanNumber.length() < 12 ) {
							setFieldError(false, findTypedView(ViewIds.kv_mobile), StringIds.fw_invalid_mobile);
							if (getParentFragment() instanceof BlockEventListener) {
								((BlockEventListener)getParentFragment()).onBlockMessage(getString(StringIds.fw_invalid_mobile));
							}
							valid = false;
						}
					}

					if (valid) {
						String email = getViewText(ViewIds.kv_email);
						// The email is matched against the address pattern only when it is not
						// blank.
						if (!TextUtils2.isBlank(email, true)) {
							if (!TextUtils2.matches(email, "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
								setFieldError(false, findTypedView(ViewIds.kv_email), StringIds.invalid_email);
								if (getParentFragment() instanceof BlockEventListener) {
									((BlockEventListener)getParentFragment()).onBlockMessage(getString(StringIds.invalid_email));
								}
								valid = false;
							}
						}
					}
				}					
			
				if (!valid && getParentFragment() instanceof BlockEventListener) {
					((BlockEventListener)getParentFragment()).onErrorFocused(this, null);
				}
				
				if (getParentFragment() instanceof BlockEventListener) {
		            ((BlockEventListener)getParentFragment()).onBlockEdited(this);
				}

				// On failure the view scrolls to the first error view, if one was recorded, and
				// the owner stays unconfirmed.
				if (!valid) {
					if (this.firstErrorView != null) {
						ViewUtils.scrollToAndRun(firstErrorView, (Runnable) null);
					}
					return false;
				} 
			}
			
			// Marks the owner as confirmed, which saveContract requires for a CONTRACT_A contract,
			// and freezes the share, contact fields and area button.
			findTypedView(ViewIds.shr_wrapper).setSelected(true);
			((Owner) currentData).isConfirmed = true;
			shareSelector.setEditMode(false);
			super.setEnabledRecursive(findTypedView(ViewIds.kv_mobile), false);
			super.setEnabledRecursive(findTypedView(ViewIds.kv_email), false);
			this.hideKeyboard(findTypedView(ViewIds.kv_mobile));
			this.hideView(ViewIds.btn_area_edit);
			
			return true;
        }
	}
	
	
	
	@Override
    protected final Fragment createItemFragment(BaseBlockData blockData, boolean aEditMode, int index, int total) {
		final OwnerInfo.Owner initialData = (Owner) blockData;
		OwnerItemFragment item = new OwnerItemFragment();
		// Index and total travel in the fragment arguments together with the owner data and edit
		// mode.
		OwnerItemFragment.putArguments(initialData, aEditMode, index, total, item);
		return item;
    }
	
	private MultiBlockData<OwnerInfo.Owner> ownersData() {
		if (currentData == null) {
			currentData = OwnerInfo.dummy();
		}
		return (MultiBlockData<Owner>) currentData;
	}

	@SuppressWarnings("unchecked")
    @Override
	public final void bindData(BaseBlockData data) {

		// Passes generic block data to the MultiBlockData overload; the cast is unchecked.
		this.bindData((MultiBlockData<? extends BaseBlockData>) data);
	}	
	
	@Override
	public final void onContractChanged(Contract newContract) {
		// Rebuilds the owner list from the new contract and binds it again.
		OwnerInfo info = new OwnerInfo();
		info.extractFrom(newContract);
		this.bindData(info);
	}
	
	@Override
    public final void bindData(MultiBlockData aData) {
	    super.bindData(aData);
	    // The error icon is reset first, so an empty or null list leaves it hidden.
	    hideView(ViewIds.img_error);
	    if (aData == null || aData.getItems() == null || aData.getItems().size() == 0) {
	    	return;
	    }
	    for (Owner o : ((MultiBlockData<Owner>)aData).getItems()) {
	    	if (o.mParty != null) {
	    		// The icon appears as soon as one owner has a party that is neither validated nor
	    		// broker-editable.
	    		if (!o.mParty.isValidated && !o.mParty.brokerEditable) {
	    			showView(ViewIds.img_error);
	    			return;
	    		} 
	    	}
	    }
	}
	
	@Override
    public final void saveContract(Contract out) {
		float total = 0f;
		boolean confirmedSellers = true;
		if (out != null && out.associatedParties != null) {
			List<Owner> items = ownersData().getItems();
			// Each SELLER party is matched to the first owner that isSameParty reports as the
			// same; sellers with no match add nothing and do not affect confirmation.
			for (Party p : out.associatedParties) {
				if (p.getPartyRole() == PartyRole.SELLER) {
					for (Owner item : items) {
						if (item.isSameParty(p)) {
							confirmedSellers &= item.isConfirmed;
							item.updateParty(p);
							// The share is read after updateParty, so the total sums the shares
							// just copied in from the owners.
							total += p.sellingAreaShare;
							break;
						}
					}
				}
			}
		}
		
		// Only CONTRACT_A enforces the rules, e.g. two confirmed sellers with shares 0 and 0 still
		// throw the zero-selling error.
		if (this.getContractType() == ContractType.CONTRACT_A) {
			if (!confirmedSellers) {
				throw new ValidationException(this, StringIds.please_confirm_selling_share, "Sellers not confirmed");
			}
			if (total <= 0) {
				throw new ValidationException(this, StringIds.zero_selling_are, "No sellers are selling");
			}
		}
    }

	@Override
    public final boolean isValid(BlockEventListener validationCallback) {
	    return super.isValid(validationCallback);
    }

	@Override
    public final int getTitleResId() {
	    return StringIds.owner_details;
    }

	@Override
    public final String getBlockTag() {
	    return "block_owners_info";
    }

	@Override
    public final BaseBlockData getBlockData() {
	    return ownersData();
    }

	@Override
    public final BaseBlockData getCurrentData() {
		// The new OwnerInfo's default items are cleared so the result holds only owners read from
		// the child fragments.
		OwnerInfo data = new OwnerInfo();
		data.getItems().clear();
		
		List<Fragment> frags = FragmentUtils.getActiveFragments(new android.support.v4.app.FragmentManager(getChildFragmentManager())); 
		// Owners follow the order of the active fragment list, and fragments of any other type are
		// skipped.
		for (Fragment f: frags) {
			if (f instanceof OwnerItemFragment) {
				data.getItems().add(((OwnerItemFragment)f).readOwner());
			}
		}
	    return data;
    }

	@Override
    public final String getSubtitle() {
	    return getString(StringIds.please_confirm_all_owner);
    }


}
