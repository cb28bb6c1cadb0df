package cn.com.torvania.protocol.interfaces;

import android.content.Context;

/**
 * Requests return an untyped Object instead of calling back. In PcProtocol and StProtocol every
 * one returns null except memberLogin, which returns Boolean false. Callers must handle both null
 * and a Boolean.
 */
public interface IShineProtocol {
	/**
	 * 初始化IP和端口
	 * @serverIP ：服务器IP地址
	 * @serverPort ： 服务器端口
	 * 
	 * 初始化IP和端口
	 */
	public void init(String serverIP,int serverPort);
	
	/**
	 * 启动接收器
	 * @context：上下文
	 * @synHandler：回调处理接口
	 */
	public void startReceiveProtocolResponse(Context context,ISynHandler synHandler);
	/**
	 * 控制客户端操作
	 * @functionType : 功能类型
	 * 控制客户端操作
	 */
	public Object sendControlProtocol(int functionType);
	/**
	 * 游戏控制器
	 * @controlFlag : 游戏操作标识
	 * 游戏控制器
	 */
	public Object gameControl(int controlFlag);
	/**
	 * 指定歌手图片需求
	 * @singerID :歌手ID
	 * 指定歌手图片需求
	 */
	public Object requestSingerImage(String singerID);
	/**
	 * 登录接口
	 * @code：用户编号
	 */
	public Object memberLogin(String code,String tableNo);
	/**
	 * 新会员注册接口
	 * @phone:手机号
	 * @password：密码
	 * 新会员注册接口
	 */
	public Object memberRegister(String phone,String password);
	/**
	 * 已点歌曲删除
	 * @songNo：歌曲编号
	 * 已点歌曲删除
	 */
	public Object deleteSelectedSong(int songNo);
	/**
	 * 已点歌曲置顶
	 * @songNo：歌曲编号
	 * 已点歌曲置顶
	 */
	public Object prioritySelectedSong(int songNo);
	/**
	 * 查询点歌记录指令
	 * @fixTableNo :机顶盒编号
	 * @memberLoginNo ：登录编码
	 */
	public Object findSelectSong(String fixTableNo,String memberLoginNo,int state);
	/**
	 * 删除指定文件
	 * @fileName :文件名
	 * 删除指定文件
	 */
	public Object deleteFile(String fileName);
	/**
	 * 请求录音控制
	 * @Command 指令名
	 * 请求录音控制
	 */
	public Object controlRecording(String Command);
	/**
	 * 下载指定录音文件
	 * @command 指令名
	 * 下载指定录音文件
	 */
	public Object downloadfile(String command);
	/**
	 * 头像上传指令1
	 * @filePath ：图片路径
	 * 头像上传指令1
	 */
	public Object sendFaceImage(String filePath);
	/**
	 * 上传分享图片指令4
	 * @fileName 文件名
	 * 上传分享图片指令4
	 */
	public Object sharePicture(String fileName);
	/**
	 * 需求上传电平参数指令
	 * @Command 指令名
	 * 需求参数指令
	 */
	public Object requestOutletsImage(String Command);
	/**
	 * 摇一摇
	 * @flags : 摇骰子状态标识
	 * @tag: 摇骰子编号
	 * 
	 * 摇一摇
	 */
	public Object shakeGame(String flags,String Tag);
	/**
	 * Has no doc of its own. PcProtocol and StProtocol both return null here.
	 */
	public Object login(String Command);
	/**
	 * 停止接收服务
	 */
	public void stopReceiveProtocolResponse();
}
