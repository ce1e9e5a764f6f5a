package ae.gov.oblavex.app.brokers;

/**
 * The styleables that the app's widgets read; each widget reads its attributes by index,
 * in the order they are declared in res/values/app_attrs.xml.
 */
public final class AppStyleables {

    public static final class BrokerStyleables {
        /** icon (0) and title (1) of the broker info, number and transactions widgets */
        public static final int[] BrokerInfo = R.styleable.BrokerInfo;
        /** icon (0) and text (1) of a dashboard item */
        public static final int[] BDashItem = R.styleable.BDashItem;
        /** colour (0) of the shaped background layouts and editor */
        public static final int[] ShapeBg = R.styleable.ShapeBg;
        /** disabled editor (0) and map data list (1) of a map data key value */
        public static final int[] MapDataKeyValue = R.styleable.MapDataKeyValue;
    }
}
