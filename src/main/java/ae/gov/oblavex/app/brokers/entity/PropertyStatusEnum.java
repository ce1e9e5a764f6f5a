/*
 * Maps eight property statuses to integer ids 0 to 7. fromId scans the values in order and returns
 * NONE for any id that matches none of them, such as 9.
 */
package ae.gov.oblavex.app.brokers.entity;

public enum PropertyStatusEnum {
	NONE(0),
	RESTRAINED(1),
	BLOCKED(2),
	NOT_ALLOWED(3),
	MORTGAGE(4),
	VALID(5),
	NOT_FOUND(6),
	RESTRICTED(7);



	public int id;

	PropertyStatusEnum(int id) {
		this.id = id;
	}

	public static PropertyStatusEnum fromId(int id) {
		for (PropertyStatusEnum type : values()) {
			if (id == type.id) {
				return type;
			}
		}

		return NONE;
	}
}
