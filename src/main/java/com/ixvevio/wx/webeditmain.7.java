package com.ixvevio.wx;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import java.math.BigDecimal;

/**
 * Activity hosting the page editor; this part sets up the page that turns timed screenshots into a
 * video.
 */
public class webeditmain extends Activity implements
	SeekBar.OnSeekBarChangeListener { // 网页文档编辑主界面
    private View scsppageFramelayout = null; // 截屏视频制作页面
	Button btn_framescsppage_queren;    // 确认
    Button edt_framescsppage_ms;		// 间隔秒数
    ListView c_cur_tmp_lv;			    // 多选截图生成页数列表(全局变量)
    TextView txt_framescsppage_ksms;    //开始录屏秒数
    Button edt_framescsppage_ksms;		//开始录屏秒数按钮
    DisplayMetrics c_pub_dm;	// 屏幕属性(全局通用)
    // 此处预定义变量以便赋值和各函数间调用；
	int c_jt_z;				        // 1页共多少张图片
	int c_jt_jg;			        // 1页显示的秒数(生成视频的间隔秒数)
	double c_jt_ksms;				// 开始记录的读秒
	int c_jt_sumnum;		        // 总图片数C_Z*C_JG
	int c_jt_sumpagenum;            // 总页数
	String c_jt_sumpagelist;        // 总页数页码列表(以,号隔开)
	boolean[] arr_boollist;         // 多选生成页数的选中状态
	String[] arr_pagelist;          // 多选截图生成页数(全局变量)
	String[] arr_mp4pagelist;       // 多选截图生成页数(全局变量)用于统计执行时间
	String tmp_delaytime;
    int c_cur_tmp_pic_w,c_cur_tmp_pic_h,c_cur_tmp_pic_b;
	String c_cur_tmp_r; // 当前制作选择的视频压缩大小
	// 可选值为高清 "2" 和普通 "18"
	String c_cur_scsp_fs; 	// 当前选择的录制方式
	int c_cur_scsy_fs;	 	// 当前选择的录制声音方式
	private String[] ksmssl_choices; // 开始录屏秒数选项
	private String[] mssl_choices;   // 间隔秒数选项
	private String[] ccsl_choices;   // 视频尺寸选项
	private String[] dxsl_choices;   // 压缩大小选项
	/**
	 * 初始化读秒截屏(生成视频)页面
	 */
	private void onScspPageInit() {
		// The default output size is the full screen; c_cur_tmp_pic_b is set only when a size is
		// picked from the dialog.
		c_cur_tmp_pic_w = c_pub_dm.widthPixels;
		c_cur_tmp_pic_h = c_pub_dm.heightPixels;
		// Size labels are built from the current screen so they match what the size dialog
		// assigns.
		ccsl_choices[0] = "屏幕完整大小(" + c_pub_dm.widthPixels + "x" + c_pub_dm.heightPixels
				+ ")";
		ccsl_choices[1] = "屏幕二分之一(" + c_pub_dm.widthPixels / 2 + "x" + c_pub_dm.heightPixels / 2
				+ ")";
		ImageView bth_del_framescsppage =(ImageView) scsppageFramelayout.findViewById(R.id.bth_del_framescsppage);
		bth_del_framescsppage.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Closing only hides the page; all chosen settings stay in the fields.
                scsppageFramelayout.setVisibility(View.GONE);
			}
		});
		Button btn_framescsppage_quxiao =(Button) scsppageFramelayout.findViewById(R.id.btn_framescsppage_quxiao);
		btn_framescsppage_quxiao.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
                scsppageFramelayout.setVisibility(View.GONE);		//隐藏读秒截屏页面
			}
		});
		final TextView txt_framescsppage_timehint =(TextView) scsppageFramelayout.findViewById(R.id.txt_framescsppage_timehint);
		final RadioButton rdo_framescsppage_fs_a = (RadioButton) scsppageFramelayout.findViewById(R.id.rdo_framescsppage_fs_a);
		final RadioButton rdo_framescsppage_fs_b = (RadioButton) scsppageFramelayout.findViewById(R.id.rdo_framescsppage_fs_b);
		final RadioButton rdo_framescsppage_mp3_b = (RadioButton) scsppageFramelayout.findViewById(R.id.rdo_framescsppage_mp3_b);
		txt_framescsppage_ksms =(TextView) scsppageFramelayout.findViewById(R.id.txt_framescsppage_ksms);//开始录屏秒数
		edt_framescsppage_ksms =(Button) scsppageFramelayout.findViewById(R.id.edt_framescsppage_ksms);//开始录屏秒数
		//大于5.0版本判断录制方式
        if (Build.VERSION.SDK_INT > 20){
			//录制方式默认推荐录屏
            c_cur_scsp_fs ="2";
            if (c_cur_scsp_fs.equalsIgnoreCase("2")) {
                rdo_framescsppage_fs_a.setChecked(false);
                rdo_framescsppage_fs_b.setChecked(true);
                txt_framescsppage_timehint.setText("录屏方式制作视频比较快，但需要系统授权(生成时会有提示，如果之前设置过默认允许或拒绝则不会再提示。注：如果设置了拒绝是无法录制生成视频)。\n\n生成的视频尺寸根据手机屏幕大小自动设置");
            }
        }else {
        	//隐藏录屏选项
            rdo_framescsppage_fs_b.setVisibility(View.GONE);
            // Below API 21 only mode 1 is offered, so the recording-only sound choice and the
            // start delay are hidden.
            rdo_framescsppage_mp3_b.setVisibility(View.GONE);
            txt_framescsppage_ksms.setVisibility(View.GONE);
            edt_framescsppage_ksms.setVisibility(View.GONE);
		}
		RadioGroup rdo_framescsppage_fs = (RadioGroup)findViewById(R.id.rdo_framescsppage_fs);
		rdo_framescsppage_fs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				int radioButtonId = arg0.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				String tmp_chk_name = rb.getText().toString();
                // The mode is chosen by comparing the button label with the scsp_mr string, so
                // changing either text without the other sends every choice to mode 2.
                if (tmp_chk_name.equalsIgnoreCase(getResources().getString(R.string.scsp_mr))) {
                	c_cur_scsp_fs="1";
                	txt_framescsppage_timehint.setText("该方式制作视频时间比较长");
                	rdo_framescsppage_mp3_b.setVisibility(View.GONE);
                	txt_framescsppage_ksms.setVisibility(View.GONE);
                	edt_framescsppage_ksms.setVisibility(View.GONE);
                } else {
                	c_cur_scsp_fs="2";
                	txt_framescsppage_timehint.setText("录屏方式制作视频比较快，但需要系统授权(生成时会有提示，如果之前设置过默认允许或拒绝则不会再提示。注：如果设置了拒绝是无法录制生成视频)。\n\n生成的视频尺寸根据手机屏幕大小自动设置");
                	// Mode 2 brings back the controls hidden for mode 1.
                	rdo_framescsppage_mp3_b.setVisibility(View.VISIBLE);
                	txt_framescsppage_ksms.setVisibility(View.VISIBLE);
                	edt_framescsppage_ksms.setVisibility(View.VISIBLE);
                }
			}
		});
		RadioGroup rdo_framescsppage_mp3 = (RadioGroup)findViewById(R.id.rdo_framescsppage_mp3);
		rdo_framescsppage_mp3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				int radioButtonId = arg0.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				String tmp_chk_name = rb.getText().toString();
                // Same label match: the scsy_hc text gives sound mode 1, any other button gives 2.
                if (tmp_chk_name.equalsIgnoreCase(getResources().getString(R.string.scsy_hc))) {
                	c_cur_scsy_fs=1;
                } else {
                	c_cur_scsy_fs=2;
                }
			}
		});

    	final Button edt_framescsppage_ps =(Button) scsppageFramelayout.findViewById(R.id.edt_framescsppage_ps);
    	edt_framescsppage_ps.setOnClickListener(new Button.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			//  拼接图片的页码
    			c_jt_sumpagelist = "";				// 初始化总页数
    			// 按需遍历生成通过 , 隔开的文字字符串
                for (int i = 1;i<=c_jt_sumpagenum;i++)
                    c_jt_sumpagelist = c_jt_sumpagelist+i+",";
    			// Drops the trailing comma so split gives one entry per page, e.g. 3 pages give
    			// "1,2,3".
    			if (c_jt_sumpagelist.length() > 0) c_jt_sumpagelist = c_jt_sumpagelist.substring(0,c_jt_sumpagelist.length() - 1);
    			arr_pagelist=null;
    			arr_boollist=null;
    			c_cur_tmp_lv=null;
    			arr_pagelist = c_jt_sumpagelist.split(","); // 初始化多选生成的页数分解
    			// Every page starts ticked.
    			arr_boollist =new boolean[arr_pagelist.length]; //初始化多选生成的页数数组(默认全选状态)
    	        	for(int a=0;a<arr_boollist.length;a++){
    	        		arr_boollist[a]=true;
                }
    			AlertDialog builder = new AlertDialog.Builder(webeditmain.this)
    				.setTitle("请选择您要生成的页(多选)：")// 设置对话框的标题
    				.setMultiChoiceItems(arr_pagelist, arr_boollist, new DialogInterface.OnMultiChoiceClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    					}
    				})
    				.setPositiveButton("　确　定　", new DialogInterface.OnClickListener() {
    					@Override
    		            public void onClick(DialogInterface dialog, int which){
    						String tmp_aaa = "";
    		            	String s = "您选择了：";
    		            	for (int i = 0; i < arr_pagelist.length; i++) {
    		            		if(c_cur_tmp_lv.getCheckedItemPositions().get(i)){
    		            			s = s + c_cur_tmp_lv.getAdapter().getItem(i) +"页; ";
    	    		            	tmp_aaa = tmp_aaa + c_cur_tmp_lv.getAdapter().getItem(i)+",";
    		            		}
							}
		            		// arr_mp4pagelist is replaced only when at least one page is ticked;
		            		// with none ticked the previous selection stays and the estimate uses
		            		// it, or all pages if it was never set.
		            		if (tmp_aaa.length() > 0) {
		            			arr_mp4pagelist = null;
		            			tmp_aaa=tmp_aaa.substring(0,tmp_aaa.length()-1);
		            			arr_mp4pagelist = tmp_aaa.split(",");
		            		}
	    		            edt_framescsppage_ps.setText(s);
	    					double tmp_aa,tmp_bb;
                            // The estimate is shown only for mode 1; mode 2 keeps its recording
                            // hint.
                            if (c_cur_scsp_fs.equalsIgnoreCase("1")) {// 方式1
								if (arr_mp4pagelist != null && arr_mp4pagelist.length > 0) {
									tmp_aa = c_jt_sumnum * arr_mp4pagelist.length;
									tmp_bb = (c_jt_jg * arr_mp4pagelist.length);
								} else {
									tmp_aa = c_jt_sumnum * c_jt_sumpagenum;
									tmp_bb = c_jt_jg * c_jt_sumpagenum;
								}
								// Estimated time for mode 1: images/3.5 + images/4.8 + display
								// seconds, then /60 for minutes, rounded half up. Example:
								// interval 2 s, c_jt_z 10 gives c_jt_sumnum 20; with 3 pages
								// picked, 60/3.5 + 60/4.8 + 6 ≈ 35.6 s, about 0.59 min, shown as 1
								// minute.
								tmp_aa = tmp_aa / 3.5 + tmp_aa / 4.8  +  tmp_bb;
								tmp_aa = tmp_aa / 60; // 转换为分钟
								// 显示 "制作该视频大约需要。。。。分钟"
								txt_framescsppage_timehint.setText("制作该视频大约需要"
	    							+ (new BigDecimal(tmp_aa)).setScale(0, BigDecimal.ROUND_HALF_UP)
	    							+ "分钟");
							}
							if(c_cur_tmp_lv.getCheckedItemPositions().size()<=2){
								new AlertDialog.Builder(webeditmain.this).setMessage("必须选择2个页数以上才能生成视频！").show();
							}
    		          }
    				})
    				.setNegativeButton("取　消", null).create();// 按“取消”按钮——关闭信息提示框窗口
    			// The confirm handler reads checked positions from this list view, so it must be
    			// taken from the created dialog before show and before any confirm can fire.
    			c_cur_tmp_lv = builder.getListView();
				builder.show();
    		}
    	});
    	edt_framescsppage_ms =(Button) scsppageFramelayout.findViewById(R.id.edt_framescsppage_ms);
		edt_framescsppage_ms.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
	            AlertDialog dialog = new AlertDialog.Builder(webeditmain.this)
	            	.setIcon(android.R.drawable.ic_menu_more)
	                .setTitle("请选择每页间隔显示秒数：")
	                .setItems(mssl_choices, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
							// Items are zero-based, so the first item means 1 second; only values
							// 1 to 15 set tmp_delaytime, and any later item keeps its previous
							// value.
							c_jt_jg = which + 1;
							switch (c_jt_jg){
								case 1:
									tmp_delaytime = "1,1,1,1";
									break;
								case 2:
									tmp_delaytime = "800,1,1,2";
									break;
								case 3:
									tmp_delaytime = "600,1.5,1.5,4";
									break;
								case 4:
									tmp_delaytime = "400,2,2,6";
									break;
								case 5:
									tmp_delaytime = "300,3,3,7";
									break;
								case 6:
									tmp_delaytime = "200,4,4,8";
									break;
								case 7:
									tmp_delaytime = "150,5,5,9";
									break;
								case 8:
									tmp_delaytime = "100,6,6,10";
									break;
								case 9:
									tmp_delaytime = "90,7,7,12";
									break;
								case 10:
									tmp_delaytime = "80,8,8,14";
									break;
								case 11:
									tmp_delaytime = "70,9,9,15";
									break;
								case 12:
									tmp_delaytime = "60,10,10,16";
									break;
								case 13:
									tmp_delaytime = "50,11,11,17";
									break;
								case 14:
									tmp_delaytime = "40,12,12,18";
									break;
								case 15:
									tmp_delaytime = "30,13,13,19";
									break;
								default:
									break;
							}
	                        edt_framescsppage_ms.setText(c_jt_jg+"秒");
	                        // 设置总张数
							c_jt_sumnum = c_jt_jg * c_jt_z;
							double tmp_aa,tmp_bb;
                            if (c_cur_scsp_fs.equalsIgnoreCase("1")) {// 方式1
								if (arr_mp4pagelist != null && arr_mp4pagelist.length > 0) {
									tmp_aa = c_jt_sumnum * arr_mp4pagelist.length;
									tmp_bb = (c_jt_jg * arr_mp4pagelist.length);
								} else {
									tmp_aa = c_jt_sumnum * c_jt_sumpagenum;
									tmp_bb = c_jt_jg * c_jt_sumpagenum;
								}
								// Same estimate as the page dialog, recomputed here because
								// c_jt_sumnum changes with the interval; both copies must stay in
								// step.
								tmp_aa = tmp_aa / 3.5 + tmp_aa / 4.8 + tmp_bb;
								tmp_aa = tmp_aa / 60; // 转换为分钟
								// 显示 "制作该视频大约需要。。。。分钟"
								txt_framescsppage_timehint.setText("制作该视频大约需要"
	    							+ (new BigDecimal(tmp_aa)).setScale(0, BigDecimal.ROUND_HALF_UP)
	    							+ "分钟");
	    					}
	                    }
	                })
	                .setNegativeButton(R.string.quxiao_btn,
	                	new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                        }                       
	                    })
	                .create();
	            dialog.show();
	    	}
    	});
		
		edt_framescsppage_ksms.setOnClickListener(new Button.OnClickListener() {
			AlertDialog dialog;
			@Override
			public void onClick(View v) {
				dialog = new AlertDialog.Builder(webeditmain.this)
						.setIcon(android.R.drawable.ic_menu_more)
						.setTitle("请选择录屏时开始启动的秒数：")
						.setItems(ksmssl_choices, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Indices 0 to 5 map to a start delay from 3.0 down to 0.8
								// seconds; any other index keeps the current c_jt_ksms.
								switch (which){
									case 0:
										c_jt_ksms = 3.0;
										break;
									case 1:
										c_jt_ksms = 2.5;
										break;
									case 2:
										c_jt_ksms = 2.0;
										break;
									case 3:
										c_jt_ksms = 1.5;
										break;
									case 4:
										c_jt_ksms = 1.0;
										break;
									case 5:
										c_jt_ksms = 0.8;
										break;
									default:
										break;
								}
								edt_framescsppage_ksms.setText(c_jt_ksms+"秒");
							}
						})
						.setNegativeButton(R.string.quxiao_btn,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								})
						.create();
				dialog.show();
			}
		});
		final Button edt_framescsppage_cc =(Button) scsppageFramelayout.findViewById(R.id.edt_framescsppage_cc);	    // 画面尺寸下拉选择
		edt_framescsppage_cc.setOnClickListener(new Button.OnClickListener() {
			AlertDialog v_d;
            @Override
			public void onClick(View v) {
				v_d = new AlertDialog.Builder(webeditmain.this)
            		.setIcon(android.R.drawable.ic_menu_more)
            		.setTitle("请选择要生成的视频尺寸：")
            		.setItems(ccsl_choices, new DialogInterface.OnClickListener() {
            			@Override
                        public void onClick(DialogInterface dialog, int which) {
            				switch (which) {
                                case 0: //  "屏幕完整大小";
                                    c_cur_tmp_pic_w = c_pub_dm.widthPixels;
                                    c_cur_tmp_pic_h = c_pub_dm.heightPixels;
                                    c_cur_tmp_pic_b = 1;
                                    break;
                                case 1:// "屏幕二分之一";
                                    // Integer division, so an odd width of 1081 becomes 540.
                                    c_cur_tmp_pic_w = c_pub_dm.widthPixels / 2;
                                    c_cur_tmp_pic_h = c_pub_dm.heightPixels / 2;
                                    c_cur_tmp_pic_b = 2;
                                    break;
                                default: break;
                            }
            				edt_framescsppage_cc.setText(c_cur_tmp_pic_w+"x"+c_cur_tmp_pic_h);
            			}
            		}).setNegativeButton(R.string.quxiao_btn,new DialogInterface.OnClickListener() {
            			public void onClick(DialogInterface dialog, int which) {
            			}
            		}).create();
				v_d.show();
            }
    	});

		final Button edt_framescsppage_dx =(Button) scsppageFramelayout.findViewById(R.id.edt_framescsppage_dx);	    // 视频大小下拉选择
		edt_framescsppage_dx.setOnClickListener(new Button.OnClickListener() {
			AlertDialog v_d;
            @Override
			public void onClick(View v) {
				v_d = new AlertDialog.Builder(webeditmain.this)
            		.setIcon(android.R.drawable.ic_menu_more)
            		.setTitle("请选择压缩的大小：")
            		.setItems(dxsl_choices, new DialogInterface.OnClickListener() {
            			@Override
                        public void onClick(DialogInterface dialog, int which) {
            				// "2" is stored for 高清 and "18" for 普通, the two values c_cur_tmp_r
            				// allows.
            				switch (which) {
                                case 0: //  "高清"
                                    c_cur_tmp_r = "2";
                                    edt_framescsppage_dx.setText("高清");
                                    break;
                                case 1:// "普通";
                                	c_cur_tmp_r = "18";
                                    edt_framescsppage_dx.setText("普通");
                                    break;
                                default: break;
                            }
            			}
            		}).setNegativeButton(R.string.quxiao_btn,new DialogInterface.OnClickListener() {
            			public void onClick(DialogInterface dialog, int which) {
            			}
            		}).create();
				v_d.show();
            }
    	});
    	btn_framescsppage_queren =(Button) scsppageFramelayout.findViewById(R.id.btn_framescsppage_queren);
    	btn_framescsppage_queren.setOnClickListener(new Button.OnClickListener() {
    		@Override
    		public void onClick(View v) {
				boolean isgrand = true;
				// The first confirm only requests the camera permission; readh5tovdo runs only on
				// a later click once the permission is already held.
				if (ContextCompat.checkSelfPermission(webeditmain.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					//没有，就去申请权限
					requestPermissions(new String[]{Manifest.permission.CAMERA}, 1014);
					isgrand = false;
				}
				if (isgrand) {
					readh5tovdo(); // 已配置好读秒及截屏参数，下一步生成视频
				}
    		}
    	});
	}
}
