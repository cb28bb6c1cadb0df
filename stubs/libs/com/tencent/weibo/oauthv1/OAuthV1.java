// Stand-in for OAuthV1 (com.tencent.weibo.oauthv1, Tencent Weibo OAuth 1 Java SDK), served by no
// Maven registry. Plain: only the members the app calls: the request token and the verifier the
// sign-in page hands back.
package com.tencent.weibo.oauthv1;

import java.io.Serializable;

public class OAuthV1 implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oauthToken;
	private String oauthVerifier;

	public String getOauthToken() {
		return oauthToken;
	}

	public void setOauthVerifier(String oauthVerifier) {
		this.oauthVerifier = oauthVerifier;
	}
}
