/*
 * Fetches version info on a background thread and stores it in the fragment. It then compares the
 * installed version name, parsed as a double, with the server's version number. If the installed
 * version is equal or newer, it publishes "101", and the progress handler shows the version dialog
 * on the UI thread. If it is older, it calls downLoadApk directly from the background thread. Any
 * exception, including a version name that does not parse as a number, is printed and ignored.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.SettingFragment;
import cn.com.torvania.network.utils.LogUtil;

public class SettingVersionCheckTask extends AsyncTask<Void, String, String>{
    
    final SettingFragment settingFragment;
    
    public SettingVersionCheckTask(SettingFragment fragment) {
        this.settingFragment = fragment;
    }

    @Override
    protected String doInBackground(Void... arg0) {
        return checkVersion(arg0);
    }
    
    @Override
    protected void onProgressUpdate(String... values) {
        handleProgress(values);
    }
    
    protected String checkVersion(Void... arg0) {
        String isUpdate = "true";
        try {
            SettingFragment.setVersionInfo(settingFragment, this.settingFragment.api.getVersionInfo());
            LogUtil.i("SettingFragment", "当前的版本：" + 
                    SettingFragment.getVersionName(settingFragment) + ",fuwuqi:" + (SettingFragment.getVersionInfo(settingFragment) != null ? SettingFragment.getVersionInfo(settingFragment).getVersionNumber() : null));
            // With no server version info, neither the dialog nor the download happens.
            if (SettingFragment.getVersionInfo(settingFragment) != null) {
                // Example: name "1.2" against server 1.3 gives 1.2 >= 1.3, which is false, so the
                // download starts. Name "1.3" against 1.3 publishes "101".
                if(Double.parseDouble(SettingFragment.getVersionName(settingFragment)) >= SettingFragment.getVersionInfo(settingFragment).getVersionNumber()){

                    LogUtil.i("SettingFragment", " >= 无需升级");
                    isUpdate = "101";
                    this.publishProgress(isUpdate); // 在UI线程中处理结果

                }else {
                    LogUtil.i("SettingFragment", "版本号不同 ,提示用户升级 ");

                    this.settingFragment.downLoadApk();

                }

            }
        } catch (AppException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    protected void handleProgress(String... values) {
        // checkVersion only ever publishes "101", so that marker is what opens the dialog.
        if ("101".endsWith(values[0])) {
            SettingFragment.showVersionDialog(settingFragment, SettingFragment.getFragmentContext(settingFragment));
        }
        super.onProgressUpdate(values);
    }

}
