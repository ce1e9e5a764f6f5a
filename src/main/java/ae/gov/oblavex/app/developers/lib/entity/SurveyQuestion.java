/*
 * Holds one survey question: bilingual text, an id, a sort order, and an integer answer. Answer is
 * the only field with a setter.
 */
package ae.gov.oblavex.app.developers.lib.entity;

import android.text.TextUtils;

public class SurveyQuestion extends BaseIdentityEntity {
    /**
     * Starts at 0 until setAnswer is called, so 0 cannot be told apart from an answer that was
     * never set.
     */
    private int Answer;
    private String QuestionId;
    /**
     * Kept as a String, so ordering by it compares text: "10" sorts before "9".
     */
    private String SortOrder;
    private String SurveyQuestionAr;
    private String SurveyQuestionEn;

    public int getAnswer() {
        return this.Answer;
    }

    public String getQuestionId() {
        return this.QuestionId;
    }

    public String getSortOrder() {
        return this.SortOrder;
    }

    /**
     * Falls back to the other language when the preferred text is null or "", as Survey.getName
     * does.
     */
    public String getSurveyQuestion(boolean isArabic) {
        if (isArabic) {
            return TextUtils.isEmpty(SurveyQuestionAr) ? SurveyQuestionEn : SurveyQuestionAr;
        } else {
            return TextUtils.isEmpty(SurveyQuestionEn) ? SurveyQuestionAr : SurveyQuestionEn;
        }
    }

    public String getSurveyQuestionAr() {
        return this.SurveyQuestionAr;
    }

    public String getSurveyQuestionEn() {
        return this.SurveyQuestionEn;
    }

    public void setAnswer(int Answer) {
        this.Answer = Answer;
    }
}
