/*
 * Per-year broker transaction summary, with a year and a count as strings plus a breakdown by
 * usage type.
 */
package ae.gov.oblavex.app.brokers.entity;

import ae.evdevio.callback.Callback;

import java.util.List;

public class BrokerYearTransaction extends BaseEntity implements Callback {

	public String Year;

	public String Count;
	
	public List<BrokerTransactionUsage> Usage;

	/**
	 * Inner rather than static, so each instance needs an enclosing BrokerYearTransaction. Its
	 * Count is an int, while the outer Count is a String.
	 */
	public class BrokerTransactionUsage extends BaseEntity {
		
		public String UsageTypeNameAr;
		
		public String UsageTypeNameEn;
		
		public int Count;
		
		public int UsageTypeId;
	}
}
