/*
 * Plain data holder whose public mutable fields have no methods or checks, so every caller reads
 * and writes them directly.
 */
package com.ixvevio.wx;

public class ListViewModel {
	/**
	 * Until assigned, these String fields are null, unlike the array below, whose slots start as
	 * empty strings.
	 */
	public String list_model_pic;
	public String list_model_pic2;
	public String list_model_pic3;
	public String list_model_pic4;
	public String list_model_pic5;
	public String list_model_pic6;
	public String list_model_pic7;
	public String list_model_pic8;
	public String list_model_pic9;

	/**
	 * The array has a fixed length of six, while there are nine list_model_pic fields. Nothing
	 * here links the array to those fields, and any index of six or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String[] c_cur_array_pic = { "", "", "", "", "", "" };
	public String list_model_title;
	public String list_model_id;
	public String list_model_price;
	public String list_model_areaname;
	public String list_model_user;
	public String list_model_userpic;
	public String list_model_usersex;
	public String list_model_username;
	public String list_model_sdate;
	public String list_model_date;
	public String list_model_edate;
	public String list_model_count;
	public String list_model_kyjf;
	public String list_model_yyjf;
	/**
	 * These int fields default to 0 when never assigned, so a stored 0 cannot be told apart from
	 * an unset value.
	 */
	public int list_model_sort;
	public int list_model_isms;
	public int list_model_lmlb;
	public int list_model_desc;
	public int list_model_isys;
	public String list_model_remark;
	public String list_model_http;
	public String list_model_isfx;
	public String list_model_istj;
	public String list_model_area;
	public String list_model_lb;
	public String list_model_isfs;
	public String list_model_monery;
	public String list_model_wxid;
	public String list_model_hlid;

}
