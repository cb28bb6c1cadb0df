/*
 * Hosts the KTV control screen: it loads a tab menu fragment, wires bottom-bar and title-bar
 * buttons, and swaps the selected-song and recorded-song fragments into that tab manager. It also
 * receives protocol messages through synHandler and serviceHandler. synHandler merges song arrays
 * into the lists held on SunshineApp and pushes them to whichever song fragment is current. It
 * tracks login state and relays button-state JSON as a broadcast. Photo picking and camera capture
 * share the imageUri field. Each launch sets it, and onActivityResult reads it when the crop or
 * capture result comes back.
 */
package cn.com.torvania.network.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.EditPhotoActivity;
import cn.com.torvania.network.activity.InktvControlActivity;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.activity.MySongListActivity;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.interfaces.IInktvOperate;
import cn.com.torvania.network.receiver.DBReceiver;
import cn.com.torvania.network.ui.PlayWindow;
import cn.com.torvania.network.utils.ClipPhotoUtils;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.PopWidget;
import cn.com.torvania.network.vo.Song;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IServiceUIHandler;
import cn.com.torvania.protocol.interfaces.ISynUIHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.CbProtocolTools;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMobilektvCenter extends Fragment implements View.OnClickListener, IInktvOperate, IServiceUIHandler,
        ISynUIHandler {

    public static final String DIALOG_TAG = "dialog";

    /**
     * Created in onCreateView and used by every click and sync path to reach its tab manager, so
     * those paths assume onCreateView has already run.
     */
    protected FragmentTabMenu tabFragment;

    /**
     * Both song fragments are created on first click and then reused, so a reopened tab shows the
     * same instance.
     */
    private FragmentRecordSong recordFragment;
    private FragmentSelectedSong selectedFragment;
    private PopWidget popWidget;

    private View bottomBar;

    private View playWindow;

    private SunshineApp app;
    
    View rootView;

    /**
     * Set by choosePictures or captrueCamera before each launch and read back in onActivityResult;
     * a result arriving without a prior launch finds it null or holding the previous file.
     */
    private Uri imageUri;
    protected long preTime;

    protected static final int TIME_INTERVAL = 2000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.fragment_mobilektv_center, container, false);
    	
    	// Fills the activity's custom title slot; topBarBindClick then looks up title_menu and
    	// remote_connect on the activity, not on rootView.
    	getActivity().getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_bar);
    	// Cached here because synHandler and serviceHandler write login state to it.
    	app = addSelfToManage(getActivity());
    	
        tabFragment = new FragmentTabMenu();
        getFragmentManager().beginTransaction().replace(R.id.tab_container_fragment, tabFragment).commit();
        // bottomBar must be looked up before bottomBarBindClick, which dereferences it.
        bottomBar = rootView.findViewById(R.id.bottom_bar);
        bottomBar.setVisibility(View.VISIBLE);
        topBarBindClick();
        bottomBarBindClick();
        initReceiver();
        playWindow = rootView.findViewById(R.id.play_window);
        // Only a PlayWindow gets this fragment as its IInktvOperate callback; any other view in
        // that slot is left without one.
        if (playWindow instanceof PlayWindow) {
            ((PlayWindow) playWindow).initOperate(this);
        }
        return rootView;    
    }

    public void bottomBarBindClick() {
        bottomBar.findViewById(R.id.select_song).setOnClickListener(this);
        bottomBar.findViewById(R.id.play_record).setOnClickListener(this);
        // km_operate sits outside the bottom bar, so it is found from rootView instead.
        rootView.findViewById(R.id.km_operate).setOnClickListener(this);
        bottomBar.findViewById(R.id.play_control).setOnClickListener(this);
        bottomBar.findViewById(R.id.song_menu).setOnClickListener(this);
    }

    public void topBarBindClick() {
        getActivity().findViewById(R.id.title_menu).setOnClickListener(this);
        // remote_connect gets this listener, but onClick has no case for it and falls to default.
        getActivity().findViewById(R.id.remote_connect).setOnClickListener(this);
    }

    /**
     * Registers the one DBReceiver singleton under three action filters; the single
     * unregisterReceiver call in onDestroy removes all three registrations.
     */
    public void initReceiver() {
        IntentFilter sqlFilter = new IntentFilter("cn.com.torvania.network.receiver.DBReceiver.DbQuerySongByName");
        getActivity().registerReceiver(DBReceiver.getInstance(), sqlFilter);
        IntentFilter sqlFilter2 = new IntentFilter("cn.com.torvania.network.receiver.DBReceiver.DbQuerySingerByName");
        getActivity().registerReceiver(DBReceiver.getInstance(), sqlFilter2);
        IntentFilter sqlFilter3 = new IntentFilter("cn.com.torvania.network.receiver.DBReceiver.DbQuerySongBySinger");
        getActivity().registerReceiver(DBReceiver.getInstance(), sqlFilter3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_song:
                // Reuses the cached fragment so its list state survives switching tabs.
                selectedFragment = selectedFragment == null ? new FragmentSelectedSong() : selectedFragment;
                clickHandler(v, selectedFragment, "selected", "c");
                ((ImageButton) v).setImageResource(R.drawable.og_find);
                break;
            case R.id.play_record:
                recordFragment = recordFragment == null ? new FragmentRecordSong() : recordFragment;
                clickHandler(v, recordFragment, FragmentRecordSong.QUERY_TYPE, "c");
                ((ImageButton) v).setImageResource(R.drawable.find_top);
                break;
            case R.id.play_control:
                // After showDialog, the button icon is changed whether or not the pop widget was
                // actually shown.
                showDialog(v);
                ((ImageButton) v).setImageResource(R.drawable.download);
                break;
            case R.id.song_menu:
                startActivity(new Intent(getActivity(), MySongListActivity.class));
                getActivity().overridePendingTransition(R.anim.m_enter, R.anim.alpha_out);
                break;
            case R.id.km_operate:
                startActivity(new Intent(getActivity(), InktvControlActivity.class));
                getActivity().overridePendingTransition(R.anim.activity_translate_from_right, R.anim.inktv_remote_control_anim_show_out);
                break;
            case R.id.title_menu:
                ((MainActivity) getActivity()).showMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the play window as a pop widget unless it is already shown.
     * @param anchor
     */
    public void showDialog(View anchor) {
        // Skips the whole step when the tab manager's previous view is already a PopWidget, so a
        // second tap does not reset or re-register it. Otherwise the earlier selection is reset
        // and the shared PopWidget, holding the play window and its anchor button, becomes the new
        // previous view.
        if (!(tabFragment.getmTabManager().getPrevView() instanceof PopWidget)) {
            playWindow.setVisibility(View.VISIBLE);
            tabFragment.getmTabManager().resetPreStatus();
            getPopWidget().v1 = playWindow;
            getPopWidget().v2 = anchor;
            tabFragment.getmTabManager().setPrevView(getPopWidget());
        }
    }

    /**
     * Resets the previous selection, loads the fragment into the tab container and records the
     * tapped button as the new previous view. key and value are not read.
     */
    public void clickHandler(View v, Fragment fragment, String key, String value) {
        fragment.isAdded();
        tabFragment.getmTabManager().resetPreStatus();
        tabFragment.getmTabManager().loadFragment(fragment, false);
        tabFragment.getmTabManager().setPrevView(v);
    }
    
    protected static Button getButton(int resId, int bg, Context context) {
        Button btn = new Button(context);
        btn.setText(resId);
        btn.setBackgroundResource(bg);
        return btn;
    }

    /**
     * Returns the application object cast to SunshineApp.
     */
    protected SunshineApp addSelfToManage(Activity activity) {
        SunshineApp app = (SunshineApp) getActivity().getApplication();
        return app;
    }

    @Override
    public void synHandler(Object obj) {
        // One message may carry several of result, selectsong, tapesong and buttonstate. Each key
        // is checked independently, so a single JSON can update both song lists and broadcast
        // button state.
        if (obj instanceof String) {
            LogUtil.i("synHandler", " receice data");
            try {
                JSONObject json = new JSONObject(obj.toString());
                if (json.has("result")) {
                    if ("error".equals(json.getString("result"))) {
                        ToastUtils.showShot(getActivity(), getString(R.string.bksError));
                    } else if (CbProtocolTools.isSocketDisconnect(json)) {
                        app.setLoginKtv(false);
                        ToastUtils.showShot(getActivity(), getString(R.string.synDisconnect));
                    }
                }
                if (json.has("selectsong")) {
                    JSONArray jsonArr = (JSONArray) json.get("selectsong");
                    SunshineApp app = (SunshineApp) getActivity().getApplication();
                    // parseSong merges into the existing list in place when one exists, so the
                    // same list object stays on the app. Only a current FragmentSelectedSong is
                    // refreshed, and other tabs see the new data when they next read it.
                    app.querySelectedSong = parseSong(jsonArr, app.querySelectedSong);
                    Fragment fr = tabFragment.getmTabManager().getCurrentFragment();
                    if (fr instanceof FragmentSelectedSong) {
                        ((FragmentSelectedSong) fr).updateData(app.querySelectedSong);
                    }
                }
                if (json.has("tapesong")) {
                    JSONArray jsonArr = (JSONArray) json.get("tapesong");
                    SunshineApp app = (SunshineApp) getActivity().getApplication();
                    // Same merge as selectsong, targeting the recorded-song list and
                    // FragmentRecordSong.
                    app.queryRecordSong = parseSong(jsonArr, app.queryRecordSong);
                    Fragment fr = tabFragment.getmTabManager().getCurrentFragment();
                    if (fr instanceof FragmentRecordSong) {
                        ((FragmentRecordSong) fr).updateData(app.queryRecordSong);
                    }
                }
                if (json.has("buttonstate")) {
                    // 同步按钮更新
                    Intent intten = new Intent("cn.com.torvania.network.receiver.SynOutletsMsg.ButtonState");
                    // Keeps the raw message on the app so later readers can get the last button
                    // state without waiting for the broadcast.
                    app.buttonState = obj.toString();
                    intten.putExtra("SynOutletsMsg", obj.toString());
                    getActivity().sendBroadcast(intten);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the merged list; an empty incoming array returns songArr unchanged, even if null.
     * With no list yet, a new LinkedList is built from every element. Otherwise existing Song
     * objects are overwritten in place. Example: 3 held and 5 incoming updates indices 0–2 and
     * appends 3–4.
     */
    protected List<Song> parseSong(JSONArray jsonArr, List<Song> songArr) throws JSONException {
        int len = jsonArr.length();
        if (jsonArr != null && len > 0) {
            if (songArr == null) {
                songArr = new LinkedList<Song>();
                for (int k = 0; k < len; k++) {
                    songArr.add(getSelectedSong(jsonArr, k));
                }
            } else {
                int length = songArr.size();
                if (len - length > 0) {
                    for (int k = 0; k < len; k++) {
                        if (k > length - 1) {
                            songArr.add(getSelectedSong(jsonArr, k));
                        } else {
                            getSelectedSong(jsonArr, k, songArr.get(k));
                        }
                    }
                } else {
                    // Example: 5 held and 2 incoming updates indices 0–1, then removes index 2
                    // three times, because each remove shifts the remaining surplus down, leaving
                    // 2 entries. Equal sizes take this branch and only update.
                    for (int k = 0; k < length; k++) {
                        if (k > len - 1) {
                            // drop the surplus entries one by one from index len
                            songArr.remove(len);
                        } else {
                            getSelectedSong(jsonArr, k, songArr.get(k));
                        }
                    }
                }
            }
        }
        return songArr;
    }

    /**
     * Overwrites an existing Song with the element's id, name, singer and path, using an empty
     * string for any key that is absent.
     */
    public Song getSelectedSong(JSONArray jsonArr, int index, Song song) throws JSONException {
        JSONObject jsonSong = (JSONObject) jsonArr.get(index);
        String id = jsonSong.has("id") ? jsonSong.getString("id") : "";
        String name = jsonSong.has("name") ? jsonSong.getString("name") : "";
        String singer = jsonSong.has("singer") ? jsonSong.getString("singer") : "";
        song.id = id;
        song.name = name;
        song.singerName = singer;
        song.path = jsonSong.has("path") ? jsonSong.getString("path") : "";
        return song;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, while getActivity() is still the host. It also unbinds the
        // shared protocol tools that FragmentRecordSong binds through the same factory.
        getActivity().unregisterReceiver(DBReceiver.getInstance());
        BindToolFactory.getCbProtocolTools().unbind();
    }

    /**
     * Same field mapping as the overload above, but into a fresh Song, used when parseSong
     * appends.
     */
    public Song getSelectedSong(JSONArray jsonArr, int index) throws JSONException {
        JSONObject jsonSong = (JSONObject) jsonArr.get(index);
        String id = jsonSong.has("id") ? jsonSong.getString("id") : "";
        String name = jsonSong.has("name") ? jsonSong.getString("name") : "";
        String singer = jsonSong.has("singer") ? jsonSong.getString("singer") : "";
        Song song = new Song();
        song.id = id;
        song.name = name;
        song.singerName = singer;
        song.path = jsonSong.has("path") ? jsonSong.getString("path") : "";
        return song;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // Camera results go through an extra crop step, while gallery picks arrive already as
        // IMAGE_CUT. Both end by opening EditPhotoActivity on imageUri.
        switch (requestCode) {
            //打开相机后的事件
            case ClipPhotoUtils.CAPTURE_CAMERA:
                // Crops the captured photo into the same imageUri, so the IMAGE_CUT case reads the
                // cropped file.
                startActivityForResult(ClipPhotoUtils.getImageClipIntent(ClipPhotoUtils.INTENT_CROP,imageUri, ClipPhotoUtils.MAX_WIDTH, ClipPhotoUtils.MAX_HEIGHT), ClipPhotoUtils.IMAGE_CUT);
                break;
            //打开相册或裁剪后的事件
            case ClipPhotoUtils.IMAGE_CUT:
                Intent intent1 = new Intent(getActivity(), EditPhotoActivity.class);
                intent1.putExtra(EditPhotoActivity.KEY_ACTION_DISPLAY, imageUri);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    public void serviceHandler(ShineServices service, Object obj) {
        // Messages from other services, or non-String payloads, are ignored.
        if (ShineServices.OUTLETS_LOGIN_SERVICE == service && (obj instanceof String)) {
            try {
                JSONObject json = new JSONObject(obj.toString());
                // The close and disconnect checks run before the login-error check, so a message
                // matching several is reported only as the first that matches. Only the final
                // fallback marks the app as logged in.
                if (CbProtocolTools.isRequestClose(json)) {
                    ToastUtils.showShot(getActivity(), getString(R.string.KtvClose));
                    return;
                } else if (CbProtocolTools.isRequestDisconnect(json)) {
                    ToastUtils.showShot(getActivity(), getString(R.string.synDisconnect));
                    return;
                } else if (CbProtocolTools.isLoginError(json)) {
                    ToastUtils.showShot(getActivity(), getString(R.string.isLoginError));
                } else {
                    ToastUtils.showShot(getActivity(), getString(R.string.loginContent));
                    app.setLoginKtv(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created once lazily and reused, so showDialog always registers the same PopWidget instance
     * with the tab manager.
     */
    protected PopWidget getPopWidget() {
        if (popWidget == null) {
            popWidget = new PopWidget();
        }
        return popWidget;
    }

    @Override
    public void choosePictures() {
        try {
            // If creating the file fails, imageUri keeps its old value and no picker is launched.
            File tempFile = ClipPhotoUtils.createImageFile(getActivity());
            imageUri = Uri.fromFile(tempFile);
            // Requests the crop as part of the pick and uses IMAGE_CUT directly, so
            // onActivityResult skips the camera step.
            startActivityForResult(ClipPhotoUtils.getImageClipIntent("android.intent.action.GET_CONTENT", imageUri,
                    ClipPhotoUtils.MAX_WIDTH, ClipPhotoUtils.MAX_HEIGHT), ClipPhotoUtils.IMAGE_CUT);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void captrueCamera() {
        try {
            // The camera writes to imageUri through EXTRA_OUTPUT, and the CAPTURE_CAMERA result
            // then feeds that same URI into the crop intent.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File tempFile = ClipPhotoUtils.createImageFile(getActivity());
            imageUri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, ClipPhotoUtils.CAPTURE_CAMERA);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
