/*
 * Registration screen: onCreateView inflates the layout, creates a VerifyCodeTimer for this
 * fragment, and wires the gender buttons, the send-code button and the agreement text to one
 * onClick. genderState starts at 2 and flips only when the other gender's button is clicked,
 * swapping the backgrounds loaded by loadGenderDrawables. Sending a code needs a non-blank phone
 * number and then starts the timer, which is cancelled in onDestroyView.
 */
package cn.com.torvania.network.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.CityListActivity;

import unnamed.VerifyCodeTimer;

public class ZhuCeFragment extends BaseFragment implements View.OnClickListener {
	
	private EditText phoneEdit;
	private EditText nicknameEdit; 
	private Button sendCodeButton;
	private EditText codeEdit;
	private EditText passwordEdit;
	private EditText confirmEdit;
	private TextView agreementText;
	
	private Button femaleButton;
	private Button maleButton;
	
	private Button femaleSelectButton;
	
	private VerifyCodeTimer smsTimer;
	
	private String passwordText;
	private String confirmText;

	private Drawable selectedMaleDrawable, normalMaleDrawable;
	
	private Drawable normalFemaleDrawable, selectedFemaleDrawable;
	
	//性别状态：1：男  2：女
	private int genderState = 2;
	
	/**
	 * Static accessor that lets code outside the fragment reach the private send-code button.
	 */
	public static Button getSendCodeButton(ZhuCeFragment fragment) {
		return fragment.sendCodeButton;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The timer is built with a 60000 ms total and a 1000 ms step, which gives 60 steps of one
		// second.
		View rootView = inflater.inflate(R.layout.fragment_zhuce, container,
				false);
		//60秒倒计时
		smsTimer = new VerifyCodeTimer(this, 60 * 1000, 1 * 1000);

		phoneEdit = (EditText) rootView.findViewById(R.id.phoneId);
		nicknameEdit = (EditText) rootView.findViewById(R.id.nicknameId);
		sendCodeButton = (Button) rootView.findViewById(R.id.sendcodeId);
		codeEdit = (EditText) rootView.findViewById(R.id.codeId);
		passwordEdit = (EditText) rootView.findViewById(R.id.passwordId);
		confirmEdit = (EditText) rootView.findViewById(R.id.confirmId);
		agreementText = (TextView) rootView.findViewById(R.id.agreementTextId);
		femaleButton = (Button) rootView.findViewById(R.id.nv_selected_btnId);
		maleButton = (Button) rootView.findViewById(R.id.nan_selected_btnId);
		femaleSelectButton = (Button) rootView.findViewById(R.id.nan_select_btnId);
		
		// These values are read right after inflation, so they hold the fields' initial text and
		// do not change as the user types later.
		String phoneText = phoneEdit.getText().toString().trim();
		String nickNameText = nicknameEdit.getText().toString().trim();
		String codeText = codeEdit.getText().toString().trim();
		passwordText = passwordEdit.getText().toString().trim();
		confirmText = confirmEdit.getText().toString().trim();
		
		//点击监听事件
		femaleButton.setOnClickListener(this);  
		maleButton.setOnClickListener(this);
		femaleSelectButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		
		// The drawables must be loaded here, before any click, because onClick assigns them as
		// backgrounds.
		loadGenderDrawables();
		return rootView;
	}
	 
	@Override
	public void onResume() {
		super.onResume();
		baidutongji.onPageStart(getActivity(), R.string.string_010c); 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(getActivity(), R.string.string_010c); 
	}
	
	@Override
	public void onDestroyView() {
		// The timer is cancelled before super tears down the view, so it stops together with the
		// views it was created around.
		if (smsTimer != null) {
			smsTimer.cancel();
		}
		super.onDestroyView();
	}
	
	/**
	 * 加载性别的图片
	 */
	private void loadGenderDrawables() {
		// Drawables are taken from the application context's resources; getActivity must not be
		// null when this runs.
		Resources resources = getActivity().getApplicationContext()
				.getResources();
		selectedMaleDrawable = resources.getDrawable(R.drawable.typeabcid);
		normalMaleDrawable = resources.getDrawable(R.drawable.typeaid);

		normalFemaleDrawable = resources.getDrawable(R.drawable.typecid);
		selectedFemaleDrawable = resources.getDrawable(R.drawable.typebcid);
	}
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.nan_selected_btnId: 
			// Acts only from state 2; a second click on the same button leaves the backgrounds and
			// state unchanged.
			if (genderState == 2) {
				// 男
				maleButton.setBackgroundDrawable(selectedMaleDrawable);
				femaleSelectButton.setBackgroundDrawable(selectedFemaleDrawable);
				genderState = 1;
			} 
			break;
		case R.id.nan_select_btnId:
			// Reverses the other branch only from state 1, putting back both normal drawables and
			// state 2.
			if (genderState == 1) {
				// 女
				femaleSelectButton.setBackgroundDrawable(normalFemaleDrawable);
				maleButton.setBackgroundDrawable(normalMaleDrawable);
				genderState = 2;
			}
			break;
		case R.id.sendcodeId:
			// The number is trimmed before the check, so input such as "   " counts as empty and
			// shows the toast instead of starting the countdown.
			if (phoneEdit == null || TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
				Toast.makeText(getActivity(), "号码为空", 1).show();
			}else{
				smsTimer.start();
			}
			break;
		case R.id.agreementTextId:
			startActivity(new Intent(getActivity(), CityListActivity.class));
			break;
		default:
			break;
		}
	}
}
