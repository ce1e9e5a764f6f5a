/*
 * Holds a party's passport details (names, birth data, nationality, passport type, number, issue
 * and expiry), serialized by Gson. The numeric gender id is converted through Gson-independent
 * Gender.fromId on first read and cached.
 */
package ae.evdevio.usc.entity.contract;

import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.usc.entity.BaseEntity;
import ae.evdevio.usc.entity.Gender;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Passport extends BaseEntity
{


    @Expose
    @SerializedName(value = "BirthDate")
    public DateTime birthDate;

    @Expose
    @SerializedName(value = "BirthPlaceAr")
    public String birthPlaceAr;

    @Expose
    @SerializedName(value = "ContractPartyId")
    private long contractPartyId;

    /** backing fields */
    @Expose
    @SerializedName(value = "Gender")
    public int genderId;

    private Gender gender;

    /**
     * Caches what Gender.fromId returns for genderId. While the cache is null the lookup is
     * repeated, and later changes to genderId are ignored once a value is cached.
     */
    public Gender getGender()
    {
        if (gender == null)
        {
            gender = Gender.fromId(genderId);
        }
        return gender;
    }

    @Expose
    @SerializedName(value = "IsPrimary")
    private boolean isPrimary;

    @Expose
    @SerializedName(value = "NameAr")
    public String nameAr;

    @Expose
    @SerializedName(value = "NameEn")
    public String nameEn;

    /**
     * Starts at -1 until deserialization or assignment gives it another value.
     */
    @Expose
    @SerializedName(value = "NationalityId")
    public long nationalityId = -1;

    @Expose
    @SerializedName(value = "NationalityNameAr")
    private String nationalityNameAr;

    @Expose
    @SerializedName(value = "NationalityNameEn")
    private String nationalityNameEn;

    @Expose
    @SerializedName(value = "PassportExpiryDate")
    public DateTime passportExpiryDate;

    @Expose
    @SerializedName(value = "PassportIssueDate")
    public DateTime passportIssueDate;

    @Expose
    @SerializedName(value = "PassportIssuePlace")
    public String passportIssuePlace;

    @Expose
    @SerializedName(value = "PassportNumber")
    public String passportNumber;

    @Expose
    @SerializedName(value = "PassportTypeNameAr")
    private String passportTypeNameAr;

    /**
     * Starts at -1 until deserialization or assignment gives it another value.
     */
    @Expose
    @SerializedName(value = "PassportTypeId")
    public int passportTypeId = -1;

    @Expose
    @SerializedName(value = "PassportTypeNameEn")
    private String passportTypeNameEn;
}
