/*
 * Binds a list of Home_Item records to home-screen tiles for an ArrayAdapter-backed view. getView
 * inflates each row once, caches its child views in a RecordHolder kept as the row tag, and on
 * every bind resets the count, the visibility and the image layout before applying the item. The
 * item's service code, upper-cased, picks a subtitle, which is swapped for another text when the
 * static package name matches certain values, and may fill the count text from shared static
 * fields of Y_SystemInfo. Non-empty header or footer ad strings in those static fields change the
 * image container's layout, and the HF and HH codes turn a tile into an image-only banner.
 */
package quavadex.gridViewHelperClass;

import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import static quavadex.ProgramFiles.Y_SystemInfo.*;

/**
 * Adapter whose rows are recycled by the parent view, so every visual property that any case
 * changes must be reset or reapplied on each bind.
 */
public class Home_Grid extends ArrayAdapter<Home_Item> {
    /**
     * Layout inflated for each new row; it must contain item_text, txtSubTitle, txtCount and
     * item_image, or reading the image's layout params fails when the row is built.
     */
    int layoutResourceId;
    /**
     * Stored but not read by getView, which inflates with getContext() and takes colours and
     * display metrics from the static Y_SystemInfo.context.
     */
    Context context;
    /**
     * The empty initial list is replaced in the constructor; getView indexes this field by the
     * position the superclass supplies, so it must hold the same items the superclass counts.
     */
    ArrayList<Home_Item> data = new ArrayList();


    public Home_Grid(Context context, int layoutResourceId, ArrayList<Home_Item> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder = null;

        // A null convertView means no recycled row is available, so the row is inflated and its
        // views are looked up once; otherwise the holder stored in the tag is reused.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.item_text);
            holder.txtSubtitle = (TextView) row.findViewById(R.id.txtSubTitle);
            holder.txtCount = (TextView) row.findViewById(R.id.txtCount);
            holder.imageItem = (ImageView) row.findViewById(R.id.item_image);
            holder.imageParams = holder.imageItem.getLayoutParams();
            holder.imageScaleType = holder.imageItem.getScaleType();

            row.setTag(holder);
            // The background is set only when the row is created, from the static context's
            // resources, so that context must already be set before the first row is built.
            row.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BGR_CONTENT));

        } else {
            holder = (RecordHolder) row.getTag();
        }



        // Position is bounded by the superclass count, so data must not be shorter than the list
        // given to super.
        Home_Item item = data.get(position);
        holder.txtTitle.setText(item.getTitle());
        // The count is cleared on every bind so that a recycled row does not keep the number from
        // the tile it last showed; only cases that find a value write a new one.
        holder.txtCount.setText("");
        // All three texts are made visible again because an HF or HH tile hides them and its row
        // may be reused for a normal tile.
        holder.txtTitle.setVisibility(View.VISIBLE);
        holder.txtSubtitle.setVisibility(View.VISIBLE);
        holder.txtCount.setVisibility(View.VISIBLE);
        // The image layout from inflation is restored, since an HF/HH tile may have changed it.
        holder.imageItem.setLayoutParams(holder.imageParams);
        holder.imageItem.setScaleType(holder.imageScaleType);

        // Runs when either the header or the footer ad string has text. This is the only place
        // lnrImageView is looked up, so a holder keeps it null until some bind takes this branch,
        // and afterwards keeps it.
        if ((v_HOME_HEADER_ADS_BASE64 != null && !v_HOME_HEADER_ADS_BASE64.isEmpty() && !v_HOME_HEADER_ADS_BASE64.equalsIgnoreCase(""))
                ||(v_HOME_FOOTER_ADS_BASE64 != null && !v_HOME_FOOTER_ADS_BASE64.isEmpty() && !v_HOME_FOOTER_ADS_BASE64.equalsIgnoreCase(""))) {
            holder.lnrImageView = (LinearLayout) row.findViewById(R.id.lnrImageView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.lnrImageView.setWeightSum(1.0f);
            int leftMargin = 0;
            int topMargin = 0;
            // Converts 10 dp to pixels for the current screen density; for example, at density 2.0
            // applyDimension returns 20.0 and the cast gives a 20 px right margin, and at density
            // 1.5 it gives 15 px.
            int rightMargin =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,Y_SystemInfo.context.getResources().getDisplayMetrics());
            int bottomMargin = 0;
            params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            holder.lnrImageView.setLayoutParams(params);
        }

        // getServices must not return null. Upper-casing makes matching case-insensitive, so
        // "videos" selects the same case as "VIDEOS" or "C". A code that matches no case leaves
        // the subtitle with whatever text the reused row or the layout already had, and leaves the
        // count empty.
        switch (item.getServices().toUpperCase()){
            case "A": case "NOTIFICATIONS":
                holder.txtSubtitle.setText("Messages from Institute");
                if(v_package_name.equalsIgnoreCase("eduapplet.kesharresidents"))
                {holder.txtSubtitle.setText("Messages for Members");}
                else if(v_package_name.equalsIgnoreCase("eduapplet.mkclearning")
                        || v_package_name.equalsIgnoreCase("eduapplet.mkcclassroom")
                        || v_package_name.equalsIgnoreCase("eduapplet.mkctestprep"))
                { holder.txtSubtitle.setText("All Defence Updates");     }
                    // v_landHome must be non-null here; the count is shown only when the landing
                    // state is not LOGIN (compared ignoring case) and the shared value exists,
                    // otherwise it stays blank from the reset above.
                    if (! v_landHome.equalsIgnoreCase("LOGIN") && v_updtSubTtlNOTIFICATION!=null && v_updtSubTtlNOTIFICATION!=null) {
                    holder.txtCount.setText(v_updtSubTtlNOTIFICATION);}
                    break;

            case "O": case "CHAT":
                holder.txtSubtitle.setText("Talk to us");
                holder.txtCount.setText("");
                break;

            case "C": case "VIDEOS":
                holder.txtSubtitle.setText("Recorded Video Lectures");
                if(v_package_name.equalsIgnoreCase("eduapplet.mkclearning")
                    || v_package_name.equalsIgnoreCase("eduapplet.mkcclassroom"))
                { holder.txtSubtitle.setText("Theory & Practice Class");     }
                    if (! v_landHome.equalsIgnoreCase("LOGIN") && v_updtSubTtlVIDEO!=null && v_updtSubTtlVIDEO!=null) {
                    holder.txtCount.setText(v_updtSubTtlVIDEO);}
                    break;

            case "D": case "LIVE SESSION":
                holder.txtSubtitle.setText("Web Meetings & Live Videos");
                if(v_package_name.equalsIgnoreCase("eduapplet.mkclearning")
                        || v_package_name.equalsIgnoreCase("eduapplet.mkcclassroom"))
                { holder.txtSubtitle.setText("Practice & Interactive Class");     }
                    if (! v_landHome.equalsIgnoreCase("LOGIN") && v_updtSubTtlLiveSession!=null && v_updtSubTtlLiveSession!=null) {
                    holder.txtCount.setText(v_updtSubTtlLiveSession);}
                    break;

            case "B": case "SESSIONS":
                holder.txtSubtitle.setText("MCQ & Subjective Sessions");
                holder.txtCount.setText("");
                break;

            case "E":
                holder.txtSubtitle.setText("Classroom Attendance");
                // Assigning null to this shared static field means the check below never passes,
                // so this tile's count stays blank, and every other reader of the field now also
                // sees null.
                v_updtSubTtlLSCORE=null;
                if(v_package_name.equalsIgnoreCase("eduapplet.mkcclassroom"))
                { holder.txtSubtitle.setText("Your Classroom Attendance");     }
                if ( v_updtSubTtlLSCORE!=null) {
                    holder.txtCount.setText(v_updtSubTtlLSCORE);}
                    break;

            case "F": case "RESULTS":
                holder.txtSubtitle.setText("All Exam Results");
                if (v_package_name.equalsIgnoreCase("eduapplet.mkclearning")
                        || v_package_name.equalsIgnoreCase("eduapplet.mkcclassroom")
                        || v_package_name.equalsIgnoreCase("eduapplet.mkctestprep"))
                {
                    holder.txtSubtitle.setText("Check Your Result");
                }
                // Same pattern as the attendance tile: the result field is cleared before it is
                // checked, so no count is shown and the static value is lost for other readers.
                v_updtSubTtlRESULT=null;
                if ( v_updtSubTtlRESULT!=null) {
                    holder.txtCount.setText(v_updtSubTtlRESULT);}
                    break;

            // SCORES has no single-letter alias and repeats the labels of the F/RESULTS case.
            case "SCORES":
                    holder.txtSubtitle.setText("All Exam Results");
                if (v_package_name.equalsIgnoreCase("eduapplet.mkclearning")
                      || v_package_name.equalsIgnoreCase("eduapplet.mkcclassroom")
                      || v_package_name.equalsIgnoreCase("eduapplet.mkctestprep"))
                { holder.txtSubtitle.setText("Check Your Result");     }
                    v_updtSubTtlRESULT=null;
                    if (v_updtSubTtlRESULT!=null) {
                    holder.txtCount.setText(v_updtSubTtlRESULT);}
                    break;

            case "H": case "DOCUMENTS":
                holder.txtSubtitle.setText("Downloadable Documents");
                if(v_package_name.equalsIgnoreCase("eduapplet.mkclearning")
                        || v_package_name.equalsIgnoreCase("eduapplet.mkcclassroom"))
                { holder.txtSubtitle.setText("Sub-Topic & Miscellaneous Wise");     }
                    // Counts for documents, links, notes and assignments follow the same rule:
                    // shown only when not on the LOGIN landing state and the matching shared value
                    // is non-null.
                    if (! v_landHome.equalsIgnoreCase("LOGIN") && v_updtSubTtlEDOC!=null && v_updtSubTtlEDOC!=null) {
                    holder.txtCount.setText(v_updtSubTtlEDOC);
                }
                break;

            case "R": case "LINKS":
                holder.txtSubtitle.setText("Web Links and Resources");
                if(v_package_name.equalsIgnoreCase("eduapplet.mkclearning")
                         || v_package_name.equalsIgnoreCase("eduapplet.mkcclassroom")
                        || v_package_name.equalsIgnoreCase("eduapplet.mkctestprep"))
                { holder.txtSubtitle.setText("Know Using APP");     }
                    if (! v_landHome.equalsIgnoreCase("LOGIN") && v_updtSubTtlLINK!=null && v_updtSubTtlLINK!=null) {
                    holder.txtCount.setText(v_updtSubTtlLINK);
                }
                break;

            case "J": case "PROFILE":
                holder.txtSubtitle.setText("Status Active");
                // The profile count field is reset to null before it is checked, so this tile
                // never shows a count.
                v_updtSubTtlPROFILE=null;
                if(v_package_name.equalsIgnoreCase("mkcclassroom"))
                { holder.txtSubtitle.setText("Status Active");     }
                if(v_package_name.equalsIgnoreCase("mkctestprep"))
                { holder.txtSubtitle.setText("See Your Details");     }
                if ( v_updtSubTtlPROFILE!=null) {
                    holder.txtCount.setText(v_updtSubTtlPROFILE);}
                    break;

            case "K": case "HELP DESK":
                holder.txtSubtitle.setText("Raise Your Queries");
                // Clearing the shared help-desk field before the check keeps this tile's count
                // empty.
                v_updtSubTtlHELPDESK=null;
                if (v_package_name.equalsIgnoreCase("eduapplet.mkclearning")
                        || v_package_name.equalsIgnoreCase("eduapplet.mkcclassroom")
                        || v_package_name.equalsIgnoreCase("eduapplet.mkctestprep"))
                {
                    holder.txtSubtitle.setText("Technical Support");
                }
                if ( v_updtSubTtlHELPDESK!=null) {
                    holder.txtCount.setText(v_updtSubTtlHELPDESK);}
                    break;

            case "G": case "NOTES":
                holder.txtSubtitle.setText("Read-only Study Material");
                if(v_package_name.equalsIgnoreCase("eduapplet.mkclearning")
                        || v_package_name.equalsIgnoreCase("eduapplet.mkcclassroom"))
                { holder.txtSubtitle.setText("Theory with Examples");     }
                    if (!  v_landHome.equalsIgnoreCase("LOGIN") && v_updtSubTtlENOT!=null && v_updtSubTtlENOT!=null) {
                    holder.txtCount.setText(v_updtSubTtlENOT);
                }
                break;

            case "I": case "FEEDBACK":
                holder.txtSubtitle.setText("Your Opinion Matters");
                v_updtSubTtlFEEDBACK=null;
                if ( v_updtSubTtlFEEDBACK!=null) {
                    holder.txtCount.setText(v_updtSubTtlFEEDBACK);}
                    break;

            case "L": case "PAY ONLINE":
                holder.txtSubtitle.setText("Fees & Purchase");
                v_updtSubTtlAPPLICATION=null;
                if ( v_updtSubTtlAPPLICATION!=null) {
                    holder.txtCount.setText(v_updtSubTtlAPPLICATION);}
                    break;

            case "M": case "ASSIGNMENTS":
                holder.txtSubtitle.setText("Upload and Evaluate Homework");
                if(v_package_name.equalsIgnoreCase("eduapplet.mkclearning"))
                {
                    holder.txtSubtitle.setText("Upload & Get the Feedback");
                }
                if (! v_landHome.equalsIgnoreCase("LOGIN") && v_updtSubTtlASSIGNMENTS!=null && v_updtSubTtlASSIGNMENTS!=null) {
                    holder.txtCount.setText(v_updtSubTtlASSIGNMENTS);
                }
                break;

            case "N": case "DOUBT":
                holder.txtSubtitle.setText("Discussion with Teachers");
                if(v_package_name.equalsIgnoreCase("eduapplet.kesharresidents"))
                { holder.txtSubtitle.setText("Chat with Members");     }
                if(v_package_name.equalsIgnoreCase("eduapplet.mkclearning"))
                { holder.txtSubtitle.setText("Discuss with Teacher");     }
                // Unlike the notification tile, this check tests the shared value once; the
                // outcome is the same, a count only outside LOGIN with a non-null value.
                if ( ! v_landHome.equalsIgnoreCase("LOGIN") && v_updtSubTtlDOUBT!=null) {
                    holder.txtCount.setText(v_updtSubTtlDOUBT);
                }
                break;

            case "Q": case "ACCOUNTS":
                holder.txtSubtitle.setText("Fees & Purchase");
                // The accounts tile's shared count field is reset to null here, so its count stays
                // empty regardless of what was stored before.
                v_updtSubTtlACCOUNTS=null;
                if(v_package_name.equalsIgnoreCase("eduapplet.mkclearning")
                        || v_package_name.equalsIgnoreCase("eduapplet.mkcclassroom"))
                { holder.txtSubtitle.setText("Purchase Your Course");     }
                if(v_package_name.equalsIgnoreCase("eduapplet.mkctestprep"))
                { holder.txtSubtitle.setText("Purchase Your Test");     }
                if ( v_updtSubTtlACCOUNTS!=null) {
                    holder.txtCount.setText(v_updtSubTtlACCOUNTS);}
                    break;

            case "P": case "PACKAGE":
                holder.txtSubtitle.setText("Live Class | Videos | Notes | Docs");
                    if (! v_landHome.equalsIgnoreCase("LOGIN") && v_updtSubTtlPACKAGE!=null) {
                    holder.txtCount.setText(v_updtSubTtlPACKAGE);}
                    break;

            // DOUBTS repeats the N/DOUBT case, so either spelling from the item gives the same
            // subtitle and count rule.
            case "DOUBTS":
                holder.txtSubtitle.setText("Discussion with Teachers");
                if(v_package_name.equalsIgnoreCase("eduapplet.kesharresidents"))
                { holder.txtSubtitle.setText("Chat with Members");     }
                if(v_package_name.equalsIgnoreCase("eduapplet.mkclearning"))
                { holder.txtSubtitle.setText("Discuss with Teacher");     }
                if ( ! v_landHome.equalsIgnoreCase("LOGIN") && v_updtSubTtlDOUBT!=null) {
                    holder.txtCount.setText(v_updtSubTtlDOUBT);
                }
                break;

            case "S": case "TESTS":
                holder.txtSubtitle.setText("MCQ & Subjective Exams");
                if (v_package_name.equalsIgnoreCase("eduapplet.mkclearning")
                        || v_package_name.equalsIgnoreCase("eduapplet.mkcclassroom")
                        || v_package_name.equalsIgnoreCase("eduapplet.mkctestprep"))
                {
                    holder.txtSubtitle.setText("Based on Your Exams");
                }
                // Tests and courses use the same LOGIN and null rule for their counts as the other
                // content tiles.
                if (! v_landHome.equalsIgnoreCase("LOGIN") && v_updtSubTtlTEST!=null) {
                    holder.txtCount.setText(v_updtSubTtlTEST);}
                    break;

            case "U": case "COURSE":
                holder.txtSubtitle.setText("Live | Videos | Notes | Docs");
                if (	! v_landHome.equalsIgnoreCase("LOGIN") && v_updtSubTtlCOURSE!=null) {
                    holder.txtCount.setText(v_updtSubTtlCOURSE);
                }
                break;

            case "T": case "INTERACTIVE":
                holder.txtSubtitle.setText("Interactive Video Sessions");
                // The shared field is given a fixed text just before the check, so this tile
                // always shows that text as its count, and the field keeps it afterwards.
                v_updtSubTtlLIVECLASS ="Coming Soon...";
                if ( v_updtSubTtlLIVECLASS!=null) {
                    holder.txtCount.setText(v_updtSubTtlLIVECLASS);}
                    break;

            case "V": case "ACTIVITYMONITOR":
                holder.txtSubtitle.setText("Digital Presence & Activity");
                // The activity-monitor field is set to null ahead of its check, leaving the count
                // blank.
                v_SubTtlActivityMonitor=null;
                if ( v_SubTtlActivityMonitor!=null) {
                    holder.txtCount.setText(v_SubTtlActivityMonitor);}
                    break;

            case "HF": case "HH":
                // image-only tile: hide the texts and stretch the image over the full width
                holder.txtSubtitle.setText("");
                holder.txtTitle.setVisibility(View.GONE);
                holder.txtSubtitle.setVisibility(View.GONE);
                holder.txtCount.setVisibility(View.GONE);
                // Full-width params replace the wrap-content params with the 10 dp right margin
                // that the ad branch may have set on the container.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The container is known only if the ad branch ran for this holder, so without ads
                // this step is skipped and only the image itself is stretched.
                if(holder.lnrImageView != null){
                    holder.lnrImageView.setGravity(Gravity.LEFT);
                    holder.lnrImageView.setWeightSum(1.0f);
                    holder.lnrImageView.setLayoutParams(params);
                }


                // These params and the FIT_CENTER scale type stay on the image until the next bind
                // puts back the values saved at inflation.
                LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(
                       ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.imageItem.setLayoutParams(imageParam);
                holder.imageItem.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;





        }
        // The bitmap is applied on every path, after any layout change, so a reused row never
        // keeps the previous tile's picture.
        holder.imageItem.setImageBitmap(item.getImage());
        return row;

    }

    /**
     * Caches a row's child views so a recycled row skips findViewById, and keeps the image's
     * inflated layout so banner changes can be undone.
     */
    static class RecordHolder {
        /**
         * Looked up lazily by the ad branch in getView rather than at inflation, so it can be
         * null.
         */
        LinearLayout lnrImageView;
        TextView txtTitle;
        TextView txtSubtitle;
        TextView txtCount;
        ImageView imageItem;
        /**
         * Captured once at inflation, before any bind changes the image, so restoring it returns a
         * banner row to the normal tile layout.
         */
        ViewGroup.LayoutParams imageParams;
        /**
         * Saved with the layout params because an HF or HH tile switches the image to FIT_CENTER.
         */
        ImageView.ScaleType imageScaleType;
    }
}
