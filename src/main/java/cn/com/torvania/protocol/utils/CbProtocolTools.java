/*
 * Implements the binding tool on the Cb protocol instance from ProtocolFactory, and adds static
 * tests that classify JSON responses by their result value or by the presence of certain keys.
 * Most request methods follow one pattern. With an IServiceUIHandler, they register the handler
 * for a ShineServices key in the shared SimpleResponseReceiver and run a task on a new thread,
 * returning at once. With any other handler, they send on the calling thread and pass the raw
 * result straight to serviceHandler. login instead always sends on the calling thread. Host and
 * port reach the Cb instance through init, which initTool and loginWithInit call.
 */
package cn.com.torvania.protocol.utils;

import android.content.Context;
import android.view.View;

import cn.com.torvania.protocol.ProtocolFactory;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.IResultHandler;
import cn.com.torvania.protocol.interfaces.IServiceHandler;
import cn.com.torvania.protocol.interfaces.IServiceUIHandler;
import cn.com.torvania.protocol.interfaces.ISynHandler;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultBroadcaster;
import unnamed.RecordSongDeleter;
import unnamed.PriorityAppendRunnable;
import unnamed.ControlProtocolSender;
import unnamed.InsertPrioritySongTask;
import unnamed.AppendPriorityVideoTask;
import unnamed.InsertPriorityVideoTask;
import unnamed.InsertPrioritySongListTask;
import unnamed.DownloadFileTask;
import unnamed.DeleteFileTask;
import unnamed.ControlRecordingTask;
import unnamed.ShakeGameTask;
import unnamed.GameControlTask;
import unnamed.RequestSingerImageTask;
import unnamed.RequestOutletsImageTask;
import unnamed.SendControlRunnable;
import unnamed.MemberRegisterRunnable;
import unnamed.MemberLoginRunnable;
import unnamed.DeleteSelectedSongRunnable;
import unnamed.PrioritySelectedSongRunnable;
import unnamed.FindSelectSongRunnable;
import unnamed.SharePictureRunnable;
import unnamed.SendFaceImageRunnable;

/**
 * 绑定点播一体机工具类
 */
public class CbProtocolTools extends BindTools implements IBindTools {

    @Override
    public void startReceiveProtocolResponse(Context context, ISynHandler iSynHandler) {
        // Pairs with BindTools.unbind and stopReceiveProtocolResponse, which stop the same Cb
        // instance.
        ProtocolFactory.getCbProtocolInstance().startReceiveProtocolResponse(context, iSynHandler);
    }

    /**
     * 判断是否为扫录商API离线
     */
    public static boolean isSocketDisconnect(JSONObject jsonObj) {
        // A null object, a missing result key or any other value gives false; getString throws
        // JSONException for a missing key, which is printed and swallowed.
        if (jsonObj != null) {
            try {
                if ("disconnect".equals(jsonObj.getString("result"))) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 判断是否为扫录商请求离开房间
     */
    public static boolean isRequestDisconnect(JSONObject jsonObj) {
        // Same test as isSocketDisconnect, matching checkout.
        if (jsonObj != null) {
            try {
                if ("checkout".equals(jsonObj.getString("result"))) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 判断是否为扫录商请求关闭程序
     */
    public static boolean isRequestClose(JSONObject jsonObj) {
        // True only when result equals close; null or a missing key gives false.
        if (jsonObj != null) {
            try {
                if ("close".equals(jsonObj.getString("result"))) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 判断是否为扫录商请求成功
     */
    public static boolean isRequestSuccess(JSONObject jsonObj) {
        // Success is the string "0" in result; a result of error gives false here and true in
        // isLoginError.
        if (jsonObj != null) {
            try {
                if ("0".equals(jsonObj.getString("result"))) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 判断是否为扫录商登录错误
     */
    public static boolean isLoginError(JSONObject jsonObj) {
        // Same pattern, matching error.
        if (jsonObj != null) {
            try {
                if ("error".equals(jsonObj.getString("result"))) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 判断是否为扫录商正在录歌
     */
    public static boolean isRecordSong(JSONObject jsonObj) {
        try {
            // Presence of the recordsong key decides. get throws JSONException for a missing key,
            // which is caught to return false. For a present key, even one holding JSON null, get
            // returns a non-null object.
            if (jsonObj.get("recordsong") != null) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否为扫录商点了一首歌
     */
    public static boolean isSelectSong(JSONObject jsonObj) {
        try {
            // Same key-presence test for selectsong.
            if (jsonObj.get("selectsong") != null) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否为扫录商触发按钮
     */
    public static boolean isButtonState(JSONObject jsonObj) {
        try {
            // Same key-presence test for buttonstate.
            if (jsonObj.get("buttonstate") != null) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void init(String host, int port) {
        // Reached from BindTools.initTool; passes host and port to the Cb protocol instance.
        ProtocolFactory.getCbProtocolInstance().init(host, port);
    }

    @Override
    public void sendRequestByCode(View v, int protocolCode, IResultHandler resultHandler) {
        // Each call starts its own thread carrying the view, code and handler, so a click listener
        // calling this returns immediately.
        new Thread(new SendControlRunnable(this, protocolCode, resultHandler, v)).start();

    }

    @Override
    public void sendControlProtocol(int protocolCode, IServiceHandler serviceHandler, Context context) {
        ShineServices service = ShineServices.CONTROL_REMOTE_SERVICE;
        // A UI handler is registered under CONTROL_REMOTE_SERVICE only if none is there yet, and
        // the send runs on a new thread. A null serviceHandler also takes the else branch, so the
        // request is sent before serviceHandler is dereferenced.
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new ControlProtocolSender(this, protocolCode, service)).start();

        } else {
            // Synchronous path: the calling thread waits for the Cb instance, then the raw result
            // goes to serviceHandler with the service key.
            Object result = ProtocolFactory.getCbProtocolInstance().sendControlProtocol(protocolCode);
            serviceHandler.serviceHandler(service, result);
        }

    }

    @Override
    public void downloadfile(String content, IServiceHandler serviceHandler, Context context) {
        // Same two paths keyed by DOWNLOAD_FILE_SERVICE; content is passed on unchanged.
        ShineServices service = ShineServices.DOWNLOAD_FILE_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new DownloadFileTask(this, content, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().downloadfile(content);
            serviceHandler.serviceHandler(service, result);
        }

    }

    @Override
    public void deleteFile(String content, IServiceHandler serviceHandler, Context context) {
        // Keyed by DELETE_FILE_SERVICE; a second UI handler passed while one is already registered
        // for this key is not registered.
        ShineServices service = ShineServices.DELETE_FILE_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new DeleteFileTask(this, content, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().deleteFile(content);
            serviceHandler.serviceHandler(service, result);
        }

    }

    @Override
    public void controlRecording(String content, IServiceHandler serviceHandler, Context context) {
        // Same two paths keyed by CONTROL_RECORD_SONG_SERVICE.
        ShineServices service = ShineServices.CONTROL_RECORD_SONG_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new ControlRecordingTask(this, content, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().controlRecording(content);
            serviceHandler.serviceHandler(service, result);
        }
    }

    @Override
    public void shakeGame(String hostType, String reqType, IServiceHandler serviceHandler, Context context) {
        // Both strings are passed in the same order, hostType then reqType, on either path.
        ShineServices service = ShineServices.SHAKE_GAME_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new ShakeGameTask(this, hostType, reqType, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().shakeGame(hostType, reqType);
            serviceHandler.serviceHandler(service, result);
        }
    }

    @Override
    public void gameControl(int protocolCode, IServiceHandler serviceHandler, Context context) {
        // Keyed by CONTROL_GAME_SERVICE; the int code is passed on unchanged.
        ShineServices service = ShineServices.CONTROL_GAME_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new GameControlTask(this, protocolCode, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().gameControl(protocolCode);
            serviceHandler.serviceHandler(service, result);
        }
    }

    @Override
    public void requestSingerImage(String imageType, IServiceHandler serviceHandler, Context context) {
        // Singer and outlets image requests use different keys, so a UI handler registered here is
        // not used for requestOutletsImage.
        ShineServices service = ShineServices.REQUEST_SINGER_IMAGE_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new RequestSingerImageTask(this, imageType, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().requestSingerImage(imageType);
            serviceHandler.serviceHandler(service, result);
        }
    }

    @Override
    public void requestOutletsImage(String imageType, IServiceHandler serviceHandler, Context context) {
        // Keyed by REQUEST_OUTLETS_IMAGE_SERVICE, with imageType passed on unchanged.
        ShineServices service = ShineServices.REQUEST_OUTLETS_IMAGE_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new RequestOutletsImageTask(this, imageType, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().requestOutletsImage(imageType);
            serviceHandler.serviceHandler(service, result);
        }
    }

    @Override
    public void memberRegister(String nickName, String phoneNum, IServiceHandler serviceHandler, Context context) {
        // The values fill the two String slots of the BindTools signature and go on in order,
        // nickName then phoneNum.
        ShineServices service = ShineServices.MEMBER_REGISTER_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new MemberRegisterRunnable(this, nickName, phoneNum, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().memberRegister(nickName, phoneNum);
            serviceHandler.serviceHandler(service, result);
        }

    }

    @Override
    public void memberLogin(String nickName, String password, IServiceHandler serviceHandler, Context context) {
        // Keyed by MEMBER_LOGIN_SERVICE, with nickName then password in the same order on both
        // paths.
        ShineServices service = ShineServices.MEMBER_LOGIN_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new MemberLoginRunnable(this, nickName, password, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().memberLogin(nickName, password);
            serviceHandler.serviceHandler(service, result);
        }

    }

    @Override
    public void deleteSelectedSong(int songIndex, IServiceHandler serviceHandler, Context context) {
        // songIndex fills the int protocolCode slot of the BindTools signature and is passed on as
        // the index.
        ShineServices service = ShineServices.DELETE_SELECT_SONG_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new DeleteSelectedSongRunnable(this, songIndex, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().deleteSelectedSong(songIndex);
            serviceHandler.serviceHandler(service, result);
        }
    }

    @Override
    public void prioritySelectedSong(int songIndex, IServiceHandler serviceHandler, Context context) {
        // Same int handling as deleteSelectedSong, keyed by PRIORITY_SELECT_SONG_SERVICE.
        ShineServices service = ShineServices.PRIORITY_SELECT_SONG_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new PrioritySelectedSongRunnable(this, songIndex, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().prioritySelectedSong(songIndex);
            serviceHandler.serviceHandler(service, result);
        }
    }

    @Override
    public void findSelectSong(String chooser, String selector, int protocolCode, IServiceHandler serviceHandler,
            Context context) {
        // chooser and selector fill the sex and keyWord slots of the BindTools signature and are
        // sent in that order with protocolCode.
        ShineServices service = ShineServices.SELECT_SONG_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new FindSelectSongRunnable(this, chooser, selector, protocolCode, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().findSelectSong(chooser, selector, protocolCode);
            serviceHandler.serviceHandler(service, result);
        }
    }

    @Override
    public void sharePicture(String content, IServiceHandler serviceHandler, Context context) {
        // BindTools does not declare this, so the @Override refers to IBindTools; it is keyed by
        // SHARE_PICTURE_SERVICE.
        ShineServices service = ShineServices.SHARE_PICTURE_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new SharePictureRunnable(this, content, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().sharePicture(content);
            serviceHandler.serviceHandler(service, result);
        }
    }

    @Override
    public void sendFaceImage(String imagePath, IServiceHandler serviceHandler, Context context) {
        // Also an IBindTools method; imagePath is passed on as given under FACE_IMAGE_SERVICE.
        ShineServices service = ShineServices.FACE_IMAGE_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new SendFaceImageRunnable(this, imagePath, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().sendFaceImage(imagePath);
            serviceHandler.serviceHandler(service, result);
        }

    }

    @Override
    public Object login(String outletsCode, IServiceHandler serviceHandler, Context context) {
        ShineServices service = ShineServices.OUTLETS_LOGIN_SERVICE;
        // Unlike the other requests, login is always sent on the calling thread, even with a UI
        // handler. Only delivery of the result moves to a new thread through ResultBroadcaster,
        // and the result is returned on both paths.
        Object result = ProtocolFactory.getCbProtocolInstance().login(outletsCode);
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new ResultBroadcaster(this, service, result)).start();
        } else {
            serviceHandler.serviceHandler(service, result);
        }
        return result;
    }

    @Override
    public void loginWithInit(String ip, String outletsCode, ISynHandler synHandler, IServiceHandler serviceHandler,
            Context context) {
        // initTool runs first, so the Cb instance gets host and SERVER_PORT and the receiver is
        // registered before login-driven receiving starts.
        initTool(ip, context);
        ProtocolFactory.getCbProtocolInstance().startReceiveProtocolResponseWithLogin(outletsCode, context, synHandler,
                serviceHandler);
    }

    @Override
    public void loginWithInit(String ip, String outletsCode, int vodPort, ISynHandler synHandler,
            IServiceHandler serviceHandler, Context context) {
        // Same order as the overload above, with vodPort in place of SERVER_PORT.
        initTool(ip, vodPort, context);
        ProtocolFactory.getCbProtocolInstance().startReceiveProtocolResponseWithLogin(outletsCode, context, synHandler,
                serviceHandler);
    }

    @Override
    public void deleteRecordSong(String pictureName, IServiceHandler serviceHandler, Context context) {
        // pictureName fills the outletsCode slot of BindTools and is sent as given under
        // DELETE_RECORD_SONG_SERVICE.
        ShineServices service = ShineServices.DELETE_RECORD_SONG_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new RecordSongDeleter(this, pictureName, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().deleteRecordSong(pictureName);
            serviceHandler.serviceHandler(service, result);
        }
    }

    @Override
    public void selectApendPrioritySong(String content, IServiceHandler serviceHandler, Context context) {
        // Keyed by SELECT_APEND_PRIORITY_SONG_SERVICE, separate from the insert variant below.
        ShineServices service = ShineServices.SELECT_APEND_PRIORITY_SONG_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new PriorityAppendRunnable(this, content, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().selectApendPrioritySong(content);
            serviceHandler.serviceHandler(service, result);
        }

    }

    @Override
    public void selectInsertPrioritySong(String content, IServiceHandler serviceHandler, Context context) {
        // Keyed by SELECT_INSERT_PRIORITY_SONG_SERVICE, which selectApendPrioritySongList also
        // uses.
        ShineServices service = ShineServices.SELECT_INSERT_PRIORITY_SONG_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new InsertPrioritySongTask(this, content, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().selectInsertPrioritySong(content);
            serviceHandler.serviceHandler(service, result);
        }
    }

    @Override
    public void selectApendPriorityVideo(String content, IServiceHandler serviceHandler, Context context) {
        // The video variants use their own keys, so their handlers are kept apart from the song
        // ones.
        ShineServices service = ShineServices.SELECT_APEND_PRIORITY_VIDEO_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new AppendPriorityVideoTask(this, content, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().selectApendPriorityVideo(content);
            serviceHandler.serviceHandler(service, result);
        }
    }

    @Override
    public void selectInsertPriorityVideo(String content, IServiceHandler serviceHandler, Context context) {
        // Keyed by SELECT_INSERT_PRIORITY_VIDEO_SERVICE, with content passed on unchanged.
        ShineServices service = ShineServices.SELECT_INSERT_PRIORITY_VIDEO_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new InsertPriorityVideoTask(this, content, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().selectInsertPriorityVideo(content);
            serviceHandler.serviceHandler(service, result);
        }
    }

    /**
     * 多选优选队列
     * 
     * @param content
     * @param serviceHandler
     * @param context
     */
    @Override
    public void selectApendPrioritySongList(String content, IServiceHandler serviceHandler, Context context) {
        // Registers under SELECT_INSERT_PRIORITY_SONG_SERVICE, the key selectInsertPrioritySong
        // uses, and calls the Cb instance's selectInsertPrioritySongList. If a UI handler is
        // already registered for that key, it is kept, and the one passed here is not registered.
        ShineServices service = ShineServices.SELECT_INSERT_PRIORITY_SONG_SERVICE;
        if (serviceHandler instanceof IServiceUIHandler) {
            autoInitReceiver(context, service, serviceHandler);
            new Thread(new InsertPrioritySongListTask(this, content, service)).start();
        } else {
            Object result = ProtocolFactory.getCbProtocolInstance().selectInsertPrioritySongList(content);
            serviceHandler.serviceHandler(service, result);
        }
    }
}
