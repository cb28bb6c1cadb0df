/*
 * Combines a search text field and a clear button inflated from search_view, and listens to both
 * itself: the button empties the field and typed text sets the clear icon.
 */
package cn.com.torvania.network.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.com.torvania.network.R;

public class SearchBar extends RelativeLayout implements TextWatcher, View.OnClickListener {

	private View rootView;
	private EditText searchInput;
	private ImageButton clearButton;

	/**
	 * Only the two-argument constructor inflates the layout and wires the listeners; instances
	 * built with this one have no child views and null fields.
	 */
	public SearchBar(Context context) {
		super(context, null);
	}

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		rootView = LayoutInflater.from(context).inflate(R.layout.search_view,
				this, true);
		searchInput = (EditText) rootView.findViewById(R.id.search_input);
		clearButton = (ImageButton) rootView.findViewById(R.id.search_clear);
		clearButton.setOnClickListener(this);
		searchInput.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.search_clear:
			// Setting empty text reaches afterTextChanged, which returns early, so the clear icon
			// set earlier stays in place.
			searchInput.setText("");
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String input = s.toString();
		// The clear icon is set only for non-empty input and is never reset here.
		if (input == null || input.isEmpty()) {
			return;
		}
		clearButton.setImageResource(R.drawable.search_bar_clear);
	}

}
