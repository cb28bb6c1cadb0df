/*
 * Drives the province picker against the web server that WebStub starts. It checks the title,
 * waits for the server's provinces to fill the list, and taps the first row, which must start the
 * city list. The back button must then finish the picker.
 */
package venues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.CityListActivity;
import cn.com.torvania.network.activity.OutletsHistoryActivity;
import support.WebStub;

/** OutletsHistoryActivity, the province picker as the code has it (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class ProvincePickerTest {

	@Test
	public void listsTheServersProvincesAndOpensTheCities() {
		// The server is started before the activity is built, because the list is filled from it
		// once the screen is up.
		WebStub.start();
		OutletsHistoryActivity picker = Robolectric.buildActivity(OutletsHistoryActivity.class).setup().get();
		assertEquals("选择省份", ((TextView) picker.findViewById(R.id.navi_textView_display)).getText().toString());
		ListView list = (ListView) picker.findViewById(R.id.lv_city);
		// The rows arrive after setup returns, so the main looper is run until the adapter holds
		// at least one row; tapping sooner would find no row 0.
		Venue.waitFor(() -> list.getAdapter().getCount() > 0);
		shadowOf(list).performItemClick(0);
		Intent cities = shadowOf(picker).getNextStartedActivity();
		assertEquals(CityListActivity.class.getName(), cities.getComponent().getClassName());
		picker.findViewById(R.id.navi_button_goback).performClick();
		assertTrue(picker.isFinishing());
	}
}
