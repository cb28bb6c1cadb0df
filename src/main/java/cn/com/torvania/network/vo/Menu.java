/*
 * Mutable side-menu entry built through setters with a label, a drawable resource id, the
 * MenuAction it triggers and a selected flag.
 */
package cn.com.torvania.network.vo;

/**
 * 左侧菜单的一项
 */
public class Menu {

	private String name;
	/**
	 * Stays 0 until setIconId is called.
	 */
	private int iconId;
	/**
	 * Null until setMenuAction is called.
	 */
	private MenuAction menuAction;
	/** 当前选中的菜单项 */
	private boolean current;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public MenuAction getMenuAction() {
		return menuAction;
	}

	public void setMenuAction(MenuAction menuAction) {
		this.menuAction = menuAction;
	}

	public boolean isCurrent() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}
}
