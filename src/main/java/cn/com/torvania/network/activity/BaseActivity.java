/*
 * Base for the app's screens; it wires shared services on creation and controls how the back key
 * behaves. onCreate starts the crash-reporting session and registers the activity with AppManager.
 * It also stores the application, its session, a new Api bound to this activity, image display
 * options and the baidutongji instance in fields that subclasses use directly. onDestroy closes
 * the crash session and hands the activity back to AppManager. Subclasses must call super.onCreate
 * first so these fields are set before they use them.
 */
package cn.com.torvania.network.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.com.torvania.network.R;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.app.AppManager;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.session.SessionManager;
import cn.com.torvania.network.utils.BaiduTongji;

import com.bugsense.trace.BugSenseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public abstract class BaseActivity extends Activity {

    public Api api;
    public SunshineApp shineApp;
    public SessionManager session;
    public DisplayImageOptions options;
    /**
     * Taken from the image loader's singleton when the object is built, so it is the same loader
     * every other screen uses.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    protected BaiduTongji baidutongji;
    private boolean allowFullScreen = true;//是否允许全屏
    private boolean allowDestroy = true;// 是否允许返回键关闭activity
    /**
     * Set only by the two-argument setAllowDestroy; the one-argument form leaves any earlier view
     * in place.
     */
    private View backKeyView;//返回键事件 view，需要在setAllowDestroy时传入。

    protected void onCreate(Bundle savedInstanceState) {
        // Bugsense 异常统计
        BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
        BugSenseHandler.startSession(this);
        BugSenseHandler.setLogging(true);
        super.onCreate(savedInstanceState);
        allowFullScreen = true;
        AppManager.getAppManager().addActivity(this);
        shineApp = (SunshineApp) this.getApplication();
        api = new Api(this);
        session = shineApp.getSession();
        // Every image shows the same default drawable while loading, for an empty URI and on
        // failure. Images are cached in memory and on disc, scaled to exactly the target size, and
        // decoded as RGB_565, which uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_image_rectangle)
                .showImageForEmptyUri(R.drawable.default_image_rectangle)
                .showImageOnFail(R.drawable.default_image_rectangle).cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();
        baidutongji = BaiduTongji.getInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BugSenseHandler.closeSession(this);
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 是否允许全屏
     */
    public boolean isAllowFullScreen() {
        return allowFullScreen;
    }

    public void setAllowFullScreen(boolean allowFullScreen) {
        this.allowFullScreen = allowFullScreen;
    }

    /**
     * 设置是否允许返回键关闭activity
     */
    public void setAllowDestroy(boolean allowDestroy) {
        this.allowDestroy = allowDestroy;
    }

    /**
     * 设置是否允许返回键关闭当前activity，参数view 为需要给返回键事件传递的view；
     *
     * @param allowDestroy
     * @param view
     */
    public void setAllowDestroy(boolean allowDestroy, View view) {
        this.allowDestroy = allowDestroy;
        this.backKeyView = view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to backKeyView first. If allowDestroy is false, super is then skipped,
        // so default back handling does not run and the activity stays open. Without a
        // backKeyView, only the allowDestroy check applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backKeyView != null) {
                backKeyView.onKeyDown(keyCode, event);
            }
            if (!allowDestroy) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
