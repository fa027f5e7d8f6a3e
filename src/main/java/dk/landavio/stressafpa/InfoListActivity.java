/*
 * Lists eight info topics under three headers and opens the matching pager page. On narrow screens
 * the page opens in InfoDetailsActivity; on two-pane screens it opens in the embedded details
 * fragment. Because headers sit at rows 0, 4 and 8, list rows and page numbers differ: the click
 * handler maps row to page, and setSelected maps page back to row. currentIndex remembers the page
 * last shown and is saved together with isRotateFromDetails, so after rotating out of two-pane
 * mode the details activity reopens at the same page. The details activity returns its page index
 * through onActivityResult.
 */
package dk.landavio.stressafpa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;

/**
 * An activity representing a list of Info. This activity
 * has different presentations for handset and tablet-size devices. On
 * handsets, the activity presents a list of items, which when touched,
 * lead to a {@link InfoDetailsActivity} representing
 * item details. On tablets, the activity presents the list of items and
 * item details side-by-side using two vertical panes.
 * <p>
 */
public class InfoListActivity extends CustomActivity{

    /**
     * Whether or not the activity is in two-pane mode, i.e. running on a tablet
     * device.
     */
    private boolean isDualPanel = false;

    ListView listView;
    /**
     * Zero-based page, 0 to 7, that was last shown or returned by the details screen.
     */
    private int currentIndex = 0;
    /**
     * Set when a page arrives from the details activity in two-pane mode. On the next creation in
     * one-pane mode it makes onCreate reopen the details activity once.
     */
    private boolean isRotateFromDetails = false;

    @Override
    protected void onCreate( Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The layout and the flag follow the current screen on every creation, including after a
        // rotation.
        if( App.isDualPanel(this)){
            setContentView(R.layout.activity_info_list_panel);
            isDualPanel = true;
        }
        else {
            setContentView(R.layout.activity_info_list);
            isDualPanel = false;
        }

        if( savedInstanceState != null){
            currentIndex = savedInstanceState.getInt("currentIndex", 0);
            isRotateFromDetails = savedInstanceState.getBoolean("isRotateFromDetails", false);
        }

        // A one-shot step: the flag is cleared before launching, so the details screen is reopened
        // only once, at the saved page.
        if( isRotateFromDetails && !App.isDualPanel(this)){

            isRotateFromDetails = false;

            Intent intent = new Intent(this, InfoDetailsActivity.class);
            intent.putExtra("index", currentIndex);
            startActivityForResult(intent, 1);
        }

        listView = findViewById(R.id.list);
        listView.setAdapter(new InfoListAdapter());

        //if is dualpanel - show first item in details
        if (isDualPanel == true) {
            // Single choice mode lets setItemChecked highlight the row of the page shown in the
            // embedded pager.
            listView.setItemsCanFocus(false);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            // Shows the saved page, or page 0 on first start, in the fragment and highlights its
            // row.
            showDetails(currentIndex);
            setSelected(currentIndex);
        }

        // OnItemSelect listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Maps a list row to a page: row 9 becomes page 6. Header rows are ignored.
                int pos = 0;
                switch (i) {
                    case 1:
                    case 2:
                    case 3:
                        pos = i - 1;
                        break;
                    case 5:
                    case 6:
                    case 7:
                        pos = i - 2;
                        break;
                    case 9:
                    case 10:
                        pos = i - 3;
                        break;
                    default:
                        return;
                }

                showDetails(pos);
            }
        });
    }

    @Override
    public void onStart() {
        App.activityStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
        App.activityStop(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.info_list, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;

        int id = item.getItemId();

        switch( id){
            case android.R.id.home:

                NavUtils.navigateUpFromSameTask(this);

                return true;

            case R.id.action_play:

                intent = new Intent(this, PlayActivity.class);
                startActivity(intent);

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);

        // Saved so that the next creation, for example after a rotation, restores the page and the
        // return flag read in onCreate.
        savedInstanceState.putInt("currentIndex", currentIndex);
        savedInstanceState.putBoolean("isRotateFromDetails", isRotateFromDetails);
    }

    /**
     * Show details in dual pane or start new intent in single pane
     */
    private void showDetails(int i){

        // In two-pane mode only the embedded pager changes and this screen stays. In one-pane mode
        // the details activity opens for a result with request code 1.
        if( isDualPanel){

            // Show the details in place in the details fragment.
            InfoDetailsActivity.InfoDetailsFragment details = (InfoDetailsActivity.InfoDetailsFragment)
                    getSupportFragmentManager().findFragmentById(R.id.fragment_details);
            details.setIndex(i);
        }
        else {

            // Negative indexes open nothing in one-pane mode, but the title is still refreshed
            // below.
            if( i >= 0) {

                // Otherwise launch the details activity.
                Intent intent = new Intent(this, InfoDetailsActivity.class);
                intent.putExtra("index", i);
                startActivityForResult(intent, 1);
            }
        }

        setActionBarTitle(i);
    }

    /**
     * Called from this class and, on each swipe, from the embedded fragment. Converts a page to a
     * list row by skipping the headers above it: pages 0–2 add 1, pages 3–5 add 2 and pages 6–7
     * add 3, so page 4 becomes row 6. Any other index leaves row 0, a header.
     */
    public void setSelected(int index){

        int pos = 0;

        setActionBarTitle(index);

        currentIndex = index;

        switch (index){
            case 0:
            case 1:
            case 2:
                pos = index + 1;
                break;
            case 3:
            case 4:
            case 5:
                pos = index + 2;
                break;
            case 6:
            case 7:
                pos = index + 3;
                break;
        }

        int scroll_pos = pos;
        // For the first item of a section (rows 1, 5 and 9) the scroll target is the header above
        // it, so the section title stays in view.
        if( pos == 1 || pos == 5 || pos == 9){
            scroll_pos = pos - 1;
        }

        listView.setItemChecked(pos, true);

        Method smoothScrollMethod = null;
        try {
            // Looked up by reflection; if ListView lacks smoothScrollToPosition, the code falls
            // back to setSelection below.
            smoothScrollMethod = listView.getClass().getMethod("smoothScrollToPosition", int.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if( smoothScrollMethod != null){

            try {

                int first = listView.getFirstVisiblePosition();
                int last  = listView.getLastVisiblePosition();

                // Skips scrolling only when the target lies strictly inside the visible range. A
                // target on the first or last visible row is still scrolled to.
                if( (first < scroll_pos) && (last > scroll_pos)){
                    // It is visible - no need to scroll
                }
                else {

                    smoothScrollMethod.invoke(listView, scroll_pos);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A failed invoke clears the method, so the plain jump below still moves the list.
                smoothScrollMethod = null;
            }
        }

        if( smoothScrollMethod == null){
            listView.setSelection(scroll_pos);
        }
    }

    public void setActionBarTitle(int i){
        if( isDualPanel){
            // In two-pane mode the title includes the one-based page number, so page 0 shows 1; in
            // one-pane mode it is a fixed title.
            setTitle(String.format(getString(R.string.title_activity_info_list_dual), (i + 1)));
        }
        else {
            setTitle(getString(R.string.title_activity_info_list));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any request code is accepted. The code expects data with extras, which both result paths
        // of InfoDetailsActivity supply; a result without the index extra selects page 0.
        if( resultCode == RESULT_OK){

            Bundle b;
            int i = 0;

            b = data.getExtras();

            if( b.containsKey("index"))
                i = b.getInt("index", 0);

            // In one-pane mode only the page is recorded. It is saved and becomes the two-pane
            // start page after a rotation.
            currentIndex = i;

            if( isDualPanel){
                // Reached when the details activity closes itself after a rotation into two-pane
                // mode. The flag lets a rotation back to one pane reopen it at this page.
                isRotateFromDetails = true;
                setSelected(i);
                showDetails(currentIndex);
            }
        }
    }

    private class InfoListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Eleven rows: three headers at 0, 4 and 8 and eight topic rows, matching the eight
            // pager pages.
            return 11;
        }

        @Override
        public Object getItem(int pos) {

            return new Integer(pos);
        }

        @Override
        public long getItemId(int pos) {

            return pos;
        }

        @Override
        public int getViewTypeCount() {

            // Two view types keep recycled header views from being reused for topic rows, and
            // topic rows from being reused for headers.
            return 2;
        }

        @Override
        public int getItemViewType(int i) {

            int res = 1;

            switch( i){
                case 0:
                case 4:
                case 8:
                    res = 0;
            }

            return res;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            View v = convertView;

            // A recycled view already has the layout type for this row, since getItemViewType
            // separates them. Both layouts must provide info_list_row_text.
            if( v == null){

                if( getItemViewType(i) == 0) {
                    v = LayoutInflater.from(InfoListActivity.this).inflate(R.layout.info_list_header, viewGroup, false);
                }
                else {
                    v = LayoutInflater.from(InfoListActivity.this).inflate(R.layout.info_list_row, viewGroup, false);
                }
            }

            switch( i){

                case 0:
                    ((TextView)v.findViewById(R.id.info_list_row_text)).setText(R.string.info_head_1);
                    break;
                case 1:
                    ((TextView)v.findViewById(R.id.info_list_row_text)).setText(R.string.info_1);
                    break;
                case 2:
                    ((TextView)v.findViewById(R.id.info_list_row_text)).setText(R.string.info_2);
                    break;
                case 3:
                    ((TextView)v.findViewById(R.id.info_list_row_text)).setText(R.string.info_3);
                    break;
                case 4:
                    ((TextView)v.findViewById(R.id.info_list_row_text)).setText(R.string.info_head_2);
                    break;
                case 5:
                    ((TextView)v.findViewById(R.id.info_list_row_text)).setText(R.string.info_4);
                    break;
                case 6:
                    ((TextView)v.findViewById(R.id.info_list_row_text)).setText(R.string.info_5);
                    break;
                case 7:
                    ((TextView)v.findViewById(R.id.info_list_row_text)).setText(R.string.info_6);
                    break;
                case 8:
                    ((TextView)v.findViewById(R.id.info_list_row_text)).setText(R.string.info_head_3);
                    break;
                case 9:
                    ((TextView)v.findViewById(R.id.info_list_row_text)).setText(R.string.info_7);
                    break;
                case 10:
                    ((TextView)v.findViewById(R.id.info_list_row_text)).setText(R.string.info_8);
                    break;
            }

            return v;
        }
    }
}
