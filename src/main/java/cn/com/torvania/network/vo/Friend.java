/*
 * A User subtype that adds only a fixed serialVersionUID, so it carries exactly the state User
 * declares.
 */
package cn.com.torvania.network.vo;

import java.io.Serializable;

public class Friend extends User implements Serializable {
	private static final long serialVersionUID = 4908891053636269522L;
}
