package ae.evdevio.android.framework.widget;

import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.android.framework.utils.ViewUtils;

/**
 * A widget holding an amount of money; ViewUtils reads and sets it.
 */
@SuppressWarnings("rawtypes")
public interface MoneyWidget extends ViewUtils.ValueHolder {

	@Override
	Money getValue();
}
