/*
 * Binds a list of quiz questions, read from parallel lists in Y_SystemInfo, to a list with sticky
 * group headers and a section index, and records answers as the user works. Each row shows a
 * numbered title and then either radio buttons for the options or a free-text field. Clicks and
 * text edits write into map, keyed by the integer question key. The constructor seeds map, records
 * the start time, builds the header index and wires btn_1. Submitting copies map and an averaged
 * time per question into Y_SystemInfo lists, asks for confirmation, sends them through
 * Y_Save_OLT_OMR_FDBK and reads the JSON reply. The Y_SystemInfo lists must be filled before
 * construction, because the constructor reads them straight away.
 */
package quavadex.listViewAdapter;

import quavadex.ProgramFiles.C2_PotraitVideoChat;
import quavadex.ProgramFiles.C2_WebYoutubePlayVideoChat;
import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.Y_Save_OLT_OMR_FDBK;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Row count and each row's header come from v_arr_4. v_arr_1, v_arr_2, v_arr_3, option_id_list and
 * option_name_list are read at the same position, so each must be at least as long as v_arr_4.
 */
public class Quiz_StickyListView extends BaseAdapter implements StickyListHeadersAdapter,SectionIndexer {

    /**
     * Answer per question key: an empty string means unanswered, an option id means a choice
     * question and typed text means a free-text one. The constructor publishes this same instance
     * as Y_SystemInfo.mapQuiz, so changes made here are visible there.
     */
    HashMap<Integer,String> map = new HashMap<Integer, String>();
    /**
     * Per-question time map, seeded with an empty string for every key and published as
     * Y_SystemInfo.mapQTimeQuiz.
     */
    HashMap<Integer, String> mapQTime = new HashMap<Integer, String>();
    /**
     * Every free-text field created in getView is appended here.
     */
    List<EditText> allEds = new ArrayList<EditText>();
    /**
     * Gate for the shared watcher. It becomes true once a free-text field gains focus, and getView
     * turns it off briefly while restoring saved text.
     */
    boolean is_editable = false;
    /**
     * Question key of the free-text field that last gained focus; the watcher writes under this
     * key.
     */
    int editingQuestionId = 0 ;

    protected LayoutInflater inflater;
    String format_StartDateTime="",format_EndDateTime ="";
    /**
     * Set once in the constructor; both submit paths measure elapsed time from it.
     */
    Date StartDateTime;
    Date EndDateTime;

    /**
     * Needs Y_SystemInfo.context, btn_1 and the question lists to be set already. Every v_arr_2
     * entry must parse as an integer, or parseInt throws and construction fails.
     */
    public Quiz_StickyListView() {
        inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int count = 0;
        while(count < Y_SystemInfo.v_arr_2.size())
        {
            // Duplicate keys in v_arr_2 collapse into one entry, so map can hold fewer entries
            // than there are rows.
            map.put(Integer.parseInt(Y_SystemInfo.v_arr_2.get(count).toString()),"");
            mapQTime.put(Integer.parseInt(Y_SystemInfo.v_arr_2.get(count).toString()),"");
            count++;
        }
        Y_SystemInfo.mapQuiz = map;
        Y_SystemInfo.mapQTimeQuiz = mapQTime;

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format_StartDateTime = format1.format(calendar.getTime());
        StartDateTime = calendar.getTime();

        // The handler wired here prepares the same submission as BtnSubmitClick, but on success it
        // leaves the screen through go_back1.
        Y_SystemInfo.btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calendarEnd = Calendar.getInstance();
                SimpleDateFormat formatEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format_EndDateTime = formatEnd.format(calendarEnd.getTime());
                EndDateTime = calendarEnd.getTime();

                // Gives average seconds per question: elapsed time is split evenly across the
                // questions and raised to at least 1. For example, 95 s over 4 questions gives 23,
                // and 2 s over 4 questions gives 0, which becomes 1. With a single question the
                // raw elapsed seconds are kept.
                long diff = EndDateTime.getTime() - StartDateTime.getTime();
                long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                if(Y_SystemInfo.v_arr_2.size() > 1)
                {
                    seconds = (seconds / Y_SystemInfo.v_arr_2.size());
                    if(seconds <= 0)
                        seconds = 1;
                }


                // The outgoing lists are cleared first so that a repeated submit does not append
                // to the previous one.
                Y_SystemInfo.arr_saved_qid.clear();
                Y_SystemInfo.arr_saved_ans.clear();
                Y_SystemInfo.arr_test_id.clear();
                Y_SystemInfo.ans_txt.clear();
                Y_SystemInfo.arr_saved_qtime.clear();

                // The three lists stay index-aligned: each key adds its id, its answer and the
                // same averaged time. Their order follows HashMap iteration, not row order.
                for (Integer key : map.keySet()) {
                    try {
                        Y_SystemInfo.arr_saved_qid.add("" + key);
                        Y_SystemInfo.arr_saved_ans.add("" + map.get(key));
                        Y_SystemInfo.arr_saved_qtime.add("" + seconds);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                final Dialog dialog_1 = new Dialog(Y_SystemInfo.context);
                dialog_1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_1.setContentView(R.layout.c3_layout_quizquestion);

                // Nothing is sent until Confirm is pressed; Cancel only closes the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Y_SystemInfo.context);
                alertDialogBuilder.setTitle("Quiz")
                        .setMessage("Do you want to Submit?")
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Without a network the upload is skipped and no_network runs
                                // instead.
                                if(Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context))
                                {
                                    // Test type and id are set before call_api, and the string it
                                    // returns is the reply parsed below.
                                    Y_SystemInfo.v_test_type = "QUIZ";
                                    Y_SystemInfo.v_test_id = Y_SystemInfo.v_Quiz_ID;

                                    Y_SystemInfo.v_response_str = new Y_Save_OLT_OMR_FDBK().call_api();

                                    try {
                                        // The reply must be a JSON object whose UploadAns2061
                                        // array holds at least one object. A missing key, an empty
                                        // array or invalid JSON throws, the exception is only
                                        // printed, and no toast appears.
                                        JSONArray jsonArray_score = new JSONObject(Y_SystemInfo.v_response_str).getJSONArray("UploadAns2061");
                                        JSONObject jsonObject_score = jsonArray_score.getJSONObject(0);
                                        // MSG equal to true, in any letter case, counts as
                                        // success: the RESULT text is shown and go_back1 finishes
                                        // the activity.
                                        if(jsonObject_score.getString("MSG").equalsIgnoreCase("true"))
                                        {
                                            dialog.dismiss();

                                            Toast.makeText(Y_SystemInfo.context,""+ jsonObject_score.getString("RESULT"),Toast.LENGTH_LONG).show();

                                            go_back1();
                                        }
                                        else
                                        {
                                            Toast.makeText(Y_SystemInfo.context,""+ jsonObject_score.getString("RESULT"),Toast.LENGTH_LONG).show();

                                            // On failure the RESULT text is still shown, and
                                            // LOGERR is copied into v_log_err unless it reads
                                            // true.
                                            if(!jsonObject_score.getString("LOGERR").equalsIgnoreCase("true"))
                                            {
                                                Y_SystemInfo.v_log_err = jsonObject_score.getString("LOGERR");
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                else
                                {
                                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                                }
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        // create indexer
        initIndexer();
    }

    /**
     * Prepares the same lists as the btn_1 handler and shows the same confirmation dialog. The
     * one-element array is used because the anonymous listener can only capture an effectively
     * final local, yet it must set the status flag.
     */
    public Boolean BtnSubmitClick()
    {
        final Boolean[] b_status = {false};

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format_EndDateTime = format1.format(calendar.getTime());
        EndDateTime = calendar.getTime();

        // Applies the same time rule as the btn_1 handler: elapsed seconds are divided by the
        // question count when there is more than one question, and the result is at least 1.
        long diff = EndDateTime.getTime() - StartDateTime.getTime();
        long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
        if(Y_SystemInfo.v_arr_2.size() > 1)
        {
            seconds = (seconds / Y_SystemInfo.v_arr_2.size());
            if(seconds <= 0)
                seconds = 1;
        }

        Y_SystemInfo.arr_saved_qid.clear();
        Y_SystemInfo.arr_saved_ans.clear();
        Y_SystemInfo.arr_test_id.clear();
        Y_SystemInfo.ans_txt.clear();
        Y_SystemInfo.arr_saved_qtime.clear();

        for (Integer key : map.keySet()) {
            try {
                Y_SystemInfo.arr_saved_qid.add("" + key);
                Y_SystemInfo.arr_saved_ans.add("" + map.get(key));
                Y_SystemInfo.arr_saved_qtime.add("" + seconds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final Dialog dialog_1 = new Dialog(Y_SystemInfo.context);
        dialog_1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_1.setContentView(R.layout.c3_layout_quizquestion);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Y_SystemInfo.context);
        alertDialogBuilder.setTitle("Quiz")
                .setMessage("Do you want to Submit?")
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if(Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context))
                        {
                            Y_SystemInfo.v_test_type = "QUIZ";
                            Y_SystemInfo.v_test_id = Y_SystemInfo.v_Quiz_ID;

                            Y_SystemInfo.v_response_str = new Y_Save_OLT_OMR_FDBK().call_api();

                            try {
                                JSONArray jsonArray_score = new JSONObject(Y_SystemInfo.v_response_str).getJSONArray("UploadAns2061");
                                JSONObject jsonObject_score = jsonArray_score.getJSONObject(0);
                                if(jsonObject_score.getString("MSG").equalsIgnoreCase("true"))
                                {
                                    dialog.dismiss();

                                    // On success this path clears Y_SystemInfo.alertDialogBuilder
                                    // and stays on the screen instead of calling go_back1.
                                    b_status[0] = true;
                                    Toast.makeText(Y_SystemInfo.context,""+ jsonObject_score.getString("RESULT"),Toast.LENGTH_LONG).show();

                                    Y_SystemInfo.alertDialogBuilder = null;
                                }
                                else
                                {
                                    Toast.makeText(Y_SystemInfo.context,""+ jsonObject_score.getString("RESULT"),Toast.LENGTH_LONG).show();

                                    if(!jsonObject_score.getString("LOGERR").equalsIgnoreCase("true"))
                                    {
                                        Y_SystemInfo.v_log_err = jsonObject_score.getString("LOGERR");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                        }
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        return b_status[0];
    }

    // Indexer
    private HashMap<String, Integer> indexer;

    // ### Implemented functions for StickyListHeadersAdapter ###

    // Create the indexer
    private void initIndexer() {
        // Records, for each distinct header text in v_arr_4, the position of its first row; later
        // rows with the same text are ignored. For headers A, A, B, A the map is A→0, B→2. Section
        // order in arr_grpheader_array follows the map's key order, not necessarily row order.
        indexer = new HashMap<String, Integer>();
        for (int i = 0; i < Y_SystemInfo.v_arr_4.size(); i++) {
            if (indexer.get("" + Y_SystemInfo.v_arr_4.get(i)) == null) {
                indexer.put("" +  Y_SystemInfo.v_arr_4.get(i), i);
            }
        }

        Set<String> headerSet = indexer.keySet();
        arr_grpheader_array = new ArrayList<>(headerSet);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Holder reuse: a recycled header view already carries its holder in its tag, so only the
        // text needs updating.
        DividerViewHolder holder;
        if (convertView == null) {
            holder = new DividerViewHolder();
            convertView = inflater.inflate(R.layout.stickylistview_header, parent, false);
            holder.groupName = (TextView) convertView.findViewById(R.id.list_view_header);
            convertView.setTag(holder);
        } else {
            holder = (DividerViewHolder) convertView.getTag();
        }
        // The header shows the group label of the row at this position.
        holder.groupName.setText(Y_SystemInfo.v_arr_4.get(position));

        return convertView;
    }

    /**
     * Holds the row container and the views getView creates for each new holder.
     */
    private class ViewHolder{
        EditText editTxt;
        TextView titleTextView;
        LinearLayout linearLayout;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same header text share one sticky header: the id is the first position
        // of that text.
        return Y_SystemInfo.v_arr_4.indexOf(Y_SystemInfo.v_arr_4.get(position));
    }

    // ### Implemented functions for SectionIndexer ###

    @Override
    public int getPositionForSection(int section) {
        // Returns the first row of the given section. An out-of-range section or a missing key
        // throws, and the method falls back to row 0.
        try {
            return (indexer.get(arr_grpheader_array.get(section)));
        } catch (Exception e) {
            e.printStackTrace();

            return 0;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // Walks the sections in list order and returns the one before the first section that
        // starts after position; if none does, it returns the last section. With sections [A
        // starting at 0, B at 3], position 2 stops at B and returns 0, and position 5 returns 1.
        for (int i = 0; i < arr_grpheader_array.size(); i++) {
            if (position < indexer.get(arr_grpheader_array.get(i))) {
                return (i - 1);
            }
        }
        return (arr_grpheader_array.size() - 1);
    }

    /**
     * initIndexer replaces this list at the end of the constructor; the empty list exists only
     * until then.
     */
    ArrayList<String> arr_grpheader_array = new ArrayList<String>();
    @Override
    public Object[] getSections() {
        return arr_grpheader_array.toArray();
    }

    // ### Implemented functions for Adapter ###

    @Override
    public int getCount() {

        // v_arr_4 decides how many rows the list has.
        return Y_SystemInfo.v_arr_4.size();
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public Object getItem(int position) {

        return  Y_SystemInfo.v_arr_4.get(position);
    }

    // Stores the typed answer for the free-text question currently in focus
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // One watcher instance is shared by every free-text field, so which question receives
            // the text depends only on editingQuestionId, which the focus listener in getView
            // sets.
            if(is_editable)
            {
                map.put(editingQuestionId, ""+s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled: the container is emptied and refilled on every bind, so the title
        // view is reused while the radio group and its children are created again each time.
        View rowView = convertView;

        ViewHolder viewHolder;
        if(rowView == null)
        {
            rowView = inflater.inflate(R.layout.c3_quiz_stickylistview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.linearLayout = rowView.findViewById(R.id.Quizfeed_layout);

            viewHolder.editTxt = new EditText(Y_SystemInfo.context);
            viewHolder.editTxt.setHintTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTHINT));
            viewHolder.titleTextView = new TextView(Y_SystemInfo.context);
            viewHolder.titleTextView.setTypeface(null, Typeface.BOLD);
            viewHolder.titleTextView.setPadding(10,10,5,15);

            rowView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        viewHolder.linearLayout.removeAllViews();

        String s_title = "";
        // A title appears only when the question text is non-empty, and it is then prefixed with
        // the question number; for example, 3 and "What is" give "3. What is".
        if(Y_SystemInfo.v_arr_3.get(position) != null && !Y_SystemInfo.v_arr_3.get(position).isEmpty() && !Y_SystemInfo.v_arr_3.get(position).equalsIgnoreCase(""))
        {
            s_title = "" + Y_SystemInfo.v_arr_1.get(position) + ". " + Y_SystemInfo.v_arr_3.get(position);
        }

        if(s_title == null || s_title.isEmpty() || s_title.equalsIgnoreCase(""))
        {
            viewHolder.titleTextView.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.titleTextView.setVisibility(View.VISIBLE);
            viewHolder.titleTextView.setText(Y_SystemInfo.v_arr_1.get(position) + ". " + Y_SystemInfo.v_arr_3.get(position));
        }
        viewHolder.linearLayout.addView(viewHolder.titleTextView);

        final RadioGroup radioGroup = new RadioGroup(Y_SystemInfo.context);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        // The group's tag holds the question key, which the answer listeners read back. Its id is
        // the question number plus 1900, so number 3 gives 1903, and v_arr_1 entries must
        // therefore parse as integers.
        radioGroup.setTag("" + Y_SystemInfo.v_arr_2.get(position));
        radioGroup.setId(Integer.parseInt(Y_SystemInfo.v_arr_1.get(position)) + 1900);

        float scale = Y_SystemInfo.context.getResources().getDisplayMetrics().density;

        RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // A negative top margin tightens spacing; it is applied to every option after the first.
        radioParams.setMargins(0, -5, 0, 0);

        final List<String> optionIds = Y_SystemInfo.option_id_list.get(position);
        List<String> optionNames = Y_SystemInfo.option_name_list.get(position);

        // A non-empty option list makes a choice question; an empty one makes a free-text
        // question.
        if(optionIds.size() > 0) {

            for (int count = 0; count < optionIds.size(); count++) {

                RadioButton chkbtn = new RadioButton(Y_SystemInfo.context);

                chkbtn.setText(optionNames.get(count));

                chkbtn.setTextColor(Color.parseColor("#000000"));

                // Button ids run from 1 to n within the group, and the tag carries the option id
                // that is stored as the answer.
                chkbtn.setId(Integer.parseInt("" + (count + 1)));
                chkbtn.setTag(optionIds.get(count));
                chkbtn.setOnClickListener(radio_click(chkbtn, radioGroup));
                if (count > 0)
                    chkbtn.setLayoutParams(radioParams);

                // Entries of v_arr_AQNO have the form "question key;option id". When the key
                // matches this question and the option id matches the part of this option's id
                // before any semicolon, the button starts checked and the full option id is
                // written into map. For entry 12;5 and option id 5 on question 12, map gets 12→5.
                // This runs on every bind.
                for (int _ind = 0; _ind < Y_SystemInfo.v_arr_AQNO.size(); _ind++) {
                    if (Y_SystemInfo.v_arr_2.get(position).equalsIgnoreCase(Y_SystemInfo.v_arr_AQNO.get(_ind).split(";")[0])) {
                        if (optionIds.get(count).split(";")[0].equalsIgnoreCase(Y_SystemInfo.v_arr_AQNO.get(_ind).split(";")[1])) {
                            chkbtn.setChecked(true);
                            map.put(Integer.parseInt(Y_SystemInfo.v_arr_2.get(position).toString()),"" + chkbtn.getTag().toString());
                        }
                    }
                }

                try {
                    // Also checks the button whose option id equals the answer already in map,
                    // ignoring case. If parsing the tag fails, the exception is printed and this
                    // step is skipped.
                    if(map.size() > 0 && map.get(Integer.parseInt(radioGroup.getTag().toString()))!=null && !map.get(Integer.parseInt(radioGroup.getTag().toString())).isEmpty() && map.get(Integer.parseInt(radioGroup.getTag().toString())).equalsIgnoreCase(""+optionIds.get(count))) {
                        chkbtn.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                radioGroup.addView(chkbtn);
            }
        }
        else
        {
            // for no option & only answer list

            LinearLayout.LayoutParams comment_edit_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            comment_edit_param.setMargins(10,0,10,5);

            // A question with no options gets a text field. Its id and tag are the question key,
            // which the focus listener reads into editingQuestionId.
            final EditText comment_edit = new EditText(Y_SystemInfo.context);
            allEds.add(comment_edit);
            comment_edit.setHint("Please write here...");
            comment_edit.setHintTextColor(Color.GRAY);
            comment_edit.setId(Integer.parseInt(radioGroup.getTag().toString()));
            comment_edit.setTag(Integer.parseInt(radioGroup.getTag().toString()));
            comment_edit.setTextColor(Color.parseColor("#000000"));
            comment_edit.setLayoutParams(comment_edit_param);
            comment_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    comment_edit.setError(null);

                }
            });

            // Tints the field's background blue.
            comment_edit.getBackground().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);

            comment_edit.removeTextChangedListener(watcher);
            // Cleared while the saved text is restored below, so the setText call does not let
            // the shared watcher write it back into map under the key of whichever field last had
            // focus. The earlier value is put back after the restore, so a field that still has
            // focus keeps writing; a later focus on this field also turns writing on.
            boolean was_editable = is_editable;
            is_editable = false;
            // Gaining focus turns writing on and points the shared watcher at this field's
            // question key.
            comment_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        is_editable = true;
                        editingQuestionId = comment_edit.getId();
                    }
                }
            });
            comment_edit.addTextChangedListener(watcher);

            try {
                if (map.size() > 0) {
                    Log.d("aaaa",map.get(Integer.parseInt(radioGroup.getTag().toString()))+"   "+ map.get(Integer.parseInt(radioGroup.getTag().toString())));

                    // Saved text is restored only when the group's key equals this row's key from
                    // v_arr_2.
                    if ((Integer.parseInt(radioGroup.getTag().toString())) == Integer.parseInt(Y_SystemInfo.v_arr_2.get(position))) {
                        comment_edit.setText(map.get(Integer.parseInt(radioGroup.getTag().toString())));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            is_editable = was_editable;
            radioGroup.addView(comment_edit);
        }

        // The radio group holds either the option buttons or the single text field.
        viewHolder.linearLayout.addView(radioGroup);

        rowView.setTag(viewHolder);

        return rowView;
    }

    /**
     * Builds one listener per button. The button and group are passed in, so a click writes the
     * button's option id under the group's question key. Only a checked state is recorded, so
     * another choice can replace an answer but nothing clears it.
     */
    View.OnClickListener radio_click(final RadioButton chkbtn, final RadioGroup radioGroup)
    {
        View.OnClickListener chkbtnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(chkbtn.isChecked())
                {
                    map.put(Integer.parseInt(radioGroup.getTag().toString()), "" +  chkbtn.getTag().toString());
                }
            }
        };

        return chkbtnClick;
    }

    /**
     * Sets vCallIntervalMethod to 1, then calls startShowRollNumberTimer on a new
     * C2_PotraitVideoChat when v_PAGE names that class, otherwise on a new
     * C2_WebYoutubePlayVideoChat. It then finishes the activity; if the context is not an
     * AppCompatActivity, the cast throws and the exception is only printed.
     */
    void go_back(){

        try {
            Y_SystemInfo.vCallIntervalMethod = "1";
            if(Y_SystemInfo.v_PAGE.equalsIgnoreCase("C2_PotraitVideoChat"))
            {
                new C2_PotraitVideoChat().startShowRollNumberTimer();
            }
            else
                {
                new C2_WebYoutubePlayVideoChat().startShowRollNumberTimer();
            }
            ((AppCompatActivity) Y_SystemInfo.context).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like go_back but always uses C2_WebYoutubePlayVideoChat; the btn_1 handler calls it
     * after a successful submit.
     */
    void go_back1(){

        try {
            Y_SystemInfo.vCallIntervalMethod = "1";
            new C2_WebYoutubePlayVideoChat().startShowRollNumberTimer();
            ((AppCompatActivity) Y_SystemInfo.context).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the activity's support fragment manager holds any DialogFragment; if the
     * manager returns a null list, the result is false.
     */
    public boolean hasOpenedDialogs(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        List<Fragment> frags = fm.getFragments();

        if (frags != null) {
            for (Fragment frag : frags) {
                if (frag instanceof DialogFragment) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Holds the label view of a sticky header between getHeaderView calls.
     */
    public static class DividerViewHolder {
        TextView groupName;
    }
}
