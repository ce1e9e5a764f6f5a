/*
 * Edits a property search request inside a contract form and stores it as the contract's
 * associated property. The request covers type, usage, rental status, freehold, rooms and
 * location. onContractChanged turns the existing property into a PropertyInqueryInfo through a
 * JSON round trip, and bindInquiry resets the three option bars and fills the views from it.
 * getCurrentData maps the selected views back to lookup and status ids, and isValid checks that
 * every choice and text field is present. saveContract validates the stored values and converts
 * them back to a Property by JSON. setupListeners must run first, because the selectors and
 * freehold widget it finds are used without null checks.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.widget.optionbar.SelectLinearLayout;
import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.controllers.LookupCache;
import ae.evdevio.usc.controllers.PropertyLookups;
import ae.evdevio.usc.controllers.ValidationException;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.PropertyInqueryInfo;
import ae.evdevio.usc.entity.ULookup;
import ae.evdevio.usc.entity.contract.Property;
import ae.evdevio.usc.util.NumberUtils;
import ae.evdevio.usc.widget.keyvalue.BlockBooleanKeyValueWidget;

import android.content.Context;

import java.util.List;

public class PropertyInqueryBlock extends ContractBlock {

	/**
	 * In each option bar, the first selected child view id stands for a property type, a usage or
	 * a rental status.
	 */
	private SelectLinearLayout			propTypeSelector;
	private SelectLinearLayout			usageSelector;
	private SelectLinearLayout			rentalSelector;

	private BlockBooleanKeyValueWidget	freeholdWidget;

	@Override
	public final int getBlockLayout() {
		return AppResources.LayoutIds.datablock_contract_prop_inq;
	}

	@Override
	public final void bindData(final BaseBlockData blockData) {
		final PropertyInqueryInfo inquiry = (PropertyInqueryInfo) blockData;

		bindInquiry(inquiry);
	}

	@Override
	protected final void setupListeners() {
		super.setupListeners();

		propTypeSelector = (SelectLinearLayout) findTypedView(AppResources.ViewIds.sel_prop_type);
		usageSelector = (SelectLinearLayout) findTypedView(AppResources.ViewIds.sel_usage);
		rentalSelector = (SelectLinearLayout) findTypedView(AppResources.ViewIds.sel_rental);

		freeholdWidget = (BlockBooleanKeyValueWidget) findTypedView(AppResources.ViewIds.kv_is_freehold);
	}

	@Override
	public final BaseBlockData getBlockData() {
		// Lazily creates an empty inquiry, so callers never get null.
		if (this.currentData == null) {
			this.currentData = new PropertyInqueryInfo();
		}
		return (PropertyInqueryInfo) currentData;
	}

	@Override
	public final BaseBlockData getCurrentData() {
		final PropertyInqueryInfo data = (PropertyInqueryInfo) super.getCurrentData();
		// -- freehold
		data.isFreeHold = freeholdWidget.getValue();

		// ---- selectables
		List<Integer> selectedIds = propTypeSelector.getSelectedIds();
		if (selectedIds != null && selectedIds.size() > 0) {
			final Integer selectedViewId = selectedIds.get(0);
			if (selectedViewId != null) {
				final PropertyLookups typesController = PropertyLookups.getInstance();

				// Property types come from the wallet_property_types lookup list, and the selected
				// view picks a search name. For example, the villa view looks up "villa" and
				// copies that lookup's id and both names. If no lookup matches, or the view is
				// none of the four, the stored type fields stay unchanged.
				final List<ULookup> ptypes = LookupCache.getInstance((Context) null)
						.getLookups("wallet_property_types");
				ULookup selectedLookup = null;
				if (selectedViewId == AppResources.ViewIds.prop_type_land) {
					LookupCache.getInstance((Context) null);
					selectedLookup = LookupCache.findByName(ptypes, "land", true, false);
				} else if (selectedViewId == AppResources.ViewIds.prop_type_building) {
					LookupCache.getInstance((Context) null);
					selectedLookup = LookupCache.findByName(ptypes, "build", true, false);
				} else if (selectedViewId == AppResources.ViewIds.prop_type_villa) {
					LookupCache.getInstance((Context) null);
					selectedLookup = LookupCache.findByName(ptypes, "villa", true, false);
				} else if (selectedViewId == AppResources.ViewIds.prop_type_unit) {
					LookupCache.getInstance((Context) null);
					selectedLookup = LookupCache.findByName(ptypes, "unit", true, false);
				}
				if (selectedLookup != null) {
					data.propertyTypeId = selectedLookup.getId();
					data.propertyTypeNameEn = selectedLookup.Name.EnglishName;
					data.propertyTypeNameAr = selectedLookup.Name.ArabicName;
				}
			}
		}

		selectedIds = usageSelector.getSelectedIds();
		if (selectedIds != null && selectedIds.size() > 0) {
			final Integer selectedViewId = selectedIds.get(0);
			if (selectedViewId != null) {
				final PropertyLookups usageController = PropertyLookups.getInstance();
				// A null usage lookup for the selected view leaves the stored usage id and names
				// unchanged.
				final ULookup selectedLookup = usageController.getUsageLookup(selectedViewId);
				if (selectedLookup != null) {
					data.setPropertyUsageId(selectedLookup.getId());
					data.propertyUsageNameEn = selectedLookup.Name.EnglishName;
					data.propertyUsageNameAr = selectedLookup.Name.ArabicName;
				}
			}
		}

		selectedIds = rentalSelector.getSelectedIds();
		if (selectedIds != null && selectedIds.size() > 0) {
			final Integer selectedViewId = selectedIds.get(0);
			if (selectedViewId != null) {
				// Each of the three status views maps to its Property.RentalStatus id. Any other
				// view leaves rentedStatus unchanged.
				if (selectedViewId == AppResources.ViewIds.prop_status_rented) {
					data.rentedStatus = Property.RentalStatus.RENTED.id;
				} else if (selectedViewId == AppResources.ViewIds.prop_status_vacant) {
					data.rentedStatus = Property.RentalStatus.VACANT.id;
				} else if (selectedViewId == AppResources.ViewIds.prop_status_any) {
					data.rentedStatus = Property.RentalStatus.ANY.id;
				}
			}
		}

		// ---- text inputs
		data.setRooms(getViewText(AppResources.ViewIds.kv_rooms));
		data.location = getViewText(AppResources.ViewIds.kv_location);

		return data;
	}

	@Override
	public final void onContractChanged(final Contract contract) {
		// The base handler runs before rebinding. With no associated property, an empty inquiry is
		// bound instead.
		super.onContractChanged(contract);

		PropertyInqueryInfo pinfo = new PropertyInqueryInfo();
		if (contract.associatedProperty != null) {
			pinfo = JsonUtils.fromJson(contract.associatedProperty.toString(), PropertyInqueryInfo.class);
		}
		bindInquiry(pinfo);
	}

	private void bindInquiry(final PropertyInqueryInfo pinfo) {
		super.setBlockData(pinfo);

		// Selections are cleared before any are set, so an id with no matching view leaves that
		// bar empty instead of showing an earlier choice. Outside edit mode, all three bars are
		// also disabled.
		propTypeSelector.clearSelection();
		usageSelector.clearSelection();
		rentalSelector.clearSelection();

		if (!editMode) {
			propTypeSelector.disableChildren();
			usageSelector.disableChildren();
			rentalSelector.disableChildren();
		}

		// freehold
		freeholdWidget.setValue(pinfo.isFreeHold);

		{
			// prop type
			final PropertyLookups lookups = PropertyLookups.getInstance();
			final int propTypeId = lookups.getPropertyTypeId(pinfo.propertyTypeId);
			if (propTypeId != -1) {
				propTypeSelector.setSelectedView(propTypeId);
			}

			// usage
			if (pinfo.getPropertyUsageId() != null) {
				final int usageId = PropertyLookups.getInstance().getUsageTypeId(pinfo.getPropertyUsageId());
				if (usageId != -1) {
					usageSelector.setSelectedView(usageId);
				}
			}

			int propStatusId = -1;
			// A rentedStatus that matches none of the three RentalStatus ids leaves propStatusId
			// at -1, so the rental bar stays unselected.
			if (pinfo.rentedStatus == Property.RentalStatus.RENTED.id) {
				propStatusId = AppResources.ViewIds.prop_status_rented;
			} else if (pinfo.rentedStatus == Property.RentalStatus.VACANT.id) {
				propStatusId = AppResources.ViewIds.prop_status_vacant;
			} else if (pinfo.rentedStatus == Property.RentalStatus.ANY.id) {
				propStatusId = AppResources.ViewIds.prop_status_any;
			}

			if (propStatusId != -1) {
				rentalSelector.setSelectedView(propStatusId);
			}

			// Non-blank rooms text is parsed with Float.valueOf, so non-numeric text throws
			// NumberFormatException here. For example, "2" becomes 2.0f and is shown through
			// NumberUtils.formatDecimal. Null or blank rooms give an empty field.
			if (pinfo.getRooms() != null && !TextUtils2.isBlank(pinfo.getRooms(), true)) {
				final float rooms = Float.valueOf(pinfo.getRooms());
				setText2(AppResources.ViewIds.kv_rooms, NumberUtils.formatDecimal(rooms));
			} else {
				setText2(AppResources.ViewIds.kv_rooms, "");
			}
			setText2(AppResources.ViewIds.kv_location, pinfo.location);
		}
	}

	@Override
	public final boolean isValid(BaseBlockFragment.BlockEventListener listener) {
		// The base result can only be lowered from here. A missing rental selection returns false
		// at once and skips the rooms and location checks. The other failures still let the
		// remaining checks run.
		boolean i = super.isValid(listener);
		List<Integer> selectedIds = propTypeSelector.getSelectedIds();
		if (selectedIds == null || selectedIds.size() <= 0 || selectedIds.get(0) == null) {
			i = false;
		}
		selectedIds = usageSelector.getSelectedIds();
		if (selectedIds == null || selectedIds.size() <= 0 || selectedIds.get(0) == null) {
			i = false;
		}
		selectedIds = rentalSelector.getSelectedIds();
		if (selectedIds == null || selectedIds.size() <= 0) {
			return false;
		}
		if (selectedIds.get(0) == null) {
			i = false;
		}

		i &= isFieldFilled(AppResources.ViewIds.kv_rooms);
		i &= isFieldFilled(AppResources.ViewIds.kv_location);
		return i;
	}

	@Override
	public final void saveContract(final Contract contract) {
		// The base save runs first. Then a zero type id, a null or zero usage, a zero
		// rentedStatus, or blank rooms or location each throw the incomplete-property error before
		// associatedProperty is replaced.
		super.saveContract(contract);

		final ValidationException verr = new ValidationException(this, AppResources.StringIds.incomplete_property_information, "");

		// validate data fields
		if (((PropertyInqueryInfo) currentData).propertyTypeId == 0)
			throw verr;
		if (((PropertyInqueryInfo) currentData).getPropertyUsageId() == null
				|| ((PropertyInqueryInfo) currentData).getPropertyUsageId() == 0)
			throw verr;
		if (((PropertyInqueryInfo) currentData).rentedStatus == 0)
			throw verr;
		if (((PropertyInqueryInfo) currentData).getRooms() == null || TextUtils2.isBlank(((PropertyInqueryInfo) currentData).getRooms(), true))
			throw verr;
		if (TextUtils2.isBlank(((PropertyInqueryInfo) currentData).location, true))
			throw verr;

		// The inquiry is converted to a Property through its JSON text before it is stored on the
		// contract.
		contract.associatedProperty = currentData == null
				? null
				: JsonUtils.fromJson(((PropertyInqueryInfo) currentData).toString(), Property.class);
	}

	@Override
	public final int getTitleResId() {
		return AppResources.StringIds.property_information;
	}

	@Override
	public final String getBlockTag() {
		return "block_prop_inq";
	}

}
