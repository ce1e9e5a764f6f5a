/*
 * Holds the requester's contact details as Gson maps them from JSON, and ties this block to
 * RequesterBlock for every contract type, with "Requester" as its tracking name.
 */
package ae.evdevio.usc.entity.contract;

import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.LocaleValue;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.RequesterBlock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Requester extends BaseBlockData {

	@SerializedName(value = "MobileNumber")
	@Expose
	public String mobileNumber;

	@SerializedName(value = "Name")
	@Expose
	public String name;

	@SerializedName(value = "NameAr")
	@Expose
	public String nameAr;

	@SerializedName(value = "Notes")
	@Expose
	public String notes;

	@SerializedName(value = "RequestedDate")
	@Expose
	public DateTime requestedDate;


	@Override
	public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType type) {
		return RequesterBlock.class;
	}

	/**
	 * Wraps the English and Arabic names in a LocaleValue and returns the value it selects.
	 */
	public CharSequence getName() {
		return new LocaleValue(name, nameAr).getValue();
	}


	@Override
	public String getTrackingName() {
		return "Requester";
	}

}
