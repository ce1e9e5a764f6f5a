/*
 * Edit text that works both as a DataEditor for key-value widgets and as a Condition.
 * readAttributes reads a class name from the LimitedCharsetEditor2 validator attribute and
 * resolves it by reflection into a CharValidator. isAllowedChar then asks that validator about
 * each character, and accepts every character when none was found. After each text change,
 * afterTextChanged calls isEmpty, which hands the current text to every combined checker before it
 * reports whether the text is empty.
 */
package ae.evdevio.android.framework.widget.edittext;

import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.android.framework.widget.CharFilterEditText;
import ae.evdevio.android.framework.widget.keyvalue.AbstractEditableKeyValueWidget;
import ae.evdevio.java.utils.Condition;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ValidatedEditTextView extends CharFilterEditText implements AbstractEditableKeyValueWidget.DataEditor<CharSequence>, Condition<CharSequence>{

    private CharValidator validator ;

    public ValidatedEditTextView(Context context) {
        super(context);
    }

    public ValidatedEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValidatedEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Loads a class exposing a static isValid(char) method and uses it as the character filter
    private void setValidator( String validatorClassName ){
    	
    	// On either failure the validator keeps its earlier value, so with none set every char
    	// stays allowed.
    	try {
			final Class validatorClass = Class.forName(validatorClassName);
			
			// getMethod finds only a public isValid taking a primitive char, which may be declared
			// on the class or inherited.
			final Method method = validatorClass.getMethod("isValid", char.class);
			validator = new CharValidator(validatorClass, method);
			
		} catch (ClassNotFoundException e) {
			
		} catch (NoSuchMethodException e) {
		
			e.printStackTrace();
		}
    	
    }
    
    @Override
    public final boolean isEmpty(){
    	
    	final ArrayList<Object> bag = new ArrayList<Object>();
    	
    	// Checkers run in the order they were combined and each gets this view, the current text
    	// and one shared bag; the result below depends only on the text.
    	for(Checker<CharSequence> listener : listeners){
    		listener.test( this, this.getData(), bag ) ;
    	}
    	
    	final CharSequence data = this.getData();
    	// Null or zero-length text counts as empty; whitespace-only text does not.
    	return data == null || data.length() == 0;
    }
    
    /**
     * Duplicates are kept, so a checker combined twice runs twice per check.
     */
    private final List<Condition.Checker<CharSequence>> listeners = new ArrayList<Condition.Checker<CharSequence>>();
    
    /**
     * Returns the same checker instance that was registered.
     */
    @Override
    public final Checker<CharSequence> combine( final Checker<CharSequence> checker ){
    	listeners.add(checker);
    	return checker;
    }

	@Override
	public final void initListeners() {

		super.initListeners();
		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				
				// Called for its side effect of running the checkers; the returned boolean is
				// dropped.
				ValidatedEditTextView.this.isEmpty();
				
			}
		});
	}

	@Override
	public final void readAttributes(Context context, AttributeSet attrs,
			int defStyle) {
		super.readAttributes(context, attrs, defStyle);
		
		// The validator attribute holds a fully qualified class name; when it is absent getString
		// gives null and no lookup happens.
		final TypedArray array = context.obtainStyledAttributes(attrs,  FrameworkResources.Styleable.LimitedCharsetEditor2);
		final String cls = array.getString( FrameworkResources.Styleable.LimitedCharsetEditor2_validator );
		if( cls != null ){
			setValidator(cls);
		}
		
		array.recycle();
	}

	@Override
	public final boolean isAllowedChar(char c) {
        if(validator != null){
            return validator.accepts(c);
        }
        return true;
	}

	//DataEditor/EditableKeyValueWidget methods :
	@Override
	public CharSequence getData() {
		// Returns the view's own Editable, so later edits show through the returned object.
		return getText();
	}

	@Override
	public void setData(CharSequence value) {
		setText(value);
	}

    static final class CharValidator {
        private final Class validatorClass ;
        private final Method validatorMethod ;

        private CharValidator(Class validatorClass, Method validatorMethod) {
            this.validatorClass = validatorClass;
            this.validatorMethod = validatorMethod;
        }

        public final boolean accepts(final char c){
            try {
                // A null receiver only works for a static isValid; an instance method makes invoke
                // throw, and the catch then accepts the char.
                final Object invoke = validatorMethod.invoke(null, c);
                return ((Boolean)invoke).booleanValue();
            }catch (Throwable e){
                e.printStackTrace();
            }
            // Any reflection failure, or a null result whose unboxing throws, accepts the char.
            return true ;
        }
    }

}
