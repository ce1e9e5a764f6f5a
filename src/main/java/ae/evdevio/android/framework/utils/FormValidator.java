/*
 * Checks a fragment's form fields one by one and stops at the first failure, marking an EditText
 * with an error and focus or showing a toast for a Spinner. The fields come either from addRule
 * calls or, when none were added, from the host's ViewBinding-annotated fields read by reflection
 * on the first validate call. Each field is paired with a ValidationRule whose required, email,
 * phone and match settings drive the checks. Hidden fields are skipped.
 */
package ae.evdevio.android.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import ae.evdevio.android.framework.callback.ViewBinding;
import ae.evdevio.java.utils.Condition;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

public class FormValidator {
    private final String tag = FormValidator.class.getSimpleName();

    private final Context context;

    private Object host;
    private View rootView;
    private final Class hostClass;
    /**
     * Null until addRule or the first validate; once filled it is reused, so annotated fields are
     * collected at most once.
     */
    private ArrayList<Pair<View, ValidationRule>> validatedFields;

    public FormValidator(Fragment fragment, View rootView) {
        this.context = fragment.getContext();
        this.host = fragment;
        this.rootView = rootView;
        this.hostClass = fragment.getClass();
    }

    /**
     * Only fields declared on the given class itself are read, not inherited ones. Entries are
     * sorted by the annotation's resourceId through the TreeMap, so two fields with the same
     * resourceId leave only one entry.
     */
    private ArrayList<Pair<View, ValidationRule>> collectFields(Class<?> aClass) {
        ArrayList<Pair<View, ValidationRule>> fields = new ArrayList<>();
        TreeMap<Integer, Pair<View, ValidationRule>> ordered = new TreeMap<>();

        Field[] declaredFields = aClass.getDeclaredFields();

        try {
            for (Field declaredField : declaredFields) {
                if (declaredField.isAnnotationPresent(ViewBinding.class)) {
                    ViewBinding viewBinding = declaredField
                            .getAnnotation(ViewBinding.class);

                    declaredField.setAccessible(true);
                    // The field must hold a View or null; any other type throws ClassCastException
                    // out of validate.
                    View view = (View) declaredField.get(host);
                    Pair<View, ValidationRule> itemToPut =
                            new Pair<>(view, new ValidationRule(viewBinding));

                    int requiredPosition = viewBinding.resourceId();
                    ordered.put(requiredPosition, itemToPut);
                }
            }
        } catch (IllegalAccessException e) {
            // An access failure ends the scan, but fields collected before it are still returned.
            e.printStackTrace();
        }

        fields.addAll(ordered.values());
        fields.removeAll(Collections.singleton(null));
        return fields;
    }

    /**
     * Once a rule is added here, validate no longer collects annotated fields, so manual and
     * annotated rules are not combined.
     */
    public final void addRule(View view, ValidationRule rule) {
        if (validatedFields == null) validatedFields = new ArrayList<>();
        validatedFields.add(new Pair<View, ValidationRule>(view, rule));
    }

    public final boolean validate() {

        if (validatedFields == null)
            validatedFields = collectFields(hostClass);

        for (Pair<View, ValidationRule> validatedField : validatedFields) {
            // skip null entries
            if (validatedField == null) continue;

            ValidationRule rule = validatedField.second;
            View viewForField = validatedField.first;

            int requiredMessageResId = rule.requiredMessageRes;

            // A field counts as hidden when it or its direct parent is not VISIBLE; hidden and
            // null views pass without checks.
            boolean invisible =
                    (viewForField != null && (
                            viewForField.getVisibility() != View.VISIBLE
                                    ||
                                    ((View) viewForField.getParent()).getVisibility() != View.VISIBLE
                    ));

            // skip invisible field
            if (viewForField == null || invisible) continue;

            if (viewForField instanceof EditText) {
                EditText editText = (EditText) viewForField;

                String fieldValue = editText.getText().toString();

                if (rule.required && TextUtils.isEmpty(fieldValue)) {
                    // Falls back to a built-in English message when the rule has no message
                    // resource.
                    editText.setError(requiredMessageResId != 0 ? context.getString(requiredMessageResId) : "This field is required");
                    editText.requestFocus();
                    return false;
                } else if (!TextUtils.isEmpty(fieldValue)) {
                    boolean valid =
                            (!rule.email ||
                                    fieldValue.length() > 5 && Patterns.EMAIL_ADDRESS.matcher(fieldValue).matches()
                            )
                                    &&
                                    (!rule.phone ||
                                            fieldValue.length() > 2 && Patterns.PHONE.matcher(fieldValue).matches()
                                    );

                    if (!valid) {
                        int invalidMessageResId = rule.invalidMessageRes;
                        editText.setError(invalidMessageResId != 0 ? context.getString(invalidMessageResId) : "This field is not valid");
                        editText.requestFocus();
                        return false;
                    } else {
                        // A non-zero matchFieldId names another EditText whose text must be
                        // identical; a view that cannot be found counts as a mismatch.
                        if (rule.matchFieldId != 0) {
                            int itId = rule.matchFieldId;
                            EditText matchedEditText = null;
                            if (host instanceof Activity) {
                                matchedEditText = (EditText) ((Activity) host).findViewById(itId);
                            } else if (rootView != null) {
                                matchedEditText = (EditText) rootView.findViewById(itId);
                            }

                            // the field must equal the field it is matched against
                            valid = matchedEditText != null && fieldValue.equals(matchedEditText.getText().toString());

                            if (!valid) {
                                int invalidMessageResId = rule.invalidMessageRes;
                                editText.setError(invalidMessageResId != 0 ? context.getString(invalidMessageResId) : "This field is not valid");
                                editText.requestFocus();
                                return false;
                            }
                        }
                    }

                }
                // Reached when the field passes, including an empty optional one, so an error left
                // from an earlier run is cleared.
                editText.setError(null);
            } else if (viewForField instanceof Spinner) {
                // Position 0 is treated as the unselected entry and -1 means no selection, so both
                // fail a required spinner.
                if (rule.required && (((Spinner) viewForField).getSelectedItemPosition() <= 0)) {
                    Toast.makeText(context, requiredMessageResId != 0 ? context.getString(requiredMessageResId) : "This field is required", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else if (viewForField instanceof Condition) {
                // Views implementing Condition fail when required and empty, without any message.
                if (rule.required && ((Condition) viewForField).isEmpty()) return false;
            }
        }
        return true;
    }
}
