/*
 * Holds app-wide constants: integer codes for place and time selection and for image slots, a
 * broadcast action string, the option labels for goods type, vehicle type, vehicle length and
 * weight range, and an icon table matching the vehicle types. The two static methods build sample
 * user and vehicle data in memory on every call, without reading any stored data.
 */
package com.midalin.dudu.config;

import com.midalin.dudu.model.CarEntity;
import com.midalin.dudu.model.UserEntity;
import com.fenneren.tbkkd.R;

import java.util.ArrayList;

public class Constant {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Codes 0 to 4 are distinct, so a single int can tell these selection kinds apart.
	 */
	public static final int START_PLACE = 0;
	public static final int DESTINATION = 1;
	public static final int ADD_LOAD_PLACE = 2;
	public static final int PASS_PLACE = 3;
	public static final int SEND_TIME = 4;
	
	/**
	 * Consecutive codes 0 to 6 for seven image slots; IMG_CAR1 to IMG_CAR5 take 2 to 6.
	 */
	public static final int IMG_USER = 0;
	public static final int IMG_CENTIFY = 1;
	public static final int IMG_CAR1 = 2;
	public static final int IMG_CAR2 = 3;
	public static final int IMG_CAR3 = 4;
	public static final int IMG_CAR4 = 5;
	public static final int IMG_CAR5 = 6;

	public static final String CONTROLRECEIVER_ACTION = "com.midalin.DuduHY.ddhuoyun.receiver.action";
	
	//duduhy服务的打开关闭标识
	public static final String DUDUHY_STARTSERVICE = "duduhy_startservice"; 
	
	/**
	 * The array references are final, but their elements can still be reassigned. Each of these
	 * option lists ends with the unrestricted choice 不限.
	 */
	public static final String GOODS_STYLE[] = {"小包裹", "电子产品", "日用品", "家具", "食品", "蔬菜", "生鲜", "农副产品", 
				"药品", "纺织品", "建材", "设备", "矿产", "木材", "家畜", "化工", "不限"};

	public static final String CAR_STYLE[] = {"轿车","电动车","面包车","金杯车","厢式车",	"低栏车", "中栏车", "高栏车", "集装箱", 
				"平板车", "高低板车","罐式车","冷藏车","保温车","危险品车","铁笼车","叉车","吊车","铲车", "自卸货车","不限"};
	
	
	public static final String CAR_LENGHT[] = {"4.2米", "5.2米", "5.8米","6.2米", "6.5米", "6.8米","7.2米",
			"8.0米", "9.6米", "12.0米", "13.0米","13.5米","15.0米","16.5米","17.5米","18.5米","20.0米","22.0米","24.0米","不限"};
	public static final String CAR_WEIGHT[] = { "0-5", "5-10", "10-20","20-30", "30-40", "40-50","50以上"};
	
	/**
	 * Index i holds the icon for CAR_STYLE[i], and both arrays have 21 entries. The last entry is
	 * 0 because the unrestricted option has no icon, and 0 is not a valid resource ID, so it must
	 * not be passed on as a drawable.
	 */
	public static final int[] CAR_TYPE_IMAGES = {
    		R.drawable.icon_jiaoche,
    		R.drawable.icon_sanlun,
    		R.drawable.icon_minibus,
    		R.drawable.icon_jibeiche,
    		R.drawable.icon_van,
    		R.drawable.icon_lowcar,
    		R.drawable.icon_thecentercar,
    		R.drawable.icon_highsidedtruck,
    		R.drawable.icon_container,    		
    		R.drawable.icon_flatcar,
    		R.drawable.icon_thelevelofcar,
    		R.drawable.icon_tankcar,
    		R.drawable.icon_refrigeratedtruck,
    		R.drawable.icon_insulatedvan,   		
    		R.drawable.icon_dangerousgoodsvehicle,
    		R.drawable.icon_cage,    		
    		R.drawable.icon_forklift,
    		R.drawable.icon_crane,
    		R.drawable.icon_chanche,    		
    		R.drawable.icon_dumptruck,
    		0 // "不限" 没有图标
	};
	public static final String KEFU_PHONE = "4000000000";	
	public static final String package_name = "com.imooc.game.education.base";
	
	public static UserEntity getUser(){
		UserEntity user_test = new UserEntity();
		user_test.setU_avatar("图片的URL地址");
		user_test.setU_name("张三");
		user_test.setPassword("12345678911");
		ArrayList<CarEntity> carList = new ArrayList<CarEntity>();
		CarEntity car = new CarEntity();
		car.setC_no("京BSBSB");
		car.setC_type("吊车");
		carList.add(car);
		user_test.setCarList(carList);
		return user_test;
	}
	
		
	public static ArrayList<CarEntity> getUserCars(){
		UserEntity user_test = new UserEntity();
		user_test.setU_avatar("图片的URL地址");
		user_test.setU_name("张三");
		user_test.setPassword("12345678911");
		ArrayList<CarEntity> carList = new ArrayList<CarEntity>();
		// Builds five vehicles; for i = 2 the plate gets the suffix 2 and the type becomes 吊车2.
		// The user object only serves to carry the list back.
		for(int i=0;i<5;i++){
			CarEntity car = new CarEntity();
			car.setC_no("京BSB1"+i);
			car.setC_type("吊车"+i);
			carList.add(car);			
		}
		user_test.setCarList(carList);
		return user_test.getCarList();
	}
	
}
