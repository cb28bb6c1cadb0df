/*
 * Shows one Song as a row inflated from my_songlist_item. Tapping the row's re_Mysonglist area
 * asks the server to queue that song with priority. The request goes through a bind-tools object
 * that ShineFilterUtils wraps with the InktvLoginValidate filter. setData, from IListViewBottom,
 * supplies the song, its position and the owning ExpandableListView.
 */
package cn.com.torvania.network.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import cn.com.torvania.common.ShineFilterUtils;
import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.R;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.filter.InktvLoginValidate;
import cn.com.torvania.network.interfaces.IListViewBottom;
import cn.com.torvania.network.vo.Song;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.IServiceUIHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;

/**
 * 作用：自定义的布局文件
 */
@SuppressLint("ViewConstructor")
public class MySongListChild extends RelativeLayout implements View.OnClickListener,
		IListViewBottom, IServiceUIHandler {
	private Context context;
	protected ExpandableListView elv;
	protected Song song;
	protected int position;
	protected SunshineApp app;
	protected View inflate;
	private IBindTools bindTools;

	/**
	 * This constructor leaves song null, so setData must run before the row is clicked.
	 */
	public MySongListChild(Context context) {

		super(context);
		this.context = context;
		// The application object must be a SunshineApp, or this cast throws.
		app = (SunshineApp) context.getApplicationContext();
		inflate = LayoutInflater.from(context).inflate(R.layout.my_songlist_item, this,
				true);

		inflate.findViewById(R.id.re_Mysonglist).setOnClickListener(this);
		BindTools kTVBindTools = BindToolFactory.getCbProtocolTools();
		IShineOperate[] filter = new IShineOperate[] {
				InktvLoginValidate.getInstance(context)};
		// The login validator is the only entry in the filter array wrapped around the protocol
		// tools; the bound result is cast to IBindTools.
		bindTools = (IBindTools) new ShineFilterUtils<InktvLoginValidate>(
				filter, kTVBindTools).bindFilter();

	}

	public MySongListChild(Context context, Song obj) {
		super(context);
		this.song = obj;
		this.context = context;
		app = (SunshineApp) context.getApplicationContext();

		inflate = LayoutInflater.from(context).inflate(R.layout.my_songlist_item, this,
				true);

		inflate.findViewById(R.id.re_Mysonglist).setOnClickListener(this);
		BindTools kTVBindTools = BindToolFactory.getCbProtocolTools();

		IShineOperate[] filter = new IShineOperate[] { InktvLoginValidate
				.getInstance(context) };
		bindTools = (IBindTools) new ShineFilterUtils<InktvLoginValidate>(
				filter, kTVBindTools).bindFilter();

	}

	public Song getSong() {
		return song;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_Mysonglist:
			// The request is sent only when a non-empty server IP is known and the app is logged
			// in; otherwise a prompt is shown and nothing is sent.
			if (app.getServerIp() == null || app.getServerIp().isEmpty()
					||!app.isLoginKtv()) {
				ToastUtils.showShot(context,
						context.getString(R.string.no_shineinkt_prompt));
				return;
			}
			// This view is passed as the IServiceUIHandler, and its serviceHandler does nothing,
			// so replies are ignored.
			bindTools.selectApendPrioritySong(song.id, this, v.getContext());
			ToastUtils.showShot(v.getContext(), "点歌" + "《" + song.name + "》");
			break;
		}
	}

	@Override
	public void setData(Song data, int position, View contentView) {
		// contentView must be an ExpandableListView, or this cast throws.
		this.elv = (ExpandableListView) contentView;
		this.song = data;
		this.position = position;

	}

	@Override
	public void serviceHandler(ShineServices shineServices, Object object) {

	}

}
