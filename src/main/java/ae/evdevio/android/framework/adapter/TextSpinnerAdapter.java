package ae.evdevio.android.framework.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A spinner adapter of texts that draws the selected item and the drop-down rows with the same layout, whose
 * root is the text view.
 */
public class TextSpinnerAdapter extends ArrayAdapter<String> {

	public TextSpinnerAdapter(Context context, int layoutId, List<String> items) {
		super(context, layoutId, items);
		setDropDownViewResource(layoutId);
	}
}
