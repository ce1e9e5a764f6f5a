/*
 * Carries a survey attached to a property: names in two languages, created and finish times, a
 * status, a type code and its question list. The survey extends BaseRequest. The fields are
 * exposed through getters only, and getName adds language fallback.
 */
package ae.gov.oblavex.app.developers.lib.entity;

import ae.evdevio.callback.Callback;
import ae.evdevio.dto.entity.DateTime;
import ae.gov.oblavex.app.developers.lib.entity.request.BaseRequest;

import android.text.TextUtils;

import java.util.List;

public class Survey extends BaseRequest implements Callback {
    /**
     * Type codes run from 1 to 4; SurveyType is a plain int that can be compared against them.
     */
    public static final int TYPE_PURCHASE = 1;
    public static final int TYPE_SIX_MONTHS = 2;
    public static final int TYPE_THREE_MONTHS = 3;
    public static final int TYPE_OWNERSHIP = 4;

    private DateTime CreatedDate;
    private DateTime FinishDate;
    private String Identity;
    private String NameAr;
    private String NameEn;
    private int PropertyId;
    private String StatusId;
    /**
     * Each SurveyQuestion in this list holds its own answer, which can be changed through
     * setAnswer.
     */
    private List<SurveyQuestion> SurveyQuestionsList;
    private int SurveyType;

    public DateTime getCreatedDate() {
        return CreatedDate;
    }

    public DateTime getFinishDate() {
        return FinishDate;
    }

    /**
     * Prefers the requested language and falls back when that name is null or "". With isArabic
     * false, NameEn null and NameAr set, the Arabic name is returned. When both names are empty
     * the result is the other, empty value.
     */
    public String getName(boolean isArabic) {
        if (isArabic)
            return TextUtils.isEmpty(NameAr) ? NameEn : NameAr;
        else
            return TextUtils.isEmpty(NameEn) ? NameAr : NameEn;
    }

    public String getNameAr() {
        return NameAr;
    }

    public String getNameEn() {
        return NameEn;
    }

    public int getPropertyId() {
        return PropertyId;
    }

    public String getStatusId() {
        return StatusId;
    }

    public List<SurveyQuestion> getSurveyQuestionsList() {
        return SurveyQuestionsList;
    }

    public int getSurveyType() {
        return SurveyType;
    }
}
