/*
 * Holds three public View fields with no logic; callers assign and read them directly.
 */
package cn.com.torvania.network.vo;

import android.view.View;

public class PopWidget {
	public View bg;
	public View v1;
	public View v2;
}
