/*
 * Holds Arabic and English names, two values and a parent id in public string fields.
 */
package ae.gov.oblavex.app.brokers.entity;

public class PermitServiceBase extends BaseEntity{
	
	
	public String ArabicName;
	
	public String EnglishName;
	public String OtherValue;
	public String ParentId;
    public String Value;

}
