/*
 * Holds the data for one dashboard tile: an id, a label, an icon given either as a Drawable or as
 * an image URL, a background, a font-inversion flag and a notification count. It can be built
 * directly or copied from a NavMenuItem, so a drawer menu entry and its dashboard tile share the
 * same id, title, dashboard icon and background.
 */
package ae.evdevio.android.framework.dashboarddrawer.entity;

import ae.evdevio.android.framework.dashboarddrawer.widget.NavMenuItem;
import ae.evdevio.dto.entity.BaseEntity;

import android.graphics.drawable.Drawable;

public class DashboardItem extends BaseEntity {
	private int			id;
	private String		text;
	/**
	 * The drawables are transient, so Java serialization and Gson's default rules skip them; of
	 * the two icon forms, only imageUrl survives a round trip.
	 */
	private transient Drawable	image;
	private transient Drawable	background;
	private String		imageUrl;
	private boolean		inverseFont;
	private int		notificationCount;

	public DashboardItem(int id, String text, Drawable image, Drawable background) {
		this.id = id;
		this.text = text;
		this.image = image;
		this.background = background;
	}

	public DashboardItem(int id, String text, String imageUrl, Drawable background) {
		this.id = id;
		this.text = text;
		this.imageUrl = imageUrl;
		this.background = background;
	}
	
	/**
	 * Takes the menu item's dashboard icon, which already falls back to its plain icon; imageUrl
	 * stays null, inverseFont false and notificationCount zero.
	 */
	public DashboardItem(NavMenuItem navMenuItem) {
		this.id			= navMenuItem.getId() ;
		this.text		= navMenuItem.getTitle() ;
		this.image		= navMenuItem.getDashIcon() ;
		this.background	= navMenuItem.getBackgroundRes() ;
	}
	
	public static DashboardItem dummy() {
		return null;
	}
	
	public Drawable getBackground() {
		return background;
	}
	public int getId() {
		return id;
	}
	public Drawable getImage() {
		return image;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public int getNotificationCount() {
		return notificationCount;
	}
	public String getText() {
		return text;
	}
	public boolean isInverseFont() {
		return inverseFont;
	}
	public void setBackground(Drawable background) {
		this.background = background;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImage(Drawable image) {
		this.image = image;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setInverseFont(boolean inverseFont) {
		this.inverseFont = inverseFont;
	}
	public void setNotificationCount(int notificationCount) {
		this.notificationCount = notificationCount;
	}
	public void setText(String text) {
		this.text = text;
	}
}
