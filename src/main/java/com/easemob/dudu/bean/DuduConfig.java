/*
 * Holds shared compile-time string constants (server endpoints, image hosts, a default display
 * name, and key and status strings), with no behaviour.
 */
package com.easemob.dudu.bean;

public class DuduConfig {
	//url
	public static final String COMPANY_URL = "http://img.example/pic/";        //公司图片URL
	public static final String URL_ROOT = "http://api.example/index.php";
	public static final String GET_HUANXIN_INFO = "get_huanxin_info";
	/**
	 * Built by appending the query to URL_ROOT, so changing the root also moves this endpoint.
	 */
	public static final String ADD_FRIENDS_URL = URL_ROOT + "?c=member&m=add_friend";
	public static final String DEFAULT_USER_NAME = "嘟嘟货运用户";
	public static final String IMGS_URL =  "http://img.example"; //图片URL
	public static final String GET_INFOS_FROM_HUANXIN = "http://im.example/index.php?c=member&m=get_user_info_by_eid";
	public static final String NEW_FRIEND_MSG ="new_friend_msg";
	public static final String SEND_ADD_NEW_FRIEND_TO_NEW_FRIENDS ="send_add_new_friend_to_new_friend";
	public static final String LOAD_FINISHED = "load_finished";
	public static final String SUCCESS = "successs";
	public static final String FAILE = "faile";
}
