/*
 * Gson type token that keeps JsonListResult<Comment> at runtime for parsing; its api field is only
 * stored.
 */
package unnamed;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.Comment;
import cn.com.torvania.network.vo.JsonListResult;

import com.google.gson.reflect.TypeToken;

public class CommentListToken extends TypeToken<JsonListResult<Comment>> {
	final Api api;
	public CommentListToken(Api api) {
		this.api = api;
	}

}
