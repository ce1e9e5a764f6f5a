/*
 * Base for widgets that pair a key label, txt_key, with a value, exposing the value through
 * ViewUtils.ValueHolder. readAttributes walks the KeyValueWidget attributes that are set, applying
 * the key and converting a non-blank value string through convertValue. convertValue relies on
 * getDataTypeClazz to find the subclass's type argument by reflection. Subclasses provide getValue
 * and setValue.
 */
package ae.evdevio.android.framework.widget.keyvalue;

import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.java.utils.TextUtils2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbstractKeyValueWidget<DataType> extends BaseWidget2 implements ViewUtils.ValueHolder<DataType> {

	public AbstractKeyValueWidget(Context context) {
		super(context);
	}
	public AbstractKeyValueWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AbstractKeyValueWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public int getLayoutId() {
		return FrameworkResources.Layout.view_keyvalue;
	}
	
	@SuppressWarnings("unchecked")
	protected DataType convertValue( String valueString){
		
		// Example: for EditableKeyValueWidget the type found is CharSequence, so the string is
		// returned as is; a String type argument fails the test, because CharSequence is not
		// assignable to String, and null is returned.
		final Class<?> pClazz = (Class<?>) getDataTypeClazz();
		
		if(pClazz.isAssignableFrom(CharSequence.class))
			return (DataType) valueString ;
		
		return null ;
	}

	@Override
    public void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		super.readAttributes(context, attrs, defStyle);
		final TypedArray array = context.obtainStyledAttributes(attrs, FrameworkResources.Styleable.KeyValueWidget);
		// getIndexCount counts only attributes actually present, so unset ones are skipped instead
		// of being read with defaults.
		final int indexCount = array.getIndexCount();
		for(int i = 0; i < indexCount; i++){
			final int attr = array.getIndex(i);
			if(attr == FrameworkResources.Styleable.KeyValueWidget_key){
				this.setKey(array.getString(attr));
			}else if(attr == FrameworkResources.Styleable.KeyValueWidget_value){
                final String value = array.getString(attr);
                // For AbstractEditableKeyValueWidget the same attribute is applied a second time
                // by that subclass's own readAttributes.
                if(!TextUtils2.isBlank(value, false)) setValue(convertValue(value));
            }else if(attr == FrameworkResources.Styleable.KeyValueWidget_KeyStyle){
                // style attributes are not applied
			}else if(attr == FrameworkResources.Styleable.KeyValueWidget_ValueStyle){
            }
		}
		array.recycle();
	}

	// Resolves the first type argument of the nearest parameterized superclass
	protected Type getDataTypeClazz(){

		// Walks up from the runtime class; for example, EditableKeyValueWidget's generic
		// superclass is AbstractEditableKeyValueWidget<CharSequence,CharSequence>, so CharSequence
		// is returned. Any exception falls back to CharSequence.
		try{
			Class<?> subclass = this.getClass();
			Type pType;
			while (true) {
			    pType = subclass.getGenericSuperclass();
				if (pType instanceof ParameterizedType) {

					break;
				} else if (pType instanceof Class) {
					subclass = subclass.getSuperclass();
					if (subclass == null) {
						return CharSequence.class;
					}
				}
			}
			
			// Index 0 is the value type both for AbstractKeyValueWidget<DataType> and for
			// AbstractEditableKeyValueWidget<X,Y>, which passes X on as DataType.
			return  ((ParameterizedType) pType).getActualTypeArguments()[0];
	    } catch (Exception e) {
	    	 return CharSequence.class ;
	    }
		
	}
        
	public CharSequence getKey() {
		return  getChildText(FrameworkResources.Id.txt_key);
	}
	
	public void setKey( final CharSequence key ){
		
		setChildText(FrameworkResources.Id.txt_key, key);
	}

    public void setLabelVisibility(boolean visibile ){

        super.setChildVisibility(FrameworkResources.Id.txt_key, visibile?View.VISIBLE:View.GONE);
    }
	
	@Override
	public abstract DataType getValue() ;

	@Override
	public abstract void setValue(DataType data) ;

}
