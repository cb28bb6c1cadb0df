/*
 * Maps names of views and view options to fixed int resource ids, so code and layouts can refer to
 * the same element by name. All values share the high half 0x7f06: the top byte 0x7f is the
 * package byte Android gives an app's own resources, the next byte is type 0x06, and the low 16
 * bits hold the entry index. The class holds only constants, so it has no shared state, no methods
 * and no required call order. A value only means something when it matches the resource table
 * packaged with the app, so editing one number here alone points code at another view or at none.
 */
package cn.com.torvania.network;

/**
 * The class is final and holds nothing but static constants, so it cannot be subclassed, an
 * instance would carry no data, and callers read the fields through the class. Each field is a
 * constant variable in the Java sense, so it can stand as a switch case label. Java also copies
 * its value into every class that reads it, so a changed value reaches a reader only after that
 * reader is rebuilt.
 */
public final class R$id {
	/**
	 * ImageView01 to ImageView08 run downward in value: ImageView0n equals 0x7f060137 minus n, so
	 * ImageView01 is 0x136 and ImageView08 is 0x137 - 8 = 0x12f. Code that steps through them by
	 * adding 1 to ImageView01 lands on btn_theme_folk at 0x137 instead of reaching ImageView02.
	 */
	public static final int ImageView01=0x7f060136;
	public static final int ImageView02=0x7f060135;
	public static final int ImageView03=0x7f060134;
	public static final int ImageView04=0x7f060133;
	public static final int ImageView05=0x7f060132;
	public static final int ImageView06=0x7f060131;
	public static final int ImageView07=0x7f060130;
	public static final int ImageView08=0x7f06012f;
	public static final int RL=0x7f06009c;
	/**
	 * Entries 0x025 to 0x02a run TextView_change_password_old, edittext_change_password_old,
	 * ll_two, TextView_change_password_new, edittext_change_password_new, btn_change_password.
	 * That puts ll_two (0x027) between the old and new pairs, and makes the new label the old
	 * label + 3: 0x025 + 3 = 0x028.
	 */
	public static final int TextView_change_password_new=0x7f060028;
	public static final int TextView_change_password_old=0x7f060025;
	/**
	 * The addKfriend ids occupy 0x14b to 0x14f in value order head, username, sex, addr, guanzhu,
	 * while the declarations here run addr, guanzhu, head, sex, username, so position in this list
	 * says nothing about value. btn_titlebar_letoutinfo at 0x14a comes just before them and
	 * layout_bottom_control at 0x150 just after.
	 */
	public static final int addKfriend_addr=0x7f06014e;
	public static final int addKfriend_guanzhu=0x7f06014f;
	public static final int addKfriend_head=0x7f06014b;
	public static final int addKfriend_sex=0x7f06014d;
	public static final int addKfriend_username=0x7f06014c;
	public static final int arrow=0x7f0601c9;
	public static final int banquan=0x7f060023;
	/**
	 * both is entry 0x0005, inside the low run from disabled (0x0002) to pullUpFromBottom
	 * (0x0008). Its neighbours by value are pullFromEnd (0x0004) and manualOnly (0x0006), not the
	 * bt_ fields declared around it.
	 */
	public static final int both=0x7f060005;
	public static final int bt_auth_code=0x7f060073;
	public static final int bt_comment=0x7f0601e1;
	public static final int bt_comment_goback=0x7f0601e0;
	public static final int bt_goback=0x7f06019e;
	public static final int bt_guanzhu=0x7f06001f;
	public static final int bt_idea_ensure=0x7f06003d;
	public static final int bt_kfriend_back=0x7f0601e5;
	public static final int bt_login_goback=0x7f0601e7;
	public static final int bt_man=0x7f060078;
	public static final int bt_register=0x7f06007c;
	public static final int bt_seek_kfriend_id=0x7f060015;
	public static final int bt_seek_kfriend_nickname=0x7f060021;
	public static final int bt_share_goback=0x7f0601ea;
	public static final int bt_women=0x7f060079;
	public static final int btn_cancel=0x7f0601c7;
	public static final int btn_change_password=0x7f06002a;
	/**
	 * btn_findvoice_hot, btn_findvoice_new and btn_findvoice_store are consecutive, 0x099 to
	 * 0x09b, in declared order, so an index i from 0 to 2 maps to btn_findvoice_hot + i; i = 2
	 * gives 0x09b, the store button. layout_findVoice_content (0x098) and RL (0x09c) bound the
	 * run, so i = -1 or i = 3 quietly yields those ids rather than failing.
	 */
	public static final int btn_findvoice_hot=0x7f060099;
	public static final int btn_findvoice_new=0x7f06009a;
	public static final int btn_findvoice_store=0x7f06009b;
	public static final int btn_inktv_singer_filter=0x7f060141;
	public static final int btn_kfriend_action=0x7f0600a2;
	public static final int btn_kfriend_my=0x7f0600a3;
	public static final int btn_login_login=0x7f0600ad;
	public static final int btn_login_manual=0x7f0601b5;
	public static final int btn_login_register=0x7f0600ae;
	public static final int btn_login_scan=0x7f0601b3;
	public static final int btn_menu_login=0x7f0601ab;
	public static final int btn_menu_setting=0x7f0601ac;
	public static final int btn_modify_person_info=0x7f06004e;
	public static final int btn_myVoice_sharing=0x7f0600b4;
	public static final int btn_myVoice_unshare=0x7f0600b5;
	public static final int btn_outlets_info=0x7f0600c0;
	public static final int btn_outlets_phone=0x7f0600bd;
	public static final int btn_outlets_pic=0x7f0600c1;
	public static final int btn_outlets_promotion=0x7f0600c2;
	public static final int btn_sex_man=0x7f060047;
	public static final int btn_sex_women=0x7f060048;
	/**
	 * Names that differ only in the btn_ or button_ prefix are separate ids: btn_song_priority is
	 * 0x185 and btn_song_store 0x187, while button_song_priority is 0x18b and button_song_store
	 * 0x184. Swapping the prefix in a lookup compiles but targets another entry.
	 */
	public static final int btn_song_add=0x7f060186;
	public static final int btn_song_priority=0x7f060185;
	public static final int btn_song_store=0x7f060187;
	/**
	 * The nine btn_theme_ ids fill 0x137 to 0x13f with no gap, starting right after ImageView01 at
	 * 0x136. In value order they are folk, duet, children, army, dj, classic, opera, dance, bless,
	 * so btn_theme_folk + k walks them that way. btn_theme_army, declared first, is 0x13a, the
	 * fourth by value.
	 */
	public static final int btn_theme_army=0x7f06013a;
	public static final int btn_theme_bless=0x7f06013f;
	public static final int btn_theme_children=0x7f060139;
	public static final int btn_theme_classic=0x7f06013c;
	public static final int btn_theme_dance=0x7f06013e;
	public static final int btn_theme_dj=0x7f06013b;
	public static final int btn_theme_duet=0x7f060138;
	public static final int btn_theme_folk=0x7f060137;
	public static final int btn_theme_opera=0x7f06013d;
	/**
	 * The navi and titlebar ids form one run from 0x143 to 0x14a: navi_button_goback,
	 * navi_textView_display, btn_titlebar_toggle, btn_titlebar_back, textView_titlebar_title,
	 * btn_titlebar_more, btn_titlebar_addKFriend, btn_titlebar_letoutinfo. btn_titlebar_goback
	 * lies far away at 0x1e3 and is a separate id from btn_titlebar_back.
	 */
	public static final int btn_titlebar_addKFriend=0x7f060149;
	public static final int btn_titlebar_back=0x7f060146;
	public static final int btn_titlebar_goback=0x7f0601e3;
	public static final int btn_titlebar_letoutinfo=0x7f06014a;
	public static final int btn_titlebar_more=0x7f060148;
	/**
	 * btn_titlebar_more_roomSign (0x1c1), btn_titlebar_more_sync (0x1c2) and
	 * btn_titlebar_more_localsong (0x1c3) are consecutive in that value order, with cancel next at
	 * 0x1c4. They sit nowhere near btn_titlebar_more at 0x148, so no offset from that id reaches
	 * them.
	 */
	public static final int btn_titlebar_more_localsong=0x7f0601c3;
	public static final int btn_titlebar_more_roomSign=0x7f0601c1;
	public static final int btn_titlebar_more_sync=0x7f0601c2;
	public static final int btn_titlebar_toggle=0x7f060145;
	public static final int btn_voiceDetail_friend=0x7f06008f;
	public static final int btn_voice_del=0x7f060177;
	public static final int btn_voice_flower=0x7f060090;
	public static final int btn_voice_ignore=0x7f060179;
	public static final int btn_voice_share=0x7f060178;
	public static final int btn_voice_store=0x7f060092;
	public static final int button=0x7f060159;
	/**
	 * Digits 1 to 9 are consecutive at 0x0c9 to 0x0d1, but button_0 comes after button_delete at
	 * 0x0d3, followed by button_enter at 0x0d4. A digit d from 1 to 9 maps to button_1 + (d - 1):
	 * d = 5 gives 0x0c9 + 4 = 0x0cd, which is button_5. For 0 the same formula gives 0x0c8, which
	 * is passwdError, so 0 must use button_0 directly.
	 */
	public static final int button_0=0x7f0600d3;
	public static final int button_1=0x7f0600c9;
	public static final int button_2=0x7f0600ca;
	public static final int button_3=0x7f0600cb;
	public static final int button_4=0x7f0600cc;
	public static final int button_5=0x7f0600cd;
	public static final int button_6=0x7f0600ce;
	public static final int button_7=0x7f0600cf;
	public static final int button_8=0x7f0600d0;
	public static final int button_9=0x7f0600d1;
	public static final int button_affirm_change=0x7f06002e;
	public static final int button_change_phonenumber=0x7f06002c;
	public static final int button_delete=0x7f0600d2;
	public static final int button_enter=0x7f0600d4;
	public static final int button_exit=0x7f0600db;
	public static final int button_huoqu_yanzhengma=0x7f06006f;
	public static final int button_next=0x7f060071;
	public static final int button_showBottom=0x7f06018d;
	public static final int button_song_delete=0x7f060151;
	public static final int button_song_download=0x7f060183;
	public static final int button_song_play=0x7f060188;
	public static final int button_song_priority=0x7f06018b;
	public static final int button_song_select=0x7f060189;
	public static final int button_song_share=0x7f06018a;
	public static final int button_song_store=0x7f060184;
	public static final int cancel=0x7f0601c4;
	public static final int catalog=0x7f06017d;
	public static final int create_password=0x7f06001c;
	public static final int description=0x7f0601cb;
	public static final int dialog_btn_cancel=0x7f0601a0;
	public static final int dialog_btn_confirm=0x7f0601a1;
	public static final int dialog_txt_Name=0x7f06019f;
	public static final int dialog_txt_content=0x7f0601a2;
	public static final int disabled=0x7f060002;
	public static final int editText_user_nickname=0x7f060046;
	public static final int edit_login_qrcode=0x7f0601b4;
	public static final int edittext_change_new_phone=0x7f06002b;
	public static final int edittext_change_password_new=0x7f060029;
	public static final int edittext_change_password_old=0x7f060026;
	public static final int edittext_phone_newpassword1=0x7f060054;
	public static final int edittext_phone_newpassword2=0x7f060055;
	public static final int edittext_phone_yanzhengma=0x7f06002d;
	public static final int edittext_phonenumber=0x7f06006e;
	public static final int edittext_yanzhengma=0x7f060070;
	public static final int et_auth_code=0x7f060075;
	public static final int et_comment_text=0x7f060041;
	public static final int et_confirm_password=0x7f06007b;
	public static final int et_create_password=0x7f06007a;
	public static final int et_email=0x7f06003c;
	public static final int et_idea=0x7f06003a;
	public static final int et_kfriend_id=0x7f060014;
	public static final int et_kfriend_nickname=0x7f060020;
	public static final int et_nickname=0x7f060076;
	public static final int et_password=0x7f0600ab;
	public static final int et_phone_number=0x7f0600a9;
	public static final int et_user_phone=0x7f060072;
	public static final int et_weibo_content=0x7f060065;
	/**
	 * expandable_toggle_button holds entry 0x0000, the lowest in type 0x06 here. realtabcontent at
	 * 0x01f7 is the highest, so this table's own-package ids span 0x7f060000 to 0x7f0601f7.
	 */
	public static final int expandable=0x7f060001;
	public static final int expandable_toggle_button=0x7f060000;
	public static final int fl_inner=0x7f0601cd;
	public static final int fl_play=0x7f060160;
	public static final int flip=0x7f06000a;
	public static final int fragment_menu_left=0x7f0600af;
	public static final int fragment_menu_right=0x7f0600b1;
	public static final int frame_main_center=0x7f0600dc;
	public static final int frame_main_center_frame=0x7f06009d;
	public static final int frame_main_center_popregion=0x7f06009f;
	public static final int frame_main_left=0x7f0600dd;
	public static final int frame_main_right=0x7f0600de;
	public static final int fullscreen=0x7f060011;
	public static final int gridview=0x7f06000b;
	public static final int gridview_menu=0x7f060129;
	public static final int gridview_myself_photo=0x7f06004f;
	/**
	 * The head_ ids take 0x0df to 0x0e3 in value order contentLayout, arrowImageView, progressBar,
	 * tipsTextView, lastUpdatedTextView. frame_main_right (0x0de) comes just before them and
	 * imageview (0x0e4) just after.
	 */
	public static final int head_arrowImageView=0x7f0600e0;
	public static final int head_contentLayout=0x7f0600df;
	public static final int head_lastUpdatedTextView=0x7f0600e3;
	public static final int head_progressBar=0x7f0600e1;
	public static final int head_tipsTextView=0x7f0600e2;
	/**
	 * imageview and the imageview_r_c ids take 0x0e4 to 0x0e9 with no gap, with suffixes ordered
	 * 2_1, 2_2, 3_1, 3_2, 3_3. The first id with a given leading number is 0x0e5 for 2 and 0x0e7
	 * for 3, so 3_c equals 0x0e6 + c; c = 3 gives 0x0e9.
	 */
	public static final int imageview=0x7f0600e4;
	public static final int imageview_2_1=0x7f0600e5;
	public static final int imageview_2_2=0x7f0600e6;
	public static final int imageview_3_1=0x7f0600e7;
	public static final int imageview_3_2=0x7f0600e8;
	public static final int imageview_3_3=0x7f0600e9;
	public static final int ib_comment=0x7f0601bf;
	public static final int ib_comment_ensure=0x7f060042;
	public static final int ib_kfriend=0x7f0601da;
	public static final int ib_pause=0x7f060091;
	public static final int ib_pinglun=0x7f060172;
	/**
	 * ib_kfriend (0x1da), ib_weixin (0x1db), ib_weixin_round (0x1dc), ib_sina (0x1dd) and ib_qq
	 * (0x1de) are consecutive in that value order, and slidingmenumain follows at 0x1df. Their
	 * declarations are scattered across this list, so the run is visible only from the values.
	 */
	public static final int ib_qq=0x7f0601de;
	public static final int ib_read_agreement=0x7f06007d;
	public static final int ib_send_f=0x7f060171;
	public static final int ib_share=0x7f0601c0;
	public static final int ib_sina=0x7f0601dd;
	public static final int ib_tanchu=0x7f060173;
	public static final int ib_weixin=0x7f0601db;
	public static final int ib_weixin_round=0x7f0601dc;
	public static final int image=0x7f060181;
	public static final int imageSwitcher_voice=0x7f0601b9;
	public static final int imageView_editImage=0x7f060030;
	public static final int imageView_headImage=0x7f0601a7;
	public static final int imageView_menu_ico=0x7f06017a;
	public static final int imageView_outlets_logo=0x7f0600b8;
	public static final int imageView_photo=0x7f06017f;
	/**
	 * Names that differ only by an underscore are different ids: imageView_userHead is 0x192 while
	 * imageView_user_head is 0x044, and imageView_userSex is 0x195 while imageView_user_sex is
	 * 0x1a9. A lookup with the wrong spelling still compiles but returns the other view's id.
	 */
	public static final int imageView_userHead=0x7f060192;
	public static final int imageView_userSex=0x7f060195;
	public static final int imageView_user_head=0x7f060044;
	public static final int imageView_user_sex=0x7f0601a9;
	public static final int imagebutton_save=0x7f060050;
	public static final int imagebutton_setting_del=0x7f060052;
	public static final int imagebutton_setting_people=0x7f060051;
	public static final int imagebutton_up=0x7f060053;
	public static final int imageview_weibo_headview=0x7f060064;
	public static final int inktv_bottom_bar=0x7f06009e;
	public static final int inktv_btn_control=0x7f0600a0;
	public static final int inktv_btn_mysonglist=0x7f060082;
	public static final int inktv_btn_play=0x7f060081;
	public static final int inktv_btn_record=0x7f060080;
	public static final int inktv_btn_song_selected=0x7f06007f;
	public static final int inktv_imageButton_singer=0x7f0601a4;
	public static final int inktv_imageButton_song_sort=0x7f0601a5;
	public static final int inktv_imageButton_song_type=0x7f0601a6;
	public static final int inktv_imageButton_songname=0x7f0601a3;
	public static final int inktv_layout_play=0x7f0600ed;
	public static final int inktv_layout_remote_control_music=0x7f060119;
	public static final int inktv_layout_remote_control_tune=0x7f060110;
	public static final int inktv_layout_remote_control_volume=0x7f060114;
	public static final int inktv_mysong_L=0x7f0600ea;
	public static final int inktv_mysonglist_img=0x7f0600eb;
	public static final int inktv_mysonglist_txt=0x7f0600ec;
	/**
	 * The four atmosphere ids are consecutive from 0x0ee, in value order applaud, cheer, booed,
	 * whistle. The declarations list booed before cheer, but booed is applaud + 2 (0x0f0) and
	 * cheer is applaud + 1 (0x0ef).
	 */
	public static final int inktv_play_atmosphere_applaud=0x7f0600ee;
	public static final int inktv_play_atmosphere_booed=0x7f0600f0;
	public static final int inktv_play_atmosphere_cheer=0x7f0600ef;
	public static final int inktv_play_atmosphere_whistle=0x7f0600f1;
	/**
	 * inktv_play_express_n equals 0x7f0600f1 + n for n from 1 to 23: n = 10 gives 0x0f1 + 0x0a =
	 * 0x0fb, and n = 23 gives 0x0f1 + 0x17 = 0x108. The declarations follow text order (1, 10 to
	 * 19, 2, 20 to 23, 3 to 9), not value order. inktv_play_express_delete follows at 0x109 and
	 * the pushphoto ids at 0x10a to 0x10c.
	 */
	public static final int inktv_play_express_1=0x7f0600f2;
	public static final int inktv_play_express_10=0x7f0600fb;
	public static final int inktv_play_express_11=0x7f0600fc;
	public static final int inktv_play_express_12=0x7f0600fd;
	public static final int inktv_play_express_13=0x7f0600fe;
	public static final int inktv_play_express_14=0x7f0600ff;
	public static final int inktv_play_express_15=0x7f060100;
	public static final int inktv_play_express_16=0x7f060101;
	public static final int inktv_play_express_17=0x7f060102;
	public static final int inktv_play_express_18=0x7f060103;
	public static final int inktv_play_express_19=0x7f060104;
	public static final int inktv_play_express_2=0x7f0600f3;
	public static final int inktv_play_express_20=0x7f060105;
	public static final int inktv_play_express_21=0x7f060106;
	public static final int inktv_play_express_22=0x7f060107;
	public static final int inktv_play_express_23=0x7f060108;
	public static final int inktv_play_express_3=0x7f0600f4;
	public static final int inktv_play_express_4=0x7f0600f5;
	public static final int inktv_play_express_5=0x7f0600f6;
	public static final int inktv_play_express_6=0x7f0600f7;
	public static final int inktv_play_express_7=0x7f0600f8;
	public static final int inktv_play_express_8=0x7f0600f9;
	public static final int inktv_play_express_9=0x7f0600fa;
	public static final int inktv_play_express_delete=0x7f060109;
	public static final int inktv_play_pushphoto=0x7f06010a;
	public static final int inktv_play_pushphoto_camera=0x7f06010b;
	public static final int inktv_play_pushphoto_picture=0x7f06010c;
	public static final int inktv_remote_control_dynamic=0x7f060128;
	public static final int inktv_remote_control_fashion=0x7f060127;
	/**
	 * textView_light at 0x124 comes before light, soft, fashion and dynamic at 0x125 to 0x128, so
	 * inktv_remote_control_light + k for k from 0 to 3 steps through those four in that order.
	 * gridview_menu follows at 0x129.
	 */
	public static final int inktv_remote_control_light=0x7f060125;
	/**
	 * inktv_remote_control_top (0x10d) and inktv_remote_control_middle (0x10e) come directly
	 * before the tune run, which starts at 0x10f.
	 */
	public static final int inktv_remote_control_middle=0x7f06010e;
	/**
	 * music follows the same offsets as volume: control 0x118, layout 0x119, add 0x11a, value
	 * 0x11b, reduce 0x11c, which is base + 1, + 2, + 3 and + 4. tune_original follows the music
	 * run at 0x11d, then mute at 0x11e and play at 0x11f.
	 */
	public static final int inktv_remote_control_music=0x7f060118;
	public static final int inktv_remote_control_music_add=0x7f06011a;
	public static final int inktv_remote_control_music_reduce=0x7f06011c;
	public static final int inktv_remote_control_music_value=0x7f06011b;
	public static final int inktv_remote_control_mute=0x7f06011e;
	public static final int inktv_remote_control_next=0x7f060123;
	public static final int inktv_remote_control_original=0x7f060121;
	public static final int inktv_remote_control_play=0x7f06011f;
	public static final int inktv_remote_control_replay=0x7f060122;
	public static final int inktv_remote_control_service=0x7f060120;
	public static final int inktv_remote_control_soft=0x7f060126;
	public static final int inktv_remote_control_textView_light=0x7f060124;
	public static final int inktv_remote_control_top=0x7f06010d;
	/**
	 * tune breaks the offset pattern that the volume and music groups share: its control is 0x10f,
	 * layout 0x110, add 0x111 and reduce 0x112, with no value id, so reduce sits at base + 3
	 * rather than base + 4. Code that computes reduce as control + 4 works for volume and music
	 * but returns inktv_remote_control_volume (0x113) for tune.
	 */
	public static final int inktv_remote_control_tune=0x7f06010f;
	public static final int inktv_remote_control_tune_add=0x7f060111;
	public static final int inktv_remote_control_tune_original=0x7f06011d;
	public static final int inktv_remote_control_tune_reduce=0x7f060112;
	/**
	 * volume uses control + 1 for its layout, + 2 for add, + 3 for value and + 4 for reduce:
	 * 0x113, 0x114, 0x115, 0x116, 0x117. The value id lies between add and reduce, so add + 1
	 * gives the value, not reduce.
	 */
	public static final int inktv_remote_control_volume=0x7f060113;
	public static final int inktv_remote_control_volume_add=0x7f060115;
	public static final int inktv_remote_control_volume_reduce=0x7f060117;
	public static final int inktv_remote_control_volume_value=0x7f060116;
	public static final int inktv_search_singer_menu_txt=0x7f06012a;
	public static final int inktv_search_song_singername=0x7f06012d;
	public static final int inktv_search_song_type=0x7f06012b;
	public static final int intktv_search_song_imageView_singer=0x7f06012c;
	public static final int item=0x7f060174;
	/**
	 * item01 to item04 take 0x1f3 to 0x1f6, so itemNN equals 0x7f0601f2 + NN; item04 is 0x1f2 + 4
	 * = 0x1f6. 0x1f2 itself is voicedetail_nouse, so stepping one below item01 gives that id, not
	 * an item.
	 */
	public static final int item01=0x7f0601f3;
	public static final int item02=0x7f0601f4;
	public static final int item03=0x7f0601f5;
	public static final int item04=0x7f0601f6;
	public static final int iv_action_headview=0x7f06015a;
	public static final int iv_bug_check=0x7f060039;
	public static final int iv_earphone=0x7f060089;
	public static final int iv_head=0x7f060153;
	public static final int iv_icon=0x7f060031;
	public static final int iv_idea_check=0x7f060037;
	public static final int iv_praise=0x7f06008b;
	public static final int iv_rank=0x7f060087;
	public static final int iv_song_view=0x7f060161;
	public static final int iv_txt=0x7f060032;
	public static final int iv_txt2=0x7f060033;
	public static final int iv_user_head=0x7f060018;
	public static final int kfriend_seekbar=0x7f060164;
	public static final int kindlist=0x7f060140;
	public static final int kindlist_ImageView=0x7f060198;
	public static final int layout_bottom_control=0x7f060150;
	public static final int layout_findVoice_content=0x7f060098;
	public static final int layout_kfriend_content=0x7f0600a1;
	public static final int layout_layout_song=0x7f060193;
	public static final int layout_layout_user=0x7f060196;
	public static final int layout_myVoice_content=0x7f0600b3;
	public static final int layout_outlets_bottom=0x7f0600bf;
	public static final int layout_outlets_content=0x7f0600be;
	public static final int layout_outlets_info=0x7f0600b9;
	public static final int layout_outlets_pic_pointer=0x7f0600c4;
	public static final int layout_outlets_pro_pointer=0x7f0600c6;
	public static final int layout_searchBar=0x7f060142;
	public static final int layout_searchText=0x7f06012e;
	public static final int layout_user_info=0x7f0601a8;
	/**
	 * The layout_voice_ suffixes do not follow value order: 4, 5 and 6 take 0x199 to 0x19b, while
	 * 2 and 3 take 0x19c and 0x19d. layout_voice_2 + 2 is 0x19e, which is bt_goback, not
	 * layout_voice_4, whose value 0x199 is lower.
	 */
	public static final int layout_voice_2=0x7f06019c;
	public static final int layout_voice_3=0x7f06019d;
	public static final int layout_voice_4=0x7f060199;
	public static final int layout_voice_5=0x7f06019a;
	public static final int layout_voice_6=0x7f06019b;
	public static final int left=0x7f06000e;
	public static final int list=0x7f0600a5;
	public static final int listView_newsfeed=0x7f0601b8;
	public static final int list_empty=0x7f06003e;
	public static final int list_kfriend_action=0x7f0600a4;
	public static final int listview=0x7f0600b6;
	public static final int listview_menu_left=0x7f0600b0;
	public static final int ll_alter_phone_number=0x7f06004c;
	public static final int ll_bug=0x7f060038;
	public static final int ll_change_password=0x7f06004b;
	public static final int ll_clear=0x7f0600d7;
	/**
	 * Each comment row spans three consecutive entries. Row k (0 for one, 1 for two, 2 for three)
	 * has its ll_comment id at 0x167 + 3k, its name at + 1 and its content at + 2. For three,
	 * 0x167 + 6 = 0x16d, with name 0x16e and content 0x16f; tv_show_more follows at 0x170.
	 */
	public static final int ll_comment_one=0x7f060167;
	public static final int ll_comment_three=0x7f06016d;
	public static final int ll_comment_two=0x7f06016a;
	public static final int ll_email=0x7f06003b;
	public static final int ll_guanyu=0x7f0600da;
	public static final int ll_idea=0x7f060036;
	public static final int ll_idea_check=0x7f060035;
	public static final int ll_ideafeedback=0x7f0600d6;
	public static final int ll_login_password=0x7f0600aa;
	public static final int ll_login_phone=0x7f0600a8;
	public static final int ll_myself_head=0x7f060043;
	public static final int ll_myself_message=0x7f0600d5;
	public static final int ll_name=0x7f060019;
	public static final int ll_one=0x7f060024;
	public static final int ll_select_mode_id=0x7f060062;
	public static final int ll_select_mode_name=0x7f060063;
	public static final int ll_sex=0x7f06001b;
	public static final int ll_shengming=0x7f0600d9;
	public static final int ll_two=0x7f060027;
	public static final int ll_user_card=0x7f060016;
	public static final int ll_versionControl=0x7f0600d8;
	public static final int ll_zhuce_phone=0x7f060017;
	public static final int ll_zhuche_yanzhengma=0x7f060074;
	public static final int loading=0x7f060182;
	public static final int lv_add_kfrieng=0x7f060022;
	public static final int lv_city=0x7f06002f;
	public static final int lv_comment=0x7f06003f;
	public static final int manualOnly=0x7f060006;
	public static final int margin=0x7f060010;
	public static final int navi_bar_inktv=0x7f0600b2;
	public static final int navi_button_edit=0x7f0601e8;
	public static final int navi_button_goback=0x7f060143;
	public static final int navi_button_login=0x7f0601e9;
	public static final int navi_button_more=0x7f0601e4;
	public static final int navi_button_send=0x7f0601e2;
	public static final int navi_textView_display=0x7f060144;
	public static final int nickname=0x7f060045;
	/**
	 * outletinfo_list (0x056) and outletinfo_list_empty (0x057) come first. Then outletinfo_do and
	 * its options take 0x058 to 0x05c in value order do, skim, setdefault, delet, cancel. The
	 * playsong ids continue at 0x05d with no gap.
	 */
	public static final int outletinfo_do=0x7f060058;
	public static final int outletinfo_do_cancel=0x7f06005c;
	public static final int outletinfo_do_delet=0x7f06005b;
	public static final int outletinfo_do_setdefault=0x7f06005a;
	public static final int outletinfo_do_skim=0x7f060059;
	public static final int outletinfo_list=0x7f060056;
	public static final int outletinfo_list_empty=0x7f060057;
	public static final int outletinfo_nouse=0x7f0601ad;
	public static final int outletslistinfo_img=0x7f0601ae;
	public static final int outletslistinfo_txt_addr=0x7f0601b1;
	public static final int outletslistinfo_txt_name=0x7f0601af;
	public static final int outletslistinfo_txt_type=0x7f0601b0;
	public static final int passwdError=0x7f0600c8;
	public static final int play=0x7f060162;
	/**
	 * Entries 0x05d to 0x061 run playsong_Relative, playsong_bar_start, playsong_bar,
	 * playsong_bar_currenttime, playsong_bar_total_time. playsong_bar_start is the lower of the
	 * two bar ids even though it is declared after playsong_bar.
	 */
	public static final int playsong_Relative=0x7f06005d;
	public static final int playsong_bar=0x7f06005f;
	public static final int playsong_bar_currenttime=0x7f060060;
	public static final int playsong_bar_start=0x7f06005e;
	public static final int playsong_bar_total_time=0x7f060061;
	public static final int progressBar1=0x7f0601c5;
	public static final int progressBar_lockScreen=0x7f060096;
	public static final int progress_bar=0x7f0601ca;
	/**
	 * Above the two expandable ids, the lowest entries form a run from 0x002 to 0x008 in value
	 * order disabled, pullFromStart, pullFromEnd, both, manualOnly, pullDownFromTop,
	 * pullUpFromBottom, followed by rotate (0x009) and flip (0x00a). Because all of these are
	 * plain ints, passing one where another id is expected compiles and only goes wrong when it is
	 * used.
	 */
	public static final int pullDownFromTop=0x7f060007;
	public static final int pullFromEnd=0x7f060004;
	public static final int pullFromStart=0x7f060003;
	public static final int pullUpFromBottom=0x7f060008;
	public static final int pull_refresh_list=0x7f060097;
	public static final int pull_to_load_image=0x7f0601d4;
	public static final int pull_to_load_progress=0x7f0601d3;
	public static final int pull_to_load_text=0x7f0601d5;
	/**
	 * pull_to_refresh_head (0x1c8) and pull_to_refresh_header (0x1d2) are separate ids. The
	 * entries around the header run 0x1ce to 0x1d6: image, progress, text, sub_text, header, then
	 * pull_to_load progress, image and text, then pull_to_refresh_updated_at. The load ids put
	 * progress before image, the reverse of the refresh ids.
	 */
	public static final int pull_to_refresh_head=0x7f0601c8;
	public static final int pull_to_refresh_header=0x7f0601d2;
	public static final int pull_to_refresh_image=0x7f0601ce;
	public static final int pull_to_refresh_progress=0x7f0601cf;
	public static final int pull_to_refresh_sub_text=0x7f0601d1;
	public static final int pull_to_refresh_text=0x7f0601d0;
	public static final int pull_to_refresh_updated_at=0x7f0601d6;
	public static final int realtabcontent=0x7f0601f7;
	public static final int right=0x7f06000f;
	public static final int rl_reset_city=0x7f060049;
	public static final int rotate=0x7f060009;
	public static final int scanner_view=0x7f060083;
	public static final int scrollview=0x7f06000d;
	/**
	 * search_bar, searchBar_content and searchBar_clear take 0x1d7 to 0x1d9 in that order, right
	 * after pull_to_refresh_updated_at at 0x1d6. The spellings search_bar and searchBar are
	 * distinct prefixes, so matching on one prefix misses the other.
	 */
	public static final int searchBar_clear=0x7f0601d9;
	public static final int searchBar_content=0x7f0601d8;
	public static final int search_bar=0x7f0601d7;
	public static final int seekBar=0x7f0601ba;
	public static final int select=0x7f060180;
	public static final int selected_view=0x7f060012;
	public static final int shareKfriend_head=0x7f060066;
	public static final int shareKfriend_txt=0x7f060067;
	public static final int sheraSongName=0x7f060068;
	public static final int sheraSong_EditTXT=0x7f06006a;
	public static final int sheraSong_addImg=0x7f06006c;
	public static final int sheraSong_addImg_L=0x7f06006b;
	public static final int sheraSong_btn=0x7f06006d;
	public static final int sheraSong_theme=0x7f060069;
	public static final int sideBar=0x7f0600a6;
	public static final int slidingmenumain=0x7f0601df;
	public static final int songNameLinearLayout=0x7f06018c;
	public static final int text=0x7f060013;
	public static final int textView_display_touxiang=0x7f06017c;
	public static final int textView_downloadProcess=0x7f060094;
	public static final int textView_downloadSpeed=0x7f060095;
	public static final int textView_download_process=0x7f06018e;
	public static final int textView_lockScreen=0x7f060093;
	public static final int textView_menu_name=0x7f06017b;
	public static final int textView_msg=0x7f060084;
	public static final int textView_name=0x7f060152;
	public static final int textView_newsfeed_date=0x7f06018f;
	public static final int textView_newsfeed_type=0x7f060190;
	public static final int textView_newsfeed_voiceName=0x7f060191;
	public static final int textView_outlets_address=0x7f0600bc;
	public static final int textView_outlets_desc=0x7f0600b7;
	public static final int textView_outlets_name=0x7f0600ba;
	public static final int textView_outlets_phone=0x7f0600bb;
	public static final int textView_passwd=0x7f0600c7;
	public static final int textView_progress=0x7f0601c6;
	public static final int textView_singername=0x7f060158;
	public static final int textView_songName=0x7f060197;
	public static final int textView_songname=0x7f060157;
	public static final int textView_titlebar_title=0x7f060147;
	public static final int textView_userName=0x7f060194;
	public static final int textView_user_age=0x7f0601aa;
	public static final int textView_user_city=0x7f06004a;
	public static final int textView_user_flowerCount=0x7f0601b7;
	public static final int textView_user_levelName=0x7f060088;
	public static final int textView_user_listenCount=0x7f0601b6;
	public static final int textView_user_nickName=0x7f060086;
	public static final int textView_user_phone=0x7f06004d;
	public static final int textView_voice_accusation=0x7f0601be;
	public static final int textView_voice_desc=0x7f0601bd;
	public static final int textView_voice_flag=0x7f06008e;
	public static final int textView_voice_flowerCount=0x7f06008c;
	public static final int textView_voice_listenCount=0x7f06008a;
	public static final int textView_voice_nickName=0x7f060176;
	public static final int textView_voice_recordTime=0x7f06008d;
	public static final int textView_voice_songName=0x7f060175;
	public static final int textview_wangji_password=0x7f0600ac;
	public static final int title=0x7f06017e;
	public static final int title_bar=0x7f060085;
	public static final int top_bt_share=0x7f0601eb;
	public static final int tv_action_LZLYS=0x7f06015e;
	public static final int tv_action_flowercount=0x7f060166;
	public static final int tv_action_ktv=0x7f06015d;
	public static final int tv_action_listencount=0x7f060165;
	public static final int tv_action_name=0x7f06015b;
	public static final int tv_action_songname=0x7f06015f;
	public static final int tv_action_time=0x7f06015c;
	public static final int tv_age=0x7f060077;
	public static final int tv_city=0x7f06001e;
	public static final int tv_comment=0x7f060155;
	public static final int tv_comment_content_one=0x7f060169;
	public static final int tv_comment_content_three=0x7f06016f;
	public static final int tv_comment_content_two=0x7f06016c;
	public static final int tv_comment_name_one=0x7f060168;
	public static final int tv_comment_name_three=0x7f06016e;
	public static final int tv_comment_name_two=0x7f06016b;
	public static final int tv_comment_time=0x7f060156;
	public static final int tv_kfriend_title=0x7f0601e6;
	public static final int tv_login_title=0x7f0600a7;
	public static final int tv_name=0x7f060154;
	public static final int tv_nickname=0x7f06001a;
	public static final int tv_process_time=0x7f0601bb;
	public static final int tv_read_agreement=0x7f06007e;
	public static final int tv_sex=0x7f06001d;
	public static final int tv_show_more=0x7f060170;
	public static final int tv_total_time=0x7f0601bc;
	public static final int tv_version=0x7f060034;
	public static final int updated_at=0x7f0601cc;
	public static final int viewPage_outlets_pic=0x7f0600c3;
	public static final int viewPage_outlets_pro=0x7f0600c5;
	public static final int visible_ed_comment=0x7f060040;
	/**
	 * The voicedetail_ ids take seven consecutive entries: do 0x1ec, reson 0x1ed, reson1 0x1ee,
	 * reson2 0x1ef, other 0x1f0, cancel 0x1f1, nouse 0x1f2. reson1 and reson2 are one and two
	 * above reson, so reson + k for k from 0 to 2 reaches all three.
	 */
	public static final int voicedetail_do=0x7f0601ec;
	public static final int voicedetail_do_cancel=0x7f0601f1;
	public static final int voicedetail_do_other=0x7f0601f0;
	public static final int voicedetail_do_reson=0x7f0601ed;
	public static final int voicedetail_do_reson1=0x7f0601ee;
	public static final int voicedetail_do_reson2=0x7f0601ef;
	public static final int voicedetail_nouse=0x7f0601f2;
	public static final int vp=0x7f0601b2;
	public static final int webview=0x7f06000c;
	/**
	 * zhanting is declared last but holds 0x163, between play (0x162) and kfriend_seekbar (0x164).
	 * Together with fl_play (0x160) and iv_song_view (0x161) it forms the run 0x160 to 0x164.
	 * Declaration order in this class generally does not track value order, so look values up by
	 * name.
	 */
	public static final int zhanting=0x7f060163;
}
