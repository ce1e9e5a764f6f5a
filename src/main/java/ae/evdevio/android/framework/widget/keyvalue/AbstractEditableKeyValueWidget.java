/*
 * Key-value widget that shows its value as text and can switch into an edit mode, in which an
 * inflated editor view reached through DataEditor takes over. startEditing inflates the editor
 * layout once, seeds it with the current value, adds it to editor_wrapper and updates visibility.
 * stopEditing switches back; under the TEXT policy it also copies the editor's data into the value
 * and detaches the editor. XML attributes select the editor layout, the edit and hide policies,
 * whether a value is required, an initial edit mode and an initial value. Condition calls go to
 * the editor when it implements Condition.
 */
package ae.evdevio.android.framework.widget.keyvalue;

import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.java.utils.Condition;
import ae.evdevio.java.utils.TextUtils2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class AbstractEditableKeyValueWidget<X,Y> extends AbstractKeyValueWidget<X> implements BaseWidget2.Listener,Condition<Y>{

	/**
	 * Views that do not implement this are still shown as the editor, but the widget never reads
	 * from or writes to them.
	 */
	public interface DataEditor<Data> {

		Data getData();
		void setData(Data value);
		void setError(CharSequence message);
	}

	private EditPolicy editPolicy ;
	private RequiredIndicatorHidePolicy hidePolicy ;
	private boolean required ;

	/**
	 * Set before startEditing can return early for a null context, so it can be true while no
	 * editor exists.
	 */
	protected boolean editing ;
	
	private int editorLayoutId ;
	private View editView ;
	/**
	 * While the editor implements DataEditor, getValue reads the editor instead of this field.
	 */
	private X value ;

	/**
	 * TEXT swaps the text view and the editor; DISABLED_VIEW keeps the editor showing and only
	 * toggles whether it is enabled.
	 */
	public enum EditPolicy {
		TEXT,
		DISABLED_VIEW;

		/**
		 * Maps by ordinal, so attribute values must follow declaration order: 0 is TEXT, 1 is
		 * DISABLED_VIEW, and any other id yields null.
		 */
		public static EditPolicy fromId(int id){
			for (EditPolicy value : values()) {
				if(id == value.ordinal()) return value;
			}
			return null;
		}
	}

	public enum RequiredIndicatorHidePolicy {
		GONE ,
		HIDE ;

		/**
		 * Same ordinal mapping: 0 is GONE, 1 is HIDE, and any other id yields null.
		 */
		public static RequiredIndicatorHidePolicy fromId(int id){
			for (RequiredIndicatorHidePolicy value : values()) {
				if(id == value.ordinal() ) return value;
			}
			return null;
		}
	}

	public AbstractEditableKeyValueWidget(Context context) {
		super(context);
		
		// If editPolicy is still null here, updateVisibility takes the non-TEXT branch, hides
		// txt_val and shows the editor container.
		updateRequiredIndicator();
		updateVisibility();
	}
	
	public AbstractEditableKeyValueWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		updateRequiredIndicator();
		updateVisibility();
	}
	
	public AbstractEditableKeyValueWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		updateRequiredIndicator();
		updateVisibility();
	}
	
	@Override
	public void initViews() {
		 super.initViews();
		 
		 // The editor container starts hidden and only updateVisibility shows it.
		 super.setChildVisibility(FrameworkResources.Id.editor_container, View.GONE);
	}
	
	protected int getDefaultEditorLayoutId() {
		return FrameworkResources.Layout.fw_kv_editor_default;
	}

	@Override
	public void readAttributes(Context context, AttributeSet attrs,
			int defStyle) {
		super.readAttributes(context, attrs, defStyle);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, FrameworkResources.Styleable.KeyValueWidget);
		
		if(typedArray==null)
			return;

		// Falls back to getDefaultEditorLayoutId, which subclasses can override to supply a
		// different editor.
		editorLayoutId = typedArray.getResourceId(FrameworkResources.Styleable.KeyValueWidget_ValueEditor, getDefaultEditorLayoutId());

		// A missing mandatoryViewPolicy gives GONE, and a missing editPolicy below gives TEXT.
		int hidePolicyValue=typedArray.getInt(FrameworkResources.Styleable.KeyValueWidget_mandatoryViewPolicy, RequiredIndicatorHidePolicy.GONE.ordinal());
		hidePolicy = RequiredIndicatorHidePolicy.fromId(hidePolicyValue);

		int editPolicyValue=typedArray.getInt(FrameworkResources.Styleable.KeyValueWidget_editPolicy, EditPolicy.TEXT.ordinal());
		editPolicy = EditPolicy.fromId(editPolicyValue);

		required=typedArray.getBoolean(FrameworkResources.Styleable.KeyValueWidget_ValueRequired, false);
		updateRequiredIndicator();
		
		// startEditing runs before the value attribute is applied, so setValue below also writes
		// into the freshly inflated editor.
		if(typedArray.getBoolean(FrameworkResources.Styleable.KeyValueWidget_editMode, false))
			startEditing();
		
		String value = typedArray.getString(FrameworkResources.Styleable.KeyValueWidget_value);
		
		// Blank strings are skipped; convertValue can return null for a non-text type, and
		// setValue(null) then clears txt_val.
		if(!TextUtils2.isBlank(value, false)) {
			setValue(convertValue(value));
		}

		typedArray.recycle();

	}

	/**
	 * Null when no editor has been inflated or when it does not implement DataEditor.
	 */
	public AbstractEditableKeyValueWidget.DataEditor<X> getEdit(){

		final View view = getEditView();
		if(view instanceof AbstractEditableKeyValueWidget.DataEditor){

			return (AbstractEditableKeyValueWidget.DataEditor) view;

		}
		return null ;
	}

	public EditPolicy getEditPolicy() {
		return editPolicy;
	}
    public  View getEditView() {
        return editView;
    }
	
	public RequiredIndicatorHidePolicy getRequiredIndicatorHidePolicy() {
		return hidePolicy;
	}

	@Override
	public final Checker<Y> combine(final Checker<Y> checker) {
		// Without a Condition editor the checker is returned unregistered, so checkers combined
		// before startEditing never run.
		if(editView != null && editView  instanceof Condition){
			final Condition<Y> condition = (Condition<Y>) editView;

			return condition.combine(checker);
		}
		return checker ;
	}

	@Override
	public final boolean isEmpty() {
		// An absent or non-Condition editor counts as empty.
		if(editView != null && editView instanceof Condition ){
			final Condition<Y> condition = (Condition<Y>) editView;

			return condition.isEmpty() ;
		}
		 return true;
	}

	@Override
	public int getLayoutId() {
		return FrameworkResources.Layout.fw_widget_vertical_keyvalue;
	}
	
	protected void updateVisibility(){
		
		if(editing){
			
			// Editing under TEXT: the editor replaces txt_val.
			if(editPolicy == EditPolicy.TEXT){
				setChildVisibility(FrameworkResources.Id.txt_val, View.GONE);
				setChildVisibility(FrameworkResources.Id.editor_container, View.VISIBLE);

				return ;
				
			}
			
			// Any other policy, null included, shows the editor in both modes and only changes
			// whether it is enabled.
			setChildVisibility(FrameworkResources.Id.txt_val, View.GONE);
			setChildVisibility(FrameworkResources.Id.editor_container, View.VISIBLE);
			
			if(getEditView() != null)
				getEditView().setEnabled(true);
			
		}else{
			
			if(editPolicy == EditPolicy.TEXT){
				setChildVisibility(FrameworkResources.Id.txt_val, View.VISIBLE);
				setChildVisibility(FrameworkResources.Id.editor_container, View.GONE);
				
				if(editView == null)
					return ;
					
				if(editView instanceof DataEditor){
					
					// leaving edit mode: copy the edited value back into the text view
					final DataEditor editor = (DataEditor)editView ;
					// Commits the edit: setValue stores the data, writes it back into the editor
					// and updates txt_val before the editor is detached.
					setValue((X) editor.getData() );
					
					((LinearLayout)findViewById(FrameworkResources.Id.editor_wrapper)).removeView(editView);
					invalidate();
				}
				
				return ;
			}
			
			setChildVisibility(FrameworkResources.Id.txt_val, View.GONE);
			setChildVisibility(FrameworkResources.Id.editor_container, View.VISIBLE);
			
			if(getEditView() != null){
				getEditView().setEnabled(false);
			}
			
		}
		
	}
	
	protected final void updateRequiredIndicator(){
		final boolean showMandatory ;
		
		// Required always shows the indicator. Otherwise GONE removes it from the layout, and any
		// other policy, null included, makes it INVISIBLE so it keeps its space; for example, not
		// required with HIDE gives INVISIBLE.
		if(required) showMandatory = true ;
		else if(hidePolicy == RequiredIndicatorHidePolicy.GONE) showMandatory = false ;
		else showMandatory = false ;
		
		final int esrIndicatorVisibility = showMandatory? View.VISIBLE: (hidePolicy == RequiredIndicatorHidePolicy.GONE)? View.GONE : View.INVISIBLE;
		
		setChildVisibility(FrameworkResources.Id.editor_mandatory, esrIndicatorVisibility);
		
	}
	
	public void setEditPolicy(EditPolicy editPolicy) {
		// Takes effect only at the next updateVisibility call.
		this.editPolicy = editPolicy;
	}

	public void setRequired(boolean required) {
		
		this.required = required;
		// Unlike updateRequiredIndicator, this ignores hidePolicy and uses GONE when not required,
		// even under HIDE.
		setChildVisibility(FrameworkResources.Id.editor_mandatory, this.required ? View.VISIBLE : View.GONE);
	}
	
	public void setRequiredIndicatorHidePolicy(RequiredIndicatorHidePolicy policy) {
		
		// Takes effect only at the next updateRequiredIndicator call, such as the one in
		// startEditing.
		this.hidePolicy = policy ;
	}
	
	public final void stopEditing(){
		editing  = false ;

		updateVisibility();
	}

	public void startEditing(){
		editing = true ;
		// For an existing DataEditor editor this is the editor's own data; for a new one it is the
		// stored value.
		final X current = getValue();

		if(editView == null){
			final Context context = getContext();
                        if(context == null)
                            return ;
                        
			final LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated with no parent so it can be added to editor_wrapper below; the same
			// instance serves later editing sessions.
			editView = inflater.inflate(editorLayoutId, null);
		}
		
		if(editView instanceof DataEditor){
			
			@SuppressWarnings("unchecked")
			final DataEditor<X>  editor = (DataEditor<X>)editView ;
			editor.setData(current);

		}
		
		// Clears any error left over from a previous session.
		setEditError(null);
		
		final LinearLayout editorWrapper = (LinearLayout) findViewById(FrameworkResources.Id.editor_wrapper);

		updateRequiredIndicator();
		
		// addView would throw for a view that already has a parent, so repeated startEditing calls
		// skip it.
		if(editView.getParent() == null){
			editorWrapper.addView(editView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	
		updateVisibility();
	}

    protected String valueToString(X data){
        // Null maps to an empty string so txt_val is cleared; subclasses can override this to
        // format non-text values.
        if(data == null)
            return "" ;
        return data.toString();
    }
	
	@Override
	public X getValue() {
		if(editView instanceof DataEditor)
			return getEditValue();
		return value;
	}

	@Override
	public void setValue(X data) {
		
		// Pushes the value to the editor and to txt_val as well, so the stored value, the editor
		// and the text stay in step.
		value = data ;
		final View editorView = getEditView() ;
		if(editorView instanceof DataEditor){
			final DataEditor<X> editor = (DataEditor<X>) editorView ;
			
			editor.setData( data );
		}
        setChildText(FrameworkResources.Id.txt_val, valueToString(data));
	}

	public void setEditError(CharSequence erroeMessage){
		final View editorView = getEditView() ;
		if(editorView instanceof DataEditor){
			@SuppressWarnings("unchecked")
			final DataEditor<X> editor = (DataEditor<X>) editorView ;
			
			editor.setError( erroeMessage );
		}
	}

    @Override
    public void setError(CharSequence msg) {

        final DataEditor<X> editor = getEdit();
        if(editor != null){
            editor.setError(msg);
        }
    }

    public  X getEditValue(){
		
		if(editView != null ){
			if(editView instanceof DataEditor) {
				return ((DataEditor<X>) editView).getData();
			}
		}
		
		return null ;
	}

}
