/*
 * Builds the endpoint URLs and SOAP call strings for an ASMX web service named UserDetails.asmx.
 * Most URL getters look up the server host and project path from Y_SystemInfo.Serv_Name, using the
 * current package name and app version. They store both in the instance fields, append a fixed
 * path, and pass the result through ConvertUrlSSL, which switches the scheme to HTTPS for a set
 * list of packages. The SOAP helpers are plain lookups that share one namespace string:
 * getSOAP_ACTION returns namespace plus name, and getMETHOD_NAME returns the name itself. Both
 * return an empty string for names they do not list.
 */
package quavadex.ProgramFiles;

/**
 * Has no constructor and no static state of its own. All lookups go through the static members of
 * Y_SystemInfo, so each result depends on whatever package name and app version Y_SystemInfo holds
 * at the time of the call.
 */
public class  Y_Api_File
{

    /**
     * Default host, used only until a getter reassigns it. Every getter except
     * SaveSurveyOption_URL overwrites it, so after any such call it holds the server from the most
     * recent lookup, not the initial value.
     */
    String DomainNm = "api.edu-service.example";
    /**
     * Default project path segment. getURL and the other getters that call getProjectName
     * overwrite it; saveDiscussion and SaveSurveyOption_URL leave it as it is.
     */
    String ProjectName="EduApplet3";

    /**
     * Returns the bare service URL with no web-method segment, for callers that post SOAP
     * envelopes and pick the method through getSOAP_ACTION and getMETHOD_NAME.
     */
    public String getURL()
    {
        // The server is chosen by package name alone, so different packages of this app can point
        // at different hosts.
        DomainNm = Y_SystemInfo.Serv_Name.getServer(Y_SystemInfo.v_package_name);

        // The project path depends on both the package name and the app version, so one package
        // can reach different server-side projects from one release to the next.
        ProjectName= Y_SystemInfo.Serv_Name.getProjectName(Y_SystemInfo.v_package_name,Y_SystemInfo.v_appVersion);

        return ConvertUrlSSL("http://" +DomainNm+ "/" +ProjectName+ "/UserDetails.asmx");
    }




    // Switches the URL to HTTPS for the packages served over SSL
    public String ConvertUrlSSL(String s)
    {

        // A Java switch on a String throws NullPointerException if Y_SystemInfo.v_package_name is
        // null, so the package name must be set before any URL getter runs. Only the four listed
        // names are upgraded; any other name, including an unknown one, falls through and the URL
        // comes back as given.
        switch (Y_SystemInfo.v_package_name)
        {
            case "eduapplet.mkclearning":
            case "eduapplet.mkcclassroom":
            case "eduapplet.mkctestprep":
            case "eduapplet.demotutor":
                s = s.replace("http:","https:");  //Made Secured Http
                break;

        }

        // Returns the input object itself when no case matched, so callers always get a usable URL
        // whatever the package.
        return s;

    }



    /**
     * Builds an endpoint that names the web method in the path (CandPhotoSave2061) instead of
     * relying on a SOAP action. The same name also appears in getSOAP_ACTION and getMETHOD_NAME.
     */
    public String get_UploadProfilePic()
    {
        // The server and project are looked up again on every call rather than reused from the
        // fields, so a change to the package name or version in Y_SystemInfo takes effect on the
        // next URL built.
        DomainNm = Y_SystemInfo.Serv_Name.getServer(Y_SystemInfo.v_package_name);

        ProjectName= Y_SystemInfo.Serv_Name.getProjectName(Y_SystemInfo.v_package_name,Y_SystemInfo.v_appVersion);

        return ConvertUrlSSL("http://" +DomainNm + "/" +ProjectName + "/UserDetails.asmx/CandPhotoSave2061");

    }



    /**
     * Same pattern as get_UploadProfilePic, but with the CandTestPhotoSave2061 method segment.
     */
    public String get_UploadTestPic()
    {
        DomainNm = Y_SystemInfo.Serv_Name.getServer(Y_SystemInfo.v_package_name);

        ProjectName= Y_SystemInfo.Serv_Name.getProjectName(Y_SystemInfo.v_package_name,Y_SystemInfo.v_appVersion);


        // The method segment has to match the server's method name exactly, since it is appended
        // to the path as written.
        return ConvertUrlSSL("http://"+DomainNm + "/" +ProjectName + "/UserDetails.asmx/CandTestPhotoSave2061");

    }



    /**
     * Endpoint for the AttadanceSave web method. The spelling is used as it stands here and in the
     * SOAP lookup tables below, so changing it in one place alone would stop the names from
     * matching.
     */
    public String saveAttendance_URL()
    {


        DomainNm = Y_SystemInfo.Serv_Name.getServer(Y_SystemInfo.v_package_name);

        ProjectName= Y_SystemInfo.Serv_Name.getProjectName(Y_SystemInfo.v_package_name,Y_SystemInfo.v_appVersion);

        return ConvertUrlSSL("http://" +DomainNm  + "/" + ProjectName  +  "/UserDetails.asmx/AttadanceSave");
    }



    /**
     * Unlike the other getters, this does not consult Y_SystemInfo.Serv_Name and does not touch
     * DomainNm or ProjectName. Host and project are fixed literals, and only the scheme still
     * depends on the package through ConvertUrlSSL.
     */
    public String SaveSurveyOption_URL()
    {
        // The literal host and project match the fields' initial values, but the fields are not
        // read here. Editing the field defaults does not change this URL.
        return ConvertUrlSSL("http://api.edu-service.example/EduApplet3/UserDetails.asmx/SaveSurveyOption");
    }




    // Send Fcm Notification
    public String sendNotification_URL()
    {

        // Uses the same lookup order as the other getters: server first, then project. Both fields
        // are overwritten before the string is built.
        DomainNm = Y_SystemInfo.Serv_Name.getServer(Y_SystemInfo.v_package_name);

        ProjectName= Y_SystemInfo.Serv_Name.getProjectName(Y_SystemInfo.v_package_name,Y_SystemInfo.v_appVersion);


        // Appends the NotificationSave method, which is also listed in getSOAP_ACTION and
        // getMETHOD_NAME.
        return ConvertUrlSSL("http://" +DomainNm+ "/"  + ProjectName + "/UserDetails.asmx/NotificationSave");
    }



    //ALL API URL

    // Feedback Transaction
    public String saveOLT_OMR_Feedback()
    {

        // Builds the URL for the UploadAns2061 method. The server and project are looked up fresh,
        // as in the other getters.
        DomainNm = Y_SystemInfo.Serv_Name.getServer(Y_SystemInfo.v_package_name);

        ProjectName= Y_SystemInfo.Serv_Name.getProjectName(Y_SystemInfo.v_package_name,Y_SystemInfo.v_appVersion);


        // UploadAns2061 is not in getSOAP_ACTION or getMETHOD_NAME, so passing that name to either
        // lookup returns an empty string. This endpoint is only reached through the path-style
        // URL.
        return ConvertUrlSSL("http://" +DomainNm  + "/" + ProjectName + "/UserDetails.asmx/UploadAns2061");
    }


    public String saveRegisterData()
    {
        // Resolves the host for the SaveRegister endpoint the same way as getURL.
        DomainNm = Y_SystemInfo.Serv_Name.getServer(Y_SystemInfo.v_package_name);

        ProjectName= Y_SystemInfo.Serv_Name.getProjectName(Y_SystemInfo.v_package_name,Y_SystemInfo.v_appVersion);


        // SaveRegister is not listed in the SOAP lookup tables, which only list variants such as
        // mobSaveRegister2061 and MobSaveRegister6Para.
        return ConvertUrlSSL("http://" +DomainNm + "/" +ProjectName  + "/UserDetails.asmx/SaveRegister");
    }





    // Save Discussion
    public String saveDiscussion(){

        // Only the server is looked up here. ProjectName is neither refreshed nor read, so it
        // keeps whatever an earlier getter stored.
        DomainNm = Y_SystemInfo.Serv_Name.getServer(Y_SystemInfo.v_package_name);

        // The project segment is the literal EduApplet3, not the version-dependent project from
        // getProjectName. On versions whose project differs, this URL points at a different
        // project than the other getters.
        return ConvertUrlSSL("http://" + DomainNm + "/EduApplet3/UserDetails.asmx/DiscussionSave");

    }








    public String getSOAP_ACTION(String Method_Name)
    {

        // A null Method_Name throws NullPointerException from the String switch before any case is
        // tested.
        switch (Method_Name)
        {

            case "CheckServerContent2061": return "http://tempuri.org/CheckServerContent2061";
            case "CreateServerTestRecords20720": return "http://tempuri.org/CreateServerTestRecords20720";
            case "GetSaveAdsData": return "http://tempuri.org/GetSaveAdsData";
            case "GetOnlTestDetailsNew": return "http://tempuri.org/GetOnlTestDetailsNew";
            case "GetCourse": return "http://tempuri.org/GetCourse";
            case "GetPeriods": return "http://tempuri.org/GetPeriods";
            case "GetGrpRep": return "http://tempuri.org/GetGrpRep";
            case "GetAllDoubtsChat2061": return "http://tempuri.org/GetAllDoubtsChat2061";
            case "ChkVcodeUpdate2061": return "http://tempuri.org/ChkVcodeUpdate2061";
            case "SaveSurveyOption": return "http://tempuri.org/SaveSurveyOption";
            case "GetOLTVAL": return "http://tempuri.org/GetOLTVAL";
            case "GetServerCourse_2061": return "http://tempuri.org/GetServerCourse_2061";
            case "CheckTestTopQ20719": return "http://tempuri.org/CheckTestTopQ20719";
            case "GETSUBJECTS_20719": return "http://tempuri.org/GETSUBJECTS_20719";
            case "GetRegisterCounts": return "http://tempuri.org/GetRegisterCounts";
            case "MyAttendanceShow": return "http://tempuri.org/MyAttendanceShow";
            case "CheckServiceNew": return "http://tempuri.org/CheckServiceNew";
            case "GetVideos": return "http://tempuri.org/GetVideos";
            case "GETINFOMATTER_2061": return "http://tempuri.org/GETINFOMATTER_2061";
            case "GetCandComplnt2061": return "http://tempuri.org/GetCandComplnt2061";
            case "CheckHome_2061": return "http://tempuri.org/CheckHome_2061";
            case "GetShowDownloads": return "http://tempuri.org/GetShowDownloads";
            case "GetWebLinks": return "http://tempuri.org/GetWebLinks";
            case "GetCandComplntSubmit2061": return "http://tempuri.org/GetCandComplntSubmit2061";
            case "mobSaveRegister2061": return "http://tempuri.org/mobSaveRegister2061";
            case "GetRegister": return "http://tempuri.org/GetRegister";
            case "CheckServerAllocatedPackage20710": return "http://tempuri.org/CheckServerAllocatedPackage20710";
            case "CheckServerAllocatedPackage20719": return "http://tempuri.org/CheckServerAllocatedPackage20719";
            case "GetFdBckList2061": return "http://tempuri.org/GetFdBckList2061";
            case "AttadanceSave": return "http://tempuri.org/AttadanceSave";
            case "GetSwipAllocatedQuery_20719": return "http://tempuri.org/GetSwipAllocatedQuery_20719";
            case "GetVideoChatRespSubmit20719": return "http://tempuri.org/GetVideoChatRespSubmit20719";
            case "GetAccount2061": return "http://tempuri.org/GetAccount2061";
            case "NewGetResult20719": return "http://tempuri.org/NewGetResult20719";
            case "GetFdBckQuestion2061": return "http://tempuri.org/GetFdBckQuestion2061";
            case "SaveVideoAttendance": return "http://tempuri.org/SaveVideoAttendance";
            case "GetCandComm": return "http://tempuri.org/GetCandComm";
            case "GETSUBJECTS_2061": return "http://tempuri.org/GETSUBJECTS_2061";
            case "GETSUBJECTS_2078":return "http://tempuri.org/GETSUBJECTS_2078";
            case "GetBatchAdmYear": return "http://tempuri.org/GetBatchAdmYear";
            case "GetVideoChatRespSubmit2061": return "http://tempuri.org/GetVideoChatRespSubmit2061";
            case "GetOLTQNO20720": return "http://tempuri.org/GetOLTQNO20720";
            case "GetServerAllocatedCourse_2066": return "http://tempuri.org/GetServerAllocatedCourse_2066";
            case "GetServerAllocatedCourse_2078": return "http://tempuri.org/GetServerAllocatedCourse_2078";
            case "MarkAttendance": return "http://tempuri.org/MarkAttendance";
            case "GetChapter": return "http://tempuri.org/GetChapter";
            case "GetSwipQuery_2061": return "http://tempuri.org/GetSwipQuery_2061";
            case "ConnectSurvey": return "http://tempuri.org/ConnectSurvey";
            case "GetDiscussionTopics": return "http://tempuri.org/GetDiscussionTopics";
            case "getPkgDetails20720": return "http://tempuri.org/getPkgDetails20720";
            case "GetSwipAllocatedQuery_2066":return "http://tempuri.org/GetSwipAllocatedQuery_2066";
            case "GetSwipAllocatedQuery_2078":return "http://tempuri.org/GetSwipAllocatedQuery_2078";
            case "getOrgName": return "http://tempuri.org/getOrgName";
            case "GetAllDoubtsChat20719": return "http://tempuri.org/GetAllDoubtsChat20719";
            case "SaveFeedBack": return "http://tempuri.org/SaveFeedBack";
            case "IssueResolutionSubmit2061": return "http://tempuri.org/IssueResolutionSubmit2061";
            case "GetAttadanceListNew": return "http://tempuri.org/GetAttadanceListNew";
            case "CreateServerTestRecords2061": return "http://tempuri.org/CreateServerTestRecords2061";
            case "GetVideos4Para": return "http://tempuri.org/GetVideos4Para";
            case "GetSaveError": return "http://tempuri.org/GetSaveError";
            case "GetOLTQUESTIONS": return "http://tempuri.org/GetOLTQUESTIONS";
            case "CheckUpdateTestStatus2061": return "http://tempuri.org/CheckUpdateTestStatus2061";
            case "MobSaveRegister6Para": return "http://tempuri.org/MobSaveRegister6Para";
            case "GetServerAllocatedCourse_20719": return "http://tempuri.org/GetServerAllocatedCourse_20719";
            case "GetAttadanceList": return "http://tempuri.org/GetAttadanceList";
            case "GetLockExidAttStatus_2061": return "http://tempuri.org/GetLockExidAttStatus_2061";
            case "CandPhotoSave2061": return "http://tempuri.org/CandPhotoSave2061";
            case "NewGetResult2061": return "http://tempuri.org/NewGetResult2061";
            case "GetOnlTestDetails": return "http://tempuri.org/GetOnlTestDetails";
            case "NotificationSave":return "http://tempuri.org/NotificationSave";
            case "PopNotify2061":return "http://tempuri.org/PopNotify2061";
            case "GetUseFullLink":return "http://tempuri.org/GetUseFullLink";
            case "UpdateOutDt2061":return "http://tempuri.org/UpdateOutDt2061";
            case "GetServerTest_2061":return "http://tempuri.org/GetServerTest_2061";
            case "createDisTopic":return "http://tempuri.org/createDisTopic";
            case "GetDiscussion":return "http://tempuri.org/GetDiscussion";
            case "CheckSubjectiveRecordFound2078":return "http://tempuri.org/CheckSubjectiveRecordFound2078";
            case "GetServerAllocatedPackage_2078":return "http://tempuri.org/GetServerAllocatedPackage_2078";
            case "GetServerAllocatedPackage_20719":return "http://tempuri.org/GetServerAllocatedPackage_20719";
            // From here the cases are laid out over two lines but behave the same as the one-line
            // cases above: each returns the namespace plus its own name.
            case "CheckLOGIN_2061":
                return "http://tempuri.org/CheckLOGIN_2061";
            case "GetCandComm2061":
                return "http://tempuri.org/GetCandComm2061";
            case "CheckHome_20719":
                return "http://tempuri.org/CheckHome_20719";
            case "GetClntUseFullLink":
                return "http://tempuri.org/GetClntUseFullLink";
            case "GetAllVideosChat2061":
                return "http://tempuri.org/GetAllVideosChat2061";
            case "GetAllVideosChat20719":
                return "http://tempuri.org/GetAllVideosChat20719";
            case "GetDownloads":
                return "http://tempuri.org/GetDownloads";
            case "CheckServerAllocatedContent20719":
                return "http://tempuri.org/CheckServerAllocatedContent20719";
            case "GetOnlTestDetails1":
                return "http://tempuri.org/GetOnlTestDetails1";
            case "GetOLTQNO2061":
                return "http://tempuri.org/GetOLTQNO2061";
            case "GetAdmYear":
                return "http://tempuri.org/GetAdmYear";
            case "GetTestInst2061":
                return "http://tempuri.org/GetTestInst2061";
            case "GETADS_20711":
                return "http://tempuri.org/GETADS_20711";
            case "GetBatch":
                return "http://tempuri.org/GetBatch";
            case "GetPaper":
                return "http://tempuri.org/GetPaper";
            case "GetTopic":
                return "http://tempuri.org/GetTopic";
            case "GetCandInfo2061":
                return "http://tempuri.org/GetCandInfo2061";
            case "CheckTestData":
                return "http://tempuri.org/CheckTestData";

            case "CheckServerAllocatedContent2066":
                return "http://tempuri.org/CheckServerAllocatedContent2066";

            case "CheckServerAllocatedContent2078":
                return "http://tempuri.org/CheckServerAllocatedContent2078";

            case "GetAds":
                return "http://tempuri.org/GetAds";

            case "GetQuizQuestion20719":
                return "http://tempuri.org/GetQuizQuestion20719";

            // Any name not listed, including an empty string, returns "", not null. Callers that
            // need a SOAP action must check for the empty result themselves.
            default:
            {
                 return "";
            }
        }

    }



    /**
     * Acts as an allow-list: each listed name comes back unchanged and any other input gives "".
     * For example, "CheckLOGIN_2061" returns "CheckLOGIN_2061", while "CheckLogin_2061" returns ""
     * because matching is case-sensitive.
     */
    public String getMETHOD_NAME(String Method)
    {

        // As in getSOAP_ACTION, a null argument throws NullPointerException here instead of
        // reaching the default.
        switch (Method)
        {

            case "CheckServerContent2061": return "CheckServerContent2061";
            case "CreateServerTestRecords20720": return "CreateServerTestRecords20720";
            case "GetSaveAdsData": return "GetSaveAdsData";
            case "GetOnlTestDetailsNew": return "GetOnlTestDetailsNew";
            case "GetCourse": return "GetCourse";
            case "GetPeriods": return "GetPeriods";
            case "GetGrpRep": return "GetGrpRep";
            case "GetAllDoubtsChat2061": return "GetAllDoubtsChat2061";
            case "ChkVcodeUpdate2061": return "ChkVcodeUpdate2061";
            case "SaveSurveyOption": return "SaveSurveyOption";
            case "GetOLTVAL": return "GetOLTVAL";
            case "GetServerCourse_2061": return "GetServerCourse_2061";
            case "CheckTestTopQ20719": return "CheckTestTopQ20719";
            case "GETSUBJECTS_20719": return "GETSUBJECTS_20719";
            case "GetRegisterCounts": return "GetRegisterCounts";
            case "MyAttendanceShow": return "MyAttendanceShow";
            case "CheckServiceNew": return "CheckServiceNew";
            case "GetVideos": return "GetVideos";
            case "GETINFOMATTER_2061": return "GETINFOMATTER_2061";
            case "GetCandComplnt2061": return "GetCandComplnt2061";
            case "CheckHome_2061": return "CheckHome_2061";
            case "GetShowDownloads": return "GetShowDownloads";
            case "GetWebLinks": return "GetWebLinks";
            case "GetCandComplntSubmit2061": return "GetCandComplntSubmit2061";
            case "mobSaveRegister2061": return "mobSaveRegister2061";
            case "GetRegister": return "GetRegister";
            case "CheckServerAllocatedPackage20710": return "CheckServerAllocatedPackage20710";
            case "CheckServerAllocatedPackage20719": return "CheckServerAllocatedPackage20719";
            case "GetFdBckList2061": return "GetFdBckList2061";
            case "AttadanceSave": return "AttadanceSave";
            case "GetSwipAllocatedQuery_20719": return "GetSwipAllocatedQuery_20719";
            case "GetVideoChatRespSubmit20719": return "GetVideoChatRespSubmit20719";
            case "GetAccount2061": return "GetAccount2061";
            case "NewGetResult20719": return "NewGetResult20719";
            case "GetFdBckQuestion2061": return "GetFdBckQuestion2061";
            case "SaveVideoAttendance": return "SaveVideoAttendance";
            case "GetCandComm": return "GetCandComm";
            case "GETSUBJECTS_2061": return "GETSUBJECTS_2061";
            case "GETSUBJECTS_2078": return "GETSUBJECTS_2078";
            case "GetBatchAdmYear": return "GetBatchAdmYear";
            case "GetVideoChatRespSubmit2061": return "GetVideoChatRespSubmit2061";
            case "GetOLTQNO20720": return "GetOLTQNO20720";
            case "GetServerAllocatedCourse_2066": return "GetServerAllocatedCourse_2066";
            case "GetServerAllocatedCourse_2078": return "GetServerAllocatedCourse_2078";
            case "MarkAttendance": return "MarkAttendance";
            case "GetChapter": return "GetChapter";
            case "GetSwipQuery_2061": return "GetSwipQuery_2061";
            case "ConnectSurvey": return "ConnectSurvey";
            case "GetDiscussionTopics": return "GetDiscussionTopics";
            case "getPkgDetails20720": return "getPkgDetails20720";
            // The stray space before the colon has no effect; the case label is still the exact
            // string literal.
            case "GetSwipAllocatedQuery_2066" : return "GetSwipAllocatedQuery_2066";
            case "GetSwipAllocatedQuery_2078" : return "GetSwipAllocatedQuery_2078";
            case "getOrgName": return "getOrgName";
            case "GetAllDoubtsChat20719": return "GetAllDoubtsChat20719";
            case "SaveFeedBack": return "SaveFeedBack";
            case "IssueResolutionSubmit2061": return "IssueResolutionSubmit2061";
            case "GetAttadanceListNew": return "GetAttadanceListNew";
            case "CreateServerTestRecords2061": return "CreateServerTestRecords2061";
            case "GetVideos4Para": return "GetVideos4Para";
            case "GetSaveError": return "GetSaveError";
            case "GetOLTQUESTIONS": return "GetOLTQUESTIONS";
            case "CheckUpdateTestStatus2061": return "CheckUpdateTestStatus2061";
            case "MobSaveRegister6Para": return "MobSaveRegister6Para";
            case "GetServerAllocatedCourse_20719": return "GetServerAllocatedCourse_20719";
            case "GetAttadanceList": return "GetAttadanceList";
            case "GetLockExidAttStatus_2061": return "GetLockExidAttStatus_2061";
            case "CandPhotoSave2061": return "CandPhotoSave2061";
            // Listed out of order compared with getSOAP_ACTION, but order does not matter in a
            // String switch. Only whether both methods contain the same keys does.
            case "GetServerAllocatedPackage_20719":return "GetServerAllocatedPackage_20719";
            case "NewGetResult2061": return "NewGetResult2061";
            case "GetOnlTestDetails": return "GetOnlTestDetails";
            case "NotificationSave": return "NotificationSave";
            case "PopNotify2061":return "PopNotify2061";
            case "GetUseFullLink":return "GetUseFullLink";
            case "UpdateOutDt2061":return "UpdateOutDt2061";
            case "GetServerTest_2061":return "GetServerTest_2061";
            case "createDisTopic":return "createDisTopic";
            case "GetDiscussion":return "GetDiscussion";
            case "CheckSubjectiveRecordFound2078":return "CheckSubjectiveRecordFound2078";
            case "GetServerAllocatedPackage_2078":return "GetServerAllocatedPackage_2078";
            case "CheckLOGIN_2061":
                return "CheckLOGIN_2061";

            case "GetCandComm2061":
                return "GetCandComm2061";

            case "CheckHome_20719":
                return "CheckHome_20719";
            case "GetClntUseFullLink":
                return "GetClntUseFullLink";
            case "GetAllVideosChat2061":
                return "GetAllVideosChat2061";
            case "GetAllVideosChat20719":
                return "GetAllVideosChat20719";
            case "GetDownloads":
                return "GetDownloads";

            case "CheckServerAllocatedContent20719":
                return "CheckServerAllocatedContent20719";
            case "GetOnlTestDetails1":
                return "GetOnlTestDetails1";
            case "GetOLTQNO2061":
                return "GetOLTQNO2061";
            case "GetAdmYear":
                return "GetAdmYear";
            case "GetTestInst2061":
                return "GetTestInst2061";
            case "GETADS_20711":
                return "GETADS_20711";
            case "GetBatch":
                return "GetBatch";
            case "GetPaper":
                return "GetPaper";
            case "GetTopic":
                return "GetTopic";
            case "GetCandInfo2061":
                return "GetCandInfo2061";
            case "CheckTestData":
                return "CheckTestData";

            case "CheckServerAllocatedContent2066":
                return "CheckServerAllocatedContent2066";

            case "CheckServerAllocatedContent2078":
                return "CheckServerAllocatedContent2078";

            case "GetAds":
                return "GetAds";

            case "GetQuizQuestion20719":
                return "GetQuizQuestion20719";
            // Unknown names return "", so an empty method name reaching the SOAP request shows
            // that the name was missing from this table.
            default:
                return "";

        }
    }

    /**
     * Returns the common prefix of every SOAP action above. getSOAP_ACTION(m) equals
     * getNAMESPACE() + getMETHOD_NAME(m) for each listed m, and both return "" for any other m.
     */
    public String getNAMESPACE()
    {
        return "http://tempuri.org/";
    }

}
