/*
 * A drawer menu entry view whose title, icon, dashboard icon, background and dashboard flag come
 * from XML attributes. readAttributes pushes the title and icon into the layout's txt_name and
 * nav_icon views and keeps the drawables so DashboardItem can copy them into a tile, while
 * subclasses change only the layout through getLayoutId.
 */
package ae.evdevio.android.framework.dashboarddrawer.widget;

import ae.evdevio.android.framework.dashboarddrawer.R;
import ae.evdevio.android.framework.widget.BaseWidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NavMenuItem extends BaseWidget {

	private Drawable			icon;
	private Drawable			dashIcon;
	private Drawable			backgroundRes;
	private String				title;
	private boolean				showDashboard;
	
	public NavMenuItem(Context context) {
		super(context);
	}

	public NavMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NavMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		super.readAttributes(context, attrs, defStyleAttr);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavMenuItem);
		if (a != null) {
			title			= a.getString(R.styleable.NavMenuItem_nav_title);
			setText(R.id.txt_name, title);
			findView(R.id.txt_name);
			
			// A resource id of -1 marks an absent attribute, which leaves icon null on a fresh
			// view, and the ImageView is then given null.
			int iconId		= a.getResourceId(R.styleable.NavMenuItem_nav_icon, -1);
			if (iconId != -1)
				icon		= AppCompatDrawableManager.get().getDrawable(getContext(), iconId);
			((ImageView) findView(R.id.nav_icon)).setImageDrawable(icon);
			
					
			int dashIconId		= a.getResourceId(R.styleable.NavMenuItem_nav_dash_icon, -1);
			if (dashIconId != -1)
				dashIcon		= AppCompatDrawableManager.get().getDrawable(getContext(), dashIconId);
			// Without its own dashboard icon the tile reuses the menu icon, so getDashIcon returns
			// null when both attributes are absent.
			if (dashIcon == null)
				dashIcon = icon;

			backgroundRes	= a.getDrawable(R.styleable.NavMenuItem_nav_background);
			showDashboard	= a.getBoolean(R.styleable.NavMenuItem_nav_show_dashboard, true);
			
			// A TypedArray must be recycled once read, and nothing reads it after this point.
			a.recycle();
		}
	}

	public Drawable getBackgroundRes() {
		return backgroundRes;
	}

	public Drawable getDashIcon() {
		return dashIcon;
	}

	public Drawable getIcon() {
		return icon;
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_nav_menu_item;
	}

	public String getTitle() {
		return title;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
