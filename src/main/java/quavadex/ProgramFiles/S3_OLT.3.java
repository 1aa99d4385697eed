package quavadex.ProgramFiles;
import static quavadex.ProgramFiles.Y_SystemInfo.*;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * Exam screen that shows one question at a time as images and builds the answer controls that
 * match the question type.
 */
public class S3_OLT extends AppCompatActivity {


    ScrollView scrollView;
    TextView txtQno, TxtSubject, txtNote;
    EditText Qno_txtRsp, Qno_Subject_txtRsp, Qno_Html_txtRsp;

    /**
     * Number of the question on screen. It is read by click handlers when they fire.
     */
    int v_CurrentQuestionNo = 0;
    /**
     * Number of matrix cells for the current question. Zero means no matrix is drawn.
     */
    int matTxtCnt = 0;
    RadioGroup group_1;
    RadioButton radioButton_1, radioButton_2, radioButton_3, radioButton_4, radioButton_5;
    Button btnSelectImage;
    boolean rbtn1 = false, rbtn2 = false, rbtn3 = false, rbtn4 = false, rbtn5 = false;

    CheckBox chkBox_1, chkBox_2, chkBox_3, chkBox_4, chkBox_5;
    boolean chk1 = false, chk2 = false, chk3 = false, chk4 = false, chk5 = false;

    LinearLayout radio_linear_layout_1;
    /**
     * Answer-type flags for the current question. display_question expects exactly one to be true.
     */
    boolean RBTN = false, CHKBOX = false, TXTBOX = false, MATRIX = false, IMGUPLOAD = false, PDFUPLOAD = false, SUBJECTIVE_TXTBOX = false, HTML_TXTBOX = false;
    /**
     * Matrix cell editors in creation order. Their order must match the dash-separated tokens of a
     * stored matrix answer.
     */
    private List<EditText> editTextList = new ArrayList<EditText>();

    /**
     * Builds the whole answer area for question_no. It loads the question, draws the instruction,
     * question and option images, adds the controls for the answer type, then restores any saved
     * response and applies the freeze rules. Errors are printed, not thrown.
     */
    public void display_question(int question_no) {
        try {
            GetHideNextPrevbuttons(question_no);
            CheckAirplaneMode();

            scrollView.scrollTo(0, 0);
            txtQno.setText("Q: " + question_no);
            txtQno.setTag(question_no);
            // Click handlers read this field when they fire, not when they are created.
            v_CurrentQuestionNo = question_no;
            int v_currQuesNo = question_no;
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.setMargins(0, 10, 0, 20);

            try {
                // load_Question fills the v_ values that everything below reads. If it throws, the
                // error is only printed and the screen is built from whatever those values already
                // hold.
                load_Question(v_currQuesNo);
                txtQno.setBackgroundColor(Color.parseColor(v_QCOLOR));
                if (v_QUESSUB != null) {
                    // When a single subject is selected, the filter follows the subject of the
                    // question being shown. When "All Subjects" is selected, neither the label nor
                    // the filter changes.
                    if (!v_SelSubListItem.equalsIgnoreCase("All Subjects")) {
                        TxtSubject.setText(v_QUESSUB);
                        v_SelSubListItem = v_QUESSUB;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (Y_SystemInfo.IsActiveFreezeQuestion) {
                CheckTestTopQTable(question_no);
            }

            // The answer area is rebuilt from scratch on every call. Views from the previous
            // question are discarded here.
            radio_linear_layout_1.removeAllViews();

            // The literal text "null" in the data is treated the same as a missing instruction.
            // The instruction image and its divider are added only when an instruction is present.
            if (v_INSTR.isEmpty() == false && !v_INSTR.equalsIgnoreCase("null") && v_INSTR != null) {

                final ImageView imageViewInst = new ImageView(this);
                imageViewInst.setImageBitmap(constant_data_file.get_bitmap(v_INSTR));
                imageViewInst.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                radio_linear_layout_1.addView(imageViewInst);

                // create horizontal line
                final View lineView = new View(S3_OLT.this);
                final LinearLayout.LayoutParams parmsLine = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                lineView.setBackgroundColor(Color.parseColor("#000088"));
                lineView.setLayoutParams(parmsLine);
                // The divider has no height of its own because its height is WRAP_CONTENT, so this
                // 5-pixel minimum is what makes it visible.
                lineView.setMinimumHeight(5);
                radio_linear_layout_1.addView(lineView);

            }

            final ImageView imageViewQ = new ImageView(this);
            imageViewQ.setImageBitmap(constant_data_file.get_bitmap(v_Question));
            imageViewQ.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageViewQ.setPadding(10, 10, 10, 10);
            radio_linear_layout_1.addView(imageViewQ);

            // Each option button sits inside its own row LinearLayout instead of directly in the
            // RadioGroup. The group therefore does not uncheck the other buttons on its own, and
            // single selection has to come from each button's click handler.
            group_1 = new RadioGroup(this);
            group_1.setOrientation(RadioGroup.VERTICAL);
            group_1.setTag(question_no);
            group_1.setId(question_no);
            group_1.setPadding(5, 0, 0, 0);

            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            // This one LayoutParams instance is shared by every option button and image. Changing
            // it changes all of them.
            final LinearLayout.LayoutParams imgParms = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imgParms.gravity = Gravity.CENTER;
            imgParms.setMargins(10, 20, 10, 10);

            // The type flags are tested in this order, and only the first one that is true builds
            // the answer area. Exactly one of them is expected to be set for each question.
            if (RBTN) {
                rbtn1 = true;
                radioButton_1 = new RadioButton(S3_OLT.this);

                radioButton_1.setText(v_OPLBL1);
                radioButton_1.setTextColor(Color.BLACK);

                radioButton_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every option handler follows the same order: clear the previous choice
                        // using the clicked button, save, then refresh the status. question_no is
                        // the value this screen was built for, while loadStatus reads
                        // v_CurrentQuestionNo at the moment of the click.
                        ClearAnswer("checked", question_no, radioButton_1);
                        SaveAnswer("");
                        loadStatus(v_CurrentQuestionNo);
                    }
                });

                // Option views take the ids 1 to 5 to match the option number, the same values
                // that v_OPTID uses when restoring.
                radioButton_1.setId(1);
                radioButton_1.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                radioButton_1.setLayoutParams(imgParms);

                final ImageView imageViewOps = new ImageView(this);
                imageViewOps.setScaleType(ImageView.ScaleType.FIT_START);
                imageViewOps.setLayoutParams(imgParms);
                imageViewOps.setImageBitmap(constant_data_file.get_bitmap(v_OP1));

                ll.addView(radioButton_1);
                ll.addView(imageViewOps);

                // Options 1 and 2 are always built. Options 3 to 5 appear only when their image
                // text is non-empty and is not "null".
                group_1.addView(ll);
                LinearLayout ll1 = new LinearLayout(this);
                ll1.setOrientation(LinearLayout.HORIZONTAL);
                rbtn2 = true;
                radioButton_2 = new RadioButton(S3_OLT.this);
                radioButton_2.setId(2);
                radioButton_2.setText(v_OPLBL2);
                radioButton_2.setTextColor(Color.BLACK);

                radioButton_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClearAnswer("checked", question_no, radioButton_2);
                        SaveAnswer("");
                        loadStatus(v_CurrentQuestionNo);
                    }
                });

                radioButton_2.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                radioButton_2.setLayoutParams(imgParms);

                final ImageView imageViewOps2 = new ImageView(this);
                imageViewOps2.setScaleType(ImageView.ScaleType.FIT_START);
                imageViewOps2.setLayoutParams(imgParms);
                imageViewOps2.setImageBitmap(constant_data_file.get_bitmap(v_OP2));

                ll1.addView(radioButton_2);
                ll1.addView(imageViewOps2);

                group_1.addView(ll1);

                if (!v_OP3.isEmpty() && !v_OP3.equalsIgnoreCase("null") && v_OP3 != null) {
                    LinearLayout ll2 = new LinearLayout(this);
                    ll2.setOrientation(LinearLayout.HORIZONTAL);
                    rbtn3 = true;
                    radioButton_3 = new RadioButton(S3_OLT.this);
                    radioButton_3.setId(3);
                    radioButton_3.setText(v_OPLBL3);
                    radioButton_3.setTextColor(Color.BLACK);

                    radioButton_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClearAnswer("checked", question_no, radioButton_3);
                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);
                        }
                    });

                    radioButton_3.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                    radioButton_3.setLayoutParams(imgParms);

                    final ImageView imageViewOps3 = new ImageView(this);
                    imageViewOps3.setScaleType(ImageView.ScaleType.FIT_START);
                    imageViewOps3.setLayoutParams(imgParms);
                    imageViewOps3.setImageBitmap(constant_data_file.get_bitmap(v_OP3));

                    ll2.addView(radioButton_3);
                    ll2.addView(imageViewOps3);

                    group_1.addView(ll2);
                }

                if (!v_OP4.isEmpty() && !v_OP4.equalsIgnoreCase("null") && v_OP4 != null) {
                    LinearLayout ll3 = new LinearLayout(this);
                    ll3.setOrientation(LinearLayout.HORIZONTAL);
                    rbtn4 = true;
                    radioButton_4 = new RadioButton(S3_OLT.this);
                    radioButton_4.setId(4);
                    radioButton_4.setText(v_OPLBL4);
                    radioButton_4.setTextColor(Color.BLACK);

                    radioButton_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClearAnswer("checked", question_no, radioButton_4);
                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);
                        }
                    });

                    radioButton_4.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                    radioButton_4.setLayoutParams(imgParms);

                    final ImageView imageViewOps4 = new ImageView(this);
                    imageViewOps4.setScaleType(ImageView.ScaleType.FIT_START);
                    imageViewOps4.setLayoutParams(imgParms);
                    imageViewOps4.setImageBitmap(constant_data_file.get_bitmap(v_OP4));

                    ll3.addView(radioButton_4);
                    ll3.addView(imageViewOps4);

                    group_1.addView(ll3);
                }

                if (!v_OP5.isEmpty() && !v_OP5.equalsIgnoreCase("null") && v_OP5 != null) {
                    LinearLayout ll4 = new LinearLayout(this);
                    ll4.setOrientation(LinearLayout.HORIZONTAL);
                    rbtn5 = true;
                    radioButton_5 = new RadioButton(S3_OLT.this);
                    radioButton_5.setId(5);
                    radioButton_5.setText(v_OPLBL5);
                    radioButton_5.setTextColor(Color.BLACK);

                    radioButton_5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClearAnswer("checked", question_no, radioButton_5);
                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);
                        }
                    });

                    radioButton_5.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                    radioButton_5.setLayoutParams(imgParms);

                    final ImageView imageViewOps5 = new ImageView(this);
                    imageViewOps5.setScaleType(ImageView.ScaleType.FIT_START);
                    imageViewOps5.setLayoutParams(imgParms);
                    imageViewOps5.setImageBitmap(constant_data_file.get_bitmap(v_OP5));

                    ll4.addView(radioButton_5);
                    ll4.addView(imageViewOps5);

                    group_1.addView(ll4);
                }
                radio_linear_layout_1.addView(group_1);
            } else if (CHKBOX) {
                chk1 = true;
                chkBox_1 = new CheckBox(S3_OLT.this);
                chkBox_1.setText(v_OPLBL1);
                chkBox_1.setTextColor(Color.BLACK);
                chkBox_1.setBackgroundColor(Color.WHITE);
                // Check boxes toggle independently, so unlike the radio options nothing is cleared
                // before saving.
                chkBox_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SaveAnswer("");
                        loadStatus(v_CurrentQuestionNo);
                    }
                });

                chkBox_1.setId(1);
                chkBox_1.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                chkBox_1.setLayoutParams(imgParms);

                final ImageView imageViewOpsCh = new ImageView(this);
                imageViewOpsCh.setScaleType(ImageView.ScaleType.FIT_START);
                imageViewOpsCh.setLayoutParams(imgParms);
                imageViewOpsCh.setImageBitmap(constant_data_file.get_bitmap(v_OP1));

                ll.addView(chkBox_1);
                ll.addView(imageViewOpsCh);

                group_1.addView(ll);
                LinearLayout ll1 = new LinearLayout(this);
                ll1.setOrientation(LinearLayout.HORIZONTAL);
                chk2 = true;
                chkBox_2 = new CheckBox(S3_OLT.this);
                chkBox_2.setId(2);
                chkBox_2.setText(v_OPLBL2);
                chkBox_2.setTextColor(Color.BLACK);
                chkBox_2.setBackgroundColor(Color.WHITE);
                chkBox_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SaveAnswer("");
                        loadStatus(v_CurrentQuestionNo);
                    }
                });
                chkBox_2.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                chkBox_2.setLayoutParams(imgParms);

                final ImageView imageViewOpsCh2 = new ImageView(this);
                imageViewOpsCh2.setScaleType(ImageView.ScaleType.FIT_START);
                imageViewOpsCh2.setLayoutParams(imgParms);
                imageViewOpsCh2.setImageBitmap(constant_data_file.get_bitmap(v_OP2));

                ll1.addView(chkBox_2);
                ll1.addView(imageViewOpsCh2);

                group_1.addView(ll1);
                if (!v_OP3.isEmpty() && !v_OP3.equalsIgnoreCase("null") && v_OP3 != null) {
                    LinearLayout ll2 = new LinearLayout(this);
                    ll2.setOrientation(LinearLayout.HORIZONTAL);
                    chk3 = true;
                    chkBox_3 = new CheckBox(S3_OLT.this);
                    chkBox_3.setId(3);
                    chkBox_3.setText(v_OPLBL3);
                    chkBox_3.setTextColor(Color.BLACK);
                    chkBox_3.setBackgroundColor(Color.WHITE);
                    chkBox_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);
                        }
                    });
                    chkBox_3.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                    chkBox_3.setLayoutParams(imgParms);

                    final ImageView imageViewOpsCh3 = new ImageView(this);
                    imageViewOpsCh3.setScaleType(ImageView.ScaleType.FIT_START);
                    imageViewOpsCh3.setLayoutParams(imgParms);
                    imageViewOpsCh3.setImageBitmap(constant_data_file.get_bitmap(v_OP3));

                    ll2.addView(chkBox_3);
                    ll2.addView(imageViewOpsCh3);

                    group_1.addView(ll2);
                }

                if (!v_OP4.isEmpty() && !v_OP4.equalsIgnoreCase("null") && v_OP4 != null) {
                    LinearLayout ll3 = new LinearLayout(this);
                    ll3.setOrientation(LinearLayout.HORIZONTAL);
                    chk4 = true;
                    chkBox_4 = new CheckBox(S3_OLT.this);
                    chkBox_4.setId(4);
                    chkBox_4.setText(v_OPLBL4);
                    chkBox_4.setTextColor(Color.BLACK);
                    chkBox_4.setBackgroundColor(Color.WHITE);
                    chkBox_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);
                        }
                    });
                    chkBox_4.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                    chkBox_4.setLayoutParams(imgParms);

                    final ImageView imageViewOpsCh4 = new ImageView(this);
                    imageViewOpsCh4.setScaleType(ImageView.ScaleType.FIT_START);
                    imageViewOpsCh4.setLayoutParams(imgParms);
                    imageViewOpsCh4.setImageBitmap(constant_data_file.get_bitmap(v_OP4));

                    ll3.addView(chkBox_4);
                    ll3.addView(imageViewOpsCh4);

                    group_1.addView(ll3);
                }

                if (!v_OP5.isEmpty() && !v_OP5.equalsIgnoreCase("null") && v_OP5 != null) {
                    LinearLayout ll4 = new LinearLayout(this);
                    ll4.setOrientation(LinearLayout.HORIZONTAL);
                    chk5 = true;
                    chkBox_5 = new CheckBox(S3_OLT.this);
                    chkBox_5.setId(5);
                    chkBox_5.setText(v_OPLBL5);
                    chkBox_5.setTextColor(Color.BLACK);
                    chkBox_5.setBackgroundColor(Color.WHITE);
                    chkBox_5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);
                        }
                    });
                    chkBox_5.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                    chkBox_5.setLayoutParams(imgParms);

                    final ImageView imageViewOpsCh5 = new ImageView(this);
                    imageViewOpsCh5.setScaleType(ImageView.ScaleType.FIT_START);
                    imageViewOpsCh5.setLayoutParams(imgParms);
                    imageViewOpsCh5.setImageBitmap(constant_data_file.get_bitmap(v_OP5));

                    ll4.addView(chkBox_5);
                    ll4.addView(imageViewOpsCh5);

                    group_1.addView(ll4);
                }
                radio_linear_layout_1.addView(group_1);
            } else if (TXTBOX) {

                Qno_txtRsp = new EditText(this);
                LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.HORIZONTAL);

                Qno_txtRsp.setLayoutParams(imgParms);
                Qno_txtRsp.setPadding(20, 10, 0, 5);
                Qno_txtRsp.setClickable(true);
                Qno_txtRsp.setEms(10);
                Qno_txtRsp.setBackgroundResource(R.drawable.edittext_bg);
                Qno_txtRsp.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                Qno_txtRsp.setTextColor(Color.BLACK);
                Qno_txtRsp.setText("");
                Qno_txtRsp.setVisibility(View.VISIBLE);

                // v_BlkTyp chooses the keyboard and filter. "1" allows signed whole numbers of up
                // to 10 characters. "30" allows free text forced to upper case, with no length
                // limit. Any other value allows the characters accepted by the custom filter
                // below.
                if (Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("1")) {
                    Qno_txtRsp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED); // Signed numbers
                    Qno_txtRsp.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                } else if (Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("30")) {
                    Qno_txtRsp.setInputType(InputType.TYPE_CLASS_TEXT); // Upper-case text
                    Qno_txtRsp.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                } else {
                    Qno_txtRsp.setRawInputType(InputType.TYPE_CLASS_TEXT);
                    Qno_txtRsp.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    // Accept only digits, '.', '/' and '-'
                    Qno_txtRsp.setFilters(new InputFilter[]{new InputFilter() {
                        // Returning "" drops the inserted text and returning null accepts it. A
                        // single character outside digits, '.', '/' and '-' rejects the whole
                        // insertion. Pasting "1a" into "12" leaves "12", with the cursor moved to
                        // the end.
                        public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                            if (end > start) {
                                char[] acceptedChars = new char[]{'0', '1', '2', '3', '4', '5',
                                        '6', '7', '8', '9', '.', '/', '-'};
                                for (int index = start; index < end; index++) {
                                    if (!new String(acceptedChars).contains(String.valueOf(src.charAt(index)))) {
                                        String strInput = Qno_txtRsp.getText().toString();
                                        if (strInput.contains("/") || strInput.contains(".")) {
                                            // Every occurrence of the rejected text is removed
                                            // from the current field content before it is written
                                            // back.
                                            strInput = strInput.replace(src.toString(), "");
                                        } else {
                                            strInput = strInput.replace(src.toString(), "");
                                        }
                                        Qno_txtRsp.setText(strInput);
                                        Qno_txtRsp.setSelection(Qno_txtRsp.getText().length());
                                        return "";
                                    }
                                }
                            }
                            return null;
                        }
                    }});
                }

                ll.addView(Qno_txtRsp);

                // The numeric hint appears for "1" and "11". "11" gets the character filter above,
                // not the number keyboard.
                if (Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("1") || Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("11")) {
                    group_1.addView(HintTxtView("Numeric Inputs Only"));
                }

                group_1.addView(ll);
                radio_linear_layout_1.addView(group_1);
            } else if (MATRIX) {
                // With no matrix cells, group_1 is not attached at all, so nothing appears below
                // the question image.
                if (matTxtCnt > 0) {
                    LinearLayout mLayout = new LinearLayout(this);
                    LinearLayout.LayoutParams mParms = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    mParms.gravity = Gravity.LEFT;
                    mParms.setMargins(5, 10, 0, 10);
                    // The list is emptied before MatrixLayout is built. Restoring an answer relies
                    // on the list holding only this question's cells, in the order they were
                    // created.
                    editTextList.clear();
                    mLayout.setLayoutParams(mParms);
                    mLayout.setOrientation(LinearLayout.VERTICAL);
                    mLayout.addView(HintTxtView("Input your Answer using P Q R S..."));
                    mLayout.addView(MatrixLayout(matTxtCnt));
                    group_1.addView(mLayout);
                    radio_linear_layout_1.addView(group_1);
                }
            } else if (IMGUPLOAD) {
                btnSelectImage = new Button(this);
                btnSelectImage.setText("Get Image");
                btnSelectImage.setSingleLine(true);

                txtNote = new TextView(this);
                txtNote.setTextSize(18.0f);
                txtNote.setText(Html.fromHtml("<font color=\"red\">Write your answer on paper and submit as Image.</font>" + "<br>"
                        + "File format should be JPG or PNG.<br>"
                        + "File Size should not more than 5 MB."), TextView.BufferType.SPANNABLE);

                // In an ESCORE test no image is picked per question. The note asks for one PDF at
                // the end instead, and the button is hidden.
                if (Y_SystemInfo.v_getESCORETST != null && !Y_SystemInfo.v_getESCORETST.isEmpty() && !Y_SystemInfo.v_getESCORETST.equalsIgnoreCase("")) {
                    if (Y_SystemInfo.v_getESCORETST.equalsIgnoreCase("ESCORE")) {
                        txtNote.setText(Html.fromHtml("<font color=\"red\">Write your answer on paper and create a single PDF<br>" + "for all answers to be uploaded at the end of the test.</font>"), TextView.BufferType.SPANNABLE);
                        btnSelectImage.setVisibility(View.GONE);

                        View lineView = new View(this);
                        LinearLayout.LayoutParams llViewParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                5);
                        lineView.setLayoutParams(llViewParms);
                        lineView.setBackgroundColor(context.getResources().getColor(R.color.BGR_ACTIONBARLINE));

                        LinearLayout mLayout = new LinearLayout(this);
                        mLayout.setOrientation(LinearLayout.VERTICAL);

                        mLayout.addView(txtNote);
                        group_1.addView(lineView);
                        group_1.addView(mLayout);

                        radio_linear_layout_1.addView(group_1);

                        // This return leaves display_question before the restore block, so for
                        // ESCORE image questions no saved answer is shown, no freeze is applied
                        // and v_base64_img is not reset.
                        return;
                    }
                }

                btnSelectImage.setVisibility(View.VISIBLE);

                // The button is 280 pixels wide on Android 11 and later, and 250 pixels on earlier
                // versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    btnSelectImage.setLayoutParams(new LinearLayout.LayoutParams(280, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    btnSelectImage.setLayoutParams(new LinearLayout.LayoutParams(250, LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                btnSelectImage.setBackgroundColor(context.getResources().getColor(R.color.BTN_BGRCOLOR));
                btnSelectImage.setTextColor(context.getResources().getColor(R.color.BTN_TXTCOLOR));
                btnSelectImage.setAllCaps(false);

                LinearLayout mLayout = new LinearLayout(this);
                mLayout.setOrientation(LinearLayout.VERTICAL);
                mLayout.addView(btnSelectImage);

                LinearLayout titleLayout = new LinearLayout(this);
                titleLayout.setOrientation(LinearLayout.VERTICAL);
                titleLayout.addView(txtNote);

                btnSelectImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The permission request comes before the picker is opened.
                        handlePermission();
                        SelectImage("IMG");
                    }
                });

                group_1.addView(mLayout);
                group_1.addView(titleLayout);
                radio_linear_layout_1.addView(group_1);
            } else if (PDFUPLOAD) {
                txtNote = new TextView(this);
                txtNote.setTextSize(18.0f);
                txtNote.setText(Html.fromHtml("<font color=\"red\">Answer of this question will be uploaded as a PDF.<br>" +
                        "Write your answer on paper and create a single PDF<br>" + "for these type of questions to be uploaded at the end of the test.</font>"), TextView.BufferType.SPANNABLE);

                if (Y_SystemInfo.v_getESCORETST != null && !Y_SystemInfo.v_getESCORETST.isEmpty() && !Y_SystemInfo.v_getESCORETST.equalsIgnoreCase("")) {
                    if (Y_SystemInfo.v_getESCORETST.equalsIgnoreCase("ESCORE")) {
                        View lineView = new View(this);
                        LinearLayout.LayoutParams llViewParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                5);
                        lineView.setLayoutParams(llViewParms);
                        lineView.setBackgroundColor(context.getResources().getColor(R.color.BGR_ACTIONBARLINE));

                        LinearLayout mLayout = new LinearLayout(this);
                        mLayout.setOrientation(LinearLayout.VERTICAL);

                        mLayout.addView(txtNote);
                        group_1.addView(lineView);
                        group_1.addView(mLayout);

                        radio_linear_layout_1.addView(group_1);

                        // This return leaves before the restore block in the same way, so
                        // v_base64_img keeps whatever value it already had. The layout matches the
                        // non-ESCORE branch below.
                        return;
                    }
                }
                View lineView = new View(this);
                LinearLayout.LayoutParams llViewParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        5);
                lineView.setLayoutParams(llViewParms);
                lineView.setBackgroundColor(context.getResources().getColor(R.color.BGR_ACTIONBARLINE));

                LinearLayout mLayout = new LinearLayout(this);
                mLayout.setOrientation(LinearLayout.VERTICAL);

                mLayout.addView(txtNote);
                group_1.addView(lineView);
                group_1.addView(mLayout);

                radio_linear_layout_1.addView(group_1);
            } else if (SUBJECTIVE_TXTBOX) {
                // The free-text answer box is full width and at least 10 lines tall.
                Qno_Subject_txtRsp = new EditText(this);

                final LinearLayout.LayoutParams qrsLL = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                qrsLL.gravity = Gravity.LEFT | Gravity.TOP;
                qrsLL.setMargins(10, 30, 10, 10);
                LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.HORIZONTAL);

                Qno_Subject_txtRsp.setLayoutParams(qrsLL);
                Qno_Subject_txtRsp.setPadding(20, 10, 0, 5);
                Qno_Subject_txtRsp.setClickable(true);
                Qno_Subject_txtRsp.setEms(26);
                Qno_Subject_txtRsp.setGravity(Gravity.NO_GRAVITY);
                Qno_Subject_txtRsp.setSelection(0);
                Qno_Subject_txtRsp.setBackgroundResource(R.drawable.edittext_bg);
                // NO_ENTER_ACTION stops the keyboard from turning Enter into an action key.
                Qno_Subject_txtRsp.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                Qno_Subject_txtRsp.setTextColor(Color.BLACK);
                Qno_Subject_txtRsp.setText("");
                Qno_Subject_txtRsp.setVisibility(View.VISIBLE);

                Qno_Subject_txtRsp.setRawInputType(InputType.TYPE_CLASS_TEXT);
                Qno_Subject_txtRsp.setMinLines(10);
                // Turning off long-click removes the long-press text menu on this box.
                Qno_Subject_txtRsp.setLongClickable(false);

                ll.addView(Qno_Subject_txtRsp);

                group_1.addView(ll);
                radio_linear_layout_1.addView(group_1);
            } else if (HTML_TXTBOX) {
                Qno_Html_txtRsp = new EditText(this);

                final LinearLayout.LayoutParams qrsLL = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                qrsLL.gravity = Gravity.LEFT | Gravity.TOP;
                qrsLL.setMargins(10, 30, 10, 10);
                LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.HORIZONTAL);

                Qno_Html_txtRsp.setLayoutParams(qrsLL);
                Qno_Html_txtRsp.setPadding(20, 10, 0, 5);
                Qno_Html_txtRsp.setClickable(true);
                Qno_Html_txtRsp.setEms(26);
                Qno_Html_txtRsp.setGravity(Gravity.NO_GRAVITY);
                Qno_Html_txtRsp.setSelection(0);
                Qno_Html_txtRsp.setBackgroundResource(R.drawable.edittext_bg);
                Qno_Html_txtRsp.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                Qno_Html_txtRsp.setTextColor(Color.BLACK);
                Qno_Html_txtRsp.setText("");
                Qno_Html_txtRsp.setVisibility(View.VISIBLE);

                Qno_Html_txtRsp.setRawInputType(InputType.TYPE_CLASS_TEXT);
                Qno_Html_txtRsp.setMinLines(10);
                Qno_Html_txtRsp.setLongClickable(false);

                ll.addView(Qno_Html_txtRsp);

                group_1.addView(ll);
                radio_linear_layout_1.addView(group_1);
            }
            try {
                // A v_OPTID of "0" means no option is stored. In that case the else branch only
                // applies the freeze rules and restores no value.
                if (!v_OPTID.equalsIgnoreCase("0")) {
                    if (RBTN) {
                        // A radio option is restored only when v_OPTID is exactly one of "1" to
                        // "5". Any other value leaves every button unchecked.
                        if (v_OPTID.equalsIgnoreCase("1")) {
                            radioButton_1.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("2")) {
                            radioButton_2.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("3")) {
                            radioButton_3.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("4")) {
                            radioButton_4.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("5")) {
                            radioButton_5.setChecked(true);
                        }

                        // The two freeze modes are opposites. IsActiveFreezeResponse locks every
                        // option once a response text exists, so an answered question cannot be
                        // changed. FreezeQuestion locks the options only when no response text
                        // exists. Because this is an else-if, IsActiveFreezeResponse wins when
                        // both are set.
                        if (Y_SystemInfo.IsActiveFreezeResponse) {
                            if (v_OPTXT != null && !v_OPTXT.isEmpty() && !v_OPTXT.equalsIgnoreCase("")) {
                                radioButton_1.setEnabled(false);
                                radioButton_1.setTextColor(Color.GRAY);
                                radioButton_2.setEnabled(false);
                                radioButton_2.setTextColor(Color.GRAY);

                                radioButton_3.setEnabled(false);
                                radioButton_3.setTextColor(Color.GRAY);

                                radioButton_4.setEnabled(false);
                                radioButton_4.setTextColor(Color.GRAY);

                                if (radioButton_5 != null) {
                                    radioButton_5.setEnabled(false);
                                    radioButton_5.setTextColor(Color.GRAY);
                                }
                            }
                        } else if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                radioButton_1.setEnabled(false);
                                radioButton_1.setTextColor(Color.GRAY);

                                radioButton_2.setEnabled(false);
                                radioButton_2.setTextColor(Color.GRAY);

                                radioButton_3.setEnabled(false);
                                radioButton_3.setTextColor(Color.GRAY);

                                radioButton_4.setEnabled(false);
                                radioButton_4.setTextColor(Color.GRAY);

                                if (radioButton_5 != null) {
                                    radioButton_5.setEnabled(false);
                                    radioButton_5.setTextColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (CHKBOX) {
                        // Check boxes are restored by substring, not by exact match. "135" and
                        // "1,3,5" both tick boxes 1, 3 and 5. Any separator works because only the
                        // digits 1 to 5 are looked for.
                        if (v_OPTID.contains("1")) {
                            chkBox_1.setChecked(true);
                        }
                        if (v_OPTID.contains("2")) {
                            chkBox_2.setChecked(true);
                        }
                        if (v_OPTID.contains("3")) {
                            chkBox_3.setChecked(true);
                        }
                        if (v_OPTID.contains("4")) {
                            chkBox_4.setChecked(true);
                        }
                        if (v_OPTID.contains("5")) {
                            chkBox_5.setChecked(true);
                        }
                        if (Y_SystemInfo.IsActiveFreezeResponse) {
                            if (v_OPTXT != null && !v_OPTXT.isEmpty() && !v_OPTXT.equalsIgnoreCase("")) {
                                chkBox_1.setEnabled(false);
                                chkBox_1.setTextColor(Color.GRAY);

                                if (chkBox_2 != null) {
                                    chkBox_2.setEnabled(false);
                                    chkBox_2.setTextColor(Color.GRAY);
                                }
                                if (chkBox_3 != null) {
                                    chkBox_3.setEnabled(false);
                                    chkBox_3.setTextColor(Color.GRAY);
                                }
                                if (chkBox_4 != null) {
                                    chkBox_4.setEnabled(false);
                                    chkBox_4.setTextColor(Color.GRAY);
                                }
                                if (chkBox_5 != null) {
                                    chkBox_5.setEnabled(false);
                                    chkBox_5.setTextColor(Color.GRAY);
                                }
                            }
                        } else if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                chkBox_1.setEnabled(false);
                                chkBox_1.setTextColor(Color.GRAY);

                                if (chkBox_2 != null) {
                                    chkBox_2.setEnabled(false);
                                    chkBox_2.setTextColor(Color.GRAY);
                                }
                                if (chkBox_3 != null) {
                                    chkBox_3.setEnabled(false);
                                    chkBox_3.setTextColor(Color.GRAY);
                                }
                                if (chkBox_4 != null) {
                                    chkBox_4.setEnabled(false);
                                    chkBox_4.setTextColor(Color.GRAY);
                                }
                                if (chkBox_5 != null) {
                                    chkBox_5.setEnabled(false);
                                    chkBox_5.setTextColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (TXTBOX) {
                        Qno_txtRsp.setText(v_OPTXT);
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (MATRIX) {
                        String s1 = v_OPTXT;
                        // The stored matrix answer is one string with one dash-separated token per
                        // cell, in the same order as editTextList. A token of "X" (any case) marks
                        // an empty cell. For example, "P-X-QR" gives three cells: "P", "" and
                        // "QR". Each cell reads the token at its own position, so the stored
                        // string must carry at least as many tokens as there are cells.
                        String[] sTxt = s1.split("-");
                        if (sTxt.length > 0) {
                            int idx = 0;
                            for (EditText ed : editTextList) {
                                ed.setText(sTxt[idx].toString().equalsIgnoreCase("X") ? "" : sTxt[idx]);
                                idx = idx + 1;
                            }
                        } else {
                            for (EditText ed : editTextList) {
                                ed.setText("");
                            }
                        }

                        if (Y_SystemInfo.IsActiveFreezeResponse) {
                            int idx = 0;
                            // idx is reused here to hold the number of cells. Locking applies only
                            // when at least one cell exists.
                            idx = editTextList.size();
                            if (idx > 0) {
                                if (s1 != null && !s1.isEmpty() && !s1.equalsIgnoreCase("")) {
                                    // A matrix response counts as given only if it contains at
                                    // least one of the letters P to W. A stored string made only
                                    // of "X" placeholders, such as "X-X-X", leaves the cells
                                    // editable even while IsActiveFreezeResponse is on.
                                    if (s1.contains("P") || s1.contains("Q") || s1.contains("R") || s1.contains("S")
                                            || s1.contains("T") || s1.contains("U") || s1.contains("V")
                                            || s1.contains("W")) {
                                        for (EditText ed : editTextList) {
                                            ed.setEnabled(false);
                                            ed.setBackgroundColor(Color.GRAY);
                                        }
                                    }
                                }
                            }
                        } else if (Y_SystemInfo.FreezeQuestion) {
                            if (s1 == null || s1.isEmpty() || s1.equalsIgnoreCase("")) {
                                for (EditText ed : editTextList) {
                                    ed.setEnabled(false);
                                    ed.setBackgroundColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (SUBJECTIVE_TXTBOX) {
                        Qno_Subject_txtRsp.setText(v_OPTXT);
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_Subject_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (HTML_TXTBOX) {
                        Qno_Html_txtRsp.setText(v_OPTXT);
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_Html_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (IMGUPLOAD) {
                        // v_base64_img is reset on every display so an image from another question
                        // is not carried over. It is set only when this question has a saved
                        // response.
                        v_base64_img = "";
                        if (v_OPTXT != null && !v_OPTXT.isEmpty() && !v_OPTXT.equalsIgnoreCase("")) {
                            // "Image Saved" together with the new background tells the user a
                            // response is already stored.
                            btnSelectImage.setText("Image Saved");
                            btnSelectImage.setSingleLine(true);
                            btnSelectImage.setBackgroundColor(context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                            v_base64_img = v_OPTXT;
                        }
                        // Under FreezeQuestion the picker is locked only while no image has been
                        // saved.
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                btnSelectImage.setEnabled(false);
                            }
                        }
                    } else if (PDFUPLOAD) {
                        // PDF answers are not kept per question, so the image holder is always
                        // emptied.
                        v_base64_img = "";
                    }
                } else {
                    if (RBTN) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                radioButton_1.setEnabled(false);
                                radioButton_1.setTextColor(Color.GRAY);

                                radioButton_2.setEnabled(false);
                                radioButton_2.setTextColor(Color.GRAY);

                                radioButton_3.setEnabled(false);
                                radioButton_3.setTextColor(Color.GRAY);

                                radioButton_4.setEnabled(false);
                                radioButton_4.setTextColor(Color.GRAY);

                                if (radioButton_5 != null) {
                                    radioButton_5.setEnabled(false);
                                    radioButton_5.setTextColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (CHKBOX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                chkBox_1.setEnabled(false);
                                chkBox_1.setTextColor(Color.GRAY);

                                if (chkBox_2 != null) {
                                    chkBox_2.setEnabled(false);
                                    chkBox_2.setTextColor(Color.GRAY);
                                }
                                if (chkBox_3 != null) {
                                    chkBox_3.setEnabled(false);
                                    chkBox_3.setTextColor(Color.GRAY);
                                }
                                if (chkBox_4 != null) {
                                    chkBox_4.setEnabled(false);
                                    chkBox_4.setTextColor(Color.GRAY);
                                }
                                if (chkBox_5 != null) {
                                    chkBox_5.setEnabled(false);
                                    chkBox_5.setTextColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (TXTBOX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (MATRIX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                for (EditText ed : editTextList) {
                                    ed.setEnabled(false);
                                    ed.setBackgroundColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (SUBJECTIVE_TXTBOX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_Subject_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (HTML_TXTBOX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_Html_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (IMGUPLOAD) {
                        v_base64_img = "";
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                btnSelectImage.setEnabled(false);
                            }
                        }
                    } else if (PDFUPLOAD) {
                        v_base64_img = "";
                    }
                }
            } catch (Exception ex) {
                if (!v_OPTID.equalsIgnoreCase("0")) {
                    if (RBTN) {
                        if (v_OPTID.equalsIgnoreCase("1")) {
                            radioButton_1.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("2")) {
                            radioButton_2.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("3")) {
                            radioButton_3.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("4")) {
                            radioButton_4.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("5")) {
                            radioButton_5.setChecked(true);
                        }
                        if (Y_SystemInfo.IsActiveFreezeResponse) {
                            if (v_OPTXT != null && !v_OPTXT.isEmpty() && !v_OPTXT.equalsIgnoreCase("")) {
                                radioButton_1.setEnabled(false);
                                radioButton_1.setTextColor(Color.GRAY);

                                radioButton_2.setEnabled(false);
                                radioButton_2.setTextColor(Color.GRAY);

                                radioButton_3.setEnabled(false);
                                radioButton_3.setTextColor(Color.GRAY);

                                radioButton_4.setEnabled(false);
                                radioButton_4.setTextColor(Color.GRAY);

                                if (radioButton_5 != null) {
                                    radioButton_5.setEnabled(false);
                                    radioButton_5.setTextColor(Color.GRAY);
                                }
                            }
                        } else if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                radioButton_1.setEnabled(false);
                                radioButton_1.setTextColor(Color.GRAY);

                                radioButton_2.setEnabled(false);
                                radioButton_2.setTextColor(Color.GRAY);

                                radioButton_3.setEnabled(false);
                                radioButton_3.setTextColor(Color.GRAY);

                                radioButton_4.setEnabled(false);
                                radioButton_4.setTextColor(Color.GRAY);

                                if (radioButton_5 != null) {
                                    radioButton_5.setEnabled(false);
                                    radioButton_5.setTextColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (CHKBOX) {
                        if (v_OPTID.contains("1")) {
                            chkBox_1.setChecked(true);
                        }
                        if (v_OPTID.contains("2")) {
                            chkBox_2.setChecked(true);
                        }
                        if (v_OPTID.contains("3")) {
                            chkBox_3.setChecked(true);
                        }
                        if (v_OPTID.contains("4")) {
                            chkBox_4.setChecked(true);
                        }
                        if (v_OPTID.contains("5")) {
                            chkBox_5.setChecked(true);
                        }
                        if (Y_SystemInfo.IsActiveFreezeResponse) {
                            if (v_OPTXT != null && !v_OPTXT.isEmpty() && !v_OPTXT.equalsIgnoreCase("")) {
                                chkBox_1.setEnabled(false);
                                chkBox_1.setTextColor(Color.GRAY);

                                if (chkBox_2 != null) {
                                    chkBox_2.setEnabled(false);
                                    chkBox_2.setTextColor(Color.GRAY);
                                }
                                if (chkBox_3 != null) {
                                    chkBox_3.setEnabled(false);
                                    chkBox_3.setTextColor(Color.GRAY);
                                }
                                if (chkBox_4 != null) {
                                    chkBox_4.setEnabled(false);
                                    chkBox_4.setTextColor(Color.GRAY);
                                }
                                if (chkBox_5 != null) {
                                    chkBox_5.setEnabled(false);
                                    chkBox_5.setTextColor(Color.GRAY);
                                }
                            }
                        } else if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                chkBox_1.setEnabled(false);
                                chkBox_1.setTextColor(Color.GRAY);

                                if (chkBox_2 != null) {
                                    chkBox_2.setEnabled(false);
                                    chkBox_2.setTextColor(Color.GRAY);
                                }
                                if (chkBox_3 != null) {
                                    chkBox_3.setEnabled(false);
                                    chkBox_3.setTextColor(Color.GRAY);
                                }
                                if (chkBox_4 != null) {
                                    chkBox_4.setEnabled(false);
                                    chkBox_4.setTextColor(Color.GRAY);
                                }
                                if (chkBox_5 != null) {
                                    chkBox_5.setEnabled(false);
                                    chkBox_5.setTextColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (TXTBOX) {
                        Qno_txtRsp.setText(v_OPTXT);
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (MATRIX) {
                        String s1 = v_OPTXT;
                        // Same token rule as the try block: one dash-separated token per cell,
                        // with "X" shown as an empty cell.
                        String[] sTxt = s1.split("-");
                        if (sTxt.length > 0) {
                            int idx = 0;
                            for (EditText ed : editTextList) {
                                ed.setText(sTxt[idx].toString().equalsIgnoreCase("X") ? "" : sTxt[idx]);
                                idx = idx + 1;
                            }
                        } else {
                            for (EditText ed : editTextList) {
                                ed.setText("");
                            }
                        }
                        if (Y_SystemInfo.IsActiveFreezeResponse) {
                            if (s1 != null && !s1.isEmpty() && !s1.equalsIgnoreCase("")) {
                                // As in the try block, only a response that contains a letter from
                                // P to W locks the cells.
                                if (s1.contains("P") || s1.contains("Q") || s1.contains("R") || s1.contains("S")
                                        || s1.contains("T") || s1.contains("U") || s1.contains("V")
                                        || s1.contains("W")) {
                                    for (EditText ed : editTextList) {
                                        ed.setEnabled(false);
                                        ed.setBackgroundColor(Color.GRAY);
                                    }
                                }
                            }
                        } else if (Y_SystemInfo.FreezeQuestion) {
                            if (s1 == null || s1.isEmpty() || s1.equalsIgnoreCase("")) {
                                for (EditText ed : editTextList) {
                                    ed.setEnabled(false);
                                    ed.setBackgroundColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (SUBJECTIVE_TXTBOX) {
                        Qno_Subject_txtRsp.setText(v_OPTXT);
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_Subject_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (HTML_TXTBOX) {
                        Qno_Html_txtRsp.setText(v_OPTXT);
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_Html_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (IMGUPLOAD) {
                        v_base64_img = "";
                        if (v_OPTXT != null && !v_OPTXT.isEmpty() && !v_OPTXT.equalsIgnoreCase("")) {
                            btnSelectImage.setText("Image Saved");
                            btnSelectImage.setSingleLine(true);
                            btnSelectImage.setBackgroundColor(context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                            v_base64_img = v_OPTXT;
                        }
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                btnSelectImage.setEnabled(false);
                            }
                        }
                    } else if (PDFUPLOAD) {
                        v_base64_img = "";
                    }
                } else {
                    // This branch runs when v_OPTID is "0". None of the comparisons below match
                    // "0", so no button gets checked and only the freeze locking has any effect.
                    if (RBTN) {
                        if (v_OPTID.equalsIgnoreCase("1")) {
                            radioButton_1.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("2")) {
                            radioButton_2.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("3")) {
                            radioButton_3.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("4")) {
                            radioButton_4.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("5")) {
                            radioButton_5.setChecked(true);
                        }
                        if (Y_SystemInfo.IsActiveFreezeResponse) {
                            if (v_OPTXT != null && !v_OPTXT.isEmpty() && !v_OPTXT.equalsIgnoreCase("")) {
                                radioButton_1.setEnabled(false);
                                radioButton_1.setTextColor(Color.GRAY);

                                radioButton_2.setEnabled(false);
                                radioButton_2.setTextColor(Color.GRAY);

                                radioButton_3.setEnabled(false);
                                radioButton_3.setTextColor(Color.GRAY);

                                radioButton_4.setEnabled(false);
                                radioButton_4.setTextColor(Color.GRAY);

                                if (radioButton_5 != null) {
                                    radioButton_5.setEnabled(false);
                                    radioButton_5.setTextColor(Color.GRAY);
                                }
                            }
                        } else if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                radioButton_1.setEnabled(false);
                                radioButton_1.setTextColor(Color.GRAY);

                                radioButton_2.setEnabled(false);
                                radioButton_2.setTextColor(Color.GRAY);

                                radioButton_3.setEnabled(false);
                                radioButton_3.setTextColor(Color.GRAY);

                                radioButton_4.setEnabled(false);
                                radioButton_4.setTextColor(Color.GRAY);

                                if (radioButton_5 != null) {
                                    radioButton_5.setEnabled(false);
                                    radioButton_5.setTextColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (CHKBOX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                chkBox_1.setEnabled(false);
                                chkBox_1.setTextColor(Color.GRAY);

                                if (chkBox_2 != null) {
                                    chkBox_2.setEnabled(false);
                                    chkBox_2.setTextColor(Color.GRAY);
                                }
                                if (chkBox_3 != null) {
                                    chkBox_3.setEnabled(false);
                                    chkBox_3.setTextColor(Color.GRAY);
                                }
                                if (chkBox_4 != null) {
                                    chkBox_4.setEnabled(false);
                                    chkBox_4.setTextColor(Color.GRAY);
                                }
                                if (chkBox_5 != null) {
                                    chkBox_5.setEnabled(false);
                                    chkBox_5.setTextColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (TXTBOX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (MATRIX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                for (EditText ed : editTextList) {
                                    ed.setEnabled(false);
                                    ed.setBackgroundColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (SUBJECTIVE_TXTBOX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_Subject_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (HTML_TXTBOX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_Html_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (IMGUPLOAD) {
                        v_base64_img = "";
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                btnSelectImage.setEnabled(false);
                            }
                        }
                    } else if (PDFUPLOAD) {
                        v_base64_img = "";
                    }
                }
                ex.printStackTrace();
            }
        } catch (Exception e) {
            // Any failure outside the inner handlers ends the render here. Views that were already
            // added stay on screen.
            e.printStackTrace();
        }
    }

}
