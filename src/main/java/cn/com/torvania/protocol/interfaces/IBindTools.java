package cn.com.torvania.protocol.interfaces;

import android.content.Context;
import android.view.View;

public interface IBindTools {
	/**
	 * 创建并初始化ShineProtocolTools
	 * @serverIP ：服务器IP地址
	 * @serverPort ： 服务器端口
	 * @context ： 上下文
	 * 
	 * 创建并初始化ShineProtocolTools
	 */
	public void initTool(String serverIP,int serverPort,Context context);
	/**
	 * 启动常连接服务器接收器，接收围观者服务器，录音服务器，迷你电脑服务器，网络电脑服务器的响应
	 * @synHandler : 调用者处理http响应
	 * 
	 * 启动常连接服务器接收器，接收围观者服务器，录音服务器，迷你电脑服务器，网络电脑服务器的响应
	 */
	public void startReceiveProtocolResponse(Context context,ISynHandler synHandler);
	/**
	 * 停止接收器
	 */
	public void stopReceiveProtocolResponse();
	/**
	 * 对于控件变化的通知的处理工具类
	 * @widgets : 需要监听变化的控件组
	 * @widgetIds： 需要监听变化的控件id组
	 * @resultHandler ： 处理接口
	 */
	public void ctrlOnClick(View[] widgets,int[] widgetIds,IResultHandler resultHandler);
	/**
	 * 登录接口
	 * @code：用户编号
	 * @serviceHandler：通知接口
	 * @context：上下文
	 */
	public void memberLogin(String code,String tableNo,IServiceHandler serviceHandler,Context context);
	/**
	 * 新会员注册接口
	 * @phone:手机号
	 * @password：密码
	 * @serviceHandler：通知接口
	 * @context：上下文
	 */
	public void memberRegister(String phone,String password,IServiceHandler serviceHandler,Context context);
	/**
	 * 操作控制接口处理工具类
	 * @context：上下文
	 * @serviceHandler：通知接口
	 */
	public void sendControlProtocol(int functionType,IServiceHandler serviceHandler,Context context);
	/**
	 * 游戏控制器
	 * @controlFlag : 游戏操作标识
	 * @serviceHandler：通知接口
	 * @context：上下文
	 */
	public void gameControl(int controlFlag,IServiceHandler serviceHandler,Context context);
	/**
	 * 魔力摇一摇
	 * @flags : 摇骰子状态标识
	 * @tag: 摇骰子编号
	 * @serviceHandler：通知接口
	 * @context：上下文
	 */
	public void shakeGame(String flags,String Tag,IServiceHandler serviceHandler,Context context);
	/**
	 * 已点歌曲删除
	 * @songNo：歌曲编号
	 * @serviceHandler：通知接口
	 * @context：上下文
	 */
	public void deleteSelectedSong(int songNo,IServiceHandler serviceHandler,Context context);
	/**
	 * 已点歌曲置顶
	 * @songNo：歌曲编号
	 * @serviceHandler：通知接口
	 * @context：上下文
	 */
	public void prioritySelectedSong(int songNo,IServiceHandler serviceHandler,Context context);
	/**
	 * 查询点歌记录指令
	 * @fixTableNo :机顶盒编号
	 * @memberLoginNo ：登录编码
	 */
	public void findSelectSong(String fixTableNo,String memberLoginNo,int state,IServiceHandler serviceHandler,Context context);
	/**
	 * 删除选中歌曲
	 * @songNo :选中歌曲编码
	 * @serviceHandler：通知接口
	 * @context：上下文
	 */
	public void deleteRecordSong(String songNo,IServiceHandler serviceHandler,Context context);
	/**
	 * 删除指定文件
	 * @fileName :文件名
	 * @serviceHandler :通知接口
	 * @context 上下文
	 */
	public void deleteFile(String fileName,IServiceHandler serviceHandler,Context context);
	/**
	 * 请求录音控制
	 * @Command 指令名
	 * @serviceHandler :回调通知接口
	 * @context 上下文
	 */
	public void controlRecording(String Command,IServiceHandler serviceHandler,Context context);
	/**
	 * 下载指定录音文件
	 * @command 指令名
	 * @serviceHandler :回调通知接口
	 * @context 上下文
	 */
	public void downloadfile(String command,IServiceHandler serviceHandler,Context context);
	/**
	 * 头像上传指令1
	 * @filePath ：图片路径
	 * @serviceHandler :回调通知接口
	 * @context 上下文
	 */
	public void sendFaceImage(String filePath,IServiceHandler serviceHandler,Context context);
	/**
	 * 歌手图片需求指令2，根据歌手ID获得歌手的图片
	 * @singerID 歌手ID
	 * @serviceHandler :回调通知接口
	 * @context 上下文
	 */
	public void requestSingerImage(String singerID,IServiceHandler serviceHandler,Context context);
	/**
	 * 需求上传电平极值指令3
	 * @Command 指令名
	 * @serviceHandler :回调通知接口
	 * @context 上下文
	 */
	public void requestOutletsImage(String Command,IServiceHandler serviceHandler,Context context);
	/**
	 * 上传分享图片指令4
	 * @fileName 文件名
	 * @serviceHandler :回调通知接口
	 * @context 上下文
	 */
	public void sharePicture(String fileName,IServiceHandler serviceHandler,Context context);
	/**
	 * 点歌添加(非优先)
	 * @orderType ：点歌单类型
	 * @serviceHandler
	 * @context
	 */
	public void selectApendPrioritySong(String orderType,IServiceHandler serviceHandler,Context context);
	/**
	 * 点歌插入(优先播放)
	 * @orderType ：点歌单类型
	 * @serviceHandler
	 * @context
	 */
	public void selectInsertPrioritySong(String orderType,IServiceHandler serviceHandler,Context context);
	/**
	 * 点视频添加(非优先)
	 * @orderType ：视频点歌单类型
	 * @serviceHandler
	 * @context
	 */
	public void selectApendPriorityVideo(String orderType,IServiceHandler serviceHandler,Context context);
	/**
	 * 视频插入(优先播放)
	 * @orderType ：视频点歌单类型
	 * @serviceHandler
	 * @context
	 */
	public void selectInsertPriorityVideo(String orderType,IServiceHandler serviceHandler,Context context);
	/**
	 * 点歌列表添加
	 * @orderType： 点歌命令字符串
	 * @serviceHandler
	 * @context
	 */
	public void selectApendPrioritySongList(String orderType,IServiceHandler serviceHandler,Context context);
}
