/*
 * Plain holder of a person's identity, contact, passport and nationality details, with every field
 * a public String and no logic of its own.
 */
package ae.evdevio.usc.entity;

public class PersonProfile extends BaseEntity {
    public String POBox;
    public String ArabicNationality;
    public String EnglishNationality;
    public String Email;
    public String LDNationalityID;
    public String HomePhone;
    /**
     * Dates here are raw text, so no parsing or format checking happens in this class.
     */
    public String ExpiryDate;
    public String IssueDate;
    public String PassportExpiryDate;
    public String PassportIssueDate;
    public String OfficePhone;
    public String PlaceOfBirth;
    public String Address;
    public String ApplicantEnglishName;
    public String PassportIssuePlace;
    public String DateOfBirth;
    public String UDBNo;
    public String MobileNumber;
    public String NationalityID;
    public String PersonNumber;
    public String EmiratesID;
    public String PersonType;
    public String FaxNumber;
    public String Gender;
    public String ApplicantArabicName;
    public String PassportNumber;
}
