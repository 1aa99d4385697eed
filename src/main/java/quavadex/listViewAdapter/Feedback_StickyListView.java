package quavadex.listViewAdapter;

import quavadex.ProgramFiles.I0_FeedbackList;
import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.Y_Save_OLT_OMR_FDBK;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Adapter for the feedback questions, grouped under sticky headers taken from v_arr_4. Answers
 * live in map, keyed by question id (the v_arr_2 value). For a choice question the value is the
 * full option tag; for a text question it is the comment text.
 */
public class Feedback_StickyListView extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

	private HashMap<String, Integer> indexer;
	ArrayList<String> arr_grpheader_array;
	
	Map<Integer, String> map=new HashMap<Integer, String>();
	List<EditText> allEds=new ArrayList<EditText>();  ///Comment fields shown in the list
	boolean is_editable=false;
	int editingQuestionId=0;
	protected LayoutInflater inflater;
	
    public Feedback_StickyListView() {
    	inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	// The constructor wires the shared btn_1, so a newer adapter replaces this listener.
    	Y_SystemInfo.btn_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Non-empty comments overwrite map under the field's id. Empty ones only get an
				// error, and any earlier value stays in map.
				for (int i=0;i<allEds.size();i++)
				{
					if (allEds.get(i).getText().toString().length()>0)
					{
						map.put(allEds.get(i).getId(),""+ allEds.get(i).getText().toString());
					}
					else{
						allEds.get(i).setError("Field cannot be empty");
					}
				}
				Y_SystemInfo.arr_saved_qid.clear();
				Y_SystemInfo.arr_saved_ans.clear();
				Y_SystemInfo.arr_test_id.clear();
				Y_SystemInfo.ans_txt.clear();
				
				// The qid and answer lists are filled together, so index i in each refers to the
				// same question. The order follows HashMap iteration.
				for (int key : map.keySet())
				{
				    try {
				    	Y_SystemInfo.arr_saved_qid.add(""+key);
						Y_SystemInfo.arr_saved_ans.add(""+map.get(key));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			// Submission goes ahead only when map has an entry for every question in v_arr_3.
			if (Y_SystemInfo.v_arr_3.size()==Y_SystemInfo.arr_saved_qid.size() )
			{
				if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
					Y_SystemInfo.v_test_type="FEEDBACK";
					Y_SystemInfo.v_test_id=Y_SystemInfo.v_feedback_id;
					Y_SystemInfo.v_response_str = ( new Y_Save_OLT_OMR_FDBK()).call_api();
					try {
						// The response must have an array "UploadAns2061" whose first object has
						// MSG, RESULT and LOGERR. Any parse failure is only logged, with no toast.
						JSONObject json = new JSONObject(Y_SystemInfo.v_response_str);
						JSONArray uploadAns = json.getJSONArray("UploadAns2061");
						JSONObject data = uploadAns.getJSONObject(0);
						if (data.getString("MSG").equalsIgnoreCase("true")) {
							Toast.makeText(Y_SystemInfo.context, "" + data.getString("RESULT"), Toast.LENGTH_LONG).show();

							go_back();
						} else {
							Toast.makeText(Y_SystemInfo.context, "" + data.getString("RESULT"), Toast.LENGTH_LONG).show();
							// LOGERR is stored only when it is not "true".
							if (!data.getString("LOGERR").equalsIgnoreCase("true")) {
								Y_SystemInfo.v_log_err = data.getString("LOGERR");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else {
					Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
				}
			}else
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(Y_SystemInfo.context)
					.setTitle("Submit")
					.setMessage("Feedback cannot be submit. Please select all question before submit feedback.")
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.setIcon(android.R.drawable.ic_dialog_alert);
					dialog.show();
			}
			}
		});

    	// The indexer is built once, so later changes to v_arr_4 are not reflected in the
    	// sections.
    	initIndexer();
    }
    
    //Maps each group header to the first position it appears at.
    private void initIndexer() {
    	// Keeps the first position of each header. arr_grpheader_array takes the HashMap key
    	// order, not list order.
    	indexer = new HashMap<String, Integer>();
    	for (int i = 0; i < Y_SystemInfo.v_arr_4.size(); i++) {
    			if(indexer.get(""+Y_SystemInfo.v_arr_4.get(i))==null)
	    		indexer.put(""+Y_SystemInfo.v_arr_4.get(i),i);    		
    	}
    	Set<String> keyset= indexer.keySet();
    	arr_grpheader_array = new ArrayList<String>(keyset);
    }
     
    /**
     * One watcher is shared by every comment field. It writes to map only after a field has gained
     * focus, under editingQuestionId. That value holds the focused field's id, which is its question
     * id, not a list position.
     */
    private TextWatcher watcher=new TextWatcher() {
        
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	if (is_editable) {
        		
        		if (s.length()>0) {
        			map.put(editingQuestionId, ""+s.toString());
        		} else {
        			map.remove(editingQuestionId);
        		}
        		
        	}
        }
        
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }
        
        public void afterTextChanged(Editable s) {
        }
    };
    
    
    //Return the header view for the section to which the item at position belongs.
    //This method allows you to generate a view that will be inserted at the top of the section that the specified position belongs to.
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
    	DividerViewHolder headerViewHolder;
        if (convertView == null) {
            headerViewHolder = new DividerViewHolder();
            convertView = inflater.inflate(R.layout.stickylistview_header, parent,false);
            headerViewHolder.groupName = (TextView) convertView.findViewById(R.id.list_view_header);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (DividerViewHolder) convertView.getTag();
        }
        
        //set header text as the group name
        headerViewHolder.groupName.setText(Y_SystemInfo.v_arr_4.get(position) );
        
        return convertView;
    }

    //It return an unique integer for list item at specified position
  //  The item id is used to indicate the section to which a particular item belongs.
    //The item id could correspond to the position, or it could be an index based on the group the item belongs to.
    //if the getHeaderId(int position) for any two adjacent items position is same it assumed that they belong to same group 
    @Override
    public long getHeaderId(int position) {
        //return the first position of the group text, it will be used for grouping element.
    return  Y_SystemInfo.v_arr_4.indexOf(Y_SystemInfo.v_arr_4.get(position));
    
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
    	try {
			// An unknown or out-of-range section falls back to position 0.
			return indexer.get(arr_grpheader_array.get(sectionIndex));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
    }
    //return the section index by give list position 
    //Hence for a given member of ListView, returns the int ID of the section heading the list position
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < arr_grpheader_array.size(); i++) {
            if (position < indexer.get(arr_grpheader_array.get(i))) {
                // A position before the first listed section's start gives -1. A position past all
                // starts gives the last index.
                return i-1;
            }
        }
        return arr_grpheader_array.size() - 1;   
      }

    //Returns an array of objects representing sections of the list.
    @Override
    public Object[] getSections() {
        return arr_grpheader_array.toArray();// create array from list
    }
  	 
        @Override
      public int getCount() {
    
        return Y_SystemInfo.v_arr_4.size();
      }

      @Override
      public Object getItem(int arg0) {
          
        return Y_SystemInfo.v_arr_4.get(arg0);
      }

      @Override
      public long getItemId(int position) {
          
        return position;
      }
  
      private class ViewHolder {
    	  LinearLayout linearLayout;
    	  EditText    editTxt;
    	  TextView  titleTextView;
      }
      
  	public static class DividerViewHolder {
  		TextView groupName;
  	}

      @Override
      public View getView(int position, View convertView,ViewGroup parent) {

    	  ViewHolder holder;
	      if (convertView == null) {
	    	   	  
	          // Rows are recycled. The layout is cleared and a fresh RadioGroup is built on every
	          // bind.
	          convertView = inflater.inflate(R.layout.i0_feedback_stickylistview,parent, false);
	          holder = new ViewHolder();
	          
	          holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.feed_layout);
	          holder.editTxt = new EditText(Y_SystemInfo.context);
	          holder.editTxt.setHintTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTHINT));
	          holder.titleTextView=new TextView(Y_SystemInfo.context);
	          holder.titleTextView.setTypeface(null, Typeface.BOLD);
	          holder.titleTextView.setPadding(10, 10, 5, 15);
	          
	          convertView.setTag(holder);
	      } 
	      else 
	      {
	          holder = (ViewHolder) convertView.getTag();
	      }
	      holder.linearLayout.removeAllViews();
	      holder.titleTextView.setText(Y_SystemInfo.v_arr_1.get(position)+". "+Y_SystemInfo.v_arr_3.get(position));
	      holder.linearLayout.addView(holder.titleTextView);
	      
	      /*** RadioGroup ***/
	      
	      final RadioGroup radioGroup=new RadioGroup(Y_SystemInfo.context);
	      radioGroup.setOrientation(RadioGroup.VERTICAL);
	      // This tag (the question id) is the key used in map.
	      radioGroup.setTag(Y_SystemInfo.v_arr_2.get(position));
	      
	      RadioGroup.LayoutParams params=null;
	      float scale = Y_SystemInfo.context.getResources().getDisplayMetrics().density;
	      params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
	      params.setMargins(0,-5,0,0);
	      // For v_arr_1 "3" the id is 1903. A non-numeric value throws NumberFormatException.
	      radioGroup.setId(Integer.parseInt(Y_SystemInfo.v_arr_1.get(position))+1900);
	      
	      final List<String> op_id=Y_SystemInfo.option_id_list.get(position);
	      List<String> op_name=Y_SystemInfo.option_name_list.get(position);
	      if (op_id.size()>0) {
	    	  
	    	  final RadioButton[] rb = new RadioButton[op_id.size()];
	    	  for(int i=0; i<op_id.size(); i++){
	    		    rb[i]  = new RadioButton(Y_SystemInfo.context);
	    		    rb[i].setText(op_name.get(i));
	    		    rb[i].setTextColor(Color.parseColor("#000000"));
	    		    // The view id is the part before the first ';', so "45;x" gives 45. The full
	    		    // string stays in the tag and is what gets stored.
	    		    rb[i].setId(Integer.parseInt(op_id.get(i).split(";")[0]));
	    		    rb[i].setTag(op_id.get(i));
	    		    rb[i].setOnClickListener(radio_click(rb[i],radioGroup));
	    		    // The first button keeps default params, and the rest are pulled up by a -5px
	    		    // top margin.
	    		    if(i>0)
	    		    rb[i].setLayoutParams(params);
	    		    try {
	    		    if (map.size()>0) {
	    				// Re-checks the option whose full tag matches the saved answer. With no
	    				// saved answer the NullPointerException is caught and nothing is checked.
	    				if (map.get(Integer.parseInt(""+radioGroup.getTag().toString())).equalsIgnoreCase(""+op_id.get(i))) {
	    					rb[i].setChecked(true);
	    				}
	    		    }
	    		    } catch (Exception e) {
						e.printStackTrace();
					}
	    		    radioGroup.addView(rb[i]);
	    				    		   
	    		}
	      } else {
	    	  
	    	  LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    	  editParams.setMargins(10, 0, 10, 5);
	    	  final EditText comment_edit=new EditText(Y_SystemInfo.context);
	    	  // Every bind appends a new field, including rebinds after scrolling. So allEds can
	    	  // hold several fields for one question, and on save the later ones overwrite earlier
	    	  // ones in map.
	    	  allEds.add(comment_edit);
	    	  comment_edit.setHint("Please write here...");
	    	  comment_edit.setHintTextColor(Color.GRAY);
	    	  // Id and tag are both the question id, so the save loop and the watcher key map the
	    	  // same way.
	    	  comment_edit.setId(Integer.parseInt(radioGroup.getTag().toString()));
	    	  comment_edit.setTag(Integer.parseInt(radioGroup.getTag().toString()));
	    	  comment_edit.setTextColor(Color.parseColor("#000000"));
	    	  comment_edit.setLayoutParams(editParams);
	    	  comment_edit.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				comment_edit.setError(null);
	    			}
	    		});
	    	  comment_edit.getBackground().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
	    	  comment_edit.removeTextChangedListener(watcher);
	    	  // Text restored by setText below fires the watcher, and keeping is_editable false
	    	  // stops that restored text being written back into map. The earlier value is put
	    	  // back after the restore, so a field that still has focus keeps writing.
	    	  boolean was_editable = is_editable;
	    	  is_editable = false;
	    	  
	    	  comment_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	    			@Override
	    			public void onFocusChange(View view, boolean hasfocus) {
	    				if (hasfocus) {
	    				is_editable = true;
	    				editingQuestionId=comment_edit.getId();
	    			}
	    			}
	    		});
	    	  comment_edit.addTextChangedListener(watcher);
	    	  try {
	    		  if (map.size()>0) {
	    			  Log.d("aaaa",""+map.get(Integer.parseInt(radioGroup.getTag().toString()))+"   "+map.get(Integer.parseInt(radioGroup.getTag().toString())));
	    			  if (Integer.parseInt(radioGroup.getTag().toString())==Integer.parseInt(Y_SystemInfo.v_arr_2.get(position))) {
	    				  comment_edit.setText(map.get(Integer.parseInt(radioGroup.getTag().toString())));
	    			  }
	    		}} catch (Exception e) {
					e.printStackTrace();
				}
	    	  is_editable = was_editable;
	    	  radioGroup.addView(comment_edit);
	    	  
	      }
	      holder.linearLayout.addView(radioGroup);
	      convertView.setTag(holder);
	      return convertView;
      }
      
      View.OnClickListener radio_click(final RadioButton chkbtn, final RadioGroup radioGroup) {
  		return new View.OnClickListener() {
  			public void onClick(View v) {
  				if (chkbtn.isChecked()) {
  					// Stores the full option tag under the question id, only when the clicked
  					// button is checked.
  					map.put(Integer.parseInt(""+radioGroup.getTag().toString()), ""+chkbtn.getTag().toString());
  				}
  			}
  		};
  	}
  	   
      void go_back()
  	{
  		try {
  		// Returns to the feedback list. A failure to start the activity is only logged.
  		Intent intentFeedbackList = new Intent(Y_SystemInfo.context, I0_FeedbackList.class);
  		Y_SystemInfo.context.startActivity(intentFeedbackList);
  	} catch (Exception e) {
  			e.printStackTrace();
  		}				
  	}
}
