package com.draleza.sdk.pay.google;

public final class R {

    public static final class style {
        public static final int listView = 2131165216;
    }

	public static final class layout {
		public static final int view_dia_progress = 2130903065;
		public static final int view_toast = 2130903066;

	}

	public static final class id {
		public static final int img_view_dia_progress_gif = 2131296353;
		public static final int ll_view_dia_progress = 2131296351;
		public static final int tv_toast_title = 2131296354;
		public static final int tv_view_dia_progress_tip = 2131296352;

	}

	public static final class drawable {
		public static final int bg_toast = 2130837508;
		
		public static final int drawable_clean = 2130837562;
		public static final int noImg = 2130837563;
		public static final int szsdk_animation__loading = 2130837549;
		public static final int white = 2130837564;

	}

	public static final class dimen {
		public static final int dp0 = 2131099648;
		public static final int dp10 = 2131099649;
		public static final int dp105 = 2131099650;
		public static final int dp11 = 2131099651;
		public static final int dp118 = 2131099652;
		public static final int dp12 = 2131099653;
		public static final int dp125 = 2131099654;
		public static final int dp129 = 2131099655;
		public static final int dp13 = 2131099656;
		public static final int dp137 = 2131099657;
		public static final int dp14 = 2131099658;
		public static final int dp15 = 2131099659;
		public static final int dp150 = 2131099660;
		public static final int dp16 = 2131099661;
		public static final int dp17 = 2131099662;
		public static final int dp18 = 2131099663;
		public static final int dp19 = 2131099664;
		public static final int dp2 = 2131099665;
		public static final int dp20 = 2131099666;
		public static final int dp21 = 2131099667;
		public static final int dp215 = 2131099668;
		public static final int dp22 = 2131099669;
		public static final int dp23 = 2131099670;
		public static final int dp232 = 2131099671;
		public static final int dp24 = 2131099672;
		public static final int dp249 = 2131099673;
		public static final int dp25 = 2131099674;
		public static final int dp254 = 2131099675;
		public static final int dp269 = 2131099676;
		public static final int dp27 = 2131099677;
		public static final int dp270 = 2131099678;
		public static final int dp275 = 2131099679;
		public static final int dp28 = 2131099680;
		public static final int dp29 = 2131099681;
		public static final int dp30 = 2131099682;
		public static final int dp31 = 2131099683;
		public static final int dp316 = 2131099684;
		public static final int dp32 = 2131099685;
		public static final int dp325 = 2131099686;
		public static final int dp353 = 2131099687;
		public static final int dp36 = 2131099688;
		public static final int dp361 = 2131099689;
		public static final int dp37 = 2131099690;
		public static final int dp4 = 2131099691;
		public static final int dp44 = 2131099692;
		public static final int dp45 = 2131099693;
		public static final int dp46 = 2131099694;
		public static final int dp48 = 2131099695;
		public static final int dp5 = 2131099696;
		public static final int dp50 = 2131099697;
		public static final int dp52 = 2131099698;
		public static final int dp56 = 2131099699;
		public static final int dp6 = 2131099700;
		public static final int dp60 = 2131099701;
		public static final int dp62 = 2131099702;
		public static final int dp7 = 2131099703;
		public static final int dp85 = 2131099704;
		public static final int dp88 = 2131099705;
		public static final int dp9 = 2131099706;
		public static final int dp90 = 2131099707;
		public static final int dp_14 = 2131099708;
		public static final int dp_2 = 2131099709;
		public static final int dp_7 = 2131099710;
		public static final int dp_8 = 2131099711;
		public static final int sp12 = 2131099712;
		public static final int sp13 = 2131099713;
		public static final int sp15 = 2131099714;
		public static final int sp16 = 2131099715;

	}

	public static final class color {
		public static final int black = 2131230720;
		public static final int clean = 2131230725;
		public static final int color_88000000 = 2131230726;
		public static final int color_dddddd = 2131230727;
		public static final int color_dedeff = 2131230728;
		public static final int color_f6f6f6 = 2131230729;
		public static final int crop__button_bar = 2131230748;
		public static final int crop__button_text = 2131230749;
		public static final int crop__selector_focused = 2131230750;
		public static final int crop__selector_pressed = 2131230751;
		public static final int noImg = 2131230752;
		public static final int rgb_110110219 = 2131230753;
		public static final int rgb_220221221 = 2131230754;
		public static final int rgb_255000000 = 2131230755;
		public static final int rgb_606060 = 2131230756;
		public static final int transparent = 2131230757;
		public static final int white = 2131230758;

	}

	public static final class string {

		public static final int Base_64_RSA = 2131034130;
		
		
		

		public static final int accound_binded_already_244_CN = 2131034131;
		public static final int accound_binded_already_244_EN = 2131034132;
		public static final int accound_binded_already_244_TR = 2131034133;
		public static final int account_dup_236_CN = 2131034134;
		public static final int account_dup_236_EN = 2131034135;
		public static final int account_dup_236_TR = 2131034136;
		public static final int account_is_login_210_CN = 2131034137;
		public static final int account_is_login_210_EN = 2131034138;
		public static final int account_is_login_210_TR = 2131034139;
		public static final int account_no_letter_230_CN = 2131034140;
		public static final int account_no_letter_230_EN = 2131034141;
		public static final int account_no_letter_230_TR = 2131034142;
		public static final int account_special_229_CN = 2131034143;
		public static final int account_special_229_EN = 2131034144;
		public static final int account_special_229_TR = 2131034145;
		public static final int account_too_long_228_CN = 2131034146;
		public static final int account_too_long_228_EN = 2131034147;
		public static final int account_too_long_228_TR = 2131034148;
		public static final int account_too_short_227_CN = 2131034149;
		public static final int account_too_short_227_EN = 2131034150;
		public static final int account_too_short_227_TR = 2131034151;
		public static final int add_other_gu_account_1001_CN = 2131034152;
		public static final int add_other_gu_account_1001_EN = 2131034153;
		public static final int add_other_gu_account_1001_TR = 2131034154;
		public static final int bind_account_507_CN = 2131034156;
		public static final int bind_account_507_EN = 2131034157;
		public static final int bind_account_507_TR = 2131034158;
		public static final int bind_tip_1012_CN = 2131034159;
		public static final int bind_tip_1012_EN = 2131034160;
		public static final int bind_tip_1012_TR = 2131034161;
		public static final int email_200_CN = 2131034167;
		public static final int email_200_EN = 2131034168;
		public static final int email_200_TR = 2131034169;
		public static final int empty_account_226_CN = 2131034170;
		public static final int empty_account_226_EN = 2131034171;
		public static final int empty_account_226_TR = 2131034172;
		public static final int empty_email_tip_212_CN = 2131034173;
		public static final int empty_email_tip_212_EN = 2131034174;
		public static final int empty_email_tip_212_TR = 2131034175;
		public static final int empty_pwd_231_CN = 2131034176;
		public static final int empty_pwd_231_EN = 2131034177;
		public static final int empty_pwd_231_TR = 2131034178;
		public static final int error_account_pwd_206_CN = 2131034179;
		public static final int error_account_pwd_206_EN = 2131034180;
		public static final int error_account_pwd_206_TR = 2131034181;
		public static final int error_json_101_CN = 2131034182;
		public static final int error_json_101_EN = 2131034183;
		public static final int error_json_101_TR = 2131034184;
		public static final int finish_508_CN = 2131034186;
		public static final int finish_508_EN = 2131034187;
		public static final int finish_508_TR = 2131034188;
		public static final int finish_binded_1005_CN = 2131034189;
		public static final int finish_binded_1005_EN = 2131034190;
		public static final int finish_binded_1005_TR = 2131034191;
		public static final int forget_pwd_502_CN = 2131034192;
		public static final int forget_pwd_502_EN = 2131034193;
		public static final int forget_pwd_502_TR = 2131034194;
		public static final int forget_pwd_error_mail_212_CN = 2131034195;
		public static final int forget_pwd_error_mail_212_EN = 2131034196;
		public static final int forget_pwd_error_mail_212_TR = 2131034197;
		public static final int forget_pwd_finish_tip_1009_CN = 2131034198;
		public static final int forget_pwd_finish_tip_1009_EN = 2131034199;
		public static final int forget_pwd_finish_tip_1009_TR = 2131034200;
		public static final int forget_pwd_tip_1008_CN = 2131034201;
		public static final int forget_pwd_tip_1008_EN = 2131034202;
		public static final int forget_pwd_tip_1008_TR = 2131034203;
		public static final int game4us_account_201_CN = 2131034204;
		public static final int game4us_account_201_EN = 2131034205;
		public static final int game4us_account_201_TR = 2131034206;
		public static final int gu_account_rule_203_CN = 2131034207;
		public static final int gu_account_rule_203_EN = 2131034208;
		public static final int gu_account_rule_203_TR = 2131034209;
		public static final int gu_binded_1002_CN = 2131034210;
		public static final int gu_binded_1002_EN = 2131034211;
		public static final int gu_binded_1002_TR = 2131034212;
		public static final int gu_pwd_rule_204_CN = 2131034213;
		public static final int gu_pwd_rule_204_EN = 2131034214;
		public static final int gu_pwd_rule_204_TR = 2131034215;
		public static final int guest_mode_503_CN = 2131034216;
		public static final int guest_mode_503_EN = 2131034217;
		public static final int guest_mode_503_TR = 2131034218;
		public static final int illegal_pwd_209_CN = 2131034219;
		public static final int illegal_pwd_209_EN = 2131034220;
		public static final int illegal_pwd_209_TR = 2131034221;
		public static final int login_501_CN = 2131034222;
		public static final int login_501_EN = 2131034223;
		public static final int login_501_TR = 2131034224;
		public static final int login_fail_tip_238_CN = 2131034225;
		public static final int login_fail_tip_238_EN = 2131034226;
		public static final int login_fail_tip_238_TR = 2131034227;
		public static final int login_fail_tip_246_CN = 2131034228;
		public static final int login_fail_tip_246_EN = 2131034229;
		public static final int login_fail_tip_246_TR = 2131034230;
		public static final int lookMore_CN = 2131034231;
		public static final int lookMore_EN = 2131034232;
		public static final int lookMore_TR = 2131034233;
		public static final int next_step_505_CN = 2131034234;
		public static final int next_step_505_EN = 2131034235;
		public static final int next_step_505_TR = 2131034236;
		public static final int no_net_103_CN = 2131034237;
		public static final int no_net_103_EN = 2131034238;
		public static final int no_net_103_TR = 2131034239;
		public static final int not_email_tip_211_CN = 2131034243;
		public static final int not_email_tip_211_EN = 2131034244;
		public static final int not_email_tip_211_TR = 2131034245;
		public static final int pwd_202_CN = 2131034261;
		public static final int pwd_202_EN = 2131034262;
		public static final int pwd_202_TR = 2131034263;
		public static final int pwd_no_number_235_CN = 2131034264;
		public static final int pwd_no_number_235_EN = 2131034265;
		public static final int pwd_no_number_235_TR = 2131034266;
		public static final int pwd_special_234_CN = 2131034267;
		public static final int pwd_special_234_EN = 2131034268;
		public static final int pwd_special_234_TR = 2131034269;
		public static final int pwd_too_long_233_CN = 2131034270;
		public static final int pwd_too_long_233_EN = 2131034271;
		public static final int pwd_too_long_233_TR = 2131034272;
		public static final int pwd_too_short_232_CN = 2131034273;
		public static final int pwd_too_short_232_EN = 2131034274;
		public static final int pwd_too_short_232_TR = 2131034275;
		public static final int register_500_CN = 2131034276;
		public static final int register_500_EN = 2131034277;
		public static final int register_500_TR = 2131034278;
		public static final int register_suc_tip_237_CN = 2131034279;
		public static final int register_suc_tip_237_EN = 2131034280;
		public static final int register_suc_tip_237_TR = 2131034281;
		public static final int register_tip_1003_CN = 2131034282;
		public static final int register_tip_1003_EN = 2131034283;
		public static final int register_tip_1003_TR = 2131034284;
		public static final int save_account_pwd_205_CN = 2131034285;
		public static final int save_account_pwd_205_EN = 2131034286;
		public static final int save_account_pwd_205_TR = 2131034287;
		public static final int share_fail_241_CN = 2131034289;
		public static final int share_fail_241_EN = 2131034290;
		public static final int share_fail_241_TR = 2131034291;
		public static final int share_login_240_CN = 2131034292;
		public static final int share_login_240_EN = 2131034293;
		public static final int share_login_240_TR = 2131034294;
		public static final int share_suc_239_CN = 2131034295;
		public static final int share_suc_239_EN = 2131034296;
		public static final int share_suc_239_TR = 2131034297;
		public static final int sure_506_CN = 2131034298;
		public static final int sure_506_EN = 2131034299;
		public static final int sure_506_TR = 2131034300;
		public static final int switch_account_509_CN = 2131034301;
		public static final int switch_account_509_EN = 2131034302;
		public static final int switch_account_509_TR = 2131034303;
		public static final int switch_gray_tip_1007_CN = 2131034304;
		public static final int switch_gray_tip_1007_EN = 2131034305;
		public static final int switch_gray_tip_1007_TR = 2131034306;
		public static final int switch_red_tip_1006_CN = 2131034307;
		public static final int switch_red_tip_1006_EN = 2131034308;
		public static final int switch_red_tip_1006_TR = 2131034309;
		public static final int time_out_102_CN = 2131034310;
		public static final int time_out_102_EN = 2131034311;
		public static final int time_out_102_TR = 2131034312;
		public static final int welcome_1000_CN = 2131034313;
		public static final int welcome_1000_EN = 2131034314;
		public static final int welcome_1000_TR = 2131034315;
		public static final int welcome_you_1013_CN = 2131034316;
		public static final int welcome_you_1013_EN = 2131034317;
		public static final int welcome_you_1013_TR = 2131034318;
	}
}
