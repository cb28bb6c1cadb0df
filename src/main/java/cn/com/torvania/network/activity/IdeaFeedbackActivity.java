/*
 * A feedback form where the user picks one of two feedback types, enters content and an optional
 * contact, and submits through IdeaFeedbackSubmitTask. The two type rows swap the selected and
 * unselected icons and record type 1 or 2. The static getters expose the two text fields and the
 * type to code holding an instance. Submission is refused while the content is blank.
 */
package cn.com.torvania.network.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.app.UIHelper;

import unnamed.IdeaFeedbackSubmitTask;

public class IdeaFeedbackActivity extends BaseActivity implements OnClickListener {
	private LinearLayout typeLayout1, typeLayout2;
	private EditText contentEdit, contactEdit;
	private Button submitButton;
	private ImageView typeIcon1, typeIcon2;

	private Drawable selectedIcon, normalIcon;
	/**
	 * Starts as 1 even before either row is tapped. The icons loaded in onCreate are not applied
	 * until a row is clicked.
	 */
	private int type = 1;// 反馈类型: 1 或 2
	private TextView titleText;

	public static EditText getContentEdit(IdeaFeedbackActivity activity) {
		return activity.contentEdit;
	}

	public static EditText getContactEdit(IdeaFeedbackActivity activity) {
		return activity.contactEdit;
	}

	public static int getType(IdeaFeedbackActivity activity) {
		return activity.type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.idea_feedback);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_fragment);
		initViews();
		bindListeners();
		titleText.setText(getResources().getString(R.string.user_fankui));
		// Must run before any row click, because onClick sets these drawables as backgrounds.
		loadIcons();
	}

	@Override
	public void onResume() {
		super.onResume();
		baidutongji.onPageStart(this, R.string.sek_ki_suggestion_page);
	}

	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(this, R.string.sek_ki_suggestion_page);
	}

	private void loadIcons() {
		Resources r = this.getApplicationContext().getResources();
		selectedIcon = r.getDrawable(R.drawable.feedback_selected);
		normalIcon = r.getDrawable(R.drawable.feedback_unselect);
	}

	void initViews() {
		submitButton = (Button) findViewById(R.id.baidushenhezhong);
		typeLayout1 = (LinearLayout) findViewById(R.id.kib);
		typeLayout2 = (LinearLayout) findViewById(R.id.kice);
		contentEdit = (EditText) findViewById(R.id.kiw);
		contactEdit = (EditText) findViewById(R.id.kix);
		typeIcon1 = (ImageView) findViewById(R.id.gongxiandailiangtai);
		typeIcon2 = (ImageView) findViewById(R.id.virtualmachine);
		// The exit button is bound here rather than in bindListeners, so its listener depends on
		// initViews running.
		findViewById(R.id.title_main_sunshine_ktv_exit_button).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.titlebar_title);
	}

	void bindListeners() {
		typeLayout2.setOnClickListener(this);
		typeLayout1.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kib:
			typeIcon1.setBackgroundDrawable(selectedIcon);
			typeIcon2.setBackgroundDrawable(normalIcon);
			// The selected row is made unclickable and the other row clickable, so only a change
			// of choice triggers this branch again.
			typeLayout1.setClickable(false);
			typeLayout2.setClickable(true);
			type = 1;
			break;
		case R.id.kice:
			typeIcon1.setBackgroundDrawable(normalIcon);
			typeIcon2.setBackgroundDrawable(selectedIcon);
			typeLayout1.setClickable(true);
			typeLayout2.setClickable(false);
			type = 2;
			break;
		case R.id.baidushenhezhong:
			// Whitespace-only content counts as empty. The contact field is not checked.
			if ("".equals(contentEdit.getText().toString().trim())) {
				ToastUtils.showShot(shineApp, getResources().getString(R.string.enter_contents));
				return;
			}
			new IdeaFeedbackSubmitTask(this).execute();
			break;
		case R.id.title_main_sunshine_ktv_exit_button:
			UIHelper.finish(this);
			break;
		default:
			break;
		}
	}

}
