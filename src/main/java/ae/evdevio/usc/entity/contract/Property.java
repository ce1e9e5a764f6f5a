/*
 * Holds a property record mapped by Gson from JSON keys, plus getters that join or convert raw
 * fields for display. Land and municipality numbers are joined with their sub-numbers with a dash
 * unless the sub-number is null, "0" or "0.0". Names are returned either as LocaleValue pairs or
 * as one string picked by LocaleStringPicker. The usage id is looked up by English name through
 * PropertyLookups on first read and cached. The room count is kept both as formatted text in
 * numberOfBedrooms and as an Integer in rooms; setRooms fills both, and getRooms prefers the text.
 */
package ae.evdevio.usc.entity.contract;

import ae.evdevio.android.framework.utils.LocaleStringPicker;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.controllers.PropertyLookups;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.LocaleValue;
import ae.evdevio.usc.entity.ValidationError;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.util.NumberUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Property extends BaseBlockData {

	/**
	 * Ids are declared out of numeric order (RENTED is 2, VACANT 1). fromId scans all constants
	 * and returns null for any other id, such as 0.
	 */
	public enum RentalStatus {
		RENTED(2),
		VACANT(1),
		ANY(3);

		public final int id;

		RentalStatus(int id) {
			this.id = id;
		}

		public static RentalStatus fromId(int id) {
			for (RentalStatus rs : RentalStatus.values()) {
				if (rs.id == id) {
					return rs;
				}
			}
			return null;
		}
	}

	@SerializedName(value = "ActualArea")
	@Expose
	public float actualArea;

	@SerializedName(value = "AreaId")
	@Expose
	public long areaId;

	@SerializedName(value = "AreaMunicipalityNumber")
	@Expose
	public String areaMunicipalityNumber;

	@SerializedName(value = "AreaNameAr")
	@Expose
	public String areaNameAr;

	@SerializedName(value = "AreaNameEn")
	@Expose
	public String areaNameEn;

	@SerializedName(value = "BalconyArea")
	@Expose
	public float balconyArea;

	@SerializedName(value = "BuildingArea")
	@Expose
	public float buildingArea;

	@SerializedName(value = "BuildingId")
	@Expose
	public String buildingId;

	@SerializedName(value = "BuildingNameAr")
	@Expose
	public String buildingNameAr;

	@SerializedName(value = "BuildingNameEn")
	@Expose
	public String buildingNameEn;

	@SerializedName(value = "BuildingNumber")
	@Expose
	public String buildingNumber;

	@SerializedName(value = "CommonArea")
	@Expose
	public float commonArea;

	@SerializedName(value = "ContractId")
	@Expose
	public String contractId;

	@SerializedName(value = "CreatedBy")
	@Expose
	public long createdBy;

	@SerializedName(value = "CreatedDate")
	@Expose
	public String createdDate;

	@SerializedName(value = "DeveloperId")
	@Expose
	public String developerId;

	@SerializedName(value = "DeveloperNameAr")
	@Expose
	public String developerNameAr;

	@SerializedName(value = "DeveloperNameEn")
	@Expose
	public String developerNameEn;

	@SerializedName(value = "DeveloperNumber")
	@Expose
	public String developerNumber;

	@SerializedName(value = "DeveloperParticipantNumber")
	@Expose
	public String developerParticipantNumber;

	@SerializedName(value = "DewaPremise")
	@Expose
	public String dewaPremise;

	@SerializedName(value = "DldLandId")
	@Expose
	public long dldLandId;

	@SerializedName(value = "DldPropertyId")
	@Expose
	public long dldPropertyId;

	/**
	 * Filled from the JSON key AdditionalInformation, not from a key matching the field name.
	 */
	@SerializedName(value = "AdditionalInformation")
	@Expose
	public String extraFacilities;

	@SerializedName(value = "Facilities")
	@Expose
	public String facilities;

	@SerializedName(value = "FloorNumber")
	@Expose
	public String floorNumber;

	@SerializedName(value = "Identity")
	@Expose
	public long identity;

	@SerializedName(value = "IsFreeHold")
	@Expose
	public boolean isFreeHold;

	@SerializedName(value = "IsMortgaged")
	@Expose
	public boolean isMortgaged;

	@SerializedName(value = "IsOffPlan")
	@Expose
	public boolean isOffPlan;

	@SerializedName(value = "IsPropertyRented")
	@Expose
	public boolean isPropertyRented;

	@SerializedName(value = "IsRegistered")
	@Expose
	public boolean isRegistered;

	@SerializedName(value = "LandArea")
	@Expose
	public float landArea;

	@SerializedName(value = "LandMunicipalityNumber")
	@Expose
	public String landMunicipalityNumber;

	@SerializedName(value = "LandNumber")
	@Expose
	public String landNumber;

	@SerializedName(value = "LandPropertyId")
	@Expose
	public String landPropertyId;

	@SerializedName(value = "LandSubNumber")
	@Expose
	public String landSubNumber;

	@SerializedName(value = "LastModifiedBy")
	@Expose
	public String lastModifiedBy;

	@SerializedName(value = "LastModifiedDate")
	@Expose
	public String lastModifiedDate;

	@SerializedName(value = "Location")
	@Expose
	public String location;

	@SerializedName(value = "NumberOfBathrooms")
	@Expose
	public String numberOfBathrooms;

	/**
	 * Private; read only through getRooms and written through setRooms, which keeps it as
	 * formatted decimal text.
	 */
	@SerializedName(value = "NumberOfBedrooms")
	@Expose
	private String numberOfBedrooms;

	@SerializedName(value = "NumberOfCarParks")
	@Expose
	public String numberOfCarParks;

	@SerializedName(value = "NumberOfFloors")
	@Expose
	public String numberOfFloors;

	@SerializedName(value = "NumberOfFloorsAllowed")
	@Expose
	public Integer numberOfFloorsAllowed;

	@SerializedName(value = "NumberOfKitchen")
	@Expose
	public String numberOfKitchen;

	@SerializedName(value = "NumberOfShops")
	@Expose
	public String numberOfShops;

	@SerializedName(value = "NumberOfUnits")
	@Expose
	public String numberOfUnits;

	@SerializedName(value = "OffPlanRefNumber")
	@Expose
	public String offPlanRefNumber;

	/**
	 * Filled from the JSON key OwnerAssociationNumber.
	 */
	@SerializedName(value = "OwnerAssociationNumber")
	@Expose
	public String ownerAssociation;

	@SerializedName(value = "ParkingNumber")
	@Expose
	public String parkingNumber;

	@SerializedName(value = "PlotNumber")
	@Expose
	public String plotNumber;

	@SerializedName(value = "ProjectId")
	@Expose
	public String projectId;

	@SerializedName(value = "ProjectNameAr")
	@Expose
	public String projectNameAr;

	@SerializedName(value = "ProjectNameEn")
	@Expose
	public String projectNameEn;

	@SerializedName(value = "ProjectNumber")
	@Expose
	public String projectNumber;

	@SerializedName(value = "PropertyAge")
	@Expose
	public long propertyAge;

	@SerializedName(value = "PropertyArea")
	@Expose
	public float propertyArea;

	@SerializedName(value = "PropertyNumber")
	@Expose
	public String propertyNumber;

	@SerializedName(value = "PropertySubTypeId")
	@Expose
	public int propertySubTypeId;

	@SerializedName(value = "PropertySubTypeNameAr")
	@Expose
	public String propertySubTypeNameAr;

	@SerializedName(value = "PropertySubTypeNameEn")
	@Expose
	public String propertySubTypeNameEn;

	@SerializedName(value = "PropertyTypeId")
	@Expose
	public long propertyTypeId;

	@SerializedName(value = "PropertyTypeNameAr")
	@Expose
	public String propertyTypeNameAr;

	@SerializedName(value = "PropertyTypeNameEn")
	@Expose
	public String propertyTypeNameEn;

	/**
	 * Stays null until the JSON supplies it, getPropertyUsageId looks it up, or setPropertyUsageId
	 * sets it.
	 */
	@SerializedName(value = "PropertyUsageId")
	@Expose
	private Long propertyUsageId;

	@SerializedName(value = "PropertyUsageNameAr")
	@Expose
	public String propertyUsageNameAr;

	@SerializedName(value = "PropertyUsageNameEn")
	@Expose
	public String propertyUsageNameEn;

	@SerializedName(value = "RemarksAr")
	@Expose
	public String remarksAr;

	@SerializedName(value = "RemarksEn")
	@Expose
	public String remarksEn;

	@SerializedName(value = "RentedStatus")
	@Expose
	public int rentedStatus;

	/**
	 * Integer form of the room count; null when setRooms receives text that is not a whole number.
	 */
	@SerializedName(value = "Rooms")
	@Expose
	private Integer rooms;

	@SerializedName(value = "ServiceChargeRage")
	@Expose
	public float serviceChargeRage;

	/**
	 * Declared as Object, so Gson builds whatever generic value the JSON holds here, such as a
	 * string, number or map.
	 */
	@SerializedName(value = "TypeOfArea")
	@Expose
	public Object typeOfArea;

	@SerializedName(value = "UnitArea")
	@Expose
	public float unitArea;

	@SerializedName(value = "UnitId")
	@Expose
	public String unitId;

	@SerializedName(value = "UnitNumber")
	@Expose
	public String unitNumber;

	@SerializedName(value = "X_Coordinate")
	@Expose
	public double xCoordinate;

	@SerializedName(value = "Y_Coordinate")
	@Expose
	public double yCoordinate;

	@SerializedName(value = "ZoneAr")
	@Expose
	public String zoneAr;

	@SerializedName(value = "ZoneEn")
	@Expose
	public String zoneEn;


	@SerializedName(value = "Errors")
	@Expose
	public List<ValidationError> errors = null;

	/**
	 * Returns a single name chosen by LocaleStringPicker, whereas getLocation returns both names
	 * as a LocaleValue.
	 */
	public CharSequence getAreaName() {
		return LocaleStringPicker.selectLocalized(areaNameEn, areaNameAr);
	}

	public LocaleValue getBuildingName() {
		return new LocaleValue(buildingNameEn, buildingNameAr);
	}

	/**
	 * Returns null for every contract type, so no fragment class is supplied for this block.
	 */
	@Override
	public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType ctype) {
		return null;
	}

	/**
	 * The local copy shadows the field, so the field itself is never changed. For example, area
	 * "345" with land municipality "12" gives "345-12", while a land value of "0" or "0.0" leaves
	 * "345".
	 */
	public String getFullLandDMNumber() {

		String areaMunicipalityNumber = this.areaMunicipalityNumber;

		if ((landMunicipalityNumber != null) &&
				(!"0".equals(landMunicipalityNumber)) &&
				(!"0.0".equals(landMunicipalityNumber))) {
			areaMunicipalityNumber += "-" + landMunicipalityNumber;
		}

		return areaMunicipalityNumber;
	}

	/**
	 * Same joining rule as getFullLandDMNumber: land number "101" with sub-number "3" gives
	 * "101-3", and sub-number "0" gives "101".
	 */
	public String getFullLandNumber() {

		String landNumber = this.landNumber;

		if((landSubNumber!=null)&&
				(!"0".equals(landSubNumber))&&
				(!"0.0".equals(landSubNumber))){
			landNumber += "-" + landSubNumber;
		}

		return landNumber;
	}

	public LocaleValue getLocation() {
		return new  LocaleValue(areaNameEn, areaNameAr);
	}

	public String getOwnerAssociation() {
		return ownerAssociation;
	}

	/**
	 * Returns the joined land number; the plotNumber field is not read here.
	 */
	public String getPlotNumber() {
		return getFullLandNumber();
	}

	public LocaleValue getProjectName() {
		return new LocaleValue(projectNameEn, projectNameAr);
	}

	/**
	 * Returns unitNumber; the propertyNumber field is not read here.
	 */
	public String getPropertyNumber() {
		return unitNumber;
	}

	/**
	 * The lookup runs only while the id is null and the English usage name is non-blank. A
	 * non-null result is cached, so the lookup runs at most once per non-null answer.
	 */
	public Long getPropertyUsageId() {
		if ((propertyUsageId == null) && (!TextUtils2.isBlank(propertyUsageNameEn, false))) {
			propertyUsageId = PropertyLookups.getInstance().getUsageIdByName(propertyUsageNameEn);
		}
		return propertyUsageId;
	}

	/**
	 * Text wins over the integer. For example, numberOfBedrooms "3" is parsed to 3.0f and passed
	 * to NumberUtils.formatDecimal. Text that does not parse yields "" and does not fall back to
	 * rooms. With no text, a null or zero rooms value also yields "".
	 */
	public String getRooms() {
		if (!TextUtils2.isBlank(numberOfBedrooms,false)) {
			try {
				return NumberUtils.formatDecimal(Float.parseFloat("" + numberOfBedrooms));
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		} else if ((rooms == null) || (rooms == 0)) {
			return "";
		} else {
			try {
				return NumberUtils.formatDecimal(Float.parseFloat("" + rooms));
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
	}

	/**
	 * Uses the float's default string form, so 120.5f gives "120.5" and an unset area gives "0.0".
	 */
	public CharSequence getSize() {
		return ("" + actualArea);
	}

	@Override
	public String getTrackingName() {
		return "PropertyInfo";
	}

	public void setPropertyUsageId(Long usageId) {
		propertyUsageId = usageId;
	}

	/**
	 * Each field is parsed independently. "2" sets the formatted text from 2.0f and rooms to 2.
	 * "2.5" sets the text but leaves rooms null, because Integer.parseInt rejects decimals. Null
	 * or non-numeric input leaves the text empty and rooms null.
	 */
	public void setRooms(String rooms) {
		try {
			numberOfBedrooms = NumberUtils.formatDecimal(Float.parseFloat(String.valueOf(rooms)));
		} catch (Exception e) {
			numberOfBedrooms = "";
		}
		try {
			this.rooms = Integer.parseInt(rooms);
		} catch (Exception e) {
			this.rooms = null;
		}
	}
}
