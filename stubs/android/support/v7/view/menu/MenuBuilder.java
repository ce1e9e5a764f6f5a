// Stand-in for the Android support library's v7 MenuBuilder: a menu that a MenuInflater fills, kept in memory.
package android.support.v7.view.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** A plain {@link Menu}: items ordered by their order, each holding title, icon, id and visibility. */
public class MenuBuilder implements Menu {

    private final Context context;
    private final List<MenuItem> items = new ArrayList<>();

    public MenuBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public MenuItem add(CharSequence title) {
        return add(NONE, NONE, NONE, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return add(NONE, NONE, NONE, titleRes);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        Item item = new Item(groupId, itemId, order, title);
        items.add(item);
        items.sort(Comparator.comparingInt(MenuItem::getOrder));
        return item;
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return add(groupId, itemId, order, context.getText(titleRes));
    }

    /**
     * Sub menus throw here. The support library's MenuBuilder creates one, so inflating a menu
     * resource that holds a sub menu fails in this stub.
     */
    @Override
    public SubMenu addSubMenu(CharSequence title) {
        throw new UnsupportedOperationException("Sub menus are not held");
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        throw new UnsupportedOperationException("Sub menus are not held");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        throw new UnsupportedOperationException("Sub menus are not held");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        throw new UnsupportedOperationException("Sub menus are not held");
    }

    /**
     * No activities are queried and no items are added. The library's version adds one item per
     * matching activity and returns that count.
     */
    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
            Intent intent, int flags, MenuItem[] outSpecificItems) {
        return 0;
    }

    @Override
    public void removeItem(int id) {
        // Every item with this id is removed, whereas the library's removes only the first it
        // finds.
        items.removeIf(i -> i.getItemId() == id);
    }

    @Override
    public void removeGroup(int groupId) {
        items.removeIf(i -> i.getGroupId() == groupId);
    }

    @Override
    public void clear() {
        items.clear();
    }

    /**
     * Ignored here. The library makes the group's items checkable and, if exclusive, one radio
     * group.
     */
    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        for (MenuItem i : items) {
            if (i.getGroupId() == group) {
                i.setVisible(visible);
            }
        }
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        for (MenuItem i : items) {
            if (i.getGroupId() == group) {
                i.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        return items.stream().anyMatch(MenuItem::isVisible);
    }

    @Override
    public MenuItem findItem(int id) {
        for (MenuItem i : items) {
            if (i.getItemId() == id) {
                return i;
            }
        }
        return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int index) {
        return items.get(index);
    }

    @Override
    public void close() {
    }

    /**
     * Shortcuts never match in this stub, and item shortcuts set below are dropped, so no key
     * press selects an item.
     */
    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        // Returns false without invoking the item, unlike the library, which runs the item's click
        // listener, intent or action.
        return false;
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
    }

    /** One item of the menu. */
    private final class Item implements MenuItem {
        private final int groupId;
        private final int itemId;
        private final int order;
        private CharSequence title;
        private CharSequence titleCondensed;
        private Drawable icon;
        private Intent intent;
        private boolean visible = true;
        private boolean enabled = true;
        private boolean checkable;
        private boolean checked;
        private View actionView;

        Item(int groupId, int itemId, int order, CharSequence title) {
            this.groupId = groupId;
            this.itemId = itemId;
            this.order = order;
            this.title = title;
        }

        @Override public int getItemId() { return itemId; }
        @Override public int getGroupId() { return groupId; }
        @Override public int getOrder() { return order; }
        @Override public MenuItem setTitle(CharSequence t) { title = t; return this; }
        @Override public MenuItem setTitle(int t) { title = context.getText(t); return this; }
        @Override public CharSequence getTitle() { return title; }
        @Override public MenuItem setTitleCondensed(CharSequence t) { titleCondensed = t; return this; }
        @Override public CharSequence getTitleCondensed() { return titleCondensed != null ? titleCondensed : title; }
        @Override public MenuItem setIcon(Drawable d) { icon = d; return this; }
        @Override public MenuItem setIcon(int res) { icon = res == 0 ? null : context.getDrawable(res); return this; }
        @Override public Drawable getIcon() { return icon; }
        @Override public MenuItem setIntent(Intent i) { intent = i; return this; }
        @Override public Intent getIntent() { return intent; }
        @Override public MenuItem setShortcut(char n, char a) { return this; }
        @Override public MenuItem setNumericShortcut(char n) { return this; }
        @Override public char getNumericShortcut() { return 0; }
        @Override public MenuItem setAlphabeticShortcut(char a) { return this; }
        @Override public char getAlphabeticShortcut() { return 0; }
        @Override public MenuItem setCheckable(boolean c) { checkable = c; return this; }
        @Override public boolean isCheckable() { return checkable; }
        @Override public MenuItem setChecked(boolean c) { checked = c; return this; }
        @Override public boolean isChecked() { return checked; }
        @Override public MenuItem setVisible(boolean v) { visible = v; return this; }
        @Override public boolean isVisible() { return visible; }
        @Override public MenuItem setEnabled(boolean e) { enabled = e; return this; }
        @Override public boolean isEnabled() { return enabled; }
        @Override public boolean hasSubMenu() { return false; }
        @Override public SubMenu getSubMenu() { return null; }
        @Override public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener l) { return this; }
        @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
        @Override public void setShowAsAction(int a) { }
        @Override public MenuItem setShowAsActionFlags(int a) { return this; }
        @Override public MenuItem setActionView(View v) { actionView = v; return this; }
        /**
         * The layout is not inflated and getActionView is left as it was, unlike the library,
         * which inflates it.
         */
        @Override public MenuItem setActionView(int res) { return this; }
        @Override public View getActionView() { return actionView; }
        @Override public MenuItem setActionProvider(ActionProvider p) { return this; }
        @Override public ActionProvider getActionProvider() { return null; }
        @Override public boolean expandActionView() { return false; }
        @Override public boolean collapseActionView() { return false; }
        @Override public boolean isActionViewExpanded() { return false; }
        @Override public MenuItem setOnActionExpandListener(OnActionExpandListener l) { return this; }
    }
}
