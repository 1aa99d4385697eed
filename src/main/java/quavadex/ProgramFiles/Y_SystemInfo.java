/*
 * Keeps the app's shared session state in static fields and offers helper methods that read and
 * write it. The context, sharedPreferences, sqLiteDatabase and mSwipeRefreshLayout fields must be
 * set before the dialog, database and refresh helpers that read them are called. Server responses
 * sit in string fields and in parallel lists. FillAdsData copies ad rows from the local database
 * into the ad fields that AdsHeaderFooterInfo renders, and ClearAllGlobalVariables and CleanDevice
 * wipe session state at logout. Alongside these are self-contained helpers: network and memory
 * reports, date-format conversions, and lookups that map a package name to a server host or a
 * project code.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_UpdateOutDt;
import quavadex.gridViewHelperClass.Home_Item;
import quavadex.listViewAdapter.Feedback_StickyListView;
import quavadex.listViewAdapter.Quiz_StickyListView;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Instances carry only RetService, DomainNm and ProjectNM; every other field is static, so methods
 * called on any instance read and write the same shared fields. getServer and getProjectName store
 * their result in the instance they are called on, and DomainNm and ProjectNM start at the
 * defaults an instance returns before any match.
 */
public class Y_SystemInfo {
    public static GridView gridView;
    public static ArrayList<Home_Item> arr_gridArray = new ArrayList<Home_Item>();
    /**
     * ClearAllGlobalVariables resets this to null, together with v_SERVERIP, v_BRID and v_C1N.
     */
    public static String v_USRFLD;
    public static String v_SERVERIP;
    public static String v_BRID;
    public static String v_C1N;
    /* Android custom Global Various starts here */
    public static ProgressDialog progressDialog;
    public static ImageView imgvw_logo;
    public static LinearLayout main_ads_layout,ads_layout,memberInfoLayout;
    public static Button eduPinsAllot;
    public static WebView webView;
    /**
     * Every dialog, colour lookup and activity start in this class goes through context. It must
     * be an Activity context for the dialog methods, because an AlertDialog cannot be shown from
     * an application context.
     */
    public static Context context, returnPageContext;
    /**
     * CallLogOut reads the packageName entry from whichever preferences file this points to.
     * CleanDevice re-points it to the user_data file before emptying that file, so after a cleanup
     * it no longer refers to any file set up earlier.
     */
    public static SharedPreferences sharedPreferences;
    public static AlertDialog.Builder alertDialogBuilder;
    public static ConnectivityManager v_connectivityManager;
    public static Handler v_handlerRoll;
    /**
     * Created once when the class loads, so it holds that moment until some code changes it.
     */
    public static Calendar myCalendar = Calendar.getInstance();
    /* Global Variables starts here */
    String RetService = "", DomainNm = "app.lms.example", ProjectNM = "EduApplet3";
    public static int v_class_id, v_paper_id, v_course_id,v_AdmYearID, v_period_id;
    public static String[] arr_navMenuTitle;
    public static String[] v_arr_SubString;
    public static TypedArray arr_navMenuIcons;
    public static TextView txtNoItemsMsg, txtDntPinMsg, txtAttHdr, txtLink;
    public static String v_date,v_Paper, v_course, v_test_id, v_test_name, v_topic_id,
            v_topic_nm, v_chapter_nm, v_start_data, v_end_data, v_push_id;
    public static String v_selDate, v_selAction, v_selContentID, v_selContentModule, v_selContentSeq, v_selTyp;
    public static String v_mod_id, v_prd_id, v_othertopic, v_log_err, test_attempted, v_push_noti_str, v_push_notiCall, v_remainig_time;
    /**
     * v_ACTSERVICE holds the comma-separated service codes and v_TKALL the value that
     * checkLMSServicesAct compares with ALL. ClearAllGlobalVariables nulls v_ACTSERVICE but leaves
     * v_TKALL and v_TKNEXPDT unchanged.
     */
    public static String v_call_api, v_callAllApi, v_call_notSer_api, v_from_screen, v_ACTSERVICE, v_TKALL, v_TKNEXPDT, v_DTStatus;
    public static String v_sname, v_REFID, v_CNAME, v_st_name, v_s1NM, v_s2NM, v_s3C1N, v_vcode, v_entered_vcode;
    public static String v_mid, v_MCODE, v_pin, v_pass, v_url_address, v_AdmYear, v_devID, v_mob_no, v_ver_msg;
    public static Runnable v_Runnable;
    public static Toast v_Toast;
    /**
     * ClearAllGlobalVariables sets v_resErr and StoragePerm back to false; v_cnf is not reset
     * there.
     */
    public static boolean v_resErr = false,StoragePerm = false, v_cnf;
    /**
     * v_landHome is set to ACCOUNTS by the button of SHOWTOKENALERT and nulled by
     * ClearAllGlobalVariables.
     */
    public static String v_RCDCNT, v_CIDCNT, v_ERRNUM, v_landHome, v_HOMESECTION, v_LOGEXPDT, v_response_str, v_responseNotification, v_TOKEN;
    public static String v_EXSETTINGS, v_API_KEY, v_CallSubjectApiSwip, v_responseSubjectPackage, v_responseSubjectCourse, v_responseSubjectVideo,
            v_responseSubjectEDoc, v_responseSubjectENote, v_responseSubjectLink, v_responseSubjectLive, v_responseSubjectAssignment, v_responseSubjectTest,
            v_responseSubjectDoubt, v_responseMarkAttendance, v_responseAllTest,v_responseAds,v_response_str_ads,
            v_responseAllData, v_responseTestStatus, v_responseValidContent, v_responseSubjectiveRecord, v_responseInofMatter,
            v_response_home, v_responsePkgDetail, v_responseSwipeQuery, v_responseInsertTestRecStatus, v_responseInsertTestTopQRec,
            v_response_GetLockExidAttStatus, v_response_NotifStr;
    /**
     * Only v_MAXCHATID and v_MAXADSID start at 0. The other boxed Integers are null until
     * assigned, so unboxing one of them first throws NullPointerException. ClearAllGlobalVariables
     * sets v_MAXEXID to 0 and leaves the rest alone.
     */
    public static Integer v_MAXCHATID = 0, v_MAXADSID = 0, v_MAXEXID, v_MAXEXIDA, v_MAXEXIDM, v_DOUBTMAXEXID;

    /* Global Variables Initialization Starts Here */
    public static int v_callNotify = 0, v_callNotServ = 0, v_cid = 0, v_i = 0,v_swipNotSer = 0,
            v_btnClick = 0, v_user_typ = 0, v_type;
    /**
     * v_radio_id starts at 1, and ClearAllGlobalVariables restores 1 rather than 0.
     */
    public static int v_radio_id = 1, v_test_attempted, v_test_Qqnt, v_arLenCount, v_cntActivity, v_cntPending, v_getQCount;
    public static String WebViewSub, WebViewUrl_address,v_appName,v_appVersion, v_loger, v_media_path, v_VdoStsResponse_str, v_VdoChatStsResponse,
            v_VdoChatResponses,VdoChatResp,v_Quiz_ID,v_Quiz_RID,v_Quiz_Qno,DoubtChatResp,v_DoubtsChatResponses,v_doubtChatFatchCall,v_vdochatFatchCall,
            v_DoubtChatRespTyp,resolution,issueID,LockedEXID,v_CourseID,v_CurrentSec,v_CurrentSTS,v_OPLBL1,v_OPLBL2,
            v_OPLBL3,v_OPLBL4,v_OPLBL5,v_INSTR,v_ChatRespTyp,actTxt,btnNm,v_call_ads_api,v_RECVD_API_LABMODE;

    public static String SelctdLanguage, paysts, payurl, admcrdSts, admcrdUrl, v_type_msg,
            v_PAGE, v_WEBVIEWBACK, v_SHOWSERVICE, v_moduleNM, v_hlp_alt_ttl,
            v_msg, v_C3N, v_FLD, v_ISADDMENHOST, v_logo, v_theme, applogo, v_error, v_ZOOMCREDENTIALS, v_package_name,
            v_ExStTime, v_ExEndTime, v_text_1, v_text_2, v_text_3, v_videoId, v_VideoNm, v_VideoDesc, v_feedback_id,
            QzPad_TestIds, QzPad_OnlyTestId, QzPad_Act, v_GUESTUSERURL, v_LRNSCOREURL, v_label_cap,
            v_txtAccept, v_txtEnter, set_ADMINID, set_TESTID, set_VIDEOPLAYER, test_Instruction, v_RUNVIDEO, v_QBANKSESSIONURL, v_ASSIGNMENTURL,
            v_GCONTENT, vCallIntervalMethod, vCallDoubtIntervalMethod, vCallVideoIntervalMethod;

    /**
     * Base64 image data and target URLs for the header and footer ads. FillAdsData fills them from
     * the ads table. ClearAdsVariable blanks the four non-home fields to empty strings, and
     * AdsHeaderFooterInfo treats an empty string as no ad and hides the view.
     */
    public static String v_HEADER_ADS_BASE64, v_HEADER_ADS_URL, v_FOOTER_ADS_BASE64, v_FOOTER_ADS_URL,
            v_HOME_HEADER_ADS_BASE64, v_HOME_HEADER_ADS_URL, v_HOME_FOOTER_ADS_BASE64, v_HOME_FOOTER_ADS_URL;
    public static String profilePayUrl, profileUpdateUrl, profileValidUrl, v_PRIVACYURL, v_URLATT, v_URLCHAT, v_PKGID, v_Country,
            v_AttMode, v_CallSwipeQuery, v_SCOURSENM, v_STESTNM, v_SubTtlActivityMonitor, v_avid, v_batch, v_chatTempImgNm, v_notes,
            v_lgnCnt, v_notifyID, v_newNotifyId, v_retMsg, v_test_no, v_test_type, v_test_duration, v_test_QNO, v_test_setNO, v_test_ques_no;

    /**
     * All of these start false. ClearAllGlobalVariables resets IsActiveQueTime, IsActiveSecTime
     * and CheckAdmYear, and the others keep their values across a clear.
     */
    public static boolean IsActiveFreezeResponse = false, IsActiveFreezeQuestion = false, FreezeQuestion = false,
            IsActiveQueTime = false, IsActiveSecTime = false,IsExamCameraActive = false,SCREENLANDSCAPE = false,frstTime=false,
            CheckAdmYear = false, spnrCourse = false, spnrAdmYr = false, spnrClas = false, spnrPeriod = false, spnrChaptr = false, spnrTopic = false;
    /**
     * ClearAllGlobalVariables nulls these test details except v_GTEST, v_getURLASSIGNMENT,
     * v_getURLESCORE, v_getESCORETST, v_getSINGLEPDF and v_SUBJECTIVEUPLOADED, which keep their
     * values.
     */
    public static String v_getEXID, v_getEXNO, v_getEXNM, v_getEDT, v_getEXSTDT, v_getEXENDT, v_getCATEGORY,
            v_getPGTYPE, v_getSDT, v_getQTIME, v_getEDETAILS, v_getURL,v_getUPLDBEFORETIME,v_getFINBEFORETIME,
            v_getSECTION, v_getSECTIONID, v_getQCNT, v_getDUR, v_getSERVERDATE, v_getSTS,v_getFLNM,v_getTestDuration,
            v_GTEST, v_getURLASSIGNMENT,v_getURLESCORE,v_getESCORETST,v_getSINGLEPDF,
            v_SUBJECTIVEUPLOADED, v_ApiSERVERDATE, v_GVDOLSTID;

    /**
     * ClearAllGlobalVariables nulls these except G_PLAYER and G_ZOOMARCHKEY.
     */
    public static String G_CAT, G_VID, G_VNAME, G_VDESCR, G_VKEY, G_STS, G_PLAYER, G_PLAYERURL, G_VSDT, G_STSTXT, G_VDOCHATSET,
            G_VDOPLAYERSET, G_ZOOMARCHKEY;

    /**
     * v_RenewTknBtn receives the button label from SHOWTOKENALERT. Of the v_updtSubTtl fields,
     * ClearAllGlobalVariables nulls NOTIFICATION through ATTENDANCE but leaves APPLICATION,
     * LiveSession and PACKAGE unchanged.
     */
    public static String v_OPTID, v_OPTXT, v_AnsKey, v_Sel_Category, v_ENQUIRY, v_SPACKAGENM, v_RenewTknBtn,
            v_updtSubTtlNOTIFICATION, v_updtSubTtlCOURSE, v_updtSubTtlVIDEO, v_updtSubTtlENOT, v_updtSubTtlEDOC,
            v_updtSubTtlLINK, v_updtSubTtlLIVECLASS, v_updtSubTtlASSIGNMENTS, v_updtSubTtlDOUBT, v_updtSubTtlRESULT,v_updtSubTtlTEST,
            v_updtSubTtlLSCORE, v_updtSubTtlHELPDESK, v_updtSubTtlFEEDBACK, v_updtSubTtlPROFILE, v_updtSubTtlACCOUNTS, v_updtSubTtlATTENDANCE,
            v_updtSubTtlAPPLICATION, v_updtSubTtlLiveSession, v_updtSubTtlPACKAGE,
            v_ActiveCourseBtn, v_ActiveVideoBtn, v_ActiveENoteBtn, v_ActiveEDocBtn,v_ActiveTestBtn,
            v_ActiveLinkBtn, v_ActiveAssignmentBtn, v_ActiveDoubtBtn, v_ActivePackageBtn, v_ActiveBtn;
    public static String v_SelSubPackageID, v_SelSubPackageNM, v_SelSubCourseID, v_SelSubCourseNM, v_SelSubVideoID, v_SelSubVideoNM,
            v_SelSubLiveID, v_SelSubLiveNM, v_SelSubENoteID, v_SelSubENoteNM, v_SelSubEDocID, v_SelSubEDocNM, v_SelSubTestID, v_SelSubTestNM,
            v_SelSubLinkID, v_SelSubLinkNM, v_SelSubAssignmentID, v_SelSubAssignmentNM, v_SelSubDoubtID, v_SelSubDoubtNM;

    public static String v_QUESSUB, v_QCOLOR, v_MATCOL, v_MATROW, v_SecSubmitted, v_OP1, v_OP2, v_OP3, v_OP4, v_OP5, v_base64_img, v_base64_pdf;
    public static String v_CurrRecorededVoice,v_SelSubListItem, v_SUBID, v_BlkTyp, v_Question;

    /**
     * These counters start at 0, and ClearAllGlobalVariables does not touch them.
     */
    public static int v_CALLFLAG=0, v_CHATRCNT=0, v_APPCHATRCNT=0;
    public static ActionBar actionBar;
    /**
     * Shared helper instances created when the class loads. constant_data_file supplies the
     * offline toast that callUpdateOutDt_api shows.
     */
    public static Y_Constant_Data_File constant_data_file = new Y_Constant_Data_File();
    /**
     * Two instances of this class. Because almost all state is static they behave alike, except
     * that each keeps its own DomainNm and ProjectNM.
     */
    public static Y_SystemInfo check_internet_connectivity = new Y_SystemInfo();
    public static Y_Api_File api_file = new Y_Api_File();
    public static Y_SystemInfo Serv_Name = new Y_SystemInfo();
    /**
     * ClearAllGlobalVariables sets map and map_2 to null rather than clearing them, so code that
     * reads them after a logout must check for null.
     */
    public static Map<Integer, String> map;
    public static Map<Integer, String> map_2;
    public static HashMap<String, List<String>> NotificationListDetailChild;
    public static List<String> notifList1TTL;
    public static float VimeoSeekTime = 0;
    /**
     * These keyed maps are created once and cleared in place by ClearAllGlobalVariables, so any
     * holder of the same reference sees them empty afterwards.
     */
    public static Map<Integer, List<String>> option_name_list = new HashMap<Integer, List<String>>();
    public static Map<Integer, List<String>> option_id_list = new HashMap<Integer, List<String>>();
    public static Map<String, String> HmpSectionTime = new HashMap<String, String>();
    public static Map<String, String> HmpSectionTimeRes = new HashMap<String, String>();
    public static Map<String, String> HmpSectionTimeTemp = new HashMap<String, String>();
    public static int GOptionType;
    public static int GQuestionJump;
    public static int GSectionJump;
    public static int GQuestionTime;
    /**
     * Neither quiz map is reset by ClearAllGlobalVariables, so their entries survive a session
     * clear.
     */
    public static HashMap<Integer, String> mapQuiz = new HashMap<Integer, String>();
    public static HashMap<Integer, String> mapQTimeQuiz = new HashMap<Integer, String>();
    public static int GFreezeResponse;
    public static int GFreezeQuestion;
    /**
     * The object is a LinkedHashMap behind a HashMap type, so iteration returns entries in
     * insertion order.
     */
    public static HashMap<String, String> data_arr_uploadTest = new LinkedHashMap<String, String>();
    /**
     * Constructed when the class first loads, so one recorder object is shared by the whole
     * process.
     */
    public static MediaRecorder recorder = new MediaRecorder();
    public static File file_nm;
    /**
     * Parallel string lists filled from server data. ClearAllGlobalVariables empties many of them
     * in place and keeps the list objects. Among the lists it leaves alone are v_arr_AdmYearID,
     * v_arr_AQNO, v_arr_GRESPTYP and the v_arr_SUBVIDEOID family.
     */
    public static ArrayList<String> v_arr_notid = new ArrayList<String>();
    public static ArrayList<String> v_arr_foldt = new ArrayList<String>();
    public static ArrayList<String> v_arr_remark = new ArrayList<String>();
    public static ArrayList<String> v_arr_c1 = new ArrayList<String>();
    public static ArrayList<String> v_arr_c2 = new ArrayList<String>();
    public static ArrayList<String> v_arr_c3 = new ArrayList<String>();
    public static ArrayList<String> v_arr_Distinctc3 = new ArrayList<String>();
    public static ArrayList<String> v_arr_DistinctCategory = new ArrayList<String>();
    public static ArrayList<String> v_arr_TempArray = new ArrayList<String>();
    public static ArrayList<String> v_arr_INSTR = new ArrayList<String>();
    public static ArrayList<String> v_arr_AdmYearID = new ArrayList<String>();
    public static ArrayList<String> v_arr_AdmYearVal = new ArrayList<String>();
    public static ArrayList<String> v_arr_1 = new ArrayList<String>();
    public static ArrayList<String> v_arr_2 = new ArrayList<String>();
    public static ArrayList<String> v_arr_3 = new ArrayList<String>();
    public static ArrayList<String> v_arr_4 = new ArrayList<String>();
    public static ArrayList<String> v_arr_5 = new ArrayList<String>();
    public static ArrayList<String> v_arr_6 = new ArrayList<String>();
    public static ArrayList<String> v_arr_AQNO = new ArrayList<String>();
    public static ArrayList<String> v_arr_EXSTBFDT = new ArrayList<String>();
    public static ArrayList<String> v_arr_EXFINBEFORETIME = new ArrayList<String>();
    public static ArrayList<String> v_arr_EXUPLDBEFORETIME = new ArrayList<String>();
    public static ArrayList<String> v_arr_7 = new ArrayList<String>();
    public static ArrayList<String> v_arr_8 = new ArrayList<String>();
    public static ArrayList<String> v_arr_9 = new ArrayList<String>();
    public static ArrayList<String> v_arr_revUrl = new ArrayList<String>();
    public static ArrayList<String> v_arr_revTtl = new ArrayList<String>();
    public static ArrayList<String> v_arr_ShowSolSet = new ArrayList<String>();
    public static ArrayList<String> v_arr_10 = new ArrayList<String>();
    public static ArrayList<String> v_arr_11 = new ArrayList<String>();
    public static ArrayList<String> v_arr_12 = new ArrayList<String>();
    public static ArrayList<String> v_arr_13 = new ArrayList<String>();
    public static ArrayList<String> v_arr_exNo = new ArrayList<String>();
    public static ArrayList<String> v_arr_subNM = new ArrayList<String>();
    public static ArrayList<String> v_arr_setNO = new ArrayList<String>();
    public static ArrayList<String> v_arr_EXID = new ArrayList<String>();
    public static ArrayList<String> v_arr_ExSettings = new ArrayList<String>();
    public static ArrayList<String> v_arr_SubIDs = new ArrayList<String>();
    public static ArrayList<String> v_arr_BuyTestUrl = new ArrayList<String>();
    public static ArrayList<String> v_arr_EXNM = new ArrayList<String>();
    public static ArrayList<String> v_arr_QNO = new ArrayList<String>();
    public static ArrayList<String> v_arr_TempQNO = new ArrayList<String>();
    public static ArrayList<String> v_arrls_QID = new ArrayList<String>();
    public static ArrayList<String> v_arrls_OPTID = new ArrayList<String>();
    public static ArrayList<String> v_arrls_OPTXT = new ArrayList<String>();
    public static ArrayList<String> v_arrls_OPSTS = new ArrayList<String>();
    public static ArrayList<String> v_arr_COLOR = new ArrayList<String>();
    public static ArrayList<String> v_arr_GID = new ArrayList<String>();
    public static ArrayList<String> v_arr_GVID = new ArrayList<String>();
    public static ArrayList<String> v_arr_GFLAG = new ArrayList<String>();
    public static ArrayList<String> v_arr_GASSDATE = new ArrayList<String>();
    public static ArrayList<String> v_arr_GTIMESTMP = new ArrayList<String>();
    public static ArrayList<String> v_arr_GFORID = new ArrayList<String>();
    public static ArrayList<String> v_arr_GSMID = new ArrayList<String>();
    public static ArrayList<String> v_arr_GFNM = new ArrayList<String>();
    public static ArrayList<String> v_arr_GSNM = new ArrayList<String>();
    public static ArrayList<String> v_arr_GRESPONSE = new ArrayList<String>();
    public static ArrayList<String> v_arr_GRESPACCPT = new ArrayList<String>();
    public static ArrayList<String> v_arr_GRESPTYP = new ArrayList<String>();
    public static ArrayList<String> v_arr_GQUIZQNO = new ArrayList<String>();
    public static ArrayList<String> arr_saved_qid = new ArrayList<String>();
    public static ArrayList<String> arr_saved_ans = new ArrayList<String>();
    public static ArrayList<String> arr_saved_qtime = new ArrayList<String>();
    public static ArrayList<String> arr_test_id = new ArrayList<String>();
    public static ArrayList<String> ans_txt = new ArrayList<String>();
    public static ArrayList<String> qtime = new ArrayList<String>();
    public static ArrayList<String> qstatus = new ArrayList<String>();
    public static ArrayList<String> arr_SelExSubID = new ArrayList<String>();
    public static ArrayList<String> arr_SelExSubNM = new ArrayList<String>();
    public static ArrayList<String> arr_SetNo = new ArrayList<String>();
    public static ArrayList<String> arrls_2 = new ArrayList<String>();
    public static ArrayList<String> arrls_3 = new ArrayList<String>();
    public static ArrayList<String> arrls_4 = new ArrayList<String>();
    public static ArrayList<String> arrls_5 = new ArrayList<String>();
    public static ArrayList<String> arrls_6 = new ArrayList<String>();
    public static ArrayList<String> arrls_7 = new ArrayList<String>();
    public static ArrayList<String> v_arr_feedback_id = new ArrayList<String>();
    public static ArrayList<String> v_arr_feedback_sts = new ArrayList<String>();
    public static ArrayList<String> v_arr_class = new ArrayList<String>();
    public static ArrayList<String> v_arr_SpinnerCourseValue = new ArrayList<String>();
    public static ArrayList<String> v_arr_SpinnerCourseText = new ArrayList<String>();
    public static ArrayList<String> v_arr_SpinnerPKGValue = new ArrayList<String>();
    public static ArrayList<String> v_arr_SpinnerPKGText = new ArrayList<String>();
    public static ArrayList<String> v_arr_SpinnerCountryValue = new ArrayList<String>();
    public static ArrayList<String> v_arr_SpinnerCountryText = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllEXID = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllEXNO = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllEXNM = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllEXSTDT = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllEXENDT = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllPGTYPE = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllCATEGORY = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllMODULE = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllSECTIONS = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllSECTIONID = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllSDT = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllEDT = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllQTIME = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllEDETAILS = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllURL = new ArrayList<String>();
    public static ArrayList<String> v_arr_URLASSIGNMENT = new ArrayList<String>();
    public static ArrayList<String> v_arr_URLESCORE = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllQCNT = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllEXDUR = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllSTS = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllEXSETTINGS = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllDOCFLNM = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllFINBEFORETIME = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllUPLDBEFORETIME = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBCOURSEID = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBCOURSENM = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBPACKAGEID = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBPACKAGENM = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBDOUBTID = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBDOUBTNM = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBVIDEOID = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBVIDEONM = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBLIVEID = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBLIVENM = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBENOTEID = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBENOTENM = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBEDOCID = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBEDOCNM = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBLINKID = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBLINKNM = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBTESTID = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBTESTNM = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBASSIGNMENTID = new ArrayList<String>();
    public static ArrayList<String> v_arr_SUBASSIGNMENTNM = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllESCORETST = new ArrayList<String>();
    public static ArrayList<String> v_arr_AllSINGLEPDF = new ArrayList<String>();
    public static ArrayList<String> v_arr_PaperId = new ArrayList<String>();
    public static ArrayList<String> v_arr_PaperNm = new ArrayList<String>();
    /**
     * The open database that every query here runs on. It must be set before CleanDevice,
     * GetLockedExid, CheckExistingRecord or FillAdsData is called; otherwise their catch blocks
     * absorb the NullPointerException and the methods return their defaults.
     */
    public static SQLiteDatabase sqLiteDatabase;
    public static TableLayout tbl_layout;
    public static LinearLayout linearLayout = null,linearLayout1 = null;
    public static SurfaceView surfaceView;
    public static Camera mCamera;
    public static Button btn_1, btn_2, btn_wthot_pin, btnPrevWk, btnNxtWk, btnPay, btnChkIn, btnChkOut, btnComing, btnToday,
            btnPassed, btnActive, btnViewResult, btnClearTestList,sendNotyBtn,grpRepBtn,indStudentBtn;
    public static LinearLayout btnViewResultLayout, layoutChkInOut = null;
    public static LinearLayout linearLayoutChk = null;
    public static EditText editEmail, editMoblie, editText1, editText2, editText3;
    public static TextView textView1, textView2;
    /**
     * stopRefreshingOnUiThread and the offline branch of callUpdateOutDt_api both stop this view,
     * so it must be assigned before either runs.
     */
    public static SwipeRefreshLayout mSwipeRefreshLayout;
    public static String v_LABMODE;
    public static FrameLayout frameLayout;
    public static LinearLayout vLinearLayout = null;
    public static ExpandableListView expandableListView;
    public static HashMap<String, List<String>> listDataChild;
    public static ListView listView, NotifListView, lstView, S0SubTestLstView, C0SubjectVideoLstView, P0SubjectPackageLstView, G0SubjectENoteLstView,
            H0SubjectEDocLstView;
    public static ListView R0SubjectLinkLstView, D0SubjectLiveLstView, U0SubjectCourseLstView, M0SubjectAssignmentLstView, N0SubjectDoubtLstView;
    public static ListView messages_view,doubtMessages_view, ChatMessages_view,PopSubjectListView;
    public static Spinner spinner_class, spinner_paper, spinner_1, spinner_2, spinner_3, spinner_4, spinner_5, spinner_6,
            spinner_medium, spinner_AdmYear, spinner_Pkg,ddlMonth,spinnerCountry;
    public static List<String> list_1, list_2;
    public static View view;
    public static Button btnLang1, btnLang2;
    public static StickyListHeadersListView stickyListView;
    public static Quiz_StickyListView QuizListViewAdapter;
    public static StickyListHeadersListView QuizStickyListView;
    public static Feedback_StickyListView  listViewAdapter;
    /**
     * A value of -1 marks no expanded group and no selected score group, and
     * ClearAllGlobalVariables restores -1 to both.
     */
    public static int lastExpandedPosition = -1, Score_groupPosition = -1, v_getMAXIDA, v_getMAXIDM, v_getMAXSUPID;
    public static View AdsFooter, AdsHeader;
    public static ImageButton adsHeaderImg, adsFooterImg, imgChatPop;
    public static ScrollView scrollView;
    /** Android custom Global Various Ends here */
    public static List<EditText> editTextList = new ArrayList<>(); //All Text
    /**
     * ClearAllGlobalVariables sets this list and editTextList to null rather than clearing them.
     * Code that adds to either list after a clear must assign a new list first.
     */
    public static List<Spinner> spinnerList = new ArrayList<>(); //All Dropdown

    /**
     * Reports whether the system's active network exists and is connected. With no default
     * network, getActiveNetworkInfo returns null and the answer is false. Only the device's
     * connection state is checked; no request is sent to any server.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds a one-line device report from the four size helpers, for example Ram: 1.5 GB / 3.7
     * GB, Internal: 10 GB / 57.22 GB, Version: 30. Any exception, such as a missing system service
     * or a null context, makes the result an empty string instead of a partial report.
     */
    public String GetMemoryUsage(Context context){
        String ram = "",internal = "", gettingMemories = "";
        try {
            String ramAvailable = freeRamMemorySize(context),ramTotal = totalRamMemorySize(context),
                    internalAvailable = getAvailableInternalMemorySize(),internalTotal = getTotalInternalMemorySize();
            // ram stays empty unless both RAM strings are non-empty, so a report never shows half
            // a pair.
            ram = ramAvailable.equalsIgnoreCase("") == false && ramTotal.equalsIgnoreCase("") == false ?
                    ("Ram: " + ramAvailable + " / " + ramTotal ) : "";
            // With no RAM part the text starts at Internal with no leading comma. With no internal
            // pair, internal falls back to the ram text, so the next step still sees the RAM part.
            internal = internalAvailable.equalsIgnoreCase("") == false && internalTotal.equalsIgnoreCase("") == false ?
                    ((ram.equalsIgnoreCase("") ? "Internal: " : ram + ", Internal: ") + internalAvailable + " / " + internalTotal ) : ram;
            // Version is the platform SDK_INT, and it is appended only when something precedes it;
            // an empty report stays empty.
            gettingMemories = internal.equalsIgnoreCase("") == false ?
                    (internal + ", Version: " + Build.VERSION.SDK_INT) : internal;
        }catch (Exception e){
            e.printStackTrace();
            gettingMemories = "";
        }
        return  gettingMemories;
    }
    /**
     * Free RAM as the system reports it, scaled by 1024 per step to the largest unit whose value
     * exceeds 1, then formatted. For example, 3,221,225,472 bytes gives 3,145,728 KB, 3072 MB, 3
     * GB and about 0.003 TB, so the result is 3 GB. The test is strictly greater than 1, so
     * exactly 1,073,741,824 bytes gives gb equal to 1 and the result is 1024 MB.
     */
    public String  freeRamMemorySize(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        double bytes = mi.availMem;

        // Dividing by 1024.0 makes the arithmetic floating point, so fractions survive each step
        // instead of being truncated.
        double kb = mi.availMem / 1024.0;
        double mb = kb / 1024.0;
        double gb = mb / 1024.0;
        double tb = gb / 1024.0;
        // The pattern #.## prints at most two decimals and drops trailing zeros: 1.50 prints as
        // 1.5 and 3.00 as 3. Values are rounded half-even, the DecimalFormat default.
        DecimalFormat twoDecimal = new DecimalFormat("#.##");
        if (tb > 1) {
            return twoDecimal.format(tb).concat(" TB");
        }
        if (gb > 1) {
            return twoDecimal.format(gb).concat(" GB");
        }
        if (mb > 1) {
            return twoDecimal.format(mb).concat(" MB");
        }
        if (kb > 1) {
            return twoDecimal.format(kb).concat(" KB");
        }
        return twoDecimal.format(bytes).concat(" Bytes");
    }

    /**
     * Same scaling and formatting as freeRamMemorySize, but from totalMem. For example,
     * 3,977,248,768 bytes is 3,884,032 KB, 3793 MB and about 3.704 GB, so the result is 3.7 GB.
     */
    public String  totalRamMemorySize(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        double bytes = mi.totalMem;

        double kb = mi.totalMem / 1024.0;
        double mb = kb / 1024.0;
        double gb = mb / 1024.0;
        double tb = gb / 1024.0;
        DecimalFormat twoDecimal = new DecimalFormat("#.##");
        if (tb > 1) {
            return twoDecimal.format(tb).concat(" TB");
        }
        if (gb > 1) {
            return twoDecimal.format(gb).concat(" GB");
        }
        if (mb > 1) {
            return twoDecimal.format(mb).concat(" MB");
        }
        if (kb > 1) {
            return twoDecimal.format(kb).concat(" KB");
        }
        return twoDecimal.format(bytes).concat(" Bytes");
    }

    /**
     * Space available to the app on the data partition, computed as available blocks times block
     * size. For example, 2,621,440 blocks of 4096 bytes are 10,737,418,240 bytes, which prints as
     * 10 GB. The product is taken in long before conversion to double, so large partitions are not
     * limited to the int range.
     */
    public static String getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        double bytes = availableBlocks*blockSize;

        double kb = (availableBlocks*blockSize) / 1024.0;
        double mb = kb / 1024.0;
        double gb = mb / 1024.0;
        double tb = gb / 1024.0;
        DecimalFormat twoDecimal = new DecimalFormat("#.##");
        if (tb > 1) {
            return twoDecimal.format(tb).concat(" TB");
        }
        if (gb > 1) {
            return twoDecimal.format(gb).concat(" GB");
        }
        if (mb > 1) {
            return twoDecimal.format(mb).concat(" MB");
        }
        if (kb > 1) {
            return twoDecimal.format(kb).concat(" KB");
        }
        return twoDecimal.format(bytes).concat(" Bytes");
    }

    /**
     * Total size of the data partition, computed as block count times block size and scaled the
     * same way. For example, 15,000,000 blocks of 4096 bytes are 61,440,000,000 bytes, about 57.22
     * GB.
     */
    public static String getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        double bytes = totalBlocks*blockSize;

        double kb = (totalBlocks*blockSize) / 1024.0;
        double mb = kb / 1024.0;
        double gb = mb / 1024.0;
        double tb = gb / 1024.0;
        DecimalFormat twoDecimal = new DecimalFormat("#.##");
        if (tb > 1) {
            return twoDecimal.format(tb).concat(" TB");
        }
        if (gb > 1) {
            return twoDecimal.format(gb).concat(" GB");
        }
        if (mb > 1) {
            return twoDecimal.format(mb).concat(" MB");
        }
        if (kb > 1) {
            return twoDecimal.format(kb).concat(" KB");
        }
        return twoDecimal.format(bytes).concat(" Bytes");
    }


    public static LinearLayout.LayoutParams Linerlayout_dispParam;
    /**
     * Maps a package name to the server host name or IP the app talks to; fall-through cases let
     * several packages share one host. An unknown name reaches the default case, which leaves
     * DomainNm unchanged, so the method returns whatever this instance last stored, or the initial
     * host if nothing has matched yet. Matching is exact and case-sensitive, and a null name makes
     * the switch throw NullPointerException.
     */
    public String getServer (String packgNm) {
        switch(packgNm){
            case "eduapplet.gurukuledupartner":
                DomainNm = "c914.lms.example";
                break;
            case "eduapplet.rjvisionlearningapp":
                DomainNm = "c647.lms.example";
                break;
            case "eduapplet.universe.kerala":
                DomainNm = "c1881.lms.example";
                break;
            case "eduapplet.smartachievers":
                DomainNm = "c2139.lms.example";
                break;
            case "eduapplet.sehyogacademy" :
                DomainNm = "c2393.lms.example";
                break;
            case "eduapplet.mkclearning" :
            case "eduapplet.mkcclassroom" :
            case "eduapplet.mkctestprep" :
            case "eduapplet.mentorapp" :
                DomainNm = "portal1.example";
                break;
            case "eduapplet.excellenciaerpstudentapp" :
            case "eduapplet.excellenciaerpparentapp" :
                DomainNm = "c225.lms.example";
                break;
            case "eduapplet.studycarepro" :
                DomainNm = "c2568.lms.example";
                break;
            case "eduapplet.sarvottamlive" :
                DomainNm = "portal2.example";
                break;
            case "eduapplet.chaitanyaacademy" :
                DomainNm = "c958.lms.example";
                break;
            case "eduapplet.ushadeep" :
                DomainNm = "c303.lms.example";
                break;
            case "eduapplet.tirumalaproactive" :
                DomainNm = "c2216.lms.example";
                break;
            case "eduapplet.vsadigital" :
            case "eduapplet.vsadigitalparentapp" :
                DomainNm = "c2934.lms.example";
                break;
            case "eduapplet.sasieduapp" :
                DomainNm = "c1860.lms.example";
                break;
            case "eduapplet.jetascienceacademy" :
                DomainNm = "c1739.lms.example";
                break;
            case "eduapplet.momentumjeeneet":
                DomainNm = "c247.lms.example";
                break;
            case "eduapplet.chemistrytestingagency":
                DomainNm = "c1367.lms.example";
                break;
            case "eduapplet.ndtclass":
                DomainNm = "c2963.lms.example";
                break;
            case "eduapplet.gtest.org":
            case "eduapplet.gtest":
                DomainNm = "c1361.lms.example";
                break;
            case "eduapplet.inspirelearning":
                DomainNm = "c1779.lms.example";
                break;
            case "eduapplet.testurskill":
                DomainNm = "c1449.lms.example";
                break;
            case "eduapplet.lawolympiad":
                DomainNm = "c2688.lms.example";
                break;
            case "eduapplet.thechemysteryclub":
                DomainNm = "c2439.lms.example";
                break;
            case "eduapplet.clatgurukulonlineclasses":
                DomainNm = "c2156.lms.example";
                break;
            case "eduapplet.infinityeduapp":
                DomainNm = "c2433.lms.example";
                break;
            case "eduapplet.tutorclasses":
                DomainNm = "c791.lms.example";
                break;
            case "eduapplet.scoreplus":
                DomainNm = "c194.lms.example";
                break;
            case "eduapplet.thetitre":
                DomainNm = "c2774.lms.example";
                break;
            case "eduapplet.bansaltestprep" :
                DomainNm = "203.0.113.13";
                break;
            case "eduapplet.auraquizpad" :
            case "eduapplet.tacman" :
                DomainNm = "203.0.113.14";
                break;
            case "eduapplet.theforcesfoundation" :
                DomainNm = "c460.lms.example";
                break;
            case "eduapplet.cvramanuniversity" :
                DomainNm = "203.0.113.26";
                break;
            case "eduapplet.coursedemytestapp" :
                DomainNm = "c2674.lms.example";
                break;
            case "eduapplet.thepeer" :
                DomainNm = "c2856.lms.example";
                break;
            case "eduapplet.campusdigital" :
                DomainNm = "c233.lms.example";
                break;
            case "eduapplet.addmendemo" :
                DomainNm = "c129.lms.example";
                break;
            case "eduapplet.ranquereduzone" :
                DomainNm = "c2371.lms.example";
                break;
            case "eduapplet.kotacloud" :
                DomainNm = "c1781.lms.example";
                break;
            case "eduapplet.eimtihan" :
                DomainNm = "portal3.example";
                break;
            case "eduapplet.excellentvisionexam" :
                DomainNm = "c2007.lms.example";
                break;
            case "eduapplet.svscompetitiveclasses" :
                DomainNm = "c564.lms.example";
                break;
            case "eduapplet.anapharmacyeducation" :
                DomainNm = "c542.lms.example";
                break;
            case "eduapplet.keralaneetacademy" :
                DomainNm = "c1868.lms.example";
                break;
            case "eduapplet.sasiconnect" :
                DomainNm = "203.0.113.120";
                break;
            case "eduapplet.rkinstitutesanskrithindi" :
                DomainNm = "c2456.lms.example";
                break;
            case "eduapplet.bdsexam" :
                DomainNm = "c808.lms.example";
                break;
            case "eduapplet.riseinstitute" :
                DomainNm = "c2037.lms.example";
                break;
            case "eduapplet.ascentcareerpoint" :
                DomainNm = "c259.lms.example";
                break;
            case "eduapplet.gvhssmettur" :
                DomainNm = "c2524.lms.example";
                break;
            case "eduapplet.preunicollege" :
                DomainNm = "c327.lms.example";
                break;
            case "eduapplet.classicneet" :
                DomainNm = "c2353.lms.example";
                break;
            case "eduapplet.kesharresidents":
                DomainNm = "c110.lms.example";
                break;
            case "eduapplet.thestudyhubabcclasses":
                DomainNm = "c2441.lms.example";
                break;
            case "eduapplet.techbetsinfotech":
                DomainNm = "c7107.lms.example";
                break;
            case "eduapplet.ipecbokaroeduserve":
                DomainNm = "c1520.lms.example";
                break;
            case "eduapplet.teacherclass" :
                DomainNm = "c2863.lms.example";
                break;
            case "eduapplet.esarvajna" :
                DomainNm = "c2546.lms.example";
                break;
            case "eduapplet.goreclasses" :
                DomainNm = "c2534.lms.example";
                break;
            case "eduapplet.vidyapeeth" :
                DomainNm = "c317.lms.example";
                break;
            case "eduapplet.bmpc" :
                DomainNm = "203.0.113.37";
                break;
            case "eduapplet.abcclasses" :
                DomainNm = "c245.lms.example";
                break;
            case "eduapplet.dimensionscoachingcenter" :
                DomainNm = "c1628.lms.example";
                break;
            case "eduapplet.mmacademy" :
                DomainNm = "c687.lms.example";
                break;
            default:
                break;
        }
        return DomainNm;
    }
    /**
     * Maps a package name to a project code. For many packages the number after APP equals the one
     * in the host that getServer returns; a few, such as those giving APP9101 or APP120, have no
     * case in getServer. Unlike getServer, the default case resets ProjectNM to EduApplet3, so the
     * result never depends on an earlier call. Matching is exact and case-sensitive, and a null
     * name throws NullPointerException.
     */
    public String getProjectName (String packgNm,String projForTest) {
        switch(packgNm){
            case "eduapplet.universe.kerala":
                ProjectNM = "APP1881";
                break;
            case "eduapplet.sehyogacademy" :
                ProjectNM = "APP2393";
                break;
            case "eduapplet.momentumjeeneet":
                ProjectNM = "APP247";
                break;
            case "eduapplet.excellenciaerpstudentapp" :
            case "eduapplet.excellenciaerpparentapp" :
                ProjectNM = "APP225";
                break;
            case "eduapplet.studycarepro" :
                ProjectNM = "APP2568";
                break;
            case "eduapplet.chaitanyaacademy" :
                ProjectNM = "APP958";
                break;
            case "eduapplet.tirumalaproactive" :
                ProjectNM = "APP2216";
                break;
            case "eduapplet.vsadigital" :
            case "eduapplet.vsadigitalparentapp" :
                ProjectNM = "APP2934";
                break;
            case "eduapplet.sasieduapp" :
                ProjectNM = "APP1860";
                break;
            case "eduapplet.ndtclass":
                ProjectNM = "APP2963";
                break;
            case "eduapplet.inspirelearning":
                ProjectNM = "APP1779";
                break;
            case "eduapplet.thechemysteryclub":
                ProjectNM = "APP2439";
                break;
            case "eduapplet.scoreplus":
                ProjectNM = "APP194";
                break;
            case "eduapplet.thetitre":
                ProjectNM = "APP2774";
                break;
            case "eduapplet.coursedemytestapp" :
                ProjectNM = "APP2674";
                break;
            case "eduapplet.thepeer" :
                ProjectNM = "APP2856";
                break;
            case "eduapplet.campusdigital" :
                ProjectNM = "APP233";
                break;
            case "eduapplet.addmendemo" :
                ProjectNM = "APP129";
                break;
            case "eduapplet.excellentvisionexam" :
                ProjectNM = "APP2007";
                break;
            case "eduapplet.keralaneetacademy" :
                ProjectNM = "APP1868";
                break;
            case "eduapplet.bdsexam" :
                ProjectNM = "APP808";
                break;
            case "eduapplet.basecamp" :
                ProjectNM = "APP9101";
                break;
            case "eduapplet.ascentcareerpoint" :
                ProjectNM = "APP259";
                break;
            case "eduapplet.gvhssmettur" :
                ProjectNM = "APP2524";
                break;
            case "eduapplet.classicneet" :
                ProjectNM = "APP2353";
                break;
            case "eduapplet.techbetsinfotech":
                ProjectNM = "APP7107";
                break;
            case "eduapplet.teacherclass" :
                ProjectNM = "APP2863";
                break;
            case "eduapplet.esarvajna" :
                ProjectNM = "APP2546";
                break;
            case "eduapplet.goreclasses" :
                ProjectNM = "APP2534";
                break;
            case "eduapplet.addmenparentapp" :
            case "eduapplet.com" :
                ProjectNM = "APP120";
                break;
            default:
                ProjectNM = "EduApplet3";
        }
        return ProjectNM;
    }

    /**
     * Returns "" when the service is usable, otherwise a message for the user. v_TKALL equal to
     * "ALL" in any case unlocks everything. Otherwise serviceAc must be one of the comma-separated
     * codes of v_ACTSERVICE: with "A,L,V" the code "V" passes and "T" fails, and H or F do not
     * pass through the ad markers HH and HF. The guest message is for "A,L" with or without the
     * ad markers.
     */
    public String checkLMSServicesAct(String serviceNam,String serviceAc){
        /*
        * serviceAc => service name to check whether it is activated or not. */

        String returnMes = "",v_str = "," + Y_SystemInfo.v_ACTSERVICE + ",";
        // Commas are added around v_ACTSERVICE so that every code, first or last, is searched for
        // as a comma-delimited token. A code therefore never matches inside a longer one: with
        // A,LV the search for ,V, fails. A null v_ACTSERVICE becomes the text ,null, and so
        // matches no ordinary code. When the code is found, the result is returnMes, which is
        // still the empty string.
        return returnMes = Y_SystemInfo.v_TKALL != null && !Y_SystemInfo.v_TKALL.isEmpty() && !Y_SystemInfo.v_TKALL.equalsIgnoreCase("")
                && Y_SystemInfo.v_TKALL.equalsIgnoreCase("ALL") ? ""
                : v_str.indexOf("," + serviceAc + ",")  < 0 ?
                        (v_str.replace(",HH,", ",").replace(",HF,", ",").equalsIgnoreCase(",A,L,") ?
                                "Service Deactivated for Guest User, Please proceed with payment through Pay Online Service." :
                                "Service not activated") : returnMes;
    }

    /*
     * Returns true for the clients that have this item allocated.
     */
    public Boolean CheckAllocatedItemClient(String packageName){
        // Exact, case-sensitive match against two package names; every other name gives false. A
        // null name makes the switch throw NullPointerException, which the catch absorbs, so the
        // result stays false.
        Boolean rtStatus = false;
        try{
            switch(packageName){
                case "eduapplet.ushadeep":
                case "eduapplet.icdkollam":
                    rtStatus = true;
                    break;
                default : rtStatus = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return rtStatus;
    }

    /** Format of passed time == dd-MM-yyyy HH:mm
     * Returns the current time when the passed time is 2 minutes or more away from now,
     * otherwise "false" (the current time when no time was passed). */
    public String VALIDATETIME(String timeStamp){
        String returnMsg = "false";
        try {
            Date toCalenderDate = Calendar.getInstance().getTime();
            // One pattern both formats the current time and parses the argument, so the string
            // returned in the far case has the same dd-MM-yyyy HH:mm shape as the input.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            Calendar calendar1 = Calendar.getInstance();
            long timeInMillis = calendar1.getTimeInMillis(); //System time
            String currentTime = sdf.format(toCalenderDate);
            // For empty input currentTime is set here, then the parse below throws ParseException,
            // and its catch keeps currentTime as the result.
            if (timeStamp.equalsIgnoreCase("") || timeStamp.isEmpty() || timeStamp == null) {
                returnMsg = currentTime;
            }
            Date mDate = calendar1.getTime();
            // The window runs from now minus 120,000 ms to now plus 120,000 ms. At 10:00:30 a
            // stamp of 10:01 parses to 10:01:00, which is inside the window, so the result is
            // false. A stamp of 10:03 parses to 10:03:00, which is past 10:02:30, so the result is
            // the current time.
            Date secondDate = new Date(timeInMillis-(1000*60*2));
            Date thirdDate = new Date(timeInMillis+(1000*60*2));

            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing; for example, minute 75 becomes 15 minutes past the next hour.
            Date firstDate = sdf.parse(timeStamp);

            // The boundaries count as far away: a stamp exactly two minutes before or after now
            // returns the current time, not false.
            returnMsg = secondDate.compareTo(firstDate) >= 0 ? currentTime : thirdDate.compareTo(firstDate) <= 0 ? currentTime : returnMsg;
        }catch(Exception e) {
            e.printStackTrace();
        }
        return returnMsg;
    }

    /**
     * Shows the member name followed by the reference id in brackets, as name [ id ], but only
     * when both are non-empty. If either field is null, the first call on it throws
     * NullPointerException, which is caught, and the TextView keeps its old text.
     */
    public void MemberInfo(TextView member_textview){
        try {
            if(!v_sname.equalsIgnoreCase("") && !v_sname.isEmpty() && v_sname != null &&
                    !v_REFID.equalsIgnoreCase("") && !v_REFID.isEmpty() && v_REFID != null){
                member_textview.setText(v_sname + " [ " + v_REFID + " ]");
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows an ad image decoded from base64 in imgButton and reveals ff_VIEW, the view around it.
     * With no data, both are set GONE, so the ad takes no layout space. Base64.decode throws
     * IllegalArgumentException on malformed input, and the catch hides both views the same way.
     */
    public void AdsHeaderFooterInfo(View ff_VIEW,ImageButton imgButton,String imgType,String base64){
        try{

            if(base64 != null && !base64.isEmpty() && !base64.equalsIgnoreCase("")){
                byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                imgButton.setImageBitmap(decodedByte);
                imgButton.setVisibility(View.VISIBLE);
                ff_VIEW.setVisibility(View.VISIBLE);
            }else{
                imgButton.setVisibility(View.GONE);
                ff_VIEW.setVisibility(View.GONE);
            }
        }
            catch (Exception e){
                imgButton.setVisibility(View.GONE);
                ff_VIEW.setVisibility(View.GONE);
                e.printStackTrace();
            }
    }

    /**
     * Rewrites a yyyy-MM-dd HH:mm string as dd-MMM-yy HH:mm: the month number becomes a short
     * month name in the default locale, and the year keeps only its last two digits. parse reads
     * from the start and ignores trailing text, so an input with seconds still converts. A
     * ParseException returns null, while a null input throws NullPointerException to the caller.
     */
    public String ConvertDateTimeFormat(String d_nm){
        String formattedDate = null;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yy HH:mm");
        Date date = null;
        try {
            date = sdf1.parse(d_nm);
            formattedDate = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;

    }
    /**
     * Date-only counterpart of ConvertDateTimeFormat: dd/MM/yyyy in, dd-MMM-yy out. Input written
     * with dashes instead of slashes does not match, throws ParseException, and the method returns
     * null.
     */
    public String ConvertDateFormat(String d_nm){
        String formattedDate = null;
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yy");
        Date date = null;
        try {
            date = sdf1.parse(d_nm);
            formattedDate = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;

    }
    /**
     * General form of the two converters above, where given and desired are SimpleDateFormat
     * patterns. A malformed pattern throws IllegalArgumentException from the constructor, which is
     * not caught here. A date that does not match the given pattern returns null.
     */
    public String ConvertSpecificDateFormat(String dt,String given,String desired){
        String formattedDate = null;
        SimpleDateFormat sdf1 = new SimpleDateFormat(given);
        SimpleDateFormat sdf2 = new SimpleDateFormat(desired);
        Date date = null;
        try {
            date = sdf1.parse(dt);
            formattedDate = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;

    }

    // CallLogOut Start here
    public  void CallLogOut(final String ERR_NUM) {
        try {
            // Read before the dialog opens: by the time OK is pressed, CleanDevice may have
            // pointed sharedPreferences at the emptied user_data file.
            String mPackageName = Y_SystemInfo.sharedPreferences.getString("packageName","");
            // This is the message for any code the branches below do not handle. The comparisons
            // ignore case, so a lowercase code selects the same message.
            String msg="There seems to be a change in your Account Services/Status/Device. You are required to Login again.";
            if(ERR_NUM.equalsIgnoreCase("USERPASSFAILED")){
                msg="Invalid Credentials!";
            }else if(ERR_NUM.equalsIgnoreCase("VERSIONUPDATE") ||
                    ERR_NUM.equalsIgnoreCase("VERSIONUPDATEWITHOUTLOGOUT") ||
                    ERR_NUM.equalsIgnoreCase("VERSIONUPDATEWITHLOGOUT")){
                msg="You are required to Update to Latest Version to keep using this App.";
            }else if(ERR_NUM.equalsIgnoreCase("DEVICEMISMATCHED")){
                msg="Account is in use on another Device. Please Contact Admin.";
            }else if(ERR_NUM.equalsIgnoreCase("FORCELOGOUT")){
                msg="You are required to Login again.";
            }

            // The dialog is non-cancelable, so back or a touch outside cannot dismiss it; the user
            // has to press OK, and pressing OK starts the cleanup and navigation.
            new AlertDialog.Builder(context)
                    .setTitle("Validation Alert")
                    .setMessage(msg)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Every code except VERSIONUPDATEWITHOUTLOGOUT wipes the local
                                // session first. A failure there is only logged, and the
                                // navigation below still runs.
                                if(!ERR_NUM.equalsIgnoreCase("VERSIONUPDATEWITHOUTLOGOUT")) {
                                    CleanDevice();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The two version-update codes with a suffix open the store listing
                            // and then end the process. Plain VERSIONUPDATE and every other code
                            // start Z0_UserPin instead.
                            if(ERR_NUM.equalsIgnoreCase("VERSIONUPDATEWITHOUTLOGOUT") ||
                                    ERR_NUM.equalsIgnoreCase("VERSIONUPDATEWITHLOGOUT")){
                                try
                                {
                                    // The market scheme needs a store app to handle it. When none
                                    // is installed, ActivityNotFoundException switches to the web
                                    // page of the same listing.
                                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + mPackageName)));
                                }
                                catch (ActivityNotFoundException anfe)
                                {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + Y_SystemInfo.sharedPreferences.getString("packageName",""))));
                                }
                                // System.exit ends the whole process right after the store intent
                                // is sent, so no further code in this handler runs.
                                System.exit(0);
                            }else{
                                context.startActivity(new Intent(context, Z0_UserPin.class));
                            }
                        }
                    })

                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // CallLogOut End here

    public void SHOWALERT(String ERRNUM, String MSG){
        try{

            // A plain error dialog titled with ERRNUM. The empty OK handler still closes it,
            // because AlertDialog buttons dismiss by default, and setCancelable(false) makes OK
            // the only way out.
            new AlertDialog.Builder(context)
                    .setTitle(ERRNUM)
                    .setMessage(MSG)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Offers one action button labelled BTNTXT. Pressing it records that label in v_RenewTknBtn,
     * sets v_landHome to ACCOUNTS and opens Q0_Accounts. The dialog is cancelable, and dismissing
     * it any other way changes none of these fields.
     */
    public void SHOWTOKENALERT(String ERRNUM, String MSG, final String BTNTXT){

        try{
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder
                    .setTitle(ERRNUM)
                    .setMessage(MSG)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(true)
                    .setPositiveButton(BTNTXT, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            v_RenewTknBtn = BTNTXT;
                            v_landHome = "ACCOUNTS";
                            context.startActivity(new Intent(context, Q0_Accounts.class));
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert);

            // create and show come before any getButton call, because the buttons exist only once
            // the dialog is shown; before that, getButton returns null.
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show alert
            alertDialog.show();

            // set size of button programmatically
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setElevation(5);
            // Padding and height are raw pixels, not density-independent units, so the button's
            // size in inches differs between screen densities.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setPadding(2,2,2,2);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setHeight(15);
            // On API 30 and later the button width is 100 pixels; on older versions it is 80.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setWidth(100);
            } else {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setWidth(80);
            }
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setSingleLine(true);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setMaxLines(1);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.BTN_TXTCOLOR));
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(context.getResources().getColor(R.color.BTN_BGRCOLOR));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Clean Device start here
    public  void CleanDevice() {
            try {
                // Lists every table except the two internal SQLite bookkeeping names, then empties
                // the user_data preferences, resets three session fields and drops each listed
                // table. If this query fails, for example because sqLiteDatabase is unset, the
                // outer catch logs the error and the preferences are not cleared either.
                Cursor c = sqLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE name NOT IN ('sqlite_master', 'sqlite_sequence') AND type='table'",
                        null);
                // Inside this try, sharedPreferences is re-pointed to the user_data file, so after
                // a cleanup the shared field refers to that file whatever it held before.
                try {
                    // Removing USER data, If any
                    sharedPreferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor user_data_editer = sharedPreferences.edit();
                    user_data_editer.putString("loggedin","");
                    // Editor applies clear before any put when committing, so the first commit
                    // leaves loggedin stored as an empty string rather than removing it.
                    user_data_editer.clear();
                    user_data_editer.commit();
                    user_data_editer.clear().commit();
                    v_text_1 = "";
                    v_st_name = null;
                    v_mid = null;

                    // Removing user Db data, If any
                    List<String> tables = new ArrayList<String>();
                    // Names are copied into a list first and dropped afterwards, so the cursor
                    // over sqlite_master is not being read while the schema changes.
                    while(c.moveToNext()){
                        tables.add(c.getString(0));
                    }
                    for(String table : tables){
                        // The names come from sqlite_master rather than from user input. IF EXISTS
                        // turns a table that is already gone into a no-op instead of an error that
                        // would stop the loop.
                        String query = "DROP TABLE IF EXISTS " + "'" + table + "'";
                        sqLiteDatabase.execSQL(query);
                    }

                } catch (Exception error) {
                    error.printStackTrace();
                }
                finally {
                    // finally closes the cursor whether or not the wipe succeeded.
                    c.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
    }
    // Clean Device end here

    // Stops the pull-to-refresh circle from a server call's worker thread: the view is changed on
    // the UI thread.
    public static void stopRefreshingOnUiThread() {
        // post queues the runnable on the main thread. mSwipeRefreshLayout must already be
        // assigned, or reading it throws NullPointerException on the calling thread.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /* Call When try to connect from failure page */
    public void callUpdateOutDt_api(){
        try {
            if (isNetworkAvailable(context)) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Please wait...");

                Async_UpdateOutDt async_upDateOut = new Async_UpdateOutDt();
            }else {
                // When offline, the refresh spinner stops at once and constant_data_file shows its
                // toast on context.
                mSwipeRefreshLayout.setRefreshing(false);
                constant_data_file.no_fresh_toast(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // GetLockedExid start here, returns the EXID of the last test that is locked, submitted or has its score uploaded
    public String GetLockedExid() {
        // Returns an empty string when no row matches or the query fails. With several matches the
        // loop keeps overwriting, so the row SQLite returns last wins. The query has no ORDER BY,
        // so that is SQLite's scan order, not an order by date or id.
        String v_EXID = "";
        try {
            // Text comparison in IN uses SQLite's default binary collation, so sts must be exactly
            // LOCKED, SUBMITTED or ESCOREUPLOADED in upper case.
            Cursor myCursor = sqLiteDatabase.rawQuery("Select exid from testlist where sts in('LOCKED','SUBMITTED','ESCOREUPLOADED') ", null);
            if (myCursor.getCount() > 0) {
                myCursor.moveToFirst();
                while (!myCursor.isAfterLast()) {
                    v_EXID = myCursor.getString(myCursor.getColumnIndex("exid"));
                    myCursor.moveToNext();
                }
            }
            else{
                myCursor.close();
            }
            myCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v_EXID;
    }
    // GetLockedExid End here

    public void ClearAllGlobalVariables() {
        // Returns session fields to their start values: counters to 0, many strings to null, lists
        // emptied in place, and some maps and arrays replaced. Fields not named here, such as
        // context, sqLiteDatabase, v_TKALL and v_MAXCHATID, keep their values. Everything runs in
        // one try, so an exception partway leaves every field after it unchanged.
        try {
            v_callNotify = 0;
            v_callNotServ = 0;
            v_swipNotSer = 0;
            DoubtChatResp = null;
            VdoChatResp = null;
            resolution = null;
            issueID = null;

            v_cid = 0;
            v_type = 0;
            v_radio_id = 1;
            v_test_attempted = 0;
            v_i = 0;
            v_btnClick = 0;
            v_user_typ = 0;
            v_test_Qqnt = 0;
            v_arLenCount = 0;
            v_cntActivity = 0;
            v_cntPending = 0;
            v_getQCount = 0;
            LockedEXID = null;
            v_CourseID = null;
            v_ERRNUM = null;
            v_landHome = null;
            v_HOMESECTION = null;
            v_updtSubTtlNOTIFICATION = null;
            v_updtSubTtlCOURSE = null;
            v_updtSubTtlVIDEO = null;
            v_updtSubTtlENOT = null;
            v_updtSubTtlEDOC = null;
            v_updtSubTtlLINK = null;
            v_updtSubTtlLIVECLASS = null;
            v_updtSubTtlASSIGNMENTS = null;
            v_updtSubTtlDOUBT = null;
            v_updtSubTtlRESULT = null;
            v_updtSubTtlTEST = null;
            v_updtSubTtlLSCORE = null;
            v_updtSubTtlHELPDESK = null;
            v_updtSubTtlFEEDBACK = null;
            v_updtSubTtlPROFILE = null;
            v_updtSubTtlACCOUNTS = null;
            v_updtSubTtlATTENDANCE = null;
            v_pin = null;
            v_pass = null;
            v_devID = null;
            v_LOGEXPDT = null;
            // response strings
            v_response_home = null;
            v_responseInofMatter = null;
            v_responsePkgDetail = null;
            v_responseNotification = null;
            v_response_str = null;
            v_responseValidContent = null;
            v_responseTestStatus = null;
            v_responseAllData = null;
            v_responseAllTest = null;
            v_responseSubjectCourse = null;
            v_responseSubjectTest = null;
            v_VdoStsResponse_str = null;
            v_VdoChatStsResponse = null;
            v_VdoChatResponses = null;

            v_retMsg = null;
            v_ENQUIRY = null;
            v_CNAME = null;
            v_RCDCNT = null;
            v_CIDCNT = null;
            v_mob_no = null;
            v_appVersion = null;
            v_response_str_ads = null;
            QzPad_Act = null;
                QzPad_TestIds = null;
                QzPad_OnlyTestId = null;
            v_LABMODE = null;
            v_st_name = null;
            v_s1NM = null;
            v_s2NM = null;
            v_s3C1N = null;
            v_vcode = null;
            v_entered_vcode = null;
            v_mid = null;
            v_REFID = null;
            v_MCODE = null;
            v_TOKEN = null;
            v_sname = null;
            v_SCOURSENM = null;
            v_mod_id = null;
            v_call_api = null;
            v_callAllApi = null;

            v_call_notSer_api = null;
            v_moduleNM = null;
            paysts = null;
            payurl = null;
            admcrdSts = null;
            admcrdUrl = null;
            v_ver_msg = null;
            v_appName = null;
            v_SHOWSERVICE = null;
            v_ACTSERVICE = null;
            v_LRNSCOREURL = null;
            v_package_name = null;
            v_msg = null;
            v_loger = null;
            v_label_cap = null;
            v_txtAccept = null;
            v_txtEnter = null;
            v_USRFLD = null;
            v_SERVERIP = null;
            v_BRID = null;

            v_C1N = null;
            v_C3N = null;
            v_FLD = null;
            v_ISADDMENHOST = null;
            v_logo = null;
            v_theme = null;
            applogo = null;
            v_error = null;
            v_media_path = null;
            v_hlp_alt_ttl = null;
            v_base64_img = null;

            v_CallSubjectApiSwip = null;

            v_text_1 = null;
            v_text_2 = null;
            v_text_3 = null;
            v_API_KEY = null;
            // Video player used variable
            v_videoId = null;
            v_VideoNm = null;
            v_VideoDesc = null;
            v_avid = null;
            v_feedback_id = null;
            actTxt = null;
            btnNm = null;
            v_url_address = null;
            v_type_msg = null;
            v_test_name = null;
            v_test_id = null;
            v_test_no = null;
            v_test_type = null;
            v_getTestDuration = null;
            v_test_duration = null;
            test_attempted = null;
            v_lgnCnt = null;
            v_notifyID = null;
            v_newNotifyId = null;
            v_start_data = null;
            v_end_data = null;
            v_DTStatus = null;
            v_test_QNO = null;
            v_test_setNO = null;
            v_getFINBEFORETIME = null;
            v_getUPLDBEFORETIME = null;
            v_test_ques_no = null;


            v_call_ads_api = null;

            v_from_screen = null;
            v_push_id = null;
            v_log_err = null;
            v_push_noti_str = null;
            v_push_notiCall = null;
            v_remainig_time = null;

            // Select Language check var
            SelctdLanguage = null;

            v_ExStTime = null;
            v_ExEndTime = null;

            v_SelSubListItem = null;

            v_getEXID = null;
            v_getEXNO = null;
            v_getEXNM = null;
            v_getEXSTDT = null;
            v_getEXENDT = null;
            v_getCATEGORY = null;
            v_getSECTION = null;
            v_getSECTIONID = null;
            v_getPGTYPE = null;
            v_getSDT = null;
            v_getEDT = null;
            v_getQTIME = null;
            v_getEDETAILS = null;
            v_getURL = null;
            v_getQCNT = null;
            v_getDUR = null;
            v_getSERVERDATE = null;
            v_getFLNM = null;
            v_getSTS = null;
            v_ApiSERVERDATE = null;

            v_GVDOLSTID = null;
            v_vdochatFatchCall = null;
            v_doubtChatFatchCall = null;
            vCallIntervalMethod = null;
            G_CAT = null;
            G_VID = null;
            G_VNAME = null;
            G_VDESCR = null;
            G_VKEY = null;
            G_STS = null;
            G_VSDT = null;
            G_STSTXT = null;
            G_VDOCHATSET = null;
            G_VDOPLAYERSET = null;
            G_PLAYERURL = null;

            test_Instruction = null;

            v_SelSubCourseID = null;
            v_SelSubCourseNM = null;
            v_SelSubTestID = null;
            v_SelSubTestNM = null;
            v_Sel_Category = null;

            v_ActiveBtn = null;
            v_ActiveCourseBtn = null;
            v_ActiveTestBtn = null;
            WebViewSub = null;
            WebViewUrl_address = null;

            // Setting Test global Variables
            set_ADMINID = null;
            set_TESTID = null;
            set_VIDEOPLAYER = null;
            v_resErr = false;
            StoragePerm = false;
            IsActiveQueTime = false;
            IsActiveSecTime = false;
            CheckAdmYear = false;
            // These become empty arrays rather than null, so loops over their length run zero
            // times instead of throwing.
            arr_navMenuTitle = new String[0];
            v_arr_SubString = new String[0];
            // clear() keeps the same collection objects, so any holder of these references sees
            // them empty.
            arr_gridArray.clear();
            option_name_list.clear();
            option_id_list.clear();
            HmpSectionTime.clear();
            HmpSectionTimeRes.clear();
            HmpSectionTimeTemp.clear();
            // Test Screen Variables
            GOptionType = 0;
            GQuestionJump = 0;
            GSectionJump = 0;
            GQuestionTime = 0;
            v_EXSETTINGS = null;
            v_SUBID = null;
            v_Question = null;
            v_INSTR = null;
            v_OP1 = null;
            v_OP2 = null;
            v_OP3 = null;
            v_OP4 = null;
            v_OP5 = null;
            v_OPLBL1 = null;
            v_OPLBL2 = null;
            v_OPLBL3 = null;
            v_OPLBL4 = null;
            v_OPLBL5 = null;
            v_BlkTyp = null;
            v_AnsKey = null;
            v_MATROW = null;
            v_OPTID = null;
            v_OPTXT = null;
            v_CurrentSTS = null;
            v_MATCOL = null;
            v_CurrentSec = null;
            v_SecSubmitted = null;
            v_QCOLOR = null;
            v_QUESSUB = null;
            // This is reset to the string FALSE rather than null, so calls such as
            // equalsIgnoreCase on it do not throw after a clear.
            v_RECVD_API_LABMODE = "FALSE";

            map = null;
            map_2 = null;
            v_arr_notid.clear();
            v_arr_foldt.clear();
            v_arr_remark.clear();
            v_arr_c1.clear();
            v_arr_c2.clear();
            v_arr_c3.clear();
            v_arr_Distinctc3.clear();
            v_arr_DistinctCategory.clear();
            v_arr_INSTR.clear();
            v_arr_1.clear();
            v_arr_2.clear();
            v_arr_3.clear();
            v_arr_4.clear();
            v_arr_5.clear();
            v_arr_6.clear();
            v_arr_EXSTBFDT.clear();
            v_arr_EXFINBEFORETIME.clear();
            v_arr_EXUPLDBEFORETIME.clear();
            v_arr_7.clear();
            v_arr_8.clear();
            v_arr_9.clear();
            v_arr_10.clear();
            v_arr_11.clear();
            v_arr_12.clear();
            v_arr_13.clear();
            v_arr_exNo.clear();
            v_arr_subNM.clear();
            v_arr_setNO.clear();
            v_arr_EXID.clear();
            v_arr_ExSettings.clear();
            v_arr_SubIDs.clear();
            v_arr_BuyTestUrl.clear();
            v_arr_EXNM.clear();
            v_arr_QNO.clear();
            v_arr_TempQNO.clear();
            v_arrls_QID.clear();
            v_arrls_OPTID.clear();
            v_arrls_OPTXT.clear();
            v_arrls_OPSTS.clear();
            v_arr_COLOR.clear();
            v_arr_GID.clear();
            v_arr_GVID.clear();
            v_arr_GFLAG.clear();
            v_arr_GASSDATE.clear();
            v_arr_GTIMESTMP.clear();
            v_arr_GFORID.clear();
            v_arr_GSMID.clear();
            v_arr_GFNM.clear();
            v_arr_GSNM.clear();
            v_arr_GRESPONSE.clear();
            v_arr_GRESPACCPT.clear();
            arr_saved_qid.clear();
            arr_saved_ans.clear();
            arr_test_id.clear();
            ans_txt.clear();
            qtime.clear();
            qstatus.clear();
            arr_SelExSubID.clear();
            arr_SelExSubNM.clear();
            arr_SetNo.clear();
            arrls_2.clear();
            arrls_3.clear();
            arrls_4.clear();
            arrls_5.clear();
            arrls_6.clear();
            arrls_7.clear();

            v_arr_feedback_id.clear();
            v_arr_feedback_sts.clear();
            v_arr_class.clear();

            v_arr_SpinnerCourseValue.clear();
            v_arr_SpinnerCourseText.clear();

            v_arr_AllEXID.clear();
            v_arr_AllEXNO.clear();
            v_arr_AllEXNM.clear();
            v_arr_AllEXSTDT.clear();
            v_arr_AllEXENDT.clear();
            v_arr_AllPGTYPE.clear();
            v_arr_AllCATEGORY.clear();
            v_arr_AllSECTIONS.clear();
            v_arr_AllSECTIONID.clear();
            v_arr_AllSDT.clear();
            v_arr_AllEDT.clear();
            v_arr_AllQTIME.clear();
            v_arr_AllEDETAILS.clear();
            v_arr_AllURL.clear();
            v_arr_AllQCNT.clear();
            v_arr_AllEXDUR.clear();
            v_arr_AllSTS.clear();
            v_arr_AllEXSETTINGS.clear();
            v_arr_AllDOCFLNM.clear();
            v_arr_AllFINBEFORETIME.clear();
            v_arr_AllUPLDBEFORETIME.clear();

            v_arr_SUBCOURSEID.clear();
            v_arr_SUBCOURSENM.clear();

            v_arr_SUBTESTID.clear();
            v_arr_SUBTESTNM.clear();


            v_selDate=null;
            v_selAction=null;v_selContentID=null;v_selTyp=null;
            // The boxed v_MAXEXID is set to 0 here, while v_MAXEXIDA, v_MAXEXIDM, v_DOUBTMAXEXID
            // and v_MAXADSID are left as they are.
            v_MAXEXID=0;

            list_1 = null;
            list_2 = null;
            notifList1TTL = null;
            listDataChild = null;
            NotificationListDetailChild = null;
            lastExpandedPosition = -1;
            Score_groupPosition = -1;

            editTextList = null;
            spinnerList = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks in the local table for checkType for rows with this exid. If any exist, it deletes
     * every matching row and returns true; with no match, or on any query error, it returns false.
     * CHAT matches on GVID and MAXID, and CHECKTESTTOPQ on EXID and QNO, both using otherId. Both
     * return true without touching the database when otherId is null, empty or 0. For example,
     * TEST with exid 42 queries testlist for exid 42, deletes the one row found and returns true.
     */
    public boolean CheckExistingRecord(String checkType,String exid, String otherId){
        boolean retMsg = false;
        String myTbl="",mySql = "",myDelSql = "";
        String[] myArgs;
        try {
            // The switch is case-sensitive. An unlisted type such as lowercase test leaves myTbl
            // empty, the SQL becomes invalid, and the catch returns false.
            switch(checkType){
                case "TEST":
                    myTbl = "testlist";
                    break;
                case "CHECKTESTTOPQ":
                    myTbl = "CheckTestTopQ";
                    break;
                case "VIDEO":
                    myTbl = "videolist";
                    break;
                case "ENOT":
                    myTbl = "enotelist";
                    break;
                case "EDOC":
                    myTbl = "edoclist";
                    break;
                case "LINK":
                    myTbl = "linklist";
                    break;
                case "ASSIGNMENTS":
                    myTbl = "assignmentlist";
                    break;
                case "COURSE":
                    myTbl = "courselist";
                    break;
                case "PACKAGE":
                    myTbl = "packagelist";
                    break;
                case "CHAT":
                    myTbl = "VideoChatResponse";
                    break;
            }

            // Table names come from the fixed list above, values are bound as arguments
            mySql = "select * from "+myTbl+" where exid=? ";
            myDelSql = "delete from "+myTbl+" where exid=? ";
            // String.valueOf turns a null exid into the text null, so the lookup then matches only
            // rows whose exid is that literal text.
            myArgs = new String[]{String.valueOf(exid)};

            if(checkType.equalsIgnoreCase("CHAT")){
                if(otherId == null || otherId.equalsIgnoreCase("") ||
                        otherId.isEmpty() || otherId.equalsIgnoreCase("0")){
                    return true;
                }else {
                    mySql= "select * from "+myTbl+" where GVID=? and MAXID=? ";
                    myDelSql = "delete from "+myTbl+" where GVID=? and MAXID=? ";
                    myArgs = new String[]{String.valueOf(exid), otherId};
                }
            }else if(checkType.equalsIgnoreCase("CHECKTESTTOPQ")){
                if(otherId == null || otherId.equalsIgnoreCase("") ||
                        otherId.isEmpty() || otherId.equalsIgnoreCase("0")){
                    return true;
                }else {
                    mySql= "select * from "+myTbl+" where EXID=? and QNO=? ";
                    myDelSql = "delete from "+myTbl+" where EXID=? and QNO=? ";
                    myArgs = new String[]{String.valueOf(exid), otherId};
                }
            }

            // Only the row count is used. The delete reuses the same table, condition and
            // arguments, so it removes exactly the rows that were counted.
            Cursor myCursor = sqLiteDatabase.rawQuery(mySql, myArgs);
            if (myCursor.getCount() > 0) {
                sqLiteDatabase.execSQL(myDelSql, myArgs);
                retMsg= true;
                myCursor.close();
                retMsg = true;
            }else {
                retMsg = false;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return retMsg;
    }

    /*Blink Toast class start here*/
    /** Display ad hoc random toast, hiding it after a short delay*/
    public void show_ad_hoc_toast(TextView ad_hoc_toast_textview,String togg_txt_str) {

        // The colours come from this app's resources through the static context, so context must
        // be set before this runs.
        ad_hoc_toast_textview.setBackgroundColor(context.getResources().getColor(R.color.SYS_BLACK80));
        ad_hoc_toast_textview.setTextColor(context.getResources().getColor(R.color.SYS_TXTWHITE));
        ad_hoc_toast_textview.setText(togg_txt_str);

        Random random = new Random();
        // get screen dimensions
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The random range is the screen size minus twice the view's size. For example, on a 1080
        // by 1920 screen a 300 by 100 view gives bounds 480 and 1720, so X runs from 0 to 479 and
        // Y from 0 to 1719 pixels. Before the view's first layout, getWidth and getHeight return
        // 0, so the bounds are the full screen.
        int scr_width = metrics.widthPixels;
        int scr_height = metrics.heightPixels;

        // get toast dimensions
        int tst_ad_hoc_width = scr_width - (ad_hoc_toast_textview.getWidth() * 2);
        int tst_ad_hoc_height = scr_height - (ad_hoc_toast_textview.getHeight() * 2);

        // generate random values within the constraints
        int toastX = random.nextInt(tst_ad_hoc_width - 0) + 0;
        int toastY = random.nextInt(tst_ad_hoc_height - 0) + 0;

        // Animating Toast keeping Toast Constraints intact
        TranslateAnimation animate_ad_hoc_toast = new TranslateAnimation(
                toastX,
                toastX,
                toastY,
                toastY);
        // The start and end deltas are equal, so the view jumps to the offset instead of sliding.
        // The offsets are added to the view's laid-out position, and setFillAfter keeps it drawn
        // there after the 300 ms. A view animation moves only what is drawn, not the layout
        // position or the touch area.
        animate_ad_hoc_toast.setDuration(300);
        animate_ad_hoc_toast.setFillAfter(true);
        animate_ad_hoc_toast.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // hide the toast after 2.25 seconds
                new CountDownTimer(2250,1) {
                    // onTick is empty despite the 1 ms interval; only onFinish acts. It hides the
                    // view on the main thread, where the timer was created inside onAnimationEnd.
                    @Override
                    public void onTick(long millisUntilFinished) {}
                    @Override
                    public void onFinish() {
                        hide_ad_hoc_toast(ad_hoc_toast_textview);
                    }
                }.start();
            }
        });
        // The view is made visible before the animation starts, so a view left GONE by an earlier
        // hide appears again.
        ad_hoc_toast_textview.setVisibility(View.VISIBLE);
        ad_hoc_toast_textview.startAnimation(animate_ad_hoc_toast);
    }

    /** Animate & Hide the Random toast*/
    public void hide_ad_hoc_toast(TextView ad_hoc_toast_textview) {

        // Fades alpha from 1 to 0 over 300 ms. setFillAfter keeps the view invisible until the
        // listener sets it GONE, which also frees its layout space.
        AlphaAnimation alfa_anime_ad_ad_hoc_toast = new AlphaAnimation(1,0);
        alfa_anime_ad_ad_hoc_toast.setDuration(300);
        alfa_anime_ad_ad_hoc_toast.setFillAfter(true);

        alfa_anime_ad_ad_hoc_toast.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // hide & Clear the view after Animation End
                ad_hoc_toast_textview.setVisibility(View.GONE);
            }
        });
        ad_hoc_toast_textview.startAnimation(alfa_anime_ad_ad_hoc_toast);
    }
    /*Blink Toast class end here*/
    // ClearAdsVariable Start Here
    public void ClearAdsVariable(){
        // Blanks only the four non-home ad fields, to empty strings rather than null. FillAdsData
        // clears the home ad fields separately.
        v_HEADER_ADS_BASE64 = ""; v_HEADER_ADS_URL = "";
        v_FOOTER_ADS_BASE64 = ""; v_FOOTER_ADS_URL = "";
    }
    // ClearAdsVariable End Here

    // FillAdsData Start here, argName tells whether the request is from Home or another screen
    public void FillAdsData(String argName) {
        try {
            // Resets the ad fields, then reads ads rows whose category contains argName, in
            // descending exid order. Each row is routed by whether its category contains HEADER or
            // FOOTER. Later rows overwrite earlier ones, so if rows with exid 7 and 3 are both
            // headers, the fields end with the values of row 3, the lowest exid. The Home branch
            // writes the v_HOME fields, and other screens write the shared header and footer
            // fields.
            ClearAdsVariable();

            if(argName == "Home"){
                v_HOME_HEADER_ADS_BASE64 = ""; v_HOME_FOOTER_ADS_BASE64 = "";
                v_HOME_HEADER_ADS_URL = ""; v_HOME_FOOTER_ADS_URL = "";
            }

            String sql = "Select category, adsurl, fileurl from ads where category like ? order by exid desc";
            // SQLite LIKE ignores ASCII case by default, so argName Home also matches a category
            // written in lower case. The surrounding wildcards match any category that merely
            // contains the word.
            Cursor myCursor = sqLiteDatabase.rawQuery(sql, new String[]{"%" + argName + "%"});
            if (myCursor.getCount() > 0) {
                myCursor.moveToFirst();
                // HEADER is tested before FOOTER, so a category containing both words is treated
                // as a header. A category containing neither is skipped, and upper-casing it makes
                // both tests ignore case.
                while (!myCursor.isAfterLast()) {
                    // Set fileUrl to String
                    if (myCursor.getString(myCursor.getColumnIndex("category")).toUpperCase().contains("HEADER")) {
                        if(argName == "Home"){
                            v_HOME_HEADER_ADS_BASE64 = myCursor.getString(myCursor.getColumnIndex("fileurl"));
                            v_HOME_HEADER_ADS_URL = myCursor.getString(myCursor.getColumnIndex("adsurl"));
                        }else{
                            v_HEADER_ADS_BASE64 = myCursor.getString(myCursor.getColumnIndex("fileurl"));
                            v_HEADER_ADS_URL = myCursor.getString(myCursor.getColumnIndex("adsurl"));
                        }
                    } else if (myCursor.getString(myCursor.getColumnIndex("category")).toUpperCase().contains("FOOTER")) {
                        if(argName == "Home"){
                            v_HOME_FOOTER_ADS_BASE64 = myCursor.getString(myCursor.getColumnIndex("fileurl"));
                            v_HOME_FOOTER_ADS_URL = myCursor.getString(myCursor.getColumnIndex("adsurl"));
                        }else{
                            v_FOOTER_ADS_BASE64 = myCursor.getString(myCursor.getColumnIndex("fileurl"));
                            v_FOOTER_ADS_URL = myCursor.getString(myCursor.getColumnIndex("adsurl"));
                        }
                    }
                    myCursor.moveToNext();
                }
            }
            // The cursor is closed after the loop whether or not any rows were found.
            myCursor.close();
        } catch (Exception s) {
            s.printStackTrace();
        }
    }
    // FillAdsData End here

    public boolean GetClientHomeTestScreen(){
        // True for a single package name, read from v_package_name. That field must be set:
        // ClearAllGlobalVariables nulls it, and a switch on a null String throws
        // NullPointerException, which this method does not catch.
        boolean returnVal = false;
        switch (v_package_name){
            case "eduapplet.bdsexam" :
                returnVal = true;
                break;
        }
        return returnVal;
    }

    // GetClientParentApp Start here
    public boolean GetClientParentApp(String packageName){
        // True for four package names. The value checked is v_package_name, so the null rule given
        // for GetClientHomeTestScreen applies here too.
        boolean isParentApp = false;
        switch (v_package_name) {
            case "eduapplet.vsadigitalparentapp":
            case "eduapplet.addmenparentapp":
            case "eduapplet.excellenciaerpparentapp":
            case "eduapplet.centuriondefenceacademyparentapp":
                isParentApp = true;
        }
        return isParentApp;
    }
    // GetClientParentApp End here

    /**
     * @return string of the Namespace
     */
    public String getNAMESPACE() {
        // A fixed namespace string, the same on every call and every instance.
        return "http://tempuri.org/";
    }
}
