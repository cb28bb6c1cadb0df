/*
 * Gives the PC protocol a concrete ShineProtocol subclass that satisfies IShineProtocol. Each
 * command or query method returns at once without building or sending anything, memberLogin
 * answers false, and both receiver start methods have empty bodies. init and
 * stopReceiveProtocolResponse are required by IShineProtocol but not declared here, so this
 * concrete class inherits them from ShineProtocol.
 */
package cn.com.torvania.protocol.pc;

import android.content.Context;

import cn.com.torvania.protocol.ShineProtocol;
import cn.com.torvania.protocol.interfaces.IServiceHandler;
import cn.com.torvania.protocol.interfaces.IShineProtocol;
import cn.com.torvania.protocol.interfaces.ISynHandler;

public class PcProtocol extends ShineProtocol implements IShineProtocol{

	@Override
	public Object sendControlProtocol(int nstate) {
		return null;
	}

	@Override
	public void startReceiveProtocolResponse(Context context,
			ISynHandler synHandler) {
		
	}

	@Override
	public Object downloadfile(String fileName) {
		return null;
	}

	@Override
	public Object deleteFile(String fileName) {
		return null;
	}

	@Override
	public Object controlRecording(String state) {
		return null;
	}

	@Override
	public Object gameControl(int flags) {
		return null;
	}

	@Override
	public Object requestSingerImage(String singerID) {
		return null;
	}

	/**
	 * Arguments arrive in IShineProtocol's memberLogin order, code then table number. The false
	 * autoboxes to Boolean.FALSE, so a caller testing for null gets a non-null result here.
	 */
	@Override
	public Object memberLogin(String phone, String password) {
		return false;
	}

	@Override
	public Object deleteSelectedSong(int songNo) {
		return null;
	}

	@Override
	public Object prioritySelectedSong(int songNo) {
		return null;
	}

	@Override
	public Object findSelectSong(String fixTableNo,String memberLoginNo, int state) {
		return null;
	}

	@Override
	public Object memberRegister(String phone, String password) {
		return null;
	}

	@Override
	public Object shakeGame(String flags, String Tag) {
		return null;
	}

	@Override
	public Object requestOutletsImage(String Command) {
		return null;
	}

	@Override
	public Object login(String command) {
		return null;
	}

	@Override
	public Object sharePicture(String fileName) {
		return null;
	}

	@Override
	public Object sendFaceImage(String filePath) {
		return null;
	}

	/**
	 * Takes a table number, a context and both callbacks, but the empty body invokes neither
	 * callback.
	 */
	@Override
	public void startReceiveProtocolResponseWithLogin(String fixTableNo,
			Context context, ISynHandler synHandler,
			IServiceHandler synUIHandler) {
		
	}

	@Override
	public Object deleteRecordSong(String songNo) {
		return null;
	}

	@Override
	public Object selectApendPrioritySong(String idIndex) {
		return null;
	}

	@Override
	public Object selectInsertPrioritySong(String idIndex) {
		return null;
	}

	@Override
	public Object selectApendPriorityVideo(String idIndex) {
		return null;
	}

	@Override
	public Object selectInsertPriorityVideo(String idIndex) {
		return null;
	}

	@Override
	public Object selectInsertPrioritySongList(String songList) {
		return null;
	}

}
