/*
 * Collects the server endpoint and image folder URLs as string constants, each built when the
 * class loads by concatenating onto URL_ROOT or IMGS_URL. Most API endpoints add a query string
 * whose c and m values select the operation; others append a path to the root instead. Changing
 * URL_ROOT or IMGS_URL therefore moves every endpoint or image folder built from it.
 */
package com.midalin.dudu.config;

public class Link {
	/**
	 * Unlike the other fields, DEBUG is not final, so any code can switch it at run time.
	 */
	public static boolean DEBUG = false;
	public static final String USER_TAG = "user";
	public static final String URL_ROOT = "http://api.freight.example/index.php";
	/**
	 * Base for image addresses. The folder constants below append a category directory such as
	 * pic/, driver/, goods/ or car/, and a file name then goes after the trailing slash.
	 */
	public static final String IMGS_URL = "http://img.freight.example/";
	public static final String USER_INFO_URL = URL_ROOT + "?c=member&m=get_user";
	/**
	 * 车队--营业执照--图片URL
	 */
	public static final String COMPANY_URL = IMGS_URL+"pic/";
	
	/**
	 * 司机--图片URL
	 */
	public static final String DRIVER_URL = IMGS_URL+"driver/";
	
	public static final String GOODS_URL = IMGS_URL+"goods/";
	
	/**
	 * The bare image root, with no category folder.
	 */
	public static final String RECORDER_URL = IMGS_URL;
	
	//-------------------------------------------------------------------------------------//
	
	public static final String LOGIN_URL = URL_ROOT + "?c=user&m=login";
	
	/**
	 * Register, login, logout, the password change and the code requests all share c=user and
	 * differ only in m.
	 */
	public static final String REGISTER_URL = URL_ROOT + "?c=user&m=register";
	
	public static final String LOGOUT_URL = URL_ROOT + "?c=user&m=login_out";
	
	public static final String UPDATE_PWD = URL_ROOT + "?c=user&m=update_pw";
	
	public static final String PERSONAL_INFORMATION_EDIT = URL_ROOT + "?c=member&m=update_user";
	
	/**
	 * Path-style endpoint: the path is appended directly after the root instead of a query string.
	 */
	public static final String PERSONAL_IMAGE_EDIT = URL_ROOT + "/user/upload_img";
	
	public static final String USER_FRIEND_ADD_URL = URL_ROOT + "/user/friend/add";

	public static final String FINDGOODS_URL = URL_ROOT + "?c=findgoods&m=goods_list";//货源列表
	
	public static final String GOODS_TAG = URL_ROOT + "/goods";
	
	public static final String FINDCAR_GOODS_ADD = URL_ROOT + "?c=findcar&m=goods_add";   //发布找货信息
	
	public static final String GET_CODE_URL = URL_ROOT + "?c=user&m=getauth";
	
	public static final String FIND_PASSWORD = URL_ROOT + "?c=user&m=retrieve_pw";
	
	public static final String CHECK_UPDATE_URL = URL_ROOT + "/related_info/version_update"; // 检查版本信息
	
	public static final String PERMISSION_SETTING_URL = URL_ROOT + "/related_info/save_permissions"; // 权限设置	
	
	//获取环信username获取用户信息：
	public static final String GET_INFOS_FROM_HUANXIN = URL_ROOT + "?c=member&m=get_user_info_by_eid";
	
	public static final String SEND_ADD_MSG_TO_NEW_FRIEND = URL_ROOT + "?c=member&m=send_friend_info";
	
	/**
	 * Differs from GET_INFOS_FROM_HUANXIN only in m, which here is get_user_info_by_mobile instead
	 * of get_user_info_by_eid.
	 */
	public static final String GET_HUANXIN_INFOR = URL_ROOT + "?c=member&m=get_user_info_by_mobile";
	
	public static final String USER_FEED_BACK = URL_ROOT + "?c=member&m=feedback_add";
	
	/**
	 * The city list, add and delete calls share c=member and differ only in the m value.
	 */
	public static final String CITY_LIST = URL_ROOT + "?c=member&m=city_list";
	public static final String ADD_CITY = URL_ROOT + "?c=member&m=city_add";
	public static final String DELETE_CITY_URL = URL_ROOT + "?c=member&m=city_del";
	/************************************************
	 *       finds  CAR :  找车货    module_1
	 ************************************************/	
	public static final String CAR__CAR_LIST_URL = URL_ROOT + "/car_list";   //车源列表
	/**
	 * Query-style, unlike CAR__CAR_LIST_URL above, which appends the path /car_list.
	 */
	public static final String CAR__COMMENT_INFO_URL = URL_ROOT + "?c=findcar&m=comment_info";   //车源列表品论信息
	
	public static final String CAR_URL = IMGS_URL+"car/";
	
	public static final String CAR_DETAIL_URL = URL_ROOT + "?c=findcar&m=car_particulars";   //车源详情  
	
	public static final String MARK_DETAIL_URL = URL_ROOT + "?c=findgoods&m=comment_info";  //货源评论信息
	
	/**
	 * Same string as ROBBER_ORDER_URL below, so both constants name one endpoint.
	 */
	public static final String GOODS_GOOD_LIST_URL = URL_ROOT + "?c=findgoods&m=ava_car_list";  //可用车列表
	public static final String GOODS_GOOD_INFO_URL = URL_ROOT + "?c=findgoods&m=goods_particulars";  //货源详情
	
	/**
	 * The delivery-car list, add, delete and info calls use c=member, while CAR_UPDATE_URL uses a
	 * path under /user/.
	 */
	public static final String CAR_LIST_URL = URL_ROOT + "?c=member&m=get_delivery_car_list";  //调度车列表
	public static final String CAR_ADD_URL = URL_ROOT + "?c=member&m=add_delivery_car";  //添加调度车
	public static final String CAR_CEL_URL = URL_ROOT + "?c=member&m=del_delivery_car_info"; //删除调度车
	public static final String CAR_UPDATE_URL = URL_ROOT + "/user/car_upate";  //更新调度车
	public static final String USER_CAR_INFO_URL = URL_ROOT + "?c=member&m=get_delivery_car_info";  //调度车详细信息
	
	public static final String CAR_MAP_LIST_URL = URL_ROOT + "?c=findcar&m=car_list";  //地图找车列表
	
	//评论部分
	public static final String COMMENTS_LIST = URL_ROOT + "?c=information&m=comment_list";
	public static final String CLICK_ZAN = URL_ROOT + "?c=information&m=support";
	public static final String LIST_BUSINESS_CIRCLE = URL_ROOT + "?c=activety&m=activety_list";
	public static final String DELETE_BUSINESS_CIRCLE = URL_ROOT + "?c=activety&m=delete_activety";
	public static final String SEND_COMMENTS = URL_ROOT + "?c=information&m=comment_add";
	public static final String ADD_BUSINESS_CIRCLE = URL_ROOT + "?c=activety&m=add_activety_info";
	/**
	 * CAR_ONE_KEY_URL and CANCEL_TELL are path-style endpoints under /car/.
	 */
	public static final String CAR_ONE_KEY_URL = URL_ROOT + "/car/one_key";  //一键报价
	public static final String CANCEL_TELL = URL_ROOT + "/car/cancel_one_key";  //取消报价
	/************************************************
	 *         finds  DEPT : 信息部    module_2
	 ************************************************/
	public static final String INFO_DEPT_TAG = URL_ROOT + "?c=information&m=messagelist";     //信息部--信息
	public static final String INFO_DEPT_MAP_LIST_URL = INFO_DEPT_TAG + "/map_list";     //地图信息列表
	public static final String INFO_DEPT_INFO_LIST_URL = URL_ROOT + "?c=information&m=messagelist";     //信息列表
	public static final String INFO_DETAIL = URL_ROOT + "?c=information&m=company_list";//查看某公司详情;
	/************************************************
	 *       mine  ORDER : 我的订单   module_3
	 ************************************************/
	public static final String ORDER_TAG = URL_ROOT + "/order";
	/**
	 * Order endpoints split by c value: transport_order for the vehicle side's waybills and
	 * shipper_order for the cargo owner's.
	 */
	public static final String ORDER_ORDER_LIST_URL = URL_ROOT + "?c=transport_order&m=order_list";  //订单--我的车源运单列表
	public static final String ORDER_ORDER_INFO_URL = URL_ROOT + "?c=transport_order&m=order_info";   //订单--我的车源运单详情
	
	public static final String ORDER_G_ORDER_INFO_URL = URL_ROOT + "?c=shipper_order&m=g_order_info";   //订单--货主运单详情
	public static final String ORDER_CAR_LIST_URL = URL_ROOT + "?c=shipper_order&m=car_list"; // 车源列表
	public static final String ORDER_CANCEL_GOOD_ORDER_URL = URL_ROOT + "?c=shipper_order&m=cancel_goods_order"; //取消订单
	
	public static final String ORDER_CANCEL_APPLY_URL = URL_ROOT + "/order/cancel_apply";   //订单--取消运单申请
	public static final String ORDER_CONFIRM_RECEIVE_URL = URL_ROOT + "/order/confirm_receive";  //订单--确认收货
	public static final String ORDER_EVA_OWNER_ADD_URL = URL_ROOT + "?c=transport_order&m=point_grad"; 
	public static final String ORDER_CONFIRM_ARRIVE_URL = URL_ROOT + "?c=transport_order&m=confirm_arrive";    // 确认到达
	//货主-我的运单(自己货源列表)
	public static final String MY_GOODS_ORDER = URL_ROOT + "?c=shipper_order&m=goods_list";
	//货主-删除订单
	public static final String ORDER_G_ORDER_DELETE_URL = URL_ROOT + "?c=shipper_order&m=shipper_del";
	//货主-评价司机
	public static final String ORDER_EVA_DRIVER_ADD_URL = URL_ROOT + "?c=shipper_order&m=point_car";
	//货主-一键找车
	public static final String RELEASE_CAR_URL = URL_ROOT + "?c=findgoods&m=two_key"; 
	/**
	 * Both status calls use c=shipper_order, and the m value names the step being confirmed.
	 */
	public static final String ORDER_CONFIRM_RECEIVE_GOOD_URL = URL_ROOT + "?c=shipper_order&m=confirm_receive_goods";//正在装货中
	public static final String ORDER_CONFIRM_PUBLISH_GOOD_URL = URL_ROOT + "?c=shipper_order&m=confirm_publish_goods";//车辆在途中
	//司机-一键抢单
	public static final String ONE_KEY_TO_RECEIVE = URL_ROOT + "?c=findgoods&m=save_width";
	//司机-申请抢单和申请信息
	public static final String APPLY_RECEIVE_ORDER = URL_ROOT + "?c=findgoods&m=catch_goods";
	//司机-位置信息上报后台
	public static final String REPORT_MY_LOCATION = URL_ROOT + "?c=transport_order&m=update_addr";
	//司机-申请订单
	public static final String ROBBER_ORDER_URL = URL_ROOT + "?c=findgoods&m=ava_car_list";//司机首页
	/**
	 * Differs from ROBBER_ORDER_URL only in m, which is ava_car instead of ava_car_list.
	 */
	public static final String ROBBER_CAR_URL = URL_ROOT + "?c=findgoods&m=ava_car";
	public static final String ORDER_DELETE = URL_ROOT + "?c=transport_order&m=order_delete";
	
	/**
	 * SELECT_GOODS_URL, SELECT_CAR_TYPE and SELECT_CAR_LENGTH are path-style endpoints under
	 * /related_info/.
	 */
	public static final String SELECT_GOODS_URL =  URL_ROOT+"/related_info/get_goods_type";//货物类型
	public static final String SEND_GOODS_AGAIN = URL_ROOT + "?c=findgoods&m=agin_add_goods";
	//货主-选择车型
	public static final String SELECT_CAR_TYPE = URL_ROOT + "/related_info/get_car_type";
	//货主-选择车长
	public static final String SELECT_CAR_LENGTH = URL_ROOT + "/related_info/get_car_length";
	
}
