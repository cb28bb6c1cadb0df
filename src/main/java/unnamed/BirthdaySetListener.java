package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import cn.com.torvania.network.activity.ZhuCeActivity;

/**
 * Writes the date picked in the birthday dialog as year-month-day. The month comes zero-based from
 * the picker; register pads single digits later.
 */
public class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {

	final ZhuCeActivity activity;

	public BirthdaySetListener(ZhuCeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		ZhuCeActivity.getBirthdayText(this.activity).setText(
				year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
	}

}
