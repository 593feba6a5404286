/*
 * Carries one user's record for the distribution listing as a plain mutable bean: profile fields
 * (u_), info fields (i_), relation flags, a shipper's location and contact (dc_), and a list of
 * business-circle items. Every field except the list is a String, so counts, coordinates and flags
 * arrive as text and callers must parse them. Accessors store and return values unchanged, and
 * toString covers only the u_, i_ and is_ fields declared first.
 */
package com.midalin.dudu.model.distribution;

import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.businesscircle.BusinessCircleItem;

import java.util.List;

public class InfoUser extends BaseEntity{
    /**
     * Fixed serialization id: when Java serialization is in use, changing it makes instances
     * written under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String i_id; //id
    private String u_heart; //点赞
    private String u_info_count; //信息数量


    /**
     * Profile of the user: name, avatar, and position as longitude and latitude text, plus company
     * name and description.
     */
    private String         u_name;
    private String         u_avatar;
    private String         u_lng;
    private String         u_lat;
    private String         u_com_name;
    private String         u_com_content;
    /**
     * removing is kept and printed as opaque text, and nothing in this class interprets it.
     */
    private String         removing;
    private String         u_phone;//电话号码

    /**
     * Fields of the published info entry, each held as plain text.
     */
    private String         i_name; 
    private String         i_com_content; 
    private String         i_com_pic; 
    private String         i_run_line; 
    /**
     * These relation flags are stored as text rather than boolean, so any comparison must match
     * the exact strings the source sends.
     */
    private String         is_friend; 
    private String         is_support; 
    
    /**
     * eid, the dc_ group and u_address are absent from toString, so they never appear in this
     * object's log output.
     */
    private String    eid;
    private    String    dc_lat;    //货主的纬度
    private    String    dc_lng;    //货主的经度
    private    String    dc_address;//货主地址
    private    String    dc_uname;//货主的名字
    private    String    dc_tel;//货主的电话
    private    String    dc_city;//货主的城市
    private    String    dc_province;//货主的省份
    private    String    u_address;
    
    /**
     * setList keeps the caller's list reference and getList returns that same object, so changes
     * made through either are shared; it stays null until set.
     */
    private List<BusinessCircleItem> list;
    
    public List<BusinessCircleItem> getList() {
		return list;
	}
	public void setList(List<BusinessCircleItem> list) {
		this.list = list;
	}
	public String getEid() {
		return eid;
	}
	public void setEid(String eid) {
		this.eid = eid;
	}
	/**
	 * Latitude and longitude come back exactly as stored, as strings, and need a
	 * locale-independent parse before any arithmetic.
	 */
	public String getDc_lat() {
		return dc_lat;
	}
	public void setDc_lat(String dc_lat) {
		this.dc_lat = dc_lat;
	}
	public String getDc_lng() {
		return dc_lng;
	}
	public void setDc_lng(String dc_lng) {
		this.dc_lng = dc_lng;
	}
	public String getDc_address() {
		return dc_address;
	}
	public void setDc_address(String dc_address) {
		this.dc_address = dc_address;
	}
	public String getDc_uname() {
		return dc_uname;
	}
	public void setDc_uname(String dc_uname) {
		this.dc_uname = dc_uname;
	}
	public String getDc_tel() {
		return dc_tel;
	}
	public void setDc_tel(String dc_tel) {
		this.dc_tel = dc_tel;
	}
	public String getDc_city() {
		return dc_city;
	}
	public void setDc_city(String dc_city) {
		this.dc_city = dc_city;
	}
	public String getDc_province() {
		return dc_province;
	}
	public void setDc_province(String dc_province) {
		this.dc_province = dc_province;
	}
	
	public String getU_address() {
		return u_address;
	}
	public void setU_address(String u_address) {
		this.u_address = u_address;
	}





	/**
	 * Builds a bracketed key=value dump in declaration order; null fields print as the text null.
	 */
	@Override
    public String toString() {
        return "InfoUser [i_id=" + i_id + ", u_heart=" + u_heart + ", u_info_count=" + u_info_count + ", u_name="
                + u_name + ", u_avatar=" + u_avatar + ", u_lng=" + u_lng + ", u_lat=" + u_lat + ", u_com_name="
                + u_com_name + ", u_com_content=" + u_com_content + ", removing=" + removing + ", u_phone="
                + u_phone + ", i_name=" + i_name + ", i_com_content=" + i_com_content + ", i_com_pic=" + i_com_pic
                + ", i_run_line=" + i_run_line + ", is_friend=" + is_friend + ", is_support=" + is_support + "]";
    }

    public String getU_phone() {
        return u_phone;
    }

    public void setU_phone(String u_phone) {
        this.u_phone = u_phone;
    }

    public String getI_name() {
        return i_name;
    }

    public void setI_name(String i_name) {
        this.i_name = i_name;
    }

    public String getI_com_content() {
        return i_com_content;
    }

    public void setI_com_content(String i_com_content) {
        this.i_com_content = i_com_content;
    }

    public String getI_com_pic() {
        return i_com_pic;
    }

    public void setI_com_pic(String i_com_pic) {
        this.i_com_pic = i_com_pic;
    }

    public String getI_run_line() {
        return i_run_line;
    }

    public void setI_run_line(String i_run_line) {
        this.i_run_line = i_run_line;
    }

    /**
     * Returns the stored flag text as is, or null if it was never set.
     */
    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public String getIs_support() {
        return is_support;
    }

    public void setIs_support(String is_support) {
        this.is_support = is_support;
    }

    public String getI_id() {
        return i_id;
    }

    public void setI_id(String i_id) {
        this.i_id = i_id;
    }

    public String getU_heart() {
        return u_heart;
    }

    public void setU_heart(String u_heart) {
        this.u_heart = u_heart;
    }

    public String getU_info_count() {
        return u_info_count;
    }

    public void setU_info_count(String u_info_count) {
        this.u_info_count = u_info_count;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getU_avatar() {
        return u_avatar;
    }

    public void setU_avatar(String u_avatar) {
        this.u_avatar = u_avatar;
    }

    public String getU_lng() {
        return u_lng;
    }

    public void setU_lng(String u_lng) {
        this.u_lng = u_lng;
    }

    public String getU_lat() {
        return u_lat;
    }

    public void setU_lat(String u_lat) {
        this.u_lat = u_lat;
    }

    public String getU_com_name() {
        return u_com_name;
    }

    public void setU_com_name(String u_com_name) {
        this.u_com_name = u_com_name;
    }

    public String getU_com_content() {
        return u_com_content;
    }

    public void setU_com_content(String u_com_content) {
        this.u_com_content = u_com_content;
    }

    public String getRemoving() {
        return removing;
    }

    public void setRemoving(String removing) {
        this.removing = removing;
    }
}
