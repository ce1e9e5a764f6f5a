/*
 * Holds a person's record as Gson maps it from JSON keys, and fills gaps when values are read.
 * Birth date and Arabic birth place fall back to the associated passports, and a value found there
 * is cached into the field. The birth place is then filtered down to the characters
 * RTArabicValidator accepts. The identity number and its expiry date each live in two parallel
 * fields: the setters write both, and the getters prefer the UAE-ID one. Person type and gender
 * are turned into enums from their numeric ids on first read and then cached.
 */
package ae.evdevio.usc.entity.contract;

import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.entity.BaseEntity;
import ae.evdevio.usc.entity.Gender;
import ae.evdevio.usc.entity.PersonBuyerType;
import ae.evdevio.usc.entity.ValidationError;
import ae.evdevio.usc.util.RTArabicValidator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Person extends BaseEntity {

	@SerializedName(value = "AssociatedPassports")
	@Expose
	public List<Passport> associatedPassports;

	@SerializedName(value = "Address")
	@Expose
	public String address;

	@SerializedName(value = "BirthDate")
	@Expose
	public DateTime birthDate;

	@SerializedName(value = "BirthPlaceArabic")
	@Expose
	public String birthPlaceArabic;

	@SerializedName(value = "EmiratesId")
    @Expose
    private String emiratesId;
	
	@SerializedName(value = "EmiratesIdExpiryDate")
    @Expose
    private DateTime emiratesIdExpiryDate;

	@SerializedName(value = "Errors")
	@Expose
	public List<ValidationError> errors;

	@SerializedName(value = "FileNumber")
	@Expose
	public String fileNumber;

	@SerializedName(value = "Gender")
	@Expose
	public int genderId;

	@SerializedName(value = "HasEdict")
	@Expose
	public Boolean hasEdict;

	@SerializedName(value = "IsCitizenChild")
	@Expose
	public Boolean isCitizenChild;

	@SerializedName(value = "IsDisabled")
	@Expose
	public boolean isDisabled;

	@SerializedName(value = "NationalityNameAr")
	@Expose
	public String nationalityNameAr;

	@SerializedName(value = "NationalityNameEn")
	@Expose
	public String nationalityNameEn;

	@SerializedName(value = "OfficePhone")
    @Expose
    private String officePhone;
	
	@SerializedName(value = "PersonType")
	@Expose
	public int personTypeId;

	@SerializedName(value = "PreferredContactLanguageId")
	@Expose
	public long preferredContactLanguageId;

	@SerializedName(value = "ResidentCityAr")
	@Expose
	public String residentCityAr;

	@SerializedName(value = "ResidentCityEn")
	@Expose
	public String residentCityEn;

	@SerializedName(value = "SpecialNeedCardNumber")
	@Expose
	public String specialNeedCardNumber;

	@SerializedName(value = "StreetNameAr")
	@Expose
	public String streetNameAr;

	@SerializedName(value = "StreetNameEn")
	@Expose
	public String streetNameEn;

	@SerializedName(value = "UaeIdExpiryDate")
    @Expose
    private DateTime uaeIdExpiryDate;
	
	@SerializedName(value = "UaeIdNumber")
    @Expose
    private String uaeIdNumber;
	
	@SerializedName(value = "UnifiedNumber")
	@Expose
	public String unifiedNumber;
	
	/**
	 * Defaults to -1, so a person with no nationality never matches the value 1 that getPersonType
	 * treats as a citizen.
	 */
	@SerializedName(value = "NationalityId")
	@Expose
	public long nationalityId = -1L;
	
	@SerializedName(value = "SpecialNeedCardSoruceId")
	@Expose
	public Long specialNeedCardSoruceId = -1L;
	
	@SerializedName(value = "ResidentCountryId")
	@Expose
	public long residentCountryId = -1L;
	
	@SerializedName(value = "CurrentWorkId")
	@Expose
	public long currentWorkId = -1L;


    /**
     * Returns null for null or blank input. Otherwise it keeps only the characters
     * RTArabicValidator accepts, and returns null again if none survive, so callers get either
     * null or a non-blank filtered string.
     */
    private String validatedBP(String bp) {
        if (bp==null) {
            return null;
        }
        if (TextUtils2.isBlank(bp,false)) {
            return null;
        }

        StringBuffer output = new StringBuffer();

        for (char c : bp.toCharArray()) {
           if (RTArabicValidator.isValid(c)) {
               output.append(c);
           }
        }

        bp = output.toString();

        if (TextUtils2.isBlank(bp,false)) {
            return null;
        } else {
           return bp;
        }
    }


	/**
	 * The own field wins if set. Otherwise all passports are scanned and the match is stored into
	 * birthDate, so later calls skip the scan. When no passport has a date, null is returned and
	 * the scan runs again on the next call.
	 */
	public DateTime getBirthDate() { 
		if (birthDate!=null) {
			return birthDate;
		}
		if (associatedPassports!=null && associatedPassports.size()>0) {
			// the last passport with a birth date wins
			for (Passport p : associatedPassports) {
				if (p.birthDate!=null) {
					birthDate = p.birthDate;
				}
			}
		}
		return birthDate;
	}

	/**
	 * Uses the same passport fallback as getBirthDate, but on non-blank birthPlaceAr. The raw
	 * passport text is cached into birthPlaceArabic before filtering, so the field can hold
	 * characters that the returned, filtered value (possibly null) does not.
	 */
	public String getBirthPlace() {
		if (TextUtils2.isBlank(birthPlaceArabic, false)) {
			if (associatedPassports!=null && associatedPassports.size()>0) {
				for (Passport p : associatedPassports) {
					if (!TextUtils2.isBlank(p.birthPlaceAr, false)) {
						birthPlaceArabic = p.birthPlaceAr;
					}
				}
            }
        }
		return validatedBP(birthPlaceArabic);
	}

    /**
     * Prefers the UAE-ID number and falls back to emiratesId when it is blank; the fallback itself
     * may be null or blank.
     */
    public String getEID() {
        if (!TextUtils2.isBlank(uaeIdNumber, true)) {
            return uaeIdNumber;
        } else {
            return emiratesId;
        }
    }
    
    private PersonBuyerType personType;
    
    /**
     * A personTypeId of 0 means no type was given, so one is derived and written back into the id.
     * A nationalityId of 1 gives UAE_CITIZEN; otherwise a blank EID gives INTERNATIONAL and any
     * other EID gives RESIDENT. For example, nationalityId 5 with a non-blank EID yields RESIDENT.
     */
    public PersonBuyerType getPersonType() {
    	if (personTypeId==0) {
    		personTypeId = ((nationalityId==1)
    				? PersonBuyerType.UAE_CITIZEN
    				: (TextUtils2.isBlank(getEID(),true))
    						? PersonBuyerType.INTERNATIONAL 
    						: PersonBuyerType.RESIDENT).id;
    	}
		// The enum is cached after the first lookup, so changing personTypeId directly afterwards
		// does not change what this returns; setPersonType updates both.
		if (personType==null) {
			personType = PersonBuyerType.fromId(personTypeId);
		}    	
    	return personType;
    }
    
    /**
     * Keeps the cached enum and its numeric id in step; needs a non-null value, since the id is
     * read from it.
     */
    public void setPersonType(PersonBuyerType personType) {
    	this.personType = personType;
    	this.personTypeId = personType.id;
    }

    /**
     * Writes both identity fields, so getEID returns this value whichever field the JSON had
     * filled.
     */
    public void setEID(final String eid) {
        emiratesId = eid;
        uaeIdNumber = eid;
    }

    private Gender gender;
    
    /**
     * Resolved from genderId once and cached; a later change to genderId is not reflected.
     */
    public Gender getGender() {
    	if (gender==null) {
    		gender = Gender.fromId(genderId);
    	}
    	return gender;
    }
    
    /**
     * The UAE-ID expiry wins whenever it is non-null. Unlike getEID, only null is tested here,
     * since these are dates.
     */
    public DateTime getIdExpDate() {
        if (uaeIdExpiryDate!=null) {
            return uaeIdExpiryDate;
        } else {
            return emiratesIdExpiryDate;
        }
    }

    /**
     * Sets both expiry fields so getIdExpDate returns this value.
     */
    public void setIdExpDate(final DateTime expDate) {
        emiratesIdExpiryDate = expDate;
        uaeIdExpiryDate = expDate;
    }

}
