/*
 * Holds an activity's Arabic and English names on top of BaseEntity and picks one by language,
 * falling back to the other.
 */
package ae.gov.oblavex.app.brokers.entity;

import android.text.TextUtils;

public class OfficeActivity extends BaseEntity {
    private String ActivityNameAr;
    private String ActivityNameEn;

    public OfficeActivity() {
    }


    /**
     * TextUtils.isEmpty treats null and "" alike; if the preferred name is empty the other is
     * returned untrimmed and may itself be null, e.g. Arabic null and English "Sales" with
     * localize true gives "Sales".
     */
    public String getActivityName(boolean localize) {
        if(localize){
            if(TextUtils.isEmpty(ActivityNameAr)){
                return ActivityNameEn;
            }
            return ActivityNameAr;
        } else {
            if(TextUtils.isEmpty(ActivityNameEn)){
                return ActivityNameAr;
            }
            return ActivityNameEn;
        }
    }

    public String getActivityNameAr() {
        return ActivityNameAr;
    }

    public String getActivityNameEn() {
        return ActivityNameEn;
    }

    public void setActivityNameAr(String activityNameAr) {
        this.ActivityNameAr = activityNameAr;
    }

    public void setActivityNameEn(String activityNameEn) {
        this.ActivityNameEn = activityNameEn;
    }
}
