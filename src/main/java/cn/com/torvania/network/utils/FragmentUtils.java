/*
 * Saves and restores an ExpendListAdapter's pre-position in the private "sunshinefragment"
 * preferences, keyed by fragment name, and asks IFragment fragments to clear their data. Both save
 * and restore do nothing when the adapter or context is null. Restore falls back to 0 when nothing
 * was saved, and saveData uses commit, which writes synchronously.
 */
package cn.com.torvania.network.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import cn.com.torvania.network.adapter.ExpendListAdapter;
import cn.com.torvania.network.interfaces.IFragment;

public class FragmentUtils {
	public static void clearAdapterData(Fragment fragment) {
		if (fragment instanceof IFragment) {
			((IFragment) fragment).clearData();
		}
	}

	public static void recoveryData(Context context, String fragmentName,
			ExpendListAdapter adapter) {
		if (adapter != null && context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("sunshinefragment",
							Context.MODE_PRIVATE);
			int freeAdapterPosition = mySharedPreferences.getInt(fragmentName,
					0);
			adapter.setPrePosition(freeAdapterPosition);
		}
	}

	public static void saveData(Context context, String fragmentName,
			ExpendListAdapter adapter) {
		if (adapter != null && context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("sunshinefragment",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putInt(fragmentName, adapter.getPrePosition());
			editor.commit();
		}
	}
}
