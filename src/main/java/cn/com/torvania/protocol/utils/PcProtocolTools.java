/*
 * Forwards each binding call to the protocol returned by protocol() and passes the synchronous
 * result to a handler. Most calls tag the result with a ShineServices constant that tells the
 * handler which request finished. The handler runs on the calling thread before the method
 * returns. loginWithInit first runs initTool from BindTools, then starts listening with login.
 * Because every call goes through protocol(), overriding it redirects all requests.
 */
package cn.com.torvania.protocol.utils;

import android.content.Context;
import android.view.View;

import cn.com.torvania.protocol.ProtocolFactory;
import cn.com.torvania.protocol.ShineProtocol;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.IResultHandler;
import cn.com.torvania.protocol.interfaces.IServiceHandler;
import cn.com.torvania.protocol.interfaces.ISynHandler;

/**
 * 绑定PC协议工具类
 * 
 * Same calls as CbProtocolTools over ProtocolFactory.getPcProtocolInstance(); each request is sent
 * on the calling thread and its result handed straight to the handler.
 */
public class PcProtocolTools extends BindTools implements IBindTools {

    /**
     * Looked up again on each call, never stored, so a subclass that overrides this method
     * switches every request.
     */
    protected ShineProtocol protocol() {
        return ProtocolFactory.getPcProtocolInstance();
    }

    @Override
    protected void init(String host, int port) {
        protocol().init(host, port);
    }

    @Override
    public void startReceiveProtocolResponse(Context context, ISynHandler iSynHandler) {
        // Registers the sync handler with the protocol; the protocol decides when incoming
        // responses reach it.
        protocol().startReceiveProtocolResponse(context, iSynHandler);
    }

    @Override
    public void sendRequestByCode(View v, int protocolCode, IResultHandler resultHandler) {
        // Unlike the other calls, the result goes to an IResultHandler together with the View that
        // triggered it, not to a service handler under a service tag.
        resultHandler.handler(v, protocol().sendControlProtocol(protocolCode));
    }

    @Override
    public void sendControlProtocol(int protocolCode, IServiceHandler serviceHandler, Context context) {
        // Same protocol call as sendRequestByCode, but the result is reported under
        // CONTROL_REMOTE_SERVICE.
        serviceHandler.serviceHandler(ShineServices.CONTROL_REMOTE_SERVICE, protocol().sendControlProtocol(protocolCode));
    }

    @Override
    public void downloadfile(String content, IServiceHandler serviceHandler, Context context) {
        // The content string goes to the protocol unchanged, and the protocol's return value is
        // passed on as the result.
        serviceHandler.serviceHandler(ShineServices.DOWNLOAD_FILE_SERVICE, protocol().downloadfile(content));
    }

    @Override
    public void deleteFile(String content, IServiceHandler serviceHandler, Context context) {
        serviceHandler.serviceHandler(ShineServices.DELETE_FILE_SERVICE, protocol().deleteFile(content));
    }

    @Override
    public void controlRecording(String content, IServiceHandler serviceHandler, Context context) {
        serviceHandler.serviceHandler(ShineServices.CONTROL_RECORD_SONG_SERVICE, protocol().controlRecording(content));
    }

    @Override
    public void shakeGame(String hostType, String reqType, IServiceHandler serviceHandler, Context context) {
        serviceHandler.serviceHandler(ShineServices.SHAKE_GAME_SERVICE, protocol().shakeGame(hostType, reqType));
    }

    @Override
    public void gameControl(int protocolCode, IServiceHandler serviceHandler, Context context) {
        // Uses the protocol's gameControl rather than sendControlProtocol, so the same code can
        // reach the box differently and is tagged CONTROL_GAME_SERVICE.
        serviceHandler.serviceHandler(ShineServices.CONTROL_GAME_SERVICE, protocol().gameControl(protocolCode));
    }

    @Override
    public void requestSingerImage(String imageType, IServiceHandler serviceHandler, Context context) {
        serviceHandler.serviceHandler(ShineServices.REQUEST_SINGER_IMAGE_SERVICE, protocol().requestSingerImage(imageType));
    }

    @Override
    public void requestOutletsImage(String imageType, IServiceHandler serviceHandler, Context context) {
        serviceHandler.serviceHandler(ShineServices.REQUEST_OUTLETS_IMAGE_SERVICE, protocol().requestOutletsImage(imageType));
    }

    @Override
    public void memberRegister(String nickName, String phoneNum, IServiceHandler serviceHandler, Context context) {
        // The nick name and phone number are passed through without checks here.
        serviceHandler.serviceHandler(ShineServices.MEMBER_REGISTER_SERVICE, protocol().memberRegister(nickName, phoneNum));
    }

    @Override
    public void memberLogin(String nickName, String password, IServiceHandler serviceHandler, Context context) {
        serviceHandler.serviceHandler(ShineServices.MEMBER_LOGIN_SERVICE, protocol().memberLogin(nickName, password));
    }

    @Override
    public void deleteSelectedSong(int songIndex, IServiceHandler serviceHandler, Context context) {
        // The index is not range-checked here; the protocol decides how an invalid index is
        // handled.
        serviceHandler.serviceHandler(ShineServices.DELETE_SELECT_SONG_SERVICE, protocol().deleteSelectedSong(songIndex));
    }

    @Override
    public void prioritySelectedSong(int songIndex, IServiceHandler serviceHandler, Context context) {
        serviceHandler.serviceHandler(ShineServices.PRIORITY_SELECT_SONG_SERVICE, protocol().prioritySelectedSong(songIndex));
    }

    @Override
    public void findSelectSong(String chooser, String selector, int protocolCode, IServiceHandler serviceHandler,
            Context context) {
        // All three search arguments go through as given, and the result is tagged
        // SELECT_SONG_SERVICE whatever protocolCode is.
        serviceHandler.serviceHandler(ShineServices.SELECT_SONG_SERVICE, protocol().findSelectSong(chooser, selector, protocolCode));
    }

    @Override
    public void sharePicture(String content, IServiceHandler serviceHandler, Context context) {
        serviceHandler.serviceHandler(ShineServices.SHARE_PICTURE_SERVICE, protocol().sharePicture(content));
    }

    @Override
    public void sendFaceImage(String imagePath, IServiceHandler serviceHandler, Context context) {
        serviceHandler.serviceHandler(ShineServices.FACE_IMAGE_SERVICE, protocol().sendFaceImage(imagePath));
    }

    @Override
    public Object login(String outletsCode, IServiceHandler serviceHandler, Context context) {
        // The only call that also returns the result; the handler is called first, then the same
        // object is returned.
        Object result = protocol().login(outletsCode);
        serviceHandler.serviceHandler(ShineServices.OUTLETS_LOGIN_SERVICE, result);
        return result;
    }

    @Override
    public void loginWithInit(String ip, String outletsCode, ISynHandler synHandler, IServiceHandler serviceHandler,
            Context context) {
        // The handlers are passed to the protocol rather than called here, so replies come through
        // them and not as a direct result of this method.
        initTool(ip, context);
        protocol().startReceiveProtocolResponseWithLogin(outletsCode, context, synHandler, serviceHandler);
    }

    @Override
    public void loginWithInit(String ip, String outletsCode, int vodPort, ISynHandler synHandler,
            IServiceHandler serviceHandler, Context context) {
        // Same as the other overload, except that vodPort is passed to initTool.
        initTool(ip, vodPort, context);
        protocol().startReceiveProtocolResponseWithLogin(outletsCode, context, synHandler, serviceHandler);
    }

    @Override
    public void deleteRecordSong(String recordNo, IServiceHandler serviceHandler, Context context) {
        serviceHandler.serviceHandler(ShineServices.DELETE_RECORD_SONG_SERVICE, protocol().deleteRecordSong(recordNo));
    }

    @Override
    public void selectApendPrioritySong(String content, IServiceHandler serviceHandler, Context context) {
        // The append and insert variants for songs and videos each call their own protocol method
        // and report under their own service tag.
        serviceHandler.serviceHandler(ShineServices.SELECT_APEND_PRIORITY_SONG_SERVICE, protocol().selectApendPrioritySong(content));
    }

    @Override
    public void selectInsertPrioritySong(String content, IServiceHandler serviceHandler, Context context) {
        serviceHandler.serviceHandler(ShineServices.SELECT_INSERT_PRIORITY_SONG_SERVICE, protocol().selectInsertPrioritySong(content));
    }

    @Override
    public void selectApendPriorityVideo(String content, IServiceHandler serviceHandler, Context context) {
        serviceHandler.serviceHandler(ShineServices.SELECT_APEND_PRIORITY_VIDEO_SERVICE, protocol().selectApendPriorityVideo(content));
    }

    @Override
    public void selectInsertPriorityVideo(String content, IServiceHandler serviceHandler, Context context) {
        serviceHandler.serviceHandler(ShineServices.SELECT_INSERT_PRIORITY_VIDEO_SERVICE, protocol().selectInsertPriorityVideo(content));
    }

    @Override
    public void selectApendPrioritySongList(String content, IServiceHandler serviceHandler, Context context) {
        serviceHandler.serviceHandler(ShineServices.SELECT_INSERT_PRIORITY_SONG_SERVICE, protocol().selectInsertPrioritySongList(content));
    }
}
