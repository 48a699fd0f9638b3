package com.sytalio.agency;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int slide_bottom = 2130772010;

    public static int slide_up = 2130772011;
  }

  public static final class array {
    private array() {}

    public static int ProductSN = 2130903040;

    public static int codes = 2130903041;

    public static int lockunlock = 2130903042;
  }

  public static final class color {
    private color() {}

    public static int colorAccent = 2131099697;

    public static int colorDarkPrimary = 2131099698;

    public static int colorPrimary = 2131099699;

    public static int golden = 2131099757;

    public static int ic_launcher_background = 2131099760;

    public static int logo_endColor = 2131099761;

    public static int logo_startColor = 2131099762;

    public static int mtrl_textinput_default_box_stroke_color = 2131100381;

    public static int red = 2131100397;

    public static int stripcolor = 2131100404;

    public static int white = 2131100417;

    public static int yello = 2131100418;

    public static int yellow = 2131100419;
  }

  public static final class drawable {
    private drawable() {}

    public static int add_customer = 2131230840;

    public static int add_customer_iphone = 2131230841;

    public static int app_bg = 2131230842;

    public static int app_logo = 2131230843;

    public static int app_logo_apple = 2131230844;

    public static int bag_icon = 2131230848;

    public static int bell = 2131230849;

    public static int bg = 2131230850;

    public static int bg_ = 2131230851;

    public static int box_ = 2131230856;

    public static int box_bg = 2131230857;

    public static int box_border_bg = 2131230858;

    public static int box_borders = 2131230859;

    public static int button_bg = 2131230868;

    public static int button_border = 2131230869;

    public static int button_secondary_bg = 2131230870;

    public static int call_block = 2131230871;

    public static int call_unlock = 2131230872;

    public static int card_bg = 2131230873;

    public static int check = 2131230874;

    public static int checkboxes = 2131230875;

    public static int close_bg = 2131230876;

    public static int close_white_bg = 2131230877;

    public static int content_copy = 2131230897;

    public static int cursor_color = 2131230898;

    public static int customer_list = 2131230899;

    public static int eyehide = 2131230905;

    public static int help = 2131230908;

    public static int ic_app_block = 2131230909;

    public static int ic_arrow = 2131230910;

    public static int ic_arrow_back = 2131230911;

    public static int ic_arrow_drop_down = 2131230913;

    public static int ic_arrow_drop_down_white = 2131230914;

    public static int ic_arrow_forward = 2131230915;

    public static int ic_back = 2131230916;

    public static int ic_baseline_remove_red_eye_24 = 2131230917;

    public static int ic_camera = 2131230918;

    public static int ic_checklist = 2131230920;

    public static int ic_clear = 2131230921;

    public static int ic_close = 2131230924;

    public static int ic_code = 2131230925;

    public static int ic_contact = 2131230930;

    public static int ic_date = 2131230931;

    public static int ic_deactivate = 2131230932;

    public static int ic_deactivate_black = 2131230933;

    public static int ic_delete_all = 2131230934;

    public static int ic_delete_forever = 2131230935;

    public static int ic_directions = 2131230936;

    public static int ic_double_arrow = 2131230937;

    public static int ic_edit = 2131230938;

    public static int ic_email = 2131230939;

    public static int ic_eye = 2131230941;

    public static int ic_eye_close = 2131230942;

    public static int ic_filter = 2131230943;

    public static int ic_launcher_background = 2131230945;

    public static int ic_launcher_foreground = 2131230946;

    public static int ic_location = 2131230947;

    public static int ic_location_black = 2131230948;

    public static int ic_lock = 2131230949;

    public static int ic_lock_black = 2131230950;

    public static int ic_notifications = 2131230958;

    public static int ic_open = 2131230959;

    public static int ic_pdf = 2131230960;

    public static int ic_pending = 2131230961;

    public static int ic_person = 2131230962;

    public static int ic_phone = 2131230963;

    public static int ic_qr_code = 2131230964;

    public static int ic_qr_code_white = 2131230965;

    public static int ic_reboot = 2131230966;

    public static int ic_refresh = 2131230967;

    public static int ic_registration = 2131230968;

    public static int ic_scanner = 2131230969;

    public static int ic_screen_lock = 2131230970;

    public static int ic_screen_share = 2131230971;

    public static int ic_search = 2131230972;

    public static int ic_share = 2131230974;

    public static int ic_signature = 2131230975;

    public static int ic_sim_card = 2131230976;

    public static int ic_unlock = 2131230977;

    public static int ic_unlock_white = 2131230978;

    public static int ic_upload = 2131230979;

    public static int ic_usb_off = 2131230980;

    public static int ic_usb_on = 2131230981;

    public static int ic_wallpaper = 2131230982;

    public static int inactive = 2131230983;

    public static int line_bg = 2131230985;

    public static int loginpagedown = 2131230988;

    public static int loginpageup = 2131230989;

    public static int logout = 2131230990;

    public static int m_pin = 2131231002;

    public static int menu = 2131231013;

    public static int multiple_lock_unlock = 2131231051;

    public static int notifications = 2131231064;

    public static int primary_button = 2131231066;

    public static int privacy_policy = 2131231067;

    public static int product_name = 2131231068;

    public static int profile = 2131231069;

    public static int secondary_button = 2131231071;

    public static int select = 2131231072;

    public static int send_advertising = 2131231073;

    public static int spinner_bg = 2131231074;

    public static int spinner_bg_rectangle = 2131231075;

    public static int sync = 2131231076;

    public static int tab_bg = 2131231077;

    public static int top_up = 2131231081;

    public static int triangle = 2131231082;

    public static int unchecked = 2131231083;

    public static int unclaim_button = 2131231084;

    public static int upload = 2131231085;

    public static int upload_image_bg = 2131231086;

    public static int user = 2131231087;

    public static int whatsapp = 2131231088;
  }

  public static final class id {
    private id() {}

    public static int AadhaarCardTitle = 2131296257;

    public static int ActionDetails = 2131296258;

    public static int ActionDetailsCV = 2131296259;

    public static int ActionDetailsLV = 2131296260;

    public static int AddBack = 2131296261;

    public static int AddFront = 2131296262;

    public static int AddPan = 2131296263;

    public static int AddSignature = 2131296264;

    public static int AdvClose = 2131296265;

    public static int AdvImg = 2131296266;

    public static int AppLock = 2131296267;

    public static int AppLockCard = 2131296268;

    public static int AppLockStatus = 2131296269;

    public static int AppType = 2131296270;

    public static int AppUnlock = 2131296271;

    public static int AppleId = 2131296272;

    public static int AppleIdPassword = 2131296273;

    public static int AppleMobile = 2131296274;

    public static int Arrow = 2131296275;

    public static int Balance = 2131296278;

    public static int BalanceAmount = 2131296279;

    public static int Brand = 2131296280;

    public static int CameraLock = 2131296282;

    public static int CameraLockStatus = 2131296283;

    public static int CameraUnlock = 2131296284;

    public static int CheckAppleStatus = 2131296285;

    public static int City = 2131296286;

    public static int Close = 2131296287;

    public static int Code = 2131296288;

    public static int CustomerRV = 2131296289;

    public static int Deactivated = 2131296290;

    public static int DeleteNotification = 2131296291;

    public static int DeviceDetails = 2131296292;

    public static int DeviceDetailsCV = 2131296293;

    public static int DeviceDetailsLV = 2131296294;

    public static int DeviceStatus = 2131296295;

    public static int DocumentEdit = 2131296296;

    public static int DownPayment = 2131296297;

    public static int EMIAlert = 2131296298;

    public static int EMIDueDate = 2131296299;

    public static int EMIMonth = 2131296300;

    public static int EMIRV = 2131296301;

    public static int Edit = 2131296302;

    public static int Email = 2131296303;

    public static int EmiEdit = 2131296304;

    public static int EndDate = 2131296305;

    public static int EnterOTP = 2131296306;

    public static int FetchLocation = 2131296308;

    public static int FetchSimInfo = 2131296309;

    public static int FilterPart = 2131296310;

    public static int Financer = 2131296311;

    public static int FullName = 2131296312;

    public static int Fullname = 2131296313;

    public static int GuarantorMobile = 2131296314;

    public static int GuarantorName = 2131296315;

    public static int Header = 2131296316;

    public static int IMEI = 2131296317;

    public static int IMEIEdit = 2131296318;

    public static int IMEIEditPart = 2131296319;

    public static int ImeiSlot1 = 2131296320;

    public static int ImeiSlot2 = 2131296321;

    public static int Inactive = 2131296322;

    public static int Install = 2131296323;

    public static int InterestRate = 2131296324;

    public static int IphoneMLBalance = 2131296325;

    public static int LiveLockStatus = 2131296326;

    public static int Loannumber_text = 2131296327;

    public static int Location = 2131296328;

    public static int LocationDate = 2131296329;

    public static int Lock = 2131296330;

    public static int LockStatusIV = 2131296331;

    public static int LockStatusPart = 2131296332;

    public static int LockStatusTV = 2131296333;

    public static int Locked = 2131296334;

    public static int Login = 2131296335;

    public static int LostModeCard = 2131296336;

    public static int LostModeOFF = 2131296337;

    public static int LostModeON = 2131296338;

    public static int LostModeStatus = 2131296339;

    public static int MainLayout = 2131296341;

    public static int Manufacturer = 2131296342;

    public static int Message = 2131296343;

    public static int Mobile = 2131296344;

    public static int Model = 2131296345;

    public static int MonthlyEMIAmount = 2131296346;

    public static int NO_btn = 2131296348;

    public static int NO_btn1 = 2131296349;

    public static int NoCustomerList = 2131296350;

    public static int NoNotificationList = 2131296351;

    public static int NoOfEmi = 2131296352;

    public static int NoTopUpHistory = 2131296353;

    public static int NotificationBody = 2131296354;

    public static int NotificationDate = 2131296355;

    public static int NotificationRV = 2131296356;

    public static int NotificationTitle = 2131296357;

    public static int OTGOFF = 2131296358;

    public static int OTGON = 2131296359;

    public static int OTGStatus = 2131296360;

    public static int OTPNumber = 2131296361;

    public static int OfflineLock = 2131296362;

    public static int OfflineLockPart = 2131296363;

    public static int OfflineUnlock = 2131296364;

    public static int PLApple = 2131296365;

    public static int PLPlus = 2131296366;

    public static int PLPlus3 = 2131296367;

    public static int PanCardTitle1 = 2131296368;

    public static int Password = 2131296369;

    public static int PaymentOption = 2131296370;

    public static int PersonalDetails = 2131296371;

    public static int PersonalDetailsCV = 2131296372;

    public static int PersonalDetailsLV = 2131296373;

    public static int PhoneLockerPlus = 2131296374;

    public static int PhoneLockerPlus3 = 2131296375;

    public static int PhotoPart = 2131296376;

    public static int Pin = 2131296377;

    public static int PinCard = 2131296378;

    public static int PolicyStatusTV = 2131296379;

    public static int Product = 2131296380;

    public static int ProductPrice = 2131296381;

    public static int Product_text = 2131296382;

    public static int Productmultiple_lock_unlock = 2131296383;

    public static int Productname = 2131296384;

    public static int Productname2 = 2131296385;

    public static int ProgressBar = 2131296386;

    public static int PurchaseDate = 2131296387;

    public static int QR = 2131296388;

    public static int QRCode = 2131296389;

    public static int Reboot = 2131296390;

    public static int Regular = 2131296391;

    public static int RemainingDate = 2131296392;

    public static int Remark = 2131296393;

    public static int RemoveScreenLock = 2131296394;

    public static int RemoveWallpaper = 2131296395;

    public static int ResendOTP = 2131296396;

    public static int Reset = 2131296397;

    public static int RestAmount = 2131296398;

    public static int RetailerSignature = 2131296399;

    public static int SV = 2131296404;

    public static int Save = 2131296406;

    public static int Scan = 2131296407;

    public static int Scan2 = 2131296408;

    public static int Scan3 = 2131296409;

    public static int ScanIMEI1 = 2131296410;

    public static int ScanIMEI2 = 2131296411;

    public static int Scheme = 2131296412;

    public static int SchemeBalance = 2131296413;

    public static int SchemeGroup = 2131296414;

    public static int ScreenLock = 2131296415;

    public static int Search = 2131296416;

    public static int SearchPart = 2131296417;

    public static int SearchTxt = 2131296418;

    public static int Selected = 2131296419;

    public static int SendAdvertisement = 2131296420;

    public static int SerialNumber = 2131296421;

    public static int SerialNumberLayout = 2131296422;

    public static int SetWallpaper = 2131296423;

    public static int Share = 2131296424;

    public static int Signature = 2131296425;

    public static int SignatureEdit = 2131296426;

    public static int SignatureLay = 2131296427;

    public static int SignaturePart = 2131296428;

    public static int SignatureTitle = 2131296429;

    public static int SimDate = 2131296430;

    public static int SimDateCard = 2131296431;

    public static int SimInfo = 2131296432;

    public static int SimInfoCard = 2131296433;

    public static int Skip = 2131296434;

    public static int StartDate = 2131296435;

    public static int Submit = 2131296436;

    public static int SupportGuidelines = 2131296437;

    public static int SwipeRefresh = 2131296438;

    public static int Tab = 2131296441;

    public static int Title = 2131296442;

    public static int TopUpHistoryRV = 2131296443;

    public static int TotalEMI = 2131296444;

    public static int TrackingCard = 2131296445;

    public static int TrackingOFF = 2131296446;

    public static int TrackingON = 2131296447;

    public static int TrackingStatus = 2131296448;

    public static int UnSelected = 2131296449;

    public static int UnclaimedDevice = 2131296450;

    public static int Uninstall = 2131296451;

    public static int Unlock = 2131296452;

    public static int Unlocked = 2131296453;

    public static int Upload = 2131296454;

    public static int UserName = 2131296455;

    public static int UserPic = 2131296456;

    public static int UserPicEdit = 2131296457;

    public static int UserPicPart = 2131296458;

    public static int VerifyOTP = 2131296459;

    public static int ViewAgreementDocument = 2131296460;

    public static int ViewAll = 2131296461;

    public static int ViewCustomerAadhaarCard = 2131296462;

    public static int ViewCustomerSignature = 2131296463;

    public static int ViewEMIDetails = 2131296464;

    public static int WallpaperCard = 2131296465;

    public static int WallpaperStatus = 2131296466;

    public static int WhatsApp = 2131296467;

    public static int YDestinySchemeBalance = 2131296468;

    public static int YogicAstra = 2131296469;

    public static int YogicAstra3 = 2131296470;

    public static int add_customer = 2131296529;

    public static int add_customer_background = 2131296530;

    public static int add_customer_old = 2131296531;

    public static int add_iphone = 2131296532;

    public static int addpenal = 2131296533;

    public static int addpenal1 = 2131296534;

    public static int alert = 2131296537;

    public static int app_type = 2131296547;

    public static int apply = 2131296548;

    public static int backimage = 2131296557;

    public static int balance = 2131296558;

    public static int bottomAppBar = 2131296566;

    public static int btnSimTrackingOff = 2131296576;

    public static int btnSimTrackingOn = 2131296577;

    public static int btn_cancel = 2131296578;

    public static int btn_save = 2131296579;

    public static int buttonUpdate = 2131296581;

    public static int customer_list = 2131296623;

    public static int cvAppleEmail = 2131296625;

    public static int cvAppleEmailPassword = 2131296626;

    public static int cvAppleMobile = 2131296627;

    public static int cvCameraLockStatus = 2131296628;

    public static int cvLiveStatus = 2131296629;

    public static int cvUsbStatus = 2131296630;

    public static int deactivated = 2131296633;

    public static int deletedDateLayout = 2131296638;

    public static int deselect_filter = 2131296641;

    public static int drawer_layout = 2131296663;

    public static int editText_emiAmount = 2131296671;

    public static int emi_amount = 2131296675;

    public static int emi_date = 2131296676;

    public static int emi_status = 2131296677;

    public static int etAppleId = 2131296683;

    public static int etMobile = 2131296684;

    public static int etPassword = 2131296685;

    public static int expansionLayout = 2131296689;

    public static int footer = 2131296703;

    public static int frontimage = 2131296706;

    public static int headerIndicator = 2131296718;

    public static int heading = 2131296720;

    public static int help = 2131296721;

    public static int iRemoveProfile = 2131296728;

    public static int image = 2131296735;

    public static int img = 2131296736;

    public static int inactive = 2131296738;

    public static int install = 2131296742;

    public static int item = 2131296746;

    public static int iv_QrCode = 2131296748;

    public static int iv_QrCode_others = 2131296749;

    public static int lastsync_time = 2131296755;

    public static int lastsynctime_txt = 2131296756;

    public static int linearRemoveAppleProfile = 2131296766;

    public static int linearSimTracking = 2131296767;

    public static int ll = 2131296770;

    public static int loannumber = 2131296771;

    public static int locked = 2131296772;

    public static int m_pin = 2131296774;

    public static int map_location = 2131296775;

    public static int map_route = 2131296776;

    public static int menu_advertisement = 2131296803;

    public static int menu_customer_list = 2131296804;

    public static int menu_delete = 2131296805;

    public static int menu_filter = 2131296806;

    public static int menu_logout = 2131296807;

    public static int menu_mpin = 2131296808;

    public static int menu_pdf = 2131296809;

    public static int menu_privacy_ploicy = 2131296810;

    public static int menu_profile = 2131296811;

    public static int menu_share = 2131296812;

    public static int menu_simchange = 2131296813;

    public static int menu_sync = 2131296814;

    public static int menu_top_history = 2131296815;

    public static int multiple_lock_unlock_list = 2131296849;

    public static int myimage = 2131296851;

    public static int navigation_drawer = 2131296858;

    public static int notification = 2131296868;

    public static int notificationPart = 2131296869;

    public static int notification_bag = 2131296871;

    public static int notification_keygen = 2131296872;

    public static int nv = 2131296888;

    public static int offlineSimTrackingStatus = 2131296890;

    public static int panimage = 2131296897;

    public static int pay_date = 2131296906;

    public static int pay_mode = 2131296907;

    public static int penaltycharge = 2131296909;

    public static int pinview = 2131296912;

    public static int profile = 2131296916;

    public static int profile_address = 2131296917;

    public static int profile_city = 2131296918;

    public static int profile_company = 2131296919;

    public static int profile_distributor = 2131296920;

    public static int profile_email = 2131296921;

    public static int profile_mobile = 2131296922;

    public static int profile_name = 2131296923;

    public static int profile_state = 2131296924;

    public static int progressLayout = 2131296925;

    public static int progressbar = 2131296928;

    public static int qrapk = 2131296929;

    public static int radioGroup = 2131296931;

    public static int refresh = 2131296934;

    public static int remark = 2131296935;

    public static int remark_text = 2131296936;

    public static int remark_txt = 2131296937;

    public static int retailer_name = 2131296938;

    public static int scratch_view_layout = 2131296951;

    public static int select_filter = 2131296983;

    public static int show_pass_btn = 2131296993;

    public static int slider = 2131296998;

    public static int spinnerAppType = 2131297006;

    public static int spinnerFL = 2131297007;

    public static int splash_icon = 2131297008;

    public static int submitgenerate = 2131297030;

    public static int textMessage = 2131297050;

    public static int text_view_spinner = 2131297058;

    public static int time = 2131297066;

    public static int toolbar = 2131297071;

    public static int top_up = 2131297074;

    public static int total_count = 2131297075;

    public static int transaction_date = 2131297077;

    public static int transaction_number = 2131297078;

    public static int transfer_from = 2131297079;

    public static int transfer_points = 2131297080;

    public static int transfer_to = 2131297081;

    public static int tvDeletedDate = 2131297090;

    public static int tvRemoveAppleProfile = 2131297091;

    public static int tvSimTrackingStatus = 2131297092;

    public static int tv_qrCode = 2131297094;

    public static int txt_Actions = 2131297095;

    public static int uninstall = 2131297098;

    public static int unlocked = 2131297100;

    public static int webView = 2131297113;

    public static int yes = 2131297125;

    public static int yes1 = 2131297126;
  }

  public static final class layout {
    private layout() {}

    public static int activity_add_apple_info = 2131492892;

    public static int activity_add_customer = 2131492893;

    public static int activity_advertisement = 2131492894;

    public static int activity_customer_details = 2131492895;

    public static int activity_customer_list = 2131492896;

    public static int activity_documents = 2131492897;

    public static int activity_download_document = 2131492898;

    public static int activity_emi_details = 2131492899;

    public static int activity_emi_due_list = 2131492900;

    public static int activity_generate_code = 2131492901;

    public static int activity_help = 2131492902;

    public static int activity_login = 2131492903;

    public static int activity_main = 2131492904;

    public static int activity_multiple_lock_unlock_list = 2131492905;

    public static int activity_new_dash_board = 2131492906;

    public static int activity_notification = 2131492907;

    public static int activity_otp_sms_verification = 2131492908;

    public static int activity_privacy_policy = 2131492909;

    public static int activity_profile = 2131492910;

    public static int activity_qr_code = 2131492911;

    public static int activity_qr_code_second = 2131492912;

    public static int activity_retailer_payment_qr_code = 2131492913;

    public static int activity_scan_emi = 2131492914;

    public static int activity_set_mpin = 2131492915;

    public static int activity_signature_customer = 2131492916;

    public static int activity_simchangelist = 2131492917;

    public static int activity_splash = 2131492918;

    public static int activity_take_signature = 2131492919;

    public static int activity_technical_support = 2131492920;

    public static int activity_top_up_history = 2131492921;

    public static int activity_update_customer = 2131492922;

    public static int apple_qr_code = 2131492923;

    public static int card_image_zoom = 2131492926;

    public static int customer_item = 2131492928;

    public static int customs_dialog = 2131492929;

    public static int dialog_remark = 2131492945;

    public static int dialog_update = 2131492946;

    public static int dialoguecall = 2131492947;

    public static int dialoguecall1 = 2131492948;

    public static int emai_details_list = 2131492949;

    public static int emiduelist_item = 2131492950;

    public static int filterbottomsheetlayout = 2131492951;

    public static int lockunlock_item = 2131492953;

    public static int lockunlockbottomsheetlayout = 2131492954;

    public static int nav_header = 2131493006;

    public static int notification_layout = 2131493009;

    public static int screen_lock = 2131493023;

    public static int simchagelist_item = 2131493027;

    public static int sliderview = 2131493028;

    public static int spinner_list_item = 2131493029;

    public static int top_history_item = 2131493031;
  }

  public static final class menu {
    private menu() {}

    public static int filter_menu = 2131623936;

    public static int filter_menu_ = 2131623937;

    public static int navigation_menu = 2131623938;

    public static int notification_menu = 2131623939;

    public static int pdf_menu = 2131623940;

    public static int share_menu = 2131623941;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131689472;

    public static int ic_launcher_foreground = 2131689473;

    public static int ic_launcher_round = 2131689474;
  }

  public static final class string {
    private string() {}

    public static int ActionDetails = 2131886080;

    public static int Actions = 2131886081;

    public static int Activate = 2131886082;

    public static int ActivateTitle = 2131886083;

    public static int AddAadhaar = 2131886084;

    public static int AddSignature = 2131886085;

    public static int Address = 2131886086;

    public static int Agreement = 2131886087;

    public static int Alert = 2131886088;

    public static int AlreadyPaid = 2131886089;

    public static int AntiTheftCode = 2131886090;

    public static int AntiTheftShareTitle_1 = 2131886091;

    public static int AntiTheftShareTitle_2 = 2131886092;

    public static int AppList = 2131886093;

    public static int AppLock = 2131886094;

    public static int AppLockStatusTitle = 2131886095;

    public static int AppLockTitle = 2131886096;

    public static int AppNotification = 2131886097;

    public static int AppUnlock = 2131886098;

    public static int AppUnlockTitle = 2131886099;

    public static int Apple = 2131886100;

    public static int AppleQRTitle = 2131886101;

    public static int Apply = 2131886102;

    public static int Approved = 2131886103;

    public static int AreWantLogout = 2131886104;

    public static int AutoUpdateFailed = 2131886105;

    public static int AutoUpdateSuccess = 2131886106;

    public static int BalanceTitle = 2131886107;

    public static int Brand = 2131886108;

    public static int CallLockStatusTitle = 2131886109;

    public static int CallPermissionRequired = 2131886110;

    public static int CameraLock = 2131886111;

    public static int CameraLockStatusTitle = 2131886112;

    public static int CameraLockTitle = 2131886113;

    public static int CameraPermissionRequired = 2131886114;

    public static int CameraUnlock = 2131886115;

    public static int CameraUnlockTitle = 2131886116;

    public static int Cancel = 2131886117;

    public static int CheckAppleStatus = 2131886118;

    public static int CheckingStatus = 2131886119;

    public static int ChooseContactUser = 2131886120;

    public static int ChooseNumberOfflineLocation = 2131886121;

    public static int ChooseNumberOfflineLock = 2131886122;

    public static int ChooseNumberOfflineRemoveWallpaper = 2131886123;

    public static int ChooseNumberOfflineSetWallpaper = 2131886124;

    public static int ChooseNumberOfflineUnlock = 2131886125;

    public static int ChoosePaymentMode = 2131886126;

    public static int ChooseProfilePhoto = 2131886127;

    public static int City = 2131886128;

    public static int CityTitle = 2131886129;

    public static int Close = 2131886130;

    public static int Code = 2131886131;

    public static int CompanyName = 2131886132;

    public static int Completed = 2131886133;

    public static int ContactMissing = 2131886134;

    public static int ConvertPDF = 2131886135;

    public static int Cr = 2131886136;

    public static int CreditDays = 2131886137;

    public static int CreditDaysTitle = 2131886138;

    public static int CustomerAadhaarPic = 2131886139;

    public static int CustomerProfileNotLoaded = 2131886140;

    public static int CustomerSign = 2131886141;

    public static int CustomerSignature = 2131886142;

    public static int DOWNLOADED = 2131886143;

    public static int Date = 2131886144;

    public static int Deactivate = 2131886145;

    public static int DeactivateError = 2131886146;

    public static int DeactivateTitle = 2131886147;

    public static int DeleteAllNotification = 2131886148;

    public static int DeviceDetails = 2131886149;

    public static int DeviceStatus = 2131886150;

    public static int DigitalSignatureNotMandatory = 2131886151;

    public static int Disable = 2131886152;

    public static int DistributorName = 2131886153;

    public static int DoInstallAntiTheft = 2131886154;

    public static int DownPayment = 2131886155;

    public static int DownPaymentLessThanProductPrice = 2131886156;

    public static int Dr = 2131886157;

    public static int EMIAlert = 2131886158;

    public static int EMIAmount = 2131886159;

    public static int EMIAmountOptional = 2131886160;

    public static int EMIDate = 2131886161;

    public static int EMIDateCheck = 2131886162;

    public static int EMIDetails = 2131886163;

    public static int EMIDueAlertMsg = 2131886164;

    public static int EMIDueAlertTitle = 2131886165;

    public static int EMI_Date = 2131886166;

    public static int EMMQRCode = 2131886167;

    public static int Edit = 2131886168;

    public static int EditCustomerAadhaar = 2131886169;

    public static int EditCustomerSignature = 2131886170;

    public static int EditEMIDetails = 2131886171;

    public static int Email = 2131886172;

    public static int EmiEdit = 2131886173;

    public static int Enable = 2131886174;

    public static int EndDate = 2131886175;

    public static int EnrollDesc = 2131886176;

    public static int EnrollTitle = 2131886177;

    public static int Enrolled = 2131886178;

    public static int EnterCity = 2131886179;

    public static int EnterCorrectMobileNumber = 2131886180;

    public static int EnterCreditDays = 2131886181;

    public static int EnterEMIAmount = 2131886182;

    public static int EnterFinancer = 2131886183;

    public static int EnterFullName = 2131886184;

    public static int EnterInterestRate = 2131886185;

    public static int EnterMPIN = 2131886186;

    public static int EnterMobileNumber = 2131886187;

    public static int EnterNumberOfEMI = 2131886188;

    public static int EnterOTP = 2131886189;

    public static int EnterPassword = 2131886190;

    public static int EnterProductPrice = 2131886191;

    public static int EnterSerialNumber = 2131886192;

    public static int EnterTotalEMIAmount = 2131886193;

    public static int EnterUserName = 2131886194;

    public static int EnterValidEmailAddress = 2131886195;

    public static int FAILED = 2131886196;

    public static int FailedSendOTP = 2131886197;

    public static int FetchLocationTitle = 2131886198;

    public static int FetchSimInfoTitle = 2131886199;

    public static int FileNotExists = 2131886200;

    public static int FileSizeNote = 2131886201;

    public static int Financer = 2131886202;

    public static int FinancerListNotFound = 2131886203;

    public static int ForgetPasswordClick = 2131886204;

    public static int From = 2131886205;

    public static int Fullname = 2131886206;

    public static int GeneratingQRCode = 2131886207;

    public static int IMEI = 2131886208;

    public static int IMEI1 = 2131886209;

    public static int IMEIEdit = 2131886210;

    public static int IMEINumberDifferent = 2131886211;

    public static int IMEINumberRequired = 2131886212;

    public static int INSTALLED = 2131886213;

    public static int INSTALLING = 2131886214;

    public static int ImeiSlot1 = 2131886215;

    public static int ImeiSlot2 = 2131886216;

    public static int Inactive = 2131886217;

    public static int Install = 2131886218;

    public static int InstallButtonFirst = 2131886219;

    public static int InstallMap = 2131886220;

    public static int InterestRate = 2131886221;

    public static int Loannumber = 2131886222;

    public static int Location = 2131886223;

    public static int LocationDate = 2131886224;

    public static int LocationTitle = 2131886225;

    public static int Lock = 2131886226;

    public static int LockTitle = 2131886227;

    public static int Locked = 2131886228;

    public static int Login = 2131886229;

    public static int Logout = 2131886230;

    public static int MPINMismatch = 2131886231;

    public static int MPINWrong = 2131886232;

    public static int Manufacturer = 2131886233;

    public static int Mobile = 2131886234;

    public static int Model = 2131886235;

    public static int MonthlyEMIAmount = 2131886236;

    public static int MultipleLockUnlock = 2131886237;

    public static int Multiple_LockUnlock_List = 2131886238;

    public static int No = 2131886239;

    public static int NoCustomerList = 2131886240;

    public static int NoDefaultSim = 2131886241;

    public static int NoInternet = 2131886242;

    public static int NoInternetConnection = 2131886243;

    public static int NoNotificationList = 2131886244;

    public static int NoTopUpHistory = 2131886245;

    public static int NotificationDeleted = 2131886246;

    public static int NumberMonth = 2131886247;

    public static int NumberOfEmiMustBelow = 2131886248;

    public static int OFF = 2131886249;

    public static int OK = 2131886250;

    public static int ON = 2131886251;

    public static int OTGOFF = 2131886252;

    public static int OTGOFFTitle = 2131886253;

    public static int OTGON = 2131886254;

    public static int OTGONTitle = 2131886255;

    public static int OTGStatus = 2131886256;

    public static int OTPEmailTitle = 2131886257;

    public static int OTPMsg = 2131886258;

    public static int OTPTitle = 2131886259;

    public static int OfflineFeature = 2131886260;

    public static int OfflineLocation = 2131886261;

    public static int OfflineLocationMsg = 2131886262;

    public static int OfflineLockMsg = 2131886263;

    public static int OfflineLockTitle = 2131886264;

    public static int OfflineWallpaper = 2131886265;

    public static int OfflineWallpaperMsg = 2131886266;

    public static int Open = 2131886267;

    public static int OutgoingCallLock = 2131886268;

    public static int OutgoingCallLockTitle = 2131886269;

    public static int OutgoingCallUnlock = 2131886270;

    public static int OutgoingCallUnlockTitle = 2131886271;

    public static int PDFNotLoaded = 2131886272;

    public static int PLApple = 2131886273;

    public static int PLPlus = 2131886274;

    public static int PLPlus3 = 2131886275;

    public static int Paid = 2131886276;

    public static int Password = 2131886277;

    public static int PayDate = 2131886278;

    public static int PayMode = 2131886279;

    public static int PaymentOption = 2131886280;

    public static int PaymentOptionMsg = 2131886281;

    public static int Penaltycharge = 2131886282;

    public static int PhoneLocker = 2131886283;

    public static int PhoneLockerPlus = 2131886284;

    public static int PhoneLockerPlus3 = 2131886285;

    public static int PhotoNotMandatory = 2131886286;

    public static int Pin = 2131886287;

    public static int PinMustRequired = 2131886288;

    public static int PinRequired = 2131886289;

    public static int PinScreenLock = 2131886290;

    public static int PleaseChooseImageFile = 2131886291;

    public static int PleaseEnterCustomerAnyDetails = 2131886292;

    public static int PleaseEnterOTP = 2131886293;

    public static int PleaseEnterTitle = 2131886294;

    public static int PleaseSelectEndDate = 2131886295;

    public static int PleaseSelectStartDate = 2131886296;

    public static int PleaseSelectatleastoneitem = 2131886297;

    public static int PleaseWaitAppLock = 2131886298;

    public static int PleaseWaitAppUnlock = 2131886299;

    public static int PleaseWaitCameraLock = 2131886300;

    public static int PleaseWaitCameraUnlock = 2131886301;

    public static int PleaseWaitCheckingBalance = 2131886302;

    public static int PleaseWaitDeactivatingCustomerDevice = 2131886303;

    public static int PleaseWaitEMIAlert = 2131886304;

    public static int PleaseWaitFetchLocation = 2131886305;

    public static int PleaseWaitFetchSimInfo = 2131886306;

    public static int PleaseWaitGettingCustomerDetails = 2131886307;

    public static int PleaseWaitInstallingAntiTheft = 2131886308;

    public static int PleaseWaitLoadingCustomerEMIDetails = 2131886309;

    public static int PleaseWaitLoadingCustomerList = 2131886310;

    public static int PleaseWaitLoadingRetailerProfile = 2131886311;

    public static int PleaseWaitLoadingTopupHistory = 2131886312;

    public static int PleaseWaitLockingCustomerDevice = 2131886313;

    public static int PleaseWaitLogging = 2131886314;

    public static int PleaseWaitLoggingCreatingCustomer = 2131886315;

    public static int PleaseWaitOTGOFF = 2131886316;

    public static int PleaseWaitOTGON = 2131886317;

    public static int PleaseWaitOutgoingCallLock = 2131886318;

    public static int PleaseWaitOutgoingCallUnlock = 2131886319;

    public static int PleaseWaitRebootingCustomerDevice = 2131886320;

    public static int PleaseWaitRemoveWallpaper = 2131886321;

    public static int PleaseWaitRemovingCustomer = 2131886322;

    public static int PleaseWaitRemovingCustomerDevice = 2131886323;

    public static int PleaseWaitSendingAdvertisement = 2131886324;

    public static int PleaseWaitSendingSMS = 2131886325;

    public static int PleaseWaitSendingSmail = 2131886326;

    public static int PleaseWaitSetWallpaper = 2131886327;

    public static int PleaseWaitSettingPin = 2131886328;

    public static int PleaseWaitTrackingOff = 2131886329;

    public static int PleaseWaitTrackingOn = 2131886330;

    public static int PleaseWaitUnlockingCustomerDevice = 2131886331;

    public static int PleaseWaitUpdatingCustomerAadhaar = 2131886332;

    public static int PleaseWaitUpdatingCustomerEmiDetails = 2131886333;

    public static int PleaseWaitUpdatingCustomerPaymentQRCode = 2131886334;

    public static int PleaseWaitUpdatingCustomerPic = 2131886335;

    public static int PleaseWaitUpdatingCustomerSignature = 2131886336;

    public static int PleaseWaitUpdatingRetailerSignature = 2131886337;

    public static int PleaseWaitUpdatingimeinumber = 2131886338;

    public static int PleaseWaitUploadingImage = 2131886339;

    public static int PleaseWaitValidating = 2131886340;

    public static int Points = 2131886341;

    public static int PoweredBy = 2131886342;

    public static int PrivacyPolicy = 2131886343;

    public static int Process1 = 2131886344;

    public static int Process2 = 2131886345;

    public static int ProcessDevices = 2131886346;

    public static int Product = 2131886347;

    public static int Product1 = 2131886348;

    public static int Product2 = 2131886349;

    public static int Product3 = 2131886350;

    public static int ProductPrice = 2131886351;

    public static int Profile = 2131886352;

    public static int ProfilePic = 2131886353;

    public static int PurchaseDate = 2131886354;

    public static int QRCode = 2131886355;

    public static int QRCodeTitle = 2131886356;

    public static int ReEnterMPIN = 2131886357;

    public static int Reboot = 2131886358;

    public static int RebootTitle = 2131886359;

    public static int Regular = 2131886360;

    public static int Remark = 2131886361;

    public static int RemoveScreenLock = 2131886362;

    public static int RemoveWallpaper = 2131886363;

    public static int RemoveWallpaperAlertTitle = 2131886364;

    public static int ResendOTP = 2131886365;

    public static int Reset = 2131886366;

    public static int RestAmount = 2131886367;

    public static int RetailerLogin = 2131886368;

    public static int RetailerNumberEmpty = 2131886369;

    public static int RetailerProfileNotLoaded = 2131886370;

    public static int RetailerSignature = 2131886371;

    public static int RetailerSignatureMsg = 2131886372;

    public static int Rupees = 2131886373;

    public static int Save = 2131886374;

    public static int Scan = 2131886375;

    public static int ScanIMEI = 2131886376;

    public static int ScanIMEI2 = 2131886377;

    public static int ScanIMEIBarcode = 2131886378;

    public static int ScanIMEINumberBarcode = 2131886379;

    public static int Scheme = 2131886380;

    public static int ScreenLock = 2131886381;

    public static int ScreenLockTitle = 2131886382;

    public static int Search = 2131886383;

    public static int SelectFinanceType = 2131886384;

    public static int SelectQRCodePic = 2131886385;

    public static int SendAdvertisement = 2131886386;

    public static int SendAdvertisementMsg = 2131886387;

    public static int SerialNumber = 2131886388;

    public static int SetMPIN = 2131886389;

    public static int SetWallpaper = 2131886390;

    public static int SetWallpaperAlertTitle = 2131886391;

    public static int ShareApp = 2131886392;

    public static int ShareDesc = 2131886393;

    public static int ShareScreen = 2131886394;

    public static int ShareTitle = 2131886395;

    public static int ShareVia = 2131886396;

    public static int SignHere = 2131886397;

    public static int SignatureEdit = 2131886398;

    public static int SignaturePic = 2131886399;

    public static int SimDate = 2131886400;

    public static int SimInfo = 2131886401;

    public static int SimInfoTitle = 2131886402;

    public static int Skip = 2131886403;

    public static int SomethingWrong = 2131886404;

    public static int Something_Went_Wrong = 2131886405;

    public static int StartDate = 2131886406;

    public static int StartDatemustbelessthanEndDate = 2131886407;

    public static int State = 2131886408;

    public static int Status = 2131886409;

    public static int StorageAndCameraPermissionRequired = 2131886410;

    public static int StoragePermissionRequired = 2131886411;

    public static int Submit = 2131886412;

    public static int Success = 2131886413;

    public static int SupportGuidelines = 2131886414;

    public static int TakePhotoNotAvailable = 2131886415;

    public static int TechnicalSupport = 2131886416;

    public static int TechnicalSupportEmail = 2131886417;

    public static int TechnicalSupportNumber = 2131886418;

    public static int TechnicalSupport_Email = 2131886419;

    public static int TechnicalSupport_Number = 2131886420;

    public static int Title = 2131886421;

    public static int To = 2131886422;

    public static int TotalEMI = 2131886423;

    public static int TrackingOff = 2131886424;

    public static int TrackingOffTitle = 2131886425;

    public static int TrackingOn = 2131886426;

    public static int TrackingOnTitle = 2131886427;

    public static int TrackingStatus = 2131886428;

    public static int TryEmail = 2131886429;

    public static int UnLockTitle = 2131886430;

    public static int Unclaimed = 2131886431;

    public static int UnclaimedDevice = 2131886432;

    public static int UnclaimedTitle = 2131886433;

    public static int Uninstall = 2131886434;

    public static int Unlock = 2131886435;

    public static int Unlocked = 2131886436;

    public static int Unpaid = 2131886437;

    public static int Unused = 2131886438;

    public static int Update = 2131886439;

    public static int UpdateIMEI = 2131886440;

    public static int UpdatePaidRemark = 2131886441;

    public static int UpdatePaidRemarkMsg = 2131886442;

    public static int UpdatePaymentQRCode = 2131886443;

    public static int UpdatePaymentQRCodeMsg = 2131886444;

    public static int UploadAadhaarCardFrontBackImage = 2131886445;

    public static int UploadAadhaarTitle = 2131886446;

    public static int UploadPanCardImage = 2131886447;

    public static int UploadPhoto = 2131886448;

    public static int UploadPicTitle = 2131886449;

    public static int UploadRetailerSignatureTitle = 2131886450;

    public static int UploadSignatureTitle = 2131886451;

    public static int Used = 2131886452;

    public static int Username = 2131886453;

    public static int VerificationIDNotFound = 2131886454;

    public static int VerifyMPIN = 2131886455;

    public static int VerifyOTP = 2131886456;

    public static int VerifySuccessfully = 2131886457;

    public static int ViewAadhaar = 2131886458;

    public static int ViewAadhaarCardFrontBackImage = 2131886459;

    public static int ViewAgreementDocument = 2131886460;

    public static int ViewAll = 2131886461;

    public static int ViewCustomerAadhaar = 2131886462;

    public static int ViewCustomerSignature = 2131886463;

    public static int ViewEMIDetails = 2131886464;

    public static int ViewPanCardImage = 2131886465;

    public static int ViewSignature = 2131886466;

    public static int WallpaperStatusTitle = 2131886467;

    public static int Welcome = 2131886468;

    public static int WhatsappNotInstalled = 2131886469;

    public static int WrongOTP = 2131886470;

    public static int Yes = 2131886471;

    public static int add_apple_id = 2131886499;

    public static int add_apple_id_info = 2131886500;

    public static int add_customer = 2131886501;

    public static int add_customer_new = 2131886502;

    public static int add_customer_old = 2131886503;

    public static int add_iphone = 2131886504;

    public static int app_name = 2131886506;

    public static int apple_id = 2131886508;

    public static int apple_id_password = 2131886509;

    public static int apple_mobile_ = 2131886510;

    public static int check_balance = 2131886520;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131886522;

    public static int customer_details = 2131886542;

    public static int customer_list = 2131886543;

    public static int deactivated_devices = 2131886544;

    public static int deviceLocation = 2131886545;

    public static int edit_customer = 2131886546;

    public static int emidue_list = 2131886547;

    public static int enroll_devices = 2131886548;

    public static int enter_apple_id = 2131886549;

    public static int filter = 2131886559;

    public static int gcm_defaultSenderId = 2131886560;

    public static int google_api_key = 2131886561;

    public static int google_app_id = 2131886562;

    public static int google_crash_reporting_api_key = 2131886563;

    public static int google_storage_bucket = 2131886564;

    public static int guarantorFullname = 2131886565;

    public static int guarantorMobile = 2131886566;

    public static int help = 2131886567;

    public static int inactive_devices = 2131886570;

    public static int isBlocked = 2131886571;

    public static int isCancelled = 2131886572;

    public static int isFailed = 2131886573;

    public static int isQueued = 2131886574;

    public static int isStarted = 2131886575;

    public static int lastsync = 2131886577;

    public static int licence_key = 2131886578;

    public static int licence_key2 = 2131886579;

    public static int location = 2131886580;

    public static int locked_devices = 2131886583;

    public static int lockerschemebalane = 2131886584;

    public static int lockingdevice = 2131886585;

    public static int lostModeOff = 2131886586;

    public static int lostModeOn = 2131886587;

    public static int lostModeStatus = 2131886588;

    public static int m_pin = 2131886604;

    public static int password = 2131886689;

    public static int please_enter_apple_id = 2131886695;

    public static int please_enter_password = 2131886697;

    public static int project_id = 2131886698;

    public static int remove_apple_profile = 2131886699;

    public static int remove_i_profile = 2131886700;

    public static int sim_tracking = 2131886707;

    public static int sim_tracking_off = 2131886708;

    public static int sim_tracking_off_progress = 2131886709;

    public static int sim_tracking_on = 2131886710;

    public static int sim_tracking_on_progress = 2131886711;

    public static int simchange_list = 2131886712;

    public static int sync = 2131886714;

    public static int top_up_history = 2131886715;

    public static int transaction_number = 2131886716;

    public static int uninstall_devices = 2131886717;

    public static int unlock_devices = 2131886718;

    public static int unlockingdevice = 2131886719;

    public static int welcome_back = 2131886720;
  }

  public static final class style {
    private style() {}

    public static int BottomSheetStyle = 2131951897;

    public static int BottomSheetTheme = 2131951898;

    public static int DialogAnimation_2 = 2131951902;

    public static int SheetDialog = 2131952014;

    public static int Theme_ActionBar = 2131952140;

    public static int Theme_NoActionBar = 2131952243;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132082688;

    public static int data_extraction_rules = 2132082689;

    public static int filepaths = 2132082690;
  }
}
