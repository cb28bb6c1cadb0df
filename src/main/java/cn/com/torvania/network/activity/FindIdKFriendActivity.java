/*
 * Lets the user look up another user by an 11-character phone number and then add the found user.
 * onCreate sets a custom title, binds the views and wires the search, add and back buttons to
 * onClick. The search runs in SearchKFriendByPhoneTask and the add in WatchKFriendTask; both are
 * built with this activity. The static getters and the setter expose the private views and
 * currentUser to any code holding an instance, and currentUser is set only through setCurrentUser.
 */
package cn.com.torvania.network.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvania.network.R;
import cn.com.torvania.network.app.UIHelper;
import cn.com.torvania.network.vo.User;

import unnamed.SearchKFriendByPhoneTask;
import unnamed.WatchKFriendTask;

public class FindIdKFriendActivity extends BaseActivity implements OnClickListener {
	private EditText phoneEditText;
	private Button searchButton, addButton;

	private TextView nameText, subtitleText, tipText;
	private ImageButton backButton;
	private ImageView avatarImage;
	private LinearLayout infoLayout;
	private InputMethodManager inputMethodManager;
	/**
	 * The add button reads this field, so it must be set through setCurrentUser before the add
	 * button is tapped.
	 */
	private User currentUser;

	/**
	 * Static accessors take the activity as an argument because the fields they return are
	 * private.
	 */
	public static EditText getPhoneEditText(FindIdKFriendActivity activity) {
		return activity.phoneEditText;
	}

	public static TextView getNameText(FindIdKFriendActivity activity) {
		return activity.nameText;
	}

	public static TextView getSubtitleText(FindIdKFriendActivity activity) {
		return activity.subtitleText;
	}

	public static TextView getTipText(FindIdKFriendActivity activity) {
		return activity.tipText;
	}

	public static Button getAddButton(FindIdKFriendActivity activity) {
		return activity.addButton;
	}

	public static ImageView getAvatarImage(FindIdKFriendActivity activity) {
		return activity.avatarImage;
	}

	public static LinearLayout getInfoLayout(FindIdKFriendActivity activity) {
		return activity.infoLayout;
	}

	public static InputMethodManager getInputMethodManager(FindIdKFriendActivity activity) {
		return activity.inputMethodManager;
	}

	public static User getCurrentUser(FindIdKFriendActivity activity) {
		return activity.currentUser;
	}

	public static void setCurrentUser(FindIdKFriendActivity activity, User user) {
		activity.currentUser = user;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.find_kfriend);
		// set the activity's title
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.main_sunshine_ktv_title);
		((TextView) findViewById(R.id.title_main_sunshine_ktv_button)).setText(getApplicationContext().getResources()
				.getString(R.string.kge_retrieval));
		// Kept so that code holding the activity can reach the input method manager through
		// getInputMethodManager.
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		initViews();
		bindListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		baidutongji.onPageStart(this, R.string.sek_find_id_page);
	}

	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(this, R.string.sek_find_id_page);
	}

	/**
	 * Must run after setContentView, because it looks up the views by their layout ids.
	 */
	void initViews() {
		backButton = (ImageButton) findViewById(R.id.title_main_sunshine_ktv_go_cancel);
		nameText = (TextView) findViewById(R.id.by);
		subtitleText = (TextView) findViewById(R.id.stg);
		tipText = (TextView) findViewById(R.id.nv);
		phoneEditText = (EditText) findViewById(R.id.rrq);
		searchButton = (Button) findViewById(R.id.tel_input_submit);
		addButton = (Button) findViewById(R.id.finish_button);
		avatarImage = (ImageView) findViewById(R.id.read_lock);
		infoLayout = (LinearLayout) findViewById(R.id.read_lo);
	}

	/**
	 * Must run after initViews; otherwise the buttons are still null.
	 */
	void bindListeners() {
		searchButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tel_input_submit:
			searchByPhone();
			break;
		case R.id.finish_button:
			// Ids are compared case-insensitively, so "AB1" and "ab1" count as the same user and
			// the add is refused with a tip.
			if (session.getUser().getId().equalsIgnoreCase(currentUser.getId())) {
				api.showToast(getApplicationContext().getResources().getString(R.string.addfriend_tips));
			} else {
				new WatchKFriendTask(this).execute(currentUser);
			}
			break;
		case R.id.title_main_sunshine_ktv_go_cancel:
			UIHelper.finish(this);
			break;
		}
	}

	private void searchByPhone() {
		String phone = phoneEditText.getText().toString().trim();
		// The check counts characters after trimming and does not test for digits. For example, "
		// 1381234567 " trims to 10 characters and only shows the notice toast.
		if (TextUtils.isEmpty(phone) || phone.length() != 11) {
			Toast.makeText(this, getResources().getString(R.string.findkfriend_notice), Toast.LENGTH_SHORT).show();
			return;
		}
		new SearchKFriendByPhoneTask(this).execute(phone);
	}
}
