/*
 * Builds HTTP GET requests for a remote device and returns the raw response text. Each command
 * method asks getRequestUrlWithPlat for a URL made of the root address, the path segment
 * CommonUtils maps its ContrlFlg to, and a plat parameter. It then appends further parameters with
 * the builder overload of getRequestUrl and passes the string to httpGet, percent-encoding every
 * parameter value on the way in. The root address is rebuilt from the inherited server IP and port
 * on each request, so a changed address applies to the next call. sharePicture instead posts a
 * file body, and the two receive methods set the TCP and UDP ports before starting the inherited
 * receiver.
 */
package cn.com.torvania.protocol.cb;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import cn.com.torvania.protocol.ShineProtocol;
import cn.com.torvania.protocol.common.CommonUtils;
import cn.com.torvania.protocol.common.ContrlFlg;
import cn.com.torvania.protocol.interfaces.IServiceHandler;
import cn.com.torvania.protocol.interfaces.IShineProtocol;
import cn.com.torvania.protocol.interfaces.ISynHandler;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;

public class CbProtocol extends ShineProtocol implements IShineProtocol {


    @Override
    public String sendControlProtocol(int code) {
        // Produces root + control?plat=<PLAT>&code=<code>, with the code sent as its decimal text,
        // e.g. code 5 gives code=5.
        StringBuilder builder = this.getRequestUrl(ContrlFlg.CONTROL_REMOTE,  "plat", PLAT);
        this.getRequestUrl(builder, "code", code+"");
        return this.httpGet(builder.toString());
    }
    
    /**
     * Appends one more name=value pair, choosing ? when the URL has no query yet and & otherwise,
     * so it can be called any number of times after getRequestUrl has started the query. A null
     * value comes back from encodeParam as null and StringBuilder appends it as the text null,
     * whereas the three-argument overload maps null to an empty string.
     */
    protected void getRequestUrl( StringBuilder builder, String paramName, String paramValue) {
        if(builder.toString().indexOf("?")>-1){
            builder.append("&");
        }else{
            builder.append("?");
        }
        builder.append(paramName);
        builder.append("=");
        builder.append(encodeParam(paramValue));
    }

    /**
     * URLEncoder produces form encoding, where a space becomes +, so swapping + for %20 gives
     * path-style percent encoding. A literal plus in the input is already %2B and is not touched,
     * e.g. a b+c becomes a%20b%2Bc. Null is passed through as null.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Resolves the flag to its path segment through CommonUtils and starts the query with the
     * given first parameter.
     */
    protected StringBuilder getRequestUrl(ContrlFlg commandFlag, String paramName, String paramValue) {
        String contrlFlg = CommonUtils.getControlFlag(commandFlag);
        return getRequestUrl(contrlFlg, paramName, paramValue);
    }
    
    /**
     * Puts plat first, then the caller's parameter, e.g. DELETE_FILE with path /a b gives root +
     * deletefile?plat=<PLAT>&path=%2Fa%20b.
     */
    protected StringBuilder getRequestUrlWithPlat(ContrlFlg flag, String paramName, String paramValue){
        StringBuilder builder = getRequestUrl(flag, "plat", PLAT);
        getRequestUrl(builder, paramName, paramValue);
         return builder;
    }
    
    /**
     * Unlike the other builders, this neither consults CommonUtils nor encodes the plat value; it
     * writes the shareimage path and plat=<PLAT> directly.
     */
    protected StringBuilder getRequestRootUrlWithPlat(){
        StringBuilder builder =  new StringBuilder(); 
        builder.append(getRootUrl());
        builder.append("shareimage");// shareimage for upload picture
        builder.append("?");
        builder.append("plat").append("=").append(PLAT);
        return builder;
    }

    protected StringBuilder getRequestUrl(String contrlFlg, String paramName, String paramValue) {
        StringBuilder url = getControlUrl(contrlFlg);
        // A control URL built from a path segment normally lacks ?, so the first parameter gets ?;
        // the & branch covers a segment that already ends in ?. A null value is sent as an empty
        // string, e.g. name= with nothing after it.
        if(!url.toString().endsWith("?")){
            url.append("?");
        }else{
            url.append("&");
        }
        url.append(paramName).append("=").append(encodeParam(paramValue==null?"":paramValue));
        return url;
    }
    
    protected StringBuilder getControlUrl( String contrlFlg) {
        StringBuilder url = new StringBuilder();
        url.append(this.getRootUrl());
        url.append(contrlFlg);
        return url;
    }
    
    protected String getRootUrl() {
        rootUrl = "http://" + this.getSERVER_IP()+":"+SERVER_PORT+"/";
        return rootUrl;
    }

    /**
     * Performs a blocking GET with a fresh client per call and returns the whole body decoded as
     * UTF-8, since bytesToString uses UTF-8 when given null. On an IOException the stack trace is
     * printed and the empty string is returned, so callers cannot tell a failure from an empty
     * reply.
     */
    protected String httpGet(String url) {
        InputStream reader = null;
        // Logged through maskPassword so login and register passwords stay out of the log; the
        // result line below is logged unmasked.
        Log.i("CbProtocol", "httpGet(String url)   url=>"+maskPassword(url));
        String resultStr = "";
        AndroidHttpClient client = AndroidHttpClient.newInstance("httpRequest");
        HttpResponse response = null;
        BufferedInputStream bufferedReader = null;
        try {
            HttpGet request = new HttpGet(url);
            response = client.execute(request);
            reader = response.getEntity().getContent();
            bufferedReader = new BufferedInputStream(reader);
            byte[] dataLine = new byte[1024];
            int readLen = -1;
            ByteArrayOutputStream builder = new ByteArrayOutputStream();
            // Copies in 1024-byte chunks until read returns -1 at end of stream, and each chunk
            // writes only readLen bytes, so a short last read adds no stale bytes.
            while((readLen =bufferedReader.read(dataLine,0,dataLine.length))>-1){
                builder.write(dataLine, 0, readLen);
            }
            resultStr = CommonUtils.bytesToString(builder.toByteArray(), 0, builder.size(), null);
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            // Closes the buffered wrapper, then the entity stream, then the client;
            // CommonUtils.close ignores nulls, which covers a failure before the streams were
            // opened.
            CommonUtils.close(bufferedReader);
            CommonUtils.close(reader);
            client.close();
        }
        Log.i("CbProtocol", "httpGet(String url)   result=>"+resultStr);
        return resultStr;
    }

    /**
     * Replaces the value after the first password= up to the next & (or the end) with ***, e.g.
     * memberlogin?plat=x&name=a&password=abc&k=1 becomes
     * memberlogin?plat=x&name=a&password=***&k=1. URLs without the key are returned unchanged.
     */
    private static String maskPassword(String url) {
        String key = "password=";
        int start = url.indexOf(key);
        if (start < 0) {
            return url;
        }
        start += key.length();
        int end = url.indexOf('&', start);
        return url.substring(0, start) + "***" + (end < 0 ? "" : url.substring(end));
    }
    
    
    @Override
    public void startReceiveProtocolResponse(Context context, ISynHandler mHandler) {
        // Both ports are set on the inherited fields before delegating, so they are in place when
        // the receive routine starts.
        this.TCP_PORT = 9999;
        this.UDP_PORT = 9999;
        this.defaultTcpReceiveResp(context, mHandler);
    }
    
    @Override
    public Object downloadfile(String fileName){
        StringBuilder builderUrl = getRequestUrlWithPlat(ContrlFlg.DOWNLOAD_FILE, "path", fileName);
        return this.httpGet(builderUrl.toString());
    }
    
    @Override
    public Object deleteFile(String fileName){
        StringBuilder builderUrl = getRequestUrlWithPlat(ContrlFlg.DELETE_FILE, "path", fileName);
        return this.httpGet(builderUrl.toString());
    }
    
    @Override
    public Object controlRecording(String command) {
        StringBuilder builderUrl = getRequestUrlWithPlat(ContrlFlg.CONTROL_RECORD_SONG, "action", command);
        return this.httpGet(builderUrl.toString());
    }
    
    @Override
    public Object shakeGame(String gameflg, String command) {
        StringBuilder builderUrl = getRequestUrlWithPlat(ContrlFlg.SHAKE_GAME, "name", gameflg);
        // Yields shakegame?plat=<PLAT>&name=<gameflg>&action=<command>.
        getRequestUrl(builderUrl, "action", command);
        return this.httpGet(builderUrl.toString());
    }
    
    @Override
    public Object gameControl(int command) {
        StringBuilder builderUrl = getRequestUrlWithPlat(ContrlFlg.CONTROL_GAME, "code", command+"");
        return this.httpGet(builderUrl.toString());
    }
    
    @Override
    public Object requestSingerImage(String flag) {
        StringBuilder builderUrl = getRequestUrlWithPlat(ContrlFlg.REQUEST_SINGER_IMAGE, "flag", flag);
        return this.httpGet(builderUrl.toString());
    }
    
    @Override
    public Object requestOutletsImage(String flag) {
        StringBuilder builderUrl = getRequestUrlWithPlat(ContrlFlg.REQUEST_OUTLETS_IMAGE, "folder", flag);
        return this.httpGet(builderUrl.toString());
    }
    
    @Override
    public Object memberLogin(String username, String password) {
        StringBuilder builderUrl = getRequestUrlWithPlat(ContrlFlg.MEMBER_LOGIN, "name", username);
        // The password travels in the query string, and httpGet masks it only in its log line.
        getRequestUrl(builderUrl, "password", password);
        return this.httpGet(builderUrl.toString());
    }
    
    @Override
    public Object deleteSelectedSong(int number) {
        StringBuilder builderUrl = getRequestUrlWithPlat(ContrlFlg.DELETE_SELECT_SONG, "number", number+"");
        return this.httpGet(builderUrl.toString());
    }
    
    @Override
    public Object prioritySelectedSong(int number) {
        StringBuilder builderUrl = getRequestUrlWithPlat(ContrlFlg.PRIORITY_SELECT_SONG, "number", number+"");
        return this.httpGet(builderUrl.toString());
    }
    
    @Override
    public Object findSelectSong(String keywords, String type, int mode) {
        // Keywords travel as the id parameter, followed by type and mode, all encoded.
        StringBuilder builderUrl = getRequestUrlWithPlat(ContrlFlg.SELECT_SONG, "id", keywords);
        getRequestUrl(builderUrl, "type", type);
        getRequestUrl(builderUrl, "mode", mode+"");
        return this.httpGet(builderUrl.toString());
    }
    
    @Override
    public Object memberRegister(String username, String password) {
        StringBuilder builderUrl = getRequestUrlWithPlat(ContrlFlg.MEMBER_REGISTER, "name", username);
        getRequestUrl(builderUrl, "password", password);
        return this.httpGet(builderUrl.toString());
    }
    
    @Override
    public Object login(String randCode) {
        StringBuilder builderUrl = getRequestUrlWithPlat(ContrlFlg.LOGIN, "code", randCode);
        return this.httpGet(builderUrl.toString());
    }
    
    @Override
    public Object sharePicture(String pictureName) {
        AndroidHttpClient androidHttpClient = null;
        HttpPost httpPost = null;
        try {
            androidHttpClient = AndroidHttpClient.newInstance("httpPost");
            // The POST goes to the shareimage root URL with the file as the raw body. The response
            // is not read, and the method returns null whether or not the upload succeeded.
            httpPost = new HttpPost(getRequestRootUrlWithPlat().toString());
            Log.i("CbProtocol", "sharePicture()请求地址："+ getRequestRootUrlWithPlat().toString());
            File file = new File(pictureName);
            String contextType = CommonUtils.getContextType(file.getName());
            FileEntity fileEntity = new FileEntity(file, contextType);
            httpPost.setEntity(fileEntity);
            androidHttpClient.execute(httpPost);
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            // The client is closed only if it was created.
            if (androidHttpClient != null) {
                androidHttpClient.close();
            }
        }
        return null;
    }
    
    @Override
    public Object sendFaceImage(String faceImage) {
        StringBuilder builderUrl = getRequestUrlWithPlat(ContrlFlg.FACE_IMAGE, "name", faceImage);
        return this.httpGet(builderUrl.toString());
    }

    @Override
    public Object deleteRecordSong(String number) {
        StringBuilder builderUrl = getRequestUrlWithPlat(ContrlFlg.DELETE_REOCORD_SONG, "number", number);
        return this.httpGet(builderUrl.toString());
    }
    //消息请求
    @Override
    public void startReceiveProtocolResponseWithLogin(String username, Context context, ISynHandler mHandler, IServiceHandler serviceHandler) {
        // Same port setup as startReceiveProtocolResponse, then the login variant of the receiver,
        // which also gets the username and service handler.
        this.TCP_PORT = 9999;
        this.UDP_PORT = 9999;
        this.defaultTcpReceiveRespWithLogin2( username, context, mHandler, serviceHandler);
    }

    @Override
    public Object selectApendPrioritySong(String id) {//追加优先选歌
        // INSERT_OR_PRIORITY maps to the same selectsong path as findSelectSong, so this and the
        // next three methods are fixed forms of that request. They use type S for songs and M in
        // the video variants, with mode 0 for the append variants and 1 for the insert variants.
        StringBuilder builder = this.getRequestUrlWithPlat(ContrlFlg.INSERT_OR_PRIORITY,"id",id);
        getRequestUrl(builder, "type", "S");
        getRequestUrl(builder, "mode", "0");
        Log.i("selectApendPrioritySong", builder.toString());
        return this.httpGet(builder.toString());
    }

    @Override
    public Object selectInsertPrioritySong(String id) {//插入优先选歌
        StringBuilder builder = this.getRequestUrlWithPlat(ContrlFlg.INSERT_OR_PRIORITY,"id",id);
        getRequestUrl(builder, "type", "S");
        getRequestUrl(builder, "mode", "1");
        return this.httpGet(builder.toString());
    }

    @Override
    public Object selectApendPriorityVideo(String id) {
        StringBuilder builder = this.getRequestUrlWithPlat(ContrlFlg.INSERT_OR_PRIORITY,"id",id);
        getRequestUrl(builder, "type", "M");
        getRequestUrl(builder, "mode", "0");
        return this.httpGet(builder.toString());
    }

    @Override
    public Object selectInsertPriorityVideo(String id) {
        StringBuilder builder = this.getRequestUrlWithPlat(ContrlFlg.INSERT_OR_PRIORITY,"id",id);
        getRequestUrl(builder, "type", "M");
        getRequestUrl(builder, "mode", "1");
        return this.httpGet(builder.toString());
    }

    @Override
    public Object selectInsertPrioritySongList(String id) {//批量点歌
        // The id goes to the batchselectsong path as one encoded value, so any separator
        // characters other than letters, digits and . - * _ inside it are percent-encoded.
        StringBuilder builder = this.getRequestUrlWithPlat(ContrlFlg.SELECT_SONG_LIST,"id",id);
        return this.httpGet(builder.toString());
    }
}
