/*
 * A key/value pair with an optional payload, where equality is by key and toString shows the
 * value.
 */
package ae.evdevio.android.framework.entity;

import ae.evdevio.dto.entity.BaseEntity;

public class MapData extends BaseEntity {
	public final String key;
	public final String value;
	public Object data;
	
	public MapData(String key, String value) {
		this(key, value, null);
	}
	
	public MapData(String key, String value, Object data) {
		this.key	= key;
		this.value	= value;
		this.data	= data;
	}
	
	public int Id() {
		int result = 0;
		try {
			// A null or non-numeric key lands in the catch and yields 0, so key 42 gives 42 and
			// abc gives 0.
			result = Integer.parseInt(key);
		} catch (Exception e) {
		}
		
		return result;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof MapData))
			return super.equals(o);
		
		return key == null ? false : key.equals(((MapData)o).key) ;
	}
	
	@Override public String toString() {
		return value;
	}
	
}
