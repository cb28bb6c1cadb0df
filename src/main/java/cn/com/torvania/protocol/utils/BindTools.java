/*
 * Shared base for the protocol binding tools: it holds the Context and routes responses through
 * the single SimpleResponseReceiver instance. initTool stores the Context in a static field shared
 * by every subclass, calls the subclass init, then registers the receiver for three broadcast
 * actions. ctrlOnClick turns parallel arrays of views and protocol codes into a
 * code-to-view-to-handler map for the receiver, and attaches click listeners that carry this tool,
 * the code and the handler. unbind reverses the registration and clears the stored Context, while
 * subclasses supply the request methods.
 */
package cn.com.torvania.protocol.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;

import cn.com.torvania.protocol.ProtocolFactory;
import cn.com.torvania.protocol.SimpleResponseReceiver;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.IResultHandler;
import cn.com.torvania.protocol.interfaces.IResultUIHandler;
import cn.com.torvania.protocol.interfaces.IServiceHandler;
import cn.com.torvania.protocol.interfaces.ISynHandler;

import java.util.HashMap;
import java.util.Map;

import unnamed.SendRequestClickListener;
import unnamed.SendRequestClickListener2;

/**
 * Silences the Android lint advice to use SparseArray for the Integer-keyed HashMaps built in
 * convertMap.
 */
@SuppressLint("UseSparseArrays")
public abstract class BindTools implements IBindTools {

    /**
     * Default port for the two-argument initTool; because it is public and static, changing it
     * affects later calls from every subclass.
     */
    public static int SERVER_PORT = 4777;

    /**
     * Set by initTool and reset to null by unbind, which only unregisters the receiver while this
     * is non-null.
     */
    public static Context context = null;

    /**
     * Called by initTool after the Context is stored and before the receiver is registered.
     */
    protected abstract void init(String host, int port);

    public abstract void sendRequestByCode(View v, int protocolCode, IResultHandler resultHandler);

    /**
     * Registers serviceHandler only when the receiver has no service map yet or no entry for this
     * service. The first handler registered for a service therefore stays, and later ones passed
     * for the same service are ignored.
     */
    protected void autoInitReceiver(Context context, ShineServices service, IServiceHandler serviceHandler) {
        final SimpleResponseReceiver receiver = SimpleResponseReceiver.getInstance();
        if (receiver.getServiceMap() == null || receiver.getServiceMap().get(service) == null) {
            /**
             * 该服务尚未注册时进行注册
             */
            receiver.setServiceMap(service, serviceHandler);
        }
    }

    @Override
    public void initTool(String host, int port, Context context) {
        BindTools.context = context;
        this.init(host, port);
        SimpleResponseReceiver receiver = SimpleResponseReceiver.getInstance();
        // The same receiver object is registered once per action, so it gets intents for all
        // three; the single unregisterReceiver call in unbind removes every filter registered for
        // it.
        context.registerReceiver(receiver,
                new IntentFilter("cn.com.torvania.protocol.SimpleResponseReceiver.ActionReceiveHandler"));
        context.registerReceiver(receiver,
                new IntentFilter("cn.com.torvania.protocol.SimpleResponseReceiver.ActionControlHandler"));
        context.registerReceiver(receiver,
                new IntentFilter("cn.com.torvania.protocol.SimpleResponseReceiver.ActionOperatorHandler"));
    }

    /**
     * Uses SERVER_PORT, so with the default this equals initTool(host, 4777, context).
     */
    public void initTool(String host, Context context) {
        initTool(host, SERVER_PORT, context);
    }

    /**
     * Hands the map built by convertMap to the shared receiver; both ctrlOnClick overloads call
     * this before attaching listeners.
     */
    protected void startSimpleReceiver(View v, Map<Integer, Map<View, IResultHandler>> map) {
        SimpleResponseReceiver receiver = SimpleResponseReceiver.getInstance();
        receiver.setMap(map);
    }

    /**
     * The receiver's sync handler is cleared and the receiver unregistered only when a Context is
     * stored and the receiver reports it started. The Cb protocol instance is stopped and the
     * Context cleared in every case.
     */
    public void unbind() {
        if (context != null) {
            SimpleResponseReceiver receiver = SimpleResponseReceiver.getInstance();
            receiver.setSynHandler(null);
            if (receiver.isReceivreStart()) {
                context.unregisterReceiver(receiver);
            }
        }
        ProtocolFactory.getCbProtocolInstance().stopReceiveProtocolResponse();
        context = null;
    }

    /**
     * Builds one single-entry inner map per index, keyed by protocol code, all sharing
     * resultHandler. Duplicate codes keep only the last view: codes {5, 5} with views {a, b} give
     * {5: {b: handler}}. views must be at least as long as codes, which the callers check first.
     */
    protected static Map<Integer, Map<View, IResultHandler>> convertMap(View[] views, int[] codes,
            IResultHandler resultHandler) {
        Map<Integer, Map<View, IResultHandler>> map = new HashMap<Integer, Map<View, IResultHandler>>();
        for (int i = 0, len = codes.length; i < len; i++) {
            Map<View, IResultHandler> m = new HashMap<View, IResultHandler>();
            m.put(views[i], resultHandler);
            map.put(codes[i], m);
        }
        return map;
    }

    /**
     * Same shape, but each view gets the handler at its own index: codes {1, 2}, views {a, b},
     * handlers {h1, h2} give {1: {a: h1}, 2: {b: h2}}.
     */
    protected static Map<Integer, Map<View, IResultHandler>> convertMap(View[] views, int[] codes,
            IResultHandler[] resultHandlers) {
        Map<Integer, Map<View, IResultHandler>> map = new HashMap<Integer, Map<View, IResultHandler>>();
        for (int i = 0, len = codes.length; i < len; i++) {
            Map<View, IResultHandler> m = new HashMap<View, IResultHandler>();
            m.put(views[i], resultHandlers[i]);
            map.put(codes[i], m);
        }
        return map;
    }

    @Override
    public void stopReceiveProtocolResponse() {
        // Stops the Cb protocol instance whatever subclass this object is.
        ProtocolFactory.getCbProtocolInstance().stopReceiveProtocolResponse();
    }

    @Override
    public void ctrlOnClick(View[] views, int[] protocolCodes, IResultHandler resultHandler) {
        // A length mismatch binds nothing; only a message goes to standard error.
        if (views.length != protocolCodes.length) {
            System.err.println("绑定失败,数组长度不一致~~~");

            return;
        }
        // The receiver map is replaced only for an IResultUIHandler; for any other handler type it
        // is left as it was and only the listeners below are attached.
        if (resultHandler instanceof IResultUIHandler) {
            Map<Integer, Map<View, IResultHandler>> map = convertMap(views, protocolCodes, resultHandler);
            this.startSimpleReceiver(views[0], map);
        }
        for (int i = 0, len = views.length; i < len; i++) {
            final int protocolCode = protocolCodes[i];
            View v = views[i];
            // setOnClickListener replaces any listener the view already had, so rebinding a view
            // overrides its earlier code and handler.
            v.setOnClickListener(new SendRequestClickListener(this, protocolCode, resultHandler));
        }
    }

    /**
     * @description 绑定每个view对应的点击事件
     * @param views
     *            要绑定的菜单项
     * @param protocolCodes
     *            菜单项对应的协议号
     * @param iResultHandlers
     *            菜单项对应的接口回调数组
     */
    protected void ctrlOnClick(View[] views, int[] protocolCodes, IResultHandler[] iResultHandlers) {
        // All three arrays must match in length, or nothing is bound.
        if (views.length != protocolCodes.length || protocolCodes.length != iResultHandlers.length) {
            System.err.println("绑定失败,数组长度不一致~~~");
            return;
        }
        // Unlike the single-handler overload, the map is installed whatever the handler types are.
        Map<Integer, Map<View, IResultHandler>> map = convertMap(views, protocolCodes, iResultHandlers);
        this.startSimpleReceiver(views[0], map);
        for (int i = 0, len = views.length; i < len; i++) {
            final int code = protocolCodes[i];
            View v = views[i];
            final IResultHandler resultHandler = iResultHandlers[i];
            // Each view is paired with the handler at its own index rather than one shared
            // handler.
            v.setOnClickListener(new SendRequestClickListener2(this, code, resultHandler));
        }
    }

    /**
     * 查找点歌
     */
    @Override
    public abstract void findSelectSong(String sex, String keyWord, int protocolCode, IServiceHandler serviceHandler,
            Context context);

    /**
     * 已点歌曲优先
     */
    @Override
    public abstract void prioritySelectedSong(int protocolCode, IServiceHandler serviceHandler, Context context);

    /**
     * 删除已点歌曲
     */
    @Override
    public abstract void deleteSelectedSong(int protocolCode, IServiceHandler serviceHandler, Context context);

    /**
     * 请求下载
     */
    @Override
    public abstract void downloadfile(String content, IServiceHandler serviceHandler, Context context);

    /**
     * 请求登录
     */
    public abstract Object login(String content, IServiceHandler serviceHandler, Context context);

    /**
     * 删除文件
     */
    @Override
    public abstract void deleteFile(String content, IServiceHandler serviceHandler, Context context);

    /**
     * 录音
     */
    @Override
    public abstract void controlRecording(String content, IServiceHandler serviceHandler, Context context);

    /**
     * 删除录音
     */
    @Override
    public abstract void deleteRecordSong(String outletsCode, IServiceHandler serviceHandler, Context context);

    /**
     * 摇一摇
     */
    @Override
    public abstract void shakeGame(String hostType, String reqType, IServiceHandler serviceHandler, Context context);

    /**
     * 游戏控制
     */
    @Override
    public abstract void gameControl(int protocolCode, IServiceHandler serviceHandler, Context context);

    /**
     * 发送控屏协议
     */
    @Override
    public abstract void sendControlProtocol(int protocolCode, IServiceHandler serviceHandler, Context context);

    /**
     * 请求歌星图片
     */
    @Override
    public abstract void requestSingerImage(String imageType, IServiceHandler serviceHandler, Context context);

    /**
     * 请求包房图片
     */
    @Override
    public abstract void requestOutletsImage(String imageType, IServiceHandler serviceHandler, Context context);

    /**
     * 点歌中选择优选歌曲
     */
    @Override
    public abstract void selectApendPrioritySong(String content, IServiceHandler serviceHandler, Context context);

    /**
     * 点歌中选择尖队歌曲
     */
    @Override
    public abstract void selectInsertPrioritySong(String content, IServiceHandler serviceHandler, Context context);

    /**
     * 点视频中选择优选视频
     */
    @Override
    public abstract void selectApendPriorityVideo(String content, IServiceHandler serviceHandler, Context context);

    /**
     * 点视频中选择尖队视频
     */
    @Override
    public abstract void selectInsertPriorityVideo(String content, IServiceHandler serviceHandler, Context context);

    /**
     * 发送会员注册协议
     */
    @Override
    public abstract void memberRegister(String editText, String editText2, IServiceHandler serviceHandler,
            Context context);

    /**
     * 发送会员登录协议
     */
    @Override
    public abstract void memberLogin(String editText, String editText2, IServiceHandler serviceHandler, Context context);

    /**
     * The Cb implementation calls initTool with SERVER_PORT, then starts login-driven response
     * receiving; the overload below uses vodPort instead.
     */
    public abstract void loginWithInit(String ip, String outletsCode, ISynHandler synHandler,
            IServiceHandler serviceHandler, Context context);

    public abstract void loginWithInit(String ip, String outletsCode, int vodPort, ISynHandler synHandler,
            IServiceHandler serviceHandler, Context context);

    /**
     * The Cb implementation delegates to the Cb protocol instance; unbind later sets the
     * receiver's sync handler to null.
     */
    @Override
    public abstract void startReceiveProtocolResponse(Context context, ISynHandler iSynHandler);

}
