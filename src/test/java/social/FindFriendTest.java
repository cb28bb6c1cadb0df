/*
 * Covers the add-friend flow for a logged-in user against the WebStub server. It checks the mode
 * screen routing to the two search screens, the phone search and its follow button, and the
 * clearing of an earlier result when a later search fails. It also checks the length rule that
 * stops a short number before any request, and the nickname search with following and paging.
 * Progress is measured by counting server calls by path before and after each action, so no test
 * relies on earlier call totals.
 */
package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static social.Social.*;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.FindIdKFriendActivity;
import cn.com.torvania.network.activity.FindNickNameKFriendActiviy;
import cn.com.torvania.network.activity.SelectAddModeFriendActivity;
import cn.com.torvania.network.app.Api;
import support.WebStub;

/** Adding a K-friend: choosing the way, finding by phone and by nickname (as user 13800000003). */
@RunWith(RobolectricTestRunner.class)
public class FindFriendTest {

	@After
	public void tearDown() {
		finishAll();
	}

	@Before
	public void setUp() throws Exception {
		WebStub.start();
		noNetworkImages();
		login("13800000003");
	}

	private static void searchByPhone(FindIdKFriendActivity find, String phone) {
		((EditText) find.findViewById(R.id.rrq)).setText(phone);
		find.findViewById(R.id.tel_input_submit).performClick();
	}

	@Test
	public void theModeScreenOpensTheSearchByPhoneOrByNickname() {
		SelectAddModeFriendActivity mode = start(SelectAddModeFriendActivity.class, new Intent(app(), SelectAddModeFriendActivity.class));
		assertEquals(str(R.string.string_00df), ((TextView) mode.findViewById(R.id.textView_titlebar_title)).getText().toString());

		mode.findViewById(R.id.ll_select_mode_id).performClick();
		// The two checks read the started activities in click order: phone search first, then
		// nickname search.
		assertEquals(FindIdKFriendActivity.class.getName(), nextStarted(mode).getComponent().getClassName());
		mode.findViewById(R.id.ll_select_mode_name).performClick();
		assertEquals(FindNickNameKFriendActiviy.class.getName(), nextStarted(mode).getComponent().getClassName());
	}

	@Test
	public void aUserFoundByPhoneIsShownAndAdded() {
		FindIdKFriendActivity find = start(FindIdKFriendActivity.class, new Intent(app(), FindIdKFriendActivity.class));
		searchByPhone(find, "13800000001");
		final View card = find.findViewById(R.id.read_lo);
		waitFor(() -> card.getVisibility() == View.VISIBLE);
		assertEquals("小雨", ((TextView) find.findViewById(R.id.by)).getText().toString());

		// Counting before the click makes the check exact: one press of the follow button must
		// make exactly one USER_WATCH request.
		final int before = calls("USER/USER_WATCH");
		find.findViewById(R.id.finish_button).performClick();
		waitFor(() -> calls("USER/USER_WATCH") == before + 1);
	}

	@Test
	public void aFailedSearchTakesTheEarlierUserOffTheScreen() {
		FindIdKFriendActivity find = start(FindIdKFriendActivity.class, new Intent(app(), FindIdKFriendActivity.class));
		searchByPhone(find, "13800000001");
		final View card = find.findViewById(R.id.read_lo);
		waitFor(() -> card.getVisibility() == View.VISIBLE);

		// This number is unknown to the server; the earlier user's card and follow button must be
		// hidden, not just a toast shown.
		searchByPhone(find, "13899999999");
		waitFor(() -> toasted(str(R.string.search_kfriend_null)));
		assertEquals(View.GONE, card.getVisibility());
		assertEquals(View.GONE, find.findViewById(R.id.finish_button).getVisibility());
	}

	@Test
	public void aPhoneNumberOfTheWrongLengthIsRefusedBeforeAnySearch() {
		FindIdKFriendActivity find = start(FindIdKFriendActivity.class, new Intent(app(), FindIdKFriendActivity.class));
		int before = calls("USER/USER_GETUSERINFOBYPHONE");
		// Seven digits against the eleven of the other numbers; idle lets any request the click
		// might start go out before the count is compared.
		searchByPhone(find, "1380000");
		idle();

		assertTrue(toasted(str(R.string.findkfriend_notice)));
		assertEquals(before, calls("USER/USER_GETUSERINFOBYPHONE"));
	}

	@Test
	public void usersFoundByNicknameCanBeFollowedFromTheList() {
		FindNickNameKFriendActiviy find = start(FindNickNameKFriendActiviy.class, new Intent(app(), FindNickNameKFriendActiviy.class));
		((EditText) find.findViewById(R.id.vrv)).setText("阿杰");
		find.findViewById(R.id.os).performClick();
		final ListView list = (ListView) find.findViewById(R.id.zk_manage);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = rows(list).get(0);
		assertEquals("阿杰", ((TextView) row.findViewById(R.id.nickName)).getText().toString());

		final int before = calls("USER/USER_WATCH");
		row.findViewById(R.id.button).performClick();
		waitFor(() -> calls("USER/USER_WATCH") == before + 1);
		// A followed user leaves the result list, so the count drops from 1 to 0.
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertTrue(toasted(str(R.string.remove_kfriend_success)));
	}

	@Test
	public void scrollingToTheEndOfTheNicknameResultsLoadsTheNextPage() throws Exception {
		Api api = new Api(app());
		// i runs from 10 to 20, which is eleven users with phones "13900000410" to "13900000420",
		// each with a nickname starting with the search text.
		for (int i = 10; i <= 20; i++) {
			api.getValidateCode("139000004" + i);
			api.registerUser("139000004" + i, "123456", "翻页" + i, "女", "1999-09-09", "110068",
					WebStub.server().getValidateCode("139000004" + i));
		}
		// Logs in again as the test user after the registrations, so the search runs as that user.
		login("13800000003");
		FindNickNameKFriendActiviy find = start(FindNickNameKFriendActiviy.class, new Intent(app(), FindNickNameKFriendActiviy.class));
		((EditText) find.findViewById(R.id.vrv)).setText("翻页");
		find.findViewById(R.id.os).performClick();
		final ListView list = (ListView) find.findViewById(R.id.zk_manage);
		// The first page shows 10 of the 11 matches.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);

		// The activity's scroll listener is read from ListView's private field, so the end of the
		// list can be signalled without real scrolling.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// First visible 0, 10 visible, 10 in total puts the last row on screen. The idle state
		// follows, and the one remaining match brings the count to 11.
		scroll.onScroll(list, 0, 10, 10);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() == 11);
	}
}
