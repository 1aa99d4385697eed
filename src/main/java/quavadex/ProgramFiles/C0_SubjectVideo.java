/*
 * Shows the list of subjects that have videos and opens the video screen for the one the user
 * taps. onCreate reads the saved user data, makes sure the local subjectvideo table exists, then
 * either asks Async_SubjectVideo for fresh data or loads the cached JSON through show_data. Both
 * paths end in display_data, which parses the JSON into the shared ID and name lists in
 * Y_SystemInfo, and populate_listview, which adds the ad header and footer and sets a
 * CustomAdapter. Nearly all state, including the context, database, list view and selection, lives
 * in static fields of Y_SystemInfo that other screens read and overwrite.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_SubjectVideo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class C0_SubjectVideo extends AppCompatActivity {
	TextView txtSubNM;
	Spinner ddlMonth;
	/**
	 * Time of the last accepted row tap in milliseconds, shared by every row so that a quick
	 * second tap on any row is ignored.
	 */
	private long mLastClickTime = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The shared context and preferences must be set before the theme, action bar and later
		// database calls, which all go through Y_SystemInfo.
		Y_SystemInfo.context=this;
		Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
		Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");
		Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));

		setContentView(R.layout.c0_layout_subjectvideo);
		Y_SystemInfo.context=this;
		Y_SystemInfo.v_ActiveVideoBtn=null;
		Y_SystemInfo.actionBar = getSupportActionBar();

        // Only the literal text "null" (in any case) falls back to the plain "Videos" title; any
        // other course name is appended after "Videos: ".
        if(!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")) {
            Y_SystemInfo.constant_data_file.set_ActionBar("Videos: "+Y_SystemInfo.v_SCOURSENM, "");
        } else {
            Y_SystemInfo.constant_data_file.set_ActionBar("Videos", "");
        }

        Y_SystemInfo.C0SubjectVideoLstView = (ListView)findViewById(R.id.C0SubjectVideoListView);

		Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
		Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
		Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");
		txtSubNM = (TextView)findViewById(R.id.txtSubNM);

        Y_SystemInfo.sqLiteDatabase=Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE,null);
        // Creating the table here means the query in show_data finds an empty table, not a missing
        // one, on the first run.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectvideo(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");
        Y_SystemInfo.mSwipeRefreshLayout= (SwipeRefreshLayout)findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        // A pull-to-refresh always goes to call_api, which fetches when online and otherwise
        // reloads the cache and stops the spinner.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        call_api();
                    }
                }
        );

		  new Y_SystemInfo().FillAdsData("Video");

         // A home section of VIDEO, EDOC or LINK (any case) fetches fresh data on entry; any other
         // section, or none, starts from the cached rows.
         if(Y_SystemInfo.v_HOMESECTION!=null) {
             if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO") || Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC") || Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                 call_api();
             } else {
                 show_data();
             }
         }else {
             show_data();
         }

		//Member Info
		TextView txtMemberInfo=findViewById(R.id.txtMemberInfo);
		new Y_SystemInfo().MemberInfo(txtMemberInfo);
  }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home) {
            // For the Up button the same getCount call as in onBackPressed runs before the help
            // check.
            new Y_Constant_Data_File().getCount(Y_SystemInfo.v_HOMESECTION);
        }
        // Every selected item's id is passed on with the page key "VideoSubject", not only the
        // help icon's.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "VideoSubject");
        return super.onOptionsItemSelected(item);
    }

  /**
   * Runs on entry and on each swipe; any exception is only printed, so the screen stays as it was.
   */
  void call_api() {
      try {
          if(Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
              // The dialog is stored in the shared field so CustomAdapter's constructor can
              // dismiss it once the list is built.
              Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
              Y_SystemInfo.progressDialog.setMessage("Please Wait...");
              Y_SystemInfo.v_CallSubjectApiSwip="CallSubjectApiSwip";
              new Async_SubjectVideo();
          }else {
              // Offline, the cached rows are shown instead and the spinner is stopped here, since
              // no request will stop it.
              show_data();
              Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
              Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
          }
      }catch (Exception e) {
          e.printStackTrace();
      }
  }

    /**
     * Loads cached JSON from the subjectvideo table and hands it to display_data, or clears the
     * list with a hint toast when the table is empty.
     */
    void show_data() {
        try {
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from subjectvideo order by subnm", null);
            if (cursor.getCount() > 0) {
                // Each row overwrites the shared response, so only the last row in subnm order
                // reaches display_data.
                while (cursor.moveToNext()) {
                    Y_SystemInfo.v_responseSubjectVideo = cursor.getString(cursor.getColumnIndex("response_data"));
                }
                display_data();
            } else {
                cursor.close();
                Y_SystemInfo.C0SubjectVideoLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            }
            cursor.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the shared ID and name lists from v_responseSubjectVideo and builds the list from
     * them. Both lists are cleared first so a refresh never appends to old entries.
     */
    public void display_data() {
        try {
            Y_SystemInfo.v_arr_SUBVIDEOID.clear();
            Y_SystemInfo.v_arr_SUBVIDEONM.clear();

            if (Y_SystemInfo.v_responseSubjectVideo.equalsIgnoreCase("")) {
                Y_SystemInfo.C0SubjectVideoLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            } else {
                JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responseSubjectVideo);
                JSONArray jsonArray = jsonObject.getJSONArray("GETSUBJECTS_20719");
                // The first element carries the status: MSG equal to "true" means the whole array
                // is data, and that first element is also read as a subject in the loop.
                JSONObject jsonErrorMsg = jsonArray.getJSONObject(0);
                if (jsonErrorMsg.getString("MSG").equalsIgnoreCase("true")) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonEachData = jsonArray.getJSONObject(i);
                        Y_SystemInfo.v_arr_SUBVIDEOID.add(jsonEachData.getString("SUBID"));
                        Y_SystemInfo.v_arr_SUBVIDEONM.add(jsonEachData.getString("SUBNM"));
                    }
                    populate_listview();
                } else {
                    // On failure the server's MSG is shown as it is, and LOGERR is kept in
                    // v_log_err only when it is not "true".
                    Toast.makeText(Y_SystemInfo.context, jsonErrorMsg.getString("MSG"), Toast.LENGTH_LONG).show();
                    //LOGERR
                    if (!jsonErrorMsg.getString("LOGERR").equalsIgnoreCase("true")) {
                        Y_SystemInfo.v_log_err = jsonErrorMsg.getString("LOGERR");
                    }
                }
            }
        } catch (Exception e) {
            // Invalid JSON or a missing key lands here, so the refresh spinner is stopped and a
            // no-record toast shown instead of leaving it spinning.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);
            e.printStackTrace();
        }
    }

	/**
	 * Copies the shared lists into local ones for the adapter. With no subjects a single
	 * placeholder row with ID "0" is used, and getView turns it into the no-data message.
	 */
	void populate_listview() {
		try {

			ArrayList<String> arr_temp = new ArrayList<String>();
			ArrayList<String> arr_temp_id = new ArrayList<String>();
			if (Y_SystemInfo.v_arr_SUBVIDEOID.size() == 0) {
				arr_temp.add("No Items to show in this List!");
				arr_temp_id.add("0");
			}

			for (int i = 0; i < Y_SystemInfo.v_arr_SUBVIDEOID.size(); i++) {
				arr_temp.add(Y_SystemInfo.v_arr_SUBVIDEONM.get(i));
				arr_temp_id.add(Y_SystemInfo.v_arr_SUBVIDEOID.get(i));
			}

			try {
				// The ad views are built only when at least one of the header or footer images
				// holds Base64 data.
				if((Y_SystemInfo.v_HEADER_ADS_BASE64!=null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase(""))
						|| (Y_SystemInfo.v_FOOTER_ADS_BASE64!=null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase(""))){
					LayoutInflater inflaterHeader = LayoutInflater.from(Y_SystemInfo.context);
					View headerView = inflaterHeader.inflate(R.layout.lib_headerimg, null,false);

					LayoutInflater inflaterFooter = LayoutInflater.from(Y_SystemInfo.context);
					View footerView = inflaterFooter.inflate(R.layout.lib_footerimg, null,false);

					ImageButton headerImgBtn = headerView.findViewById(R.id.adsHeaderImg);
					ImageButton footerImgBtn = footerView.findViewById(R.id.adsFooterImg);

					//Initial Visible False
					headerImgBtn.setVisibility(View.GONE);
					footerImgBtn.setVisibility(View.GONE);

					//Header Ads Image
					if(Y_SystemInfo.v_HEADER_ADS_BASE64!=null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")) {
						// The Base64 text is decoded to bytes and then to a Bitmap; a bad string
						// throws and is caught below, leaving the list without ads.
						byte[] decodedImageString = Base64.decode(Y_SystemInfo.v_HEADER_ADS_BASE64, Base64.DEFAULT);
						Bitmap decodeByte = BitmapFactory.decodeByteArray(decodedImageString, 0, decodedImageString.length);
						headerImgBtn.setImageBitmap(decodeByte);
						headerImgBtn.setVisibility(View.VISIBLE);
					}

					//Footer Ads Image
					if(Y_SystemInfo.v_FOOTER_ADS_BASE64!=null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase("")) {
						byte[] decodedImageString = Base64.decode(Y_SystemInfo.v_FOOTER_ADS_BASE64, Base64.DEFAULT);
						Bitmap decodeByte = BitmapFactory.decodeByteArray(decodedImageString, 0, decodedImageString.length);
						footerImgBtn.setImageBitmap(decodeByte);
						footerImgBtn.setVisibility(View.VISIBLE);
					}

					//setClickable
					headerView.setClickable(true);
					footerView.setClickable(true);

					//ListView Header and Footer
					if(Y_SystemInfo.C0SubjectVideoLstView.getHeaderViewsCount() == 0) {
						Y_SystemInfo.C0SubjectVideoLstView.addHeaderView(headerView, null, false);
					}else {
						Y_SystemInfo.C0SubjectVideoLstView.removeHeaderView(headerView);
					}

					if(Y_SystemInfo.C0SubjectVideoLstView.getFooterViewsCount() == 0) {
						Y_SystemInfo.C0SubjectVideoLstView.addFooterView(footerView, null, false);
					}else {
						Y_SystemInfo.C0SubjectVideoLstView.removeFooterView(footerView);
					}
				}

			}catch (Exception e) {
				e.printStackTrace();
			}
			if (arr_temp.size() > 0) {
				Y_SystemInfo.C0SubjectVideoLstView.setAdapter(new CustomAdapter(arr_temp, arr_temp_id));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public class CustomAdapter extends BaseAdapter {
		ArrayList<String> result;
		ArrayList<String> exID;
		private LayoutInflater inflater = null;

		/**
		 * Dismissing the shared progress dialog here ends the wait after a fetch; when no dialog
		 * exists the exception is just printed.
		 */
		public CustomAdapter(ArrayList<String> result, ArrayList<String> exID) {
			this.result = result;
			this.exID = exID;

			//Fetch LayoutInflater Service
			inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			try {
				Y_SystemInfo.progressDialog.dismiss();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			return result.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row's data; click handling reads the
			// lists directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is never reused.
			final Holder holder = new Holder();
			View rowView;
			rowView = inflater.inflate(R.layout.c0_row_subjectvideo, null);

			try {
				holder.title = (TextView) rowView.findViewById(R.id.title);
				holder.txtNoDataMsg = (TextView) rowView.findViewById(R.id.txtNoDataMsg);
				holder.txtNoDataMsg.setVisibility(View.GONE);
				// The check uses the shared ID list, not this adapter's lists, to tell the
				// placeholder row from real subjects.
				if (Y_SystemInfo.v_arr_SUBVIDEOID.size() == 0) {
					holder.txtNoDataMsg.setVisibility(View.VISIBLE);
					holder.title.setVisibility(View.GONE);
				} else {
					holder.title.setVisibility(View.VISIBLE);
					String subnm = result.get(position);
					String subid = exID.get(position);
					// Only the text before the first colon is shown, so a name like "Physics:Part
					// A" displays as "Physics".
					String[] arrsubnm = subnm.split(":");
					String[] arrsubid = subid.split(":");

					holder.title.setText(arrsubnm[0]);
				}

				try {
					if (Y_SystemInfo.v_arr_SUBVIDEOID.size() != 0) {
						// The position is stored as the row's id so the click listener can read it
						// back with getId.
						rowView.setId(position);
						rowView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int index_pos = v.getId();
								String item_value = result.get(index_pos);
								long currentTime = System.currentTimeMillis();
								// Taps closer together than the system double-tap timeout are
								// dropped; for example, with a 300 ms timeout a tap 200 ms after
								// an accepted tap does nothing.
								if (currentTime - mLastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
									return;
								}
								mLastClickTime = currentTime;

								if (!Y_SystemInfo.v_arr_SUBVIDEOID.isEmpty()) {
									// The ID is taken at the tapped index, so two subjects of the
									// same name each open their own. If the ID there is empty, the
									// selection becomes "".
									Y_SystemInfo.v_SelSubVideoID = Y_SystemInfo.v_arr_SUBVIDEOID.get(index_pos);
									Y_SystemInfo.v_SelSubVideoNM = item_value;

									//Set Value in Shared Preferences
									SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
									editor.putString("selsubvideoid", Y_SystemInfo.v_SelSubVideoID);
									editor.putString("selsubvideonm", Y_SystemInfo.v_SelSubVideoNM);
									editor.commit();

									if(!Y_SystemInfo.v_SelSubVideoID.equalsIgnoreCase("")) { // Empty ID: No Subject Found
										Intent video_intent = new Intent(Y_SystemInfo.context, C1_Video.class);
										Y_SystemInfo.context.startActivity(video_intent);
										// Closing this screen after starting C1_Video means going
										// back from the video screen does not return to this list.
										finish();
									}
								} else {
									// With no subjects loaded the selection is cleared so a stale
									// ID from an earlier tap is not kept.
									Y_SystemInfo.v_SelSubVideoID = "";

									Toast.makeText(Y_SystemInfo.context, "Subject not found!", Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rowView;
		}

		// Create Custom Class with Required Fields
		public class Holder {
			TextView title;
			TextView txtNoDataMsg;
		}
	}

	/**
	 * Opens the header ad's URL in Y_WebView when one is set, recording SUBJECTVIDEO and this
	 * context in shared fields as the page to return to.
	 */
	public void HeaderClick(View view){
		try {
			if(Y_SystemInfo.v_HEADER_ADS_URL!=null && !Y_SystemInfo.v_HEADER_ADS_URL.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_URL.equalsIgnoreCase("")){
				Y_SystemInfo.v_landHome="SUBJECTVIDEO";
				Y_SystemInfo.returnPageContext=Y_SystemInfo.context;
				Y_SystemInfo.WebViewUrl_address=Y_SystemInfo.v_HEADER_ADS_URL;
				Y_SystemInfo.WebViewSub="Ads: Videos";
				startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Does the same as HeaderClick but with the footer ad's URL; with no URL set, nothing happens.
	 */
	public void FooterClick(View view){
		try {
			if(Y_SystemInfo.v_FOOTER_ADS_URL!=null && !Y_SystemInfo.v_FOOTER_ADS_URL.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_URL.equalsIgnoreCase("")){
				Y_SystemInfo.v_landHome="SUBJECTVIDEO";
				Y_SystemInfo.returnPageContext=Y_SystemInfo.context;
				Y_SystemInfo.WebViewUrl_address=Y_SystemInfo.v_FOOTER_ADS_URL;
				Y_SystemInfo.WebViewSub="Ads: Videos";
				startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// getCount runs before the default back handling, and go_back runs after it.
		new Y_Constant_Data_File().getCount(Y_SystemInfo.v_HOMESECTION);
		super.onBackPressed();
		Y_SystemInfo.constant_data_file.go_back();
	}
}
