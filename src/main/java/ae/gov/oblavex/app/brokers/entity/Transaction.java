/*
 * Holds one registered procedure on a property, with its procedure, role and property-type details
 * in English and Arabic, and resolves display names for a language. It exposes only getters. The
 * flag-taking name getters fall back to the other language when the requested one is empty.
 */
package ae.gov.oblavex.app.brokers.entity;

import ae.evdevio.android.framework.utils.LocaleStringPicker;

import android.text.TextUtils;

public class Transaction extends BaseEntity {

    private String RegistrationDate;
    private String PropertyNumber;

    private String PropertyId;
    private String ProcedureNameAr;
    private String ProcedureNameEn;
    private String RoleNameAr;
    private String RoleNameEn;
    /**
     * ProcedureId is a primitive int and reads 0 when unset. The other identifiers, the year and
     * the area are Strings that this class never parses.
     */
    private int ProcedureId;
    private String ProcedureNumber;
    private String ProcedureYear;
    private String ProcedureRoleId;
    private String PropertyTypeId;
    private String PropertyTypeNameAr;
    private String PropertyTypeNameEn;
    private String PropertySubTypeId;
    private String PropertySubTypeNameAr;
    private String PropertySubTypeNameEn;
    private String PropertyArea;

    public int getProcedureId() {
        return ProcedureId;
    }

    /**
     * Unlike the flag-taking name getters below, this one passes the English name first and the
     * Arabic name second to LocaleStringPicker.selectLocalized, which chooses the language itself.
     */
    public String getProcedureName() {
        return LocaleStringPicker.selectLocalized(ProcedureNameEn,ProcedureNameAr);
    }

    public String getProcedureNumber() {
        return ProcedureNumber;
    }

    public String getProcedureRoleId() {
        return ProcedureRoleId;
    }

    public String getProcedureYear() {
        return ProcedureYear;
    }

    public String getPropertyArea() {
        return PropertyArea;
    }

    public String getPropertyId() {
        return PropertyId;
    }

    public String getPropertyNumber() {
        return PropertyNumber;
    }

    public String getPropertySubTypeId() {
        return PropertySubTypeId;
    }

    /**
     * TextUtils.isEmpty treats both null and a zero-length string as empty. With isArabic false
     * and PropertySubTypeNameEn empty, the Arabic name is returned. With isArabic true and
     * PropertySubTypeNameAr null, the English name is returned even if it is also null, so the
     * result can be null.
     */
    public String getPropertySubTypeName(boolean isArabic) {

        if (isArabic) {
            if (TextUtils.isEmpty(PropertySubTypeNameAr)) {
                return PropertySubTypeNameEn;
            }
        } else {
            if (!TextUtils.isEmpty(PropertySubTypeNameEn)) {
                return PropertySubTypeNameEn;
            }
        }

        return PropertySubTypeNameAr;
    }

    public String getPropertySubTypeNameAr() {
        return PropertySubTypeNameAr;
    }

    public String getPropertySubTypeNameEn() {
        return PropertySubTypeNameEn;
    }

    public String getPropertyTypeId() {
        return PropertyTypeId;
    }

    /**
     * Applies the same fallback as getPropertySubTypeName to the property-type names.
     */
    public String getPropertyTypeName(boolean isArabic) {

        if (isArabic) {
            if (TextUtils.isEmpty(PropertyTypeNameAr)) {
                return PropertyTypeNameEn;
            }
        } else {
            if (!TextUtils.isEmpty(PropertyTypeNameEn)) {
                return PropertyTypeNameEn;
            }
        }

        return PropertyTypeNameAr;
    }

    public String getPropertyTypeNameAr() {
        return PropertyTypeNameAr;
    }

    public String getPropertyTypeNameEn() {
        return PropertyTypeNameEn;
    }

    public String getRegistrationDate() {
        return RegistrationDate;
    }

    /**
     * Applies the same fallback to the role names. For example, with isArabic false and RoleNameEn
     * null, RoleNameAr is returned.
     */
    public String getRoleName(boolean isArabic) {

        if (isArabic) {
            if (TextUtils.isEmpty(RoleNameAr)) {
                return RoleNameEn;
            }
        } else {
            if (!TextUtils.isEmpty(RoleNameEn)) {
                return RoleNameEn;
            }
        }

        return RoleNameAr;
    }

    public String getRoleNameAr() {
        return RoleNameAr;
    }

    public String getRoleNameEn() {
        return RoleNameEn;
    }
}
