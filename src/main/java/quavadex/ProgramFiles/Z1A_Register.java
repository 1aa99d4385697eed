/*
 * Runs the registration screen, with all widgets, selections and entered values kept in static
 * fields of Y_SystemInfo rather than in the activity. onCreate relabels or hides the name, mobile
 * and email fields from a comma-separated "label" preference. It fills the course spinner through
 * GetMediumCourse from the cached package JSON in Y_SystemInfo.v_responsePkgDetail, filtered by
 * app package name, medium or country. For one package name, choosing a course also fills the
 * package spinner through GetCourseGroup. The next button validates visible fields and spinners,
 * stores the values in Y_SystemInfo and, when a network is available, constructs Async_Reg_Mbl.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_Reg_Mbl;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class Z1A_Register extends AppCompatActivity {

    /**
     * spinnerIDString and spinnerItemString are written by both the course and package listeners,
     * so they hold whichever selection changed last.
     */
    String dateString,spinnerIDString,spinnerItemString,spinnerCountryItemString,spinnerCountryIDString;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because GetMediumCourse, GetCourseGroup and setSpinnerError build adapters and
        // read colors through Y_SystemInfo.context rather than through this.
        Y_SystemInfo.context = this;

        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        // The theme key is read before setContentView inflates the layout; a missing key yields an
        // empty string.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.z1a_register);
        Y_SystemInfo.linearLayout = findViewById(R.id.rootLayout);
        Y_SystemInfo.btn_1 = findViewById(R.id.next_btn);
        Y_SystemInfo.editText1 = findViewById(R.id.edit_name);
        Y_SystemInfo.editMoblie = findViewById(R.id.edit_mobile);
        Y_SystemInfo.editEmail = findViewById(R.id.edit_email);

        Y_SystemInfo.spinner_medium = findViewById(R.id.spinner_Medium);
        Y_SystemInfo.spinner_Pkg = findViewById(R.id.spinner_Pkg);

       // The medium spinner is shown for one package name only; the submit check at the medium
       // spinner repeats the same test, so hidden spinners are never validated.
       if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkclearning")) {
           Y_SystemInfo.spinner_medium.setVisibility(View.VISIBLE);
       }
       else{
           Y_SystemInfo.spinner_medium.setVisibility(View.GONE);
       }
        // Hidden until GetCourseGroup fills it, which only the course listener triggers and only
        // for one package name.
        Y_SystemInfo.spinner_Pkg.setVisibility(View.GONE);

        Y_SystemInfo.spinner_class = findViewById(R.id.spinner_Class);
        getSupportActionBar().hide();

        // Maps the medium position to a text filter for GetMediumCourse: position 1 gives
        // "[HINDI]", 2 gives "[ENGLISH]", and any other position gives "", which keeps every
        // course.
        Y_SystemInfo.spinner_medium.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                String medType="";
                if (i==1){
                    medType="[HINDI]";
                }
                else  if (i==2){
                    medType="[ENGLISH]";
                }
               GetMediumCourse(medType);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // spinner_class must already be assigned above, because GetMediumCourse sets its adapter;
        // for this package name a stored country value becomes the filter, otherwise no filter is
        // used.
        if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.inspirelearning")) {

            if (Y_SystemInfo.v_Country==null||Y_SystemInfo.v_Country.isEmpty()||Y_SystemInfo.v_Country.equalsIgnoreCase("")){
                GetMediumCourse("");

            }else {
                GetMediumCourse(Y_SystemInfo.v_Country);
            }
        }
        else {
            GetMediumCourse("");
        }
        Y_SystemInfo.spinner_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int pos, long id) {

                // Value and text lists are filled pair by pair, so the spinner position indexes
                // the matching course ID in the value list.
                spinnerIDString = Y_SystemInfo.v_arr_SpinnerCourseValue.get(pos);
                spinnerItemString= Y_SystemInfo.v_arr_SpinnerCourseText.get(pos);
                // v_CourseID is what the submit handler later copies into v_s3C1N.
                Y_SystemInfo.v_CourseID=spinnerIDString;
                if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.coursedemytestapp")) {
                    GetCourseGroup(spinnerIDString);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        Y_SystemInfo.spinner_Pkg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int pos, long id) {

                // Same parallel-list lookup as the course spinner, using the package lists that
                // GetCourseGroup rebuilt.
                spinnerIDString = Y_SystemInfo.v_arr_SpinnerPKGValue.get(pos);
                spinnerItemString= Y_SystemInfo.v_arr_SpinnerPKGText.get(pos);
                Y_SystemInfo.v_PKGID=spinnerIDString;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        try {
            // The preference holds up to three comma-separated hints for name, mobile and email;
            // an entry of a single space hides that field instead.
            String saveKEYID = Y_SystemInfo.sharedPreferences.getString("label", "");

            final String[] arr=saveKEYID.split(",");

                // With the default "" the split gives one empty entry, so the name hint becomes
                // empty and arr[1] throws; the catch below then leaves the mobile and email hints
                // from the layout.
                if (arr[0].equalsIgnoreCase(" ")){
                    Y_SystemInfo.editText1.setVisibility(View.GONE);
                }
                else {
                    TextInputLayout edtName = (TextInputLayout) findViewById(R.id.textInputLayout1);

                    edtName.setHint(arr[0]);
                }


                if (arr[1].equalsIgnoreCase(" ")){
                    Y_SystemInfo.editMoblie.setVisibility(View.GONE);
                }
                else {
                    TextInputLayout edtMobNo = (TextInputLayout) findViewById(R.id.textInputLayout2);
                    edtMobNo.setHint(arr[1]);
                }

                if (arr[2].equalsIgnoreCase(" ")){
                    Y_SystemInfo.editEmail.setVisibility(View.GONE);
                }
                else{TextInputLayout edtEmail = (TextInputLayout) findViewById(R.id.textInputLayout3);
                    edtEmail.setHint(arr[2]);
                }


        } catch (Exception e) {
            e.printStackTrace();
        }



        Y_SystemInfo.imgvw_logo = (ImageView) findViewById(R.id.logo);
        Y_SystemInfo.imgvw_logo.setScaleType(ImageView.ScaleType.FIT_START);
        Y_SystemInfo.imgvw_logo.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.v_logo));

        // Tapping a field clears the error set by a failed submit.
        Y_SystemInfo.editText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.editText1.setError(null);
            }
        });

        Y_SystemInfo.editMoblie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.editMoblie.setError(null);
            }
        });
        Y_SystemInfo.editEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.editEmail.setError(null);
            }
        });

        Y_SystemInfo.btn_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // HIde Soft KeyBoard
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Z1A_Register.this.INPUT_METHOD_SERVICE);
                    // getCurrentFocus can return null when no view has focus; the resulting
                    // exception is caught so submission still proceeds.
                    imm.hideSoftInputFromWindow(Z1A_Register.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.RESULT_UNCHANGED_SHOWN);
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    String v_name = Y_SystemInfo.editText1.getText().toString();
                    String v_moblie = Y_SystemInfo.editMoblie.getText().toString();
                    String v_email = Y_SystemInfo.editEmail.getText().toString();


                // Each check runs only for a visible field, so fields hidden by the label
                // preference are skipped and their empty text is stored as is.
                if (Y_SystemInfo.editText1.getVisibility() == View.VISIBLE) {

                    if (v_name.length() == 0)
                    {
                        Y_SystemInfo.editText1.setError("Enter Name");
                        return;
                    }
                }
                if (Y_SystemInfo.editMoblie.getVisibility() == View.VISIBLE) {
                    if (v_moblie.length() == 0) {
                        Y_SystemInfo.editMoblie.setError("Enter Mobile No. can not be blank");
                        return;
                    } else if (v_moblie.trim().length() != 10) {
                        Y_SystemInfo.editMoblie.setError("Mobile No. should be 10 Digits");
                        return;
                    }
                }
                if (Y_SystemInfo.editEmail.getVisibility() == View.VISIBLE) {
                    if (v_email.length() == 0) {
                        Y_SystemInfo.editEmail.setError("Email can not be blank");
                        return;
                    } else if (!v_email.trim().matches("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
                        Y_SystemInfo.editEmail.setError("Invalid Email");
                        return;
                    }
                }

                    if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkclearning")) {
                        // Position 0 of the medium spinner counts as no choice.
                        if (Y_SystemInfo.spinner_medium.getSelectedItemPosition() == 0) {
                            setSpinnerError(Y_SystemInfo.spinner_medium,"Medium");

                            return;
                        }
                    }
                    if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.inspirelearning")) {
                        if (Y_SystemInfo.spinnerCountry.getSelectedItemPosition() == 0) {

                            setSpinnerError(Y_SystemInfo.spinnerCountry,"Country");
                            return;
                        }

                    }



                // Both the empty value and the placeholder text inserted by GetMediumCourse block
                // submission; the message names the field "Course" or "Class" by package name.
                if (Y_SystemInfo.spinner_class.getSelectedItem().equals("") || Y_SystemInfo.spinner_class.getSelectedItem().equals("-Select a Course-")) {

                    if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.coursedemytestapp")) {
                        setSpinnerError(Y_SystemInfo.spinner_class,"Course");

                    }
                    else {
                        setSpinnerError(Y_SystemInfo.spinner_class,"Class");
                    }
                    return;
                }


                        if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.coursedemytestapp")) {

                            // The package spinner is checked only for the package name that shows
                            // it, against the placeholder from GetCourseGroup.
                            if (Y_SystemInfo.spinner_Pkg.getSelectedItem().equals("") || Y_SystemInfo.spinner_Pkg.getSelectedItem().equals("-Select a Package-")) {
                                setSpinnerError(Y_SystemInfo.spinner_Pkg,"Package");
                                return;
                            }
                }



                    // v_mob_no keeps the untrimmed input while v_s1NM gets the trimmed one.
                    Y_SystemInfo.v_mob_no = v_moblie;
                    Y_SystemInfo.v_st_name = v_name.trim();
                    Y_SystemInfo.v_s1NM = v_moblie.trim();
                    Y_SystemInfo.v_s2NM = v_email.trim();
                    Y_SystemInfo.v_s3C1N = Y_SystemInfo.v_CourseID;

                    // For this package name the course and package IDs are joined, so course "12"
                    // with package "7" gives "12-7".
                    if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.coursedemytestapp")) {
                        Y_SystemInfo.v_s3C1N = Y_SystemInfo.v_CourseID + "-" + Y_SystemInfo.v_PKGID;
                    }


                    if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context))
                    {

                        // Nothing is passed to Async_Reg_Mbl, so the values reach it only through
                        // the Y_SystemInfo fields set above; the dialog is created and given a
                        // message here but not shown.
                        Y_SystemInfo.progressDialog = new ProgressDialog(Z1A_Register.this);
                        Y_SystemInfo.progressDialog.setMessage("Please wait...");
                        new Async_Reg_Mbl();

                    }
                    else{
                        Y_SystemInfo.constant_data_file.no_network(Z1A_Register.this);
                    }

                }
                catch (Exception e){
                    e.printStackTrace();
                }

    }
        });

    }

    /**
     * Marks a spinner as invalid by changing only its displayed row: error icon, error color and
     * the field name as text, then opens the dropdown. The adapter data is unchanged, so the next
     * selection redraws the row normally. Nothing happens when the selected view is missing or not
     * a TextView.
     */
    private void setSpinnerError(Spinner spinner,String error){
        View selectedView = spinner.getSelectedView();
        if (selectedView != null && selectedView instanceof TextView) {
            spinner.requestFocus();
            TextView selectedTextView = (TextView) selectedView;
            selectedTextView .setError("error");
            selectedTextView.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_ERRTXT));
            selectedTextView.setText(error);
            spinner.performClick();
        }
    }
        /**
         * Rebuilds the package lists for the course ID medId. An empty medId keeps every package;
         * otherwise an entry is kept when its CAT contains medId or, failing that, its ID starts
         * with medId, e.g. medId "12" keeps CAT "12,14" or ID "12-3". Entries with an empty ID are
         * skipped under a filter.
         */
        public void GetCourseGroup(String medId){

        // Cleared first, so earlier selections never leave stale rows behind.
        Y_SystemInfo.v_arr_SpinnerPKGValue.clear();
        Y_SystemInfo.v_arr_SpinnerPKGText.clear();
        try {

            if (Y_SystemInfo.v_responsePkgDetail != null) {
                JSONObject jsonObjectPkgRootObject = new JSONObject(Y_SystemInfo.v_responsePkgDetail);

                JSONArray jsonMainNode = jsonObjectPkgRootObject.getJSONArray("getPkgDetails20720");
                // Only the first array element's MSG is checked; when it is "true", every element,
                // the first included, is scanned for packages.
                String message=jsonMainNode.getJSONObject(0).getString("MSG");
                if (message.equalsIgnoreCase("true")) {

                    for (int k = 0; k < jsonMainNode.length(); k++) {
                        JSONObject jsonMedType = jsonMainNode.getJSONObject(k);


                        if (jsonMedType.has("PKGVAL")) {
                            // A PKGVAL that is an empty string means no packages; any other
                            // non-array value throws, ending the scan with the rows added so far.
                            if (!jsonMedType.getString("PKGVAL").equalsIgnoreCase("")) {

                                JSONArray jsonCourseNode = jsonMedType.getJSONArray("PKGVAL");
                                if (jsonCourseNode.length() > 0) {

                                    for (int j = 0; j < jsonCourseNode.length(); j++) {
                                        JSONObject jsonSubjectType = jsonCourseNode.getJSONObject(j);

                                        if (medId.equalsIgnoreCase("")) {
                                            Y_SystemInfo.v_arr_SpinnerPKGValue.add(jsonSubjectType.getString("ID"));
                                            Y_SystemInfo.v_arr_SpinnerPKGText.add(jsonSubjectType.getString("VAL"));
                                        } else {

                                            if(jsonSubjectType.getString("CAT").contains(medId))
                                            {
                                                if (!jsonSubjectType.getString("ID").equalsIgnoreCase("")){
                                                    Y_SystemInfo.v_arr_SpinnerPKGValue.add(jsonSubjectType.getString("ID"));
                                                    Y_SystemInfo.v_arr_SpinnerPKGText.add(jsonSubjectType.getString("VAL"));

                                                }
                                            }

                                          else if (jsonSubjectType.getString("ID").startsWith(medId)) {
                                                if (!jsonSubjectType.getString("ID").equalsIgnoreCase("")){
                                                    Y_SystemInfo.v_arr_SpinnerPKGValue.add(jsonSubjectType.getString("ID"));
                                                    Y_SystemInfo.v_arr_SpinnerPKGText.add(jsonSubjectType.getString("VAL"));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }


        // An empty result still gets one placeholder row so the spinner has something to select
        // and the submit check can reject it.
        if (Y_SystemInfo.v_arr_SpinnerPKGText.size()==0)
        {
            Y_SystemInfo.v_arr_SpinnerPKGValue.add("");
            Y_SystemInfo.v_arr_SpinnerPKGText.add("-Select a Package-");
        }

        ArrayAdapter cl_adp = new ArrayAdapter(Y_SystemInfo.context, android.R.layout.simple_spinner_dropdown_item,
                Y_SystemInfo.v_arr_SpinnerPKGText);
        Y_SystemInfo.spinner_Pkg.setAdapter(cl_adp);
        // Made visible on every call, including when only the placeholder was added.
        Y_SystemInfo.spinner_Pkg.setVisibility(View.VISIBLE);

    }


    /**
     * Rebuilds the course lists from the cached response, using lableName as a medium or country
     * filter depending on the package name. Any parse error stops the scan but keeps the rows
     * added before it.
     */
    public void GetMediumCourse(String lableName) {

        Y_SystemInfo.v_arr_SpinnerCourseValue.clear();
        Y_SystemInfo.v_arr_SpinnerCourseText.clear();

        try {



            if (Y_SystemInfo.v_responsePkgDetail != null) {
                JSONObject jsonObjectPkgRootObject = new JSONObject(Y_SystemInfo.v_responsePkgDetail);

                JSONArray jsonMainNode = jsonObjectPkgRootObject.getJSONArray("getPkgDetails20720");
                // As in GetCourseGroup, the first element's MSG must be "true" before any
                // element's CRSVAL20 is read.
                String message=jsonMainNode.getJSONObject(0).getString("MSG");
                if (message.equalsIgnoreCase("true")) {

                    for (int k = 0; k < jsonMainNode.length(); k++) {
                        JSONObject jsonMedType = jsonMainNode.getJSONObject(k);


                        if (jsonMedType.has("CRSVAL20")) {

                            if (!jsonMedType.getString("CRSVAL20").equalsIgnoreCase("")) {
                                JSONArray jsonCourseNode = jsonMedType.getJSONArray("CRSVAL20");

                                if (jsonCourseNode.length() > 0) {

                                    for (int j = 0; j < jsonCourseNode.length(); j++) {
                                        JSONObject jsonCourType = jsonCourseNode.getJSONObject(j);

                                        // For this package name IDs are split on "-": with an
                                        // empty or "0" label only IDs whose first part is not "5"
                                        // are kept, with label "5" only those whose first part is
                                        // "5". For example "5-12" is dropped for "" and kept for
                                        // "5"; any other label keeps nothing, leaving the
                                        // placeholder.
                                        if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.inspirelearning")){

                                            if (!jsonCourType.getString("ID").equalsIgnoreCase("")) {
                                                String[]arr=jsonCourType.getString("ID").split("-");
                                                if (arr.length>0) {
                                                    if (lableName.equalsIgnoreCase("") || lableName.equalsIgnoreCase("0")) {
                                                        if (!arr[0].equalsIgnoreCase("5")) {

                                                            Y_SystemInfo.v_arr_SpinnerCourseValue.add(jsonCourType.getString("ID"));
                                                            Y_SystemInfo.v_arr_SpinnerCourseText.add(jsonCourType.getString("VAL"));
                                                        }
                                                    }
                                                    else if (!lableName.equalsIgnoreCase("")) {

                                                        if (lableName.equalsIgnoreCase("5") && arr[0].equalsIgnoreCase("5")) {

                                                            Y_SystemInfo.v_arr_SpinnerCourseValue.add(jsonCourType.getString("ID"));
                                                            Y_SystemInfo.v_arr_SpinnerCourseText.add(jsonCourType.getString("VAL"));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        else {

                                            // For other package names an empty label keeps every
                                            // course; otherwise the course text must contain the
                                            // label, e.g. "[HINDI]", and the ID must be non-empty.
                                            if (lableName.equalsIgnoreCase("")){

                                                Y_SystemInfo.v_arr_SpinnerCourseValue.add(jsonCourType.getString("ID"));
                                                Y_SystemInfo.v_arr_SpinnerCourseText.add(jsonCourType.getString("VAL"));
                                            }else {

                                                if (jsonCourType.getString("VAL").contains(lableName)) {

                                                    if (!jsonCourType.getString("ID").equalsIgnoreCase("")) {
                                                        Y_SystemInfo.v_arr_SpinnerCourseValue.add(jsonCourType.getString("ID"));
                                                        Y_SystemInfo.v_arr_SpinnerCourseText.add(jsonCourType.getString("VAL"));
                                                    }
                                                }
                                            }


                                        }


                                    }

                                }

                            }

                        }
                    }
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

        // Same placeholder rule as the package spinner; the submit check matches this exact text.
        if (Y_SystemInfo.v_arr_SpinnerCourseText.size()==0)
        {
            Y_SystemInfo.v_arr_SpinnerCourseValue.add("");
            Y_SystemInfo.v_arr_SpinnerCourseText.add("-Select a Course-");
        }


        ArrayAdapter cl_adp = new ArrayAdapter(Y_SystemInfo.context, android.R.layout.simple_spinner_dropdown_item,
                Y_SystemInfo.v_arr_SpinnerCourseText);
        Y_SystemInfo.spinner_class.setAdapter(cl_adp);
        Y_SystemInfo.spinner_class.setVisibility(View.VISIBLE);

    }



    /**
     * Leaving registration goes to Z0_UserPin and finishes this activity, so it is not left on the
     * back stack.
     */
    public void onBackPressed() {
        super.onBackPressed();
        final Intent intent = new Intent(Z1A_Register.this, Z0_UserPin.class);
        startActivity(intent);
        finish();
    }
}
