/*
 * Carries an application error as a numeric type code plus a readable summary, and can show that
 * summary to the user as a short toast. The constants name the type values, but neither the
 * constructor nor setType checks a type against them.
 */
package cn.com.torvania.network.app;

import android.content.Context;
import android.widget.Toast;

public class AppException extends Exception {
	
	public final static int NO_NET_WORk = -1;
	
	public final static int LOGIN_NO = 2;
	public final static int PRARMETER_ERROR = 3;
	public final static int SERVER_ERROR = 4;
	public final static int VERIFICATION_ERROR = 5;
	public final static int REGISTER_NO = 13;
	
	public final static int ERROR = 1;
	public final static int ATTENTION_ERROR = 6;
	public final static int NO_THIS_PERSON = 7;
	public final static int ATTENTION_ALREADY = 8;
	public final static int PERSON_NO_ATTENTION = 9;
	public final static int REGISTER_ALREADY = 12;
	

    private int type;
    private String summary;

    
    public AppException(int type,String summary){
    	this.type = type;
    	this.summary = summary;
    }
	/**
	 * Shows getSummary(), so a summary replaced through setSummary is what appears.
	 */
	public void makeToast(Context ctx){
    	Toast.makeText(ctx, getSummary(), Toast.LENGTH_SHORT).show();
    }
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
}
