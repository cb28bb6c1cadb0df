/*
 * Static helpers for the protocol layer: mapping a ContrlFlg to the URL path segment the HTTP
 * requests use, and converting between strings and bytes with UTF-8 as the default charset. They
 * also close streams without throwing and turn a ten-hex-digit verification code into a dotted
 * IPv4 address. Each method is independent and holds no state.
 */
package cn.com.torvania.protocol.common;

import java.io.Closeable;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Locale;

public class CommonUtils {
    
    protected static final String ENCODE_UTF8= "utf-8";
    
    /**
     * Returns null for any flag not listed. SELECT_SONG and INSERT_OR_PRIORITY both map to
     * selectsong, so both request kinds reach one server path.
     */
    public static String getControlFlag(ContrlFlg flag) {
        String controlFlag = null;
        if (flag == ContrlFlg.CONTROL_REMOTE) {
            controlFlag = "control";
        } else if (flag == ContrlFlg.SELECT_SONG) {
            controlFlag = "selectsong";
        } else if (flag == ContrlFlg.PRIORITY_SELECT_SONG) {
            controlFlag = "pselectsong";
        } else if (flag == ContrlFlg.DELETE_SELECT_SONG) {
            controlFlag = "dselectsong";
        }else if (flag == ContrlFlg.MEMBER_LOGIN) {
            controlFlag = "memberlogin";
        }else if (flag == ContrlFlg.MEMBER_REGISTER) {
            controlFlag = "memberreg";
        }else if (flag == ContrlFlg.REQUEST_OUTLETS_IMAGE) {
            controlFlag = "Outletsimage";
        }else if (flag == ContrlFlg.REQUEST_SINGER_IMAGE) {
            controlFlag = "singerimage";
        }else if (flag == ContrlFlg.CONTROL_GAME) {
            controlFlag = "gamecontrol";
        }else if (flag == ContrlFlg.SHAKE_GAME) {
            controlFlag = "shakegame";
        }else if (flag == ContrlFlg.CONTROL_RECORD_SONG) {
            controlFlag = "tape";
        }else if (flag == ContrlFlg.DELETE_FILE) {
            controlFlag = "deletefile";
        }else if (flag == ContrlFlg.DOWNLOAD_FILE) {
            controlFlag = "downloadfile";
        }else if (flag == ContrlFlg.LOGIN) {
            controlFlag = "login";
        }else if (flag == ContrlFlg.INSERT_OR_PRIORITY) {
            controlFlag = "selectsong";
        }else if (flag == ContrlFlg.DELETE_REOCORD_SONG) {
            controlFlag = "dtapesong";
        }else if (flag == ContrlFlg.FACE_IMAGE) {
            controlFlag = "faceimage";
        }else if (flag == ContrlFlg.SHAREIMAGE) {
            controlFlag = "shareimage";
        }else if (flag == ContrlFlg.SELECT_SONG_LIST) {
            controlFlag = "batchselectsong";
        }
        return controlFlag;
    }

    
    /**
     * A null charset name means UTF-8. The encoded buffer's backing array can be larger than its
     * content, so only the bytes between position and limit are copied out.
     */
    public static byte[] stringToBytes(String text, String encode){
        CharBuffer charBuffer = CharBuffer.wrap(text);  
        Charset charset = Charset.forName(encode ==null?ENCODE_UTF8:encode);  
        ByteBuffer byteBuffer = charset.encode(charBuffer);  
        byte[] bytes = new byte[((Buffer) byteBuffer).remaining()];
        byteBuffer.get(bytes);
        return bytes;
    }
    
    /**
     * Decodes only bytes[offset, offset+length), with a null charset name meaning UTF-8.
     * Charset.decode substitutes the replacement character for malformed input instead of
     * throwing.
     */
    public static String bytesToString(byte[]  bytes, int offset, int length, String encode){
        String result = null;
        ByteBuffer bytebuff = ByteBuffer.wrap(bytes,offset,length);
        //将byteBuffer转换为字符串   
        Charset charset = Charset.forName(encode ==null?ENCODE_UTF8:encode);  
        result = charset.decode(bytebuff).toString();
        return result;
        
    }

    /**
     * Null-tolerant close that prints and swallows any IOException, so it can sit in finally
     * blocks without replacing the original error.
     */
    public static void close(Closeable c) {
        
        if(c == null){
            return ;
        }
        
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Accepts a code of at least ten characters containing no letter from G to Z in either case;
     * only those letters are screened here, and characters after the tenth are ignored by the
     * conversion.
     */
    protected static boolean checkVerificationCode(String imei){
        boolean verificationCode = false;
        if(imei.length()>=10){
            verificationCode = true;
            char[] alph = "GHIJKLMNOPQRSTUVWXYZghijklmnopqrstuvwxyz".toCharArray();
            for(char ltr : alph){
                if(imei.indexOf(ltr) != -1){
                    verificationCode = false;
                    break;
                }
            }
        }
        
        return verificationCode;
    }
    
    
    /**
     * The first two hex digits are an XOR key applied to each of the next four pairs, giving one
     * octet each. For example, 01C1A90102 has key 0x01, and C1, A9, 01 and 02 become 192, 168, 0
     * and 3, so the result is 192.168.0.3. Returns null when the check fails.
     */
    public static String verificationCode2IP(String imei){
        String ip = null;
        if(checkVerificationCode(imei)){
            String xorStr =imei.toUpperCase(Locale.getDefault());
            int calculated0 = Integer.parseInt(xorStr.substring(2, 4),  16);
            int calculated1 = Integer.parseInt(xorStr.substring(4, 6),  16);
            int calculated2 = Integer.parseInt(xorStr.substring(6, 8),  16);
            int calculated3 = Integer.parseInt(xorStr.substring(8, 10), 16);
            int xor         = Integer.parseInt(xorStr.substring(0, 2),  16);
            
            int octet0 = calculated0 ^ xor;
            int octet1 = calculated1 ^ xor;
            int octet2 = calculated2 ^ xor;
            int octet3 = calculated3 ^ xor;
            ip = octet0 + "." + octet1 + "." + octet2 + "." + octet3;
        }
        return ip;
    }

    public static String getContextType(String name) {

        return null;
    }
}
