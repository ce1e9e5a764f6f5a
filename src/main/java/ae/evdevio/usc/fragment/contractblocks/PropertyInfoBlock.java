/*
 * Shows a contract's property details in a form block and returns the edited values as the
 * contract's associated property. bindData and onContractChanged both reach fillForm, which stores
 * the data, disables selectors and fills the identity, size, location and count fields.
 * restoreState adds the identity fields to lockedIds. The two option bars are found in
 * setupListeners, so that must run before fillForm, isValid or getCurrentData touch them.
 * getCurrentData copies the usage choice and count fields into the stored object, which
 * saveContract checks and then gives to the contract.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.widget.optionbar.SelectLinearLayout;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.controllers.PropertyLookups;
import ae.evdevio.usc.controllers.ValidationException;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.PropertyInfoData;
import ae.evdevio.usc.entity.ULookup;
import ae.evdevio.usc.util.NumberUtils;

import android.os.Bundle;

import java.util.List;

public class PropertyInfoBlock extends ContractBlock {

	/**
	 * Option bars whose selected child view ids are mapped to lookup ids through PropertyLookups.
	 */
	private SelectLinearLayout	propTypeSelector;
	private SelectLinearLayout	usageSelector;

	private boolean				usageLocked;

	@Override
	public final int getBlockLayout() {
		return AppResources.LayoutIds.datablock_property_info;
	}

	@Override
	public final void bindData(final BaseBlockData blockData) {
		fillForm((PropertyInfoData) blockData);
	}

	@Override
	public final void onContractChanged(final Contract contract) {
		final PropertyInfoData pinfo = PropertyInfoData.extractFrom(contract);
		fillForm(pinfo);
	}

	/**
	 * Stores the data through setBlockData even when it is null, then returns before touching any
	 * view in that case.
	 */
	private void fillForm(final PropertyInfoData pinfo) {
		super.setBlockData(pinfo);

		if (pinfo == null) {
			return;
		}

		if (!editMode) {
			usageSelector.disableChildren();
		}

		// Property type is disabled in every mode, while usage is disabled only outside edit mode.
		propTypeSelector.disableChildren();

		if (usageLocked) {
			usageSelector.disableChildren();
		}

		{
			// --- common fields
			final String titleDeed = pinfo.TitleDeedNumber;
			setText2(AppResources.ViewIds.kv_title_deed, titleDeed);

			final boolean isFreehold = pinfo.isFreeHold;
			setBooleanValue(AppResources.ViewIds.kv_is_freehold, isFreehold);

			long propTypeId;
			// A non-zero RequestPropertyTypeId wins over propertyTypeId. For example, a request id
			// of 5 with a type id of 2 selects the view for 5. A -1 from getPropertyTypeId means
			// no matching view, and the selection is not changed.
			if (pinfo.RequestPropertyTypeId != 0) {
				propTypeId = pinfo.RequestPropertyTypeId;
			} else {
				propTypeId = pinfo.propertyTypeId;
			}
			final int propTypeViewId = PropertyLookups.getInstance().getPropertyTypeId(propTypeId);
			if (propTypeViewId != -1) {
				propTypeSelector.setSelectedView(propTypeViewId);
			}

			final String propertyNumber = pinfo.getPropertyNumber();
			if (!TextUtils2.isBlank(propertyNumber, false)) {
				setText2(AppResources.ViewIds.kv_property_number, propertyNumber);
			} else {
				clearField(AppResources.ViewIds.kv_property_number);
			}

			// getBuildingName() and getProjectName() are dereferenced directly, so both must
			// return an object.
			final String buildingName = pinfo.getBuildingName().getValue();
			if (!TextUtils2.isBlank(buildingName, false)) {
				setText2(AppResources.ViewIds.kv_building_name, buildingName);
			} else {
				clearField(AppResources.ViewIds.kv_building_name);
			}
			if (!TextUtils2.isBlank(pinfo.buildingNumber, false)) {
				setText2(AppResources.ViewIds.kv_building_number, pinfo.buildingNumber);
			} else { clearField(AppResources.ViewIds.kv_building_number);
			}
			setText2(AppResources.ViewIds.kv_size, pinfo.getSize());
			setText2(AppResources.ViewIds.kv_project_name, pinfo.getProjectName().getValue());

			// detail fields are only set up when not in edit mode
			final boolean isSetup = !editMode;
			setTextValue(AppResources.ViewIds.kv_owner_association_number, pinfo.getOwnerAssociation(), true);

			setText2(AppResources.ViewIds.kv_plot_number, pinfo.getPlotNumber());
			setLocaleValue(AppResources.ViewIds.kv_location, pinfo.getLocation());

			// ---- usage select box
			usageSelector.clearSelection();
			// The selection is cleared first, so a null, zero or unmapped usage id shows no stale
			// choice.
			if (pinfo.getPropertyUsageId() != null && pinfo.getPropertyUsageId() != 0) {
				final int typeId = PropertyLookups.getInstance().getUsageTypeId(pinfo.getPropertyUsageId());
				if (typeId != -1) {
					usageSelector.setSelectedView(typeId);
				}
			}
			final String noBeds = pinfo.getRooms();
			setTextValue(AppResources.ViewIds.kv_no_bed, noBeds, isSetup);
			// Counts are stored as text. Each is parsed with NumberUtils.parseFloatOrNull and
			// shown through NumberUtils.formatDecimal, so the view holds the formatted number
			// rather than the raw stored string.
			final Float nBaths = NumberUtils.parseFloatOrNull(pinfo.numberOfBathrooms);
			setTextValue(AppResources.ViewIds.kv_no_bath, NumberUtils.formatDecimal(nBaths), isSetup);

			//kitchen
			final Float nKitchen = NumberUtils.parseFloatOrNull(pinfo.numberOfKitchen);
			setTextValue(AppResources.ViewIds.kv_kitchen, NumberUtils.formatDecimal(nKitchen), isSetup);

			final Float nUnits = NumberUtils.parseFloatOrNull(pinfo.numberOfUnits);
			setTextValue(AppResources.ViewIds.kv_no_units, NumberUtils.formatDecimal(nUnits), isSetup);

			final Float nCars = NumberUtils.parseFloatOrNull(pinfo.numberOfCarParks);
			setTextValue(AppResources.ViewIds.kv_no_parking, NumberUtils.formatDecimal(nCars), isSetup);

			setTextValue(AppResources.ViewIds.kv_floor_no, pinfo.floorNumber, isSetup);

			final Float nFloors = NumberUtils.parseFloatOrNull(pinfo.numberOfFloors);
			setTextValue(AppResources.ViewIds.kv_no_floors, NumberUtils.formatDecimal(nFloors), isSetup);

			final Float nShops = NumberUtils.parseFloatOrNull(pinfo.numberOfShops);
			setTextValue(AppResources.ViewIds.kv_no_shops, NumberUtils.formatDecimal(nShops), isSetup);

			setTextValue(AppResources.ViewIds.kv_facilities, pinfo.facilities, isSetup);
			setTextValue(AppResources.ViewIds.kv_extra, pinfo.extraFacilities, isSetup);
		}
	}

	@Override
	public final void saveContract(final Contract contract) {
		// The error is built up front and thrown only when the usage id is null or zero. In that
		// case associatedProperty is left as it was.
		final ValidationException verr = new ValidationException(this, AppResources.StringIds.incomplete_property_information, "");

		// validate data fields
		final PropertyInfoData data = getPropertyData();
		if (data.getPropertyUsageId() == null || data.getPropertyUsageId() == 0) {
			throw verr;
		}

		// The block's own object is assigned, not a copy, so later changes made through
		// getCurrentData also reach the contract's property.
		contract.associatedProperty = data;
	}

	private PropertyInfoData getPropertyData() {

		if (currentData == null) {
			currentData = new PropertyInfoData();
		}
		return (PropertyInfoData) currentData;
	}

	@Override
	public final void restoreState(final Bundle state) {
		super.restoreState(state);

		// Each restore adds eleven identity and location view ids to the inherited lockedIds after
		// the base state is restored. The bed, bath, parking and other count fields are not among
		// them.
		lockedIds.add(AppResources.ViewIds.kv_title_deed);
		lockedIds.add(AppResources.ViewIds.kv_is_freehold);
		lockedIds.add(AppResources.ViewIds.kv_prop_type);
		lockedIds.add(AppResources.ViewIds.kv_property_number);
		lockedIds.add(AppResources.ViewIds.kv_building_name);
		lockedIds.add(AppResources.ViewIds.kv_size);
		lockedIds.add(AppResources.ViewIds.kv_project_name);
		lockedIds.add(AppResources.ViewIds.kv_owner_association_number);
		lockedIds.add(AppResources.ViewIds.kv_plot_number);
		lockedIds.add(AppResources.ViewIds.kv_location);
		lockedIds.add(AppResources.ViewIds.kv_building_number);
	}

	@Override
	public final boolean isValid(BaseBlockFragment.BlockEventListener listener) {
		// Only the first selected usage view counts. The block is valid only when that view maps
		// to a lookup with a non-null, non-zero id.
		final List<Integer> ids = usageSelector.getSelectedIds();
		Long usageId;
		if (ids.size() == 0) {
			usageId = null;
		} else {
			usageId = PropertyLookups.getInstance().getUsageLookup(ids.get(0)).getId();
		}

		return usageId != null && usageId != 0l;
	}

	@Override
	public final int getTitleResId() {
		return AppResources.StringIds.property_information;
	}

	@Override
	public final String getBlockTag() {
		return "block_property_info";
	}

	@Override
	protected final void setupListeners() {
		super.setupListeners();
		propTypeSelector = (SelectLinearLayout) findTypedView(AppResources.ViewIds.sel_prop_type);
		usageSelector = (SelectLinearLayout) findTypedView(AppResources.ViewIds.sel_usage);
	}

	@Override
	protected final void setupEditMode() {
		super.setupEditMode();
	}

	@Override
	public final BaseBlockData getBlockData() {
		return getPropertyData();
	}

	@Override
	public final BaseBlockData getCurrentData() {
		final PropertyInfoData data = getPropertyData();
		final List<Integer> ids = usageSelector.getSelectedIds();
		// With no usage selected, the id becomes null and both usage names become empty strings.
		// With a selection, only the id is set and the names keep their earlier values.
		if (ids.size() == 0) {
			data.setPropertyUsageId(null);
			data.propertyUsageNameEn = "";
			data.propertyUsageNameAr = "";
		} else {
			final PropertyLookups usageController = PropertyLookups.getInstance();
			final ULookup lookup = usageController.getUsageLookup(ids.get(0));
			data.setPropertyUsageId(lookup.getId());
		}

		// Counts and facilities are copied back as raw view text, not as the formatted numbers
		// that fillForm displayed.
		data.setRooms(getViewText(AppResources.ViewIds.kv_no_bed));
		data.numberOfBathrooms = getViewText(AppResources.ViewIds.kv_no_bath);
		//kitchen
		data.numberOfKitchen = getViewText(AppResources.ViewIds.kv_kitchen);
		data.numberOfUnits = getViewText(AppResources.ViewIds.kv_no_units);
		data.numberOfCarParks = getViewText(AppResources.ViewIds.kv_no_parking);
		data.floorNumber = getViewText(AppResources.ViewIds.kv_floor_no);
		data.numberOfFloors = getViewText(AppResources.ViewIds.kv_no_floors);
		data.numberOfShops = getViewText(AppResources.ViewIds.kv_no_shops);
		data.facilities = getViewText(AppResources.ViewIds.kv_facilities);
		data.extraFacilities = getViewText(AppResources.ViewIds.kv_extra);

		return data;
	}

}
