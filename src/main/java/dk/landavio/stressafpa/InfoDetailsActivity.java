/*
 * Shows eight info pages in a swipeable pager. On narrow screens this is a full-screen activity
 * opened from the info list; on two-pane screens the same fragment sits beside the list.
 * InfoDetailsFragment reads the start page from its host's "index" extra, MyAdapter supplies one
 * InfoViewerFragmentPage per position, and each page fills its headline, text, image and link
 * button from that position. On Back the current page goes back to InfoListActivity as an "index"
 * result. If the screen becomes two-pane while this activity is open, it returns the saved page
 * and closes so the list shows the page instead.
 */
package dk.landavio.stressafpa;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dk.landavio.stressafpa.views.TextFlowView;

/**
 * An activity representing a single Info detail screen. This
 * activity is only used on handset devices. On tablet-size devices,
 * item details are presented side-by-side with a list of items
 * in a {@link InfoListActivity}.
 * <p>
 * This activity is mostly just a 'shell' activity containing nothing
 * more than a {@link InfoDetailsFragment}.
 */
public class InfoDetailsActivity extends CustomActivity{

    ViewPager mPager;
    int index;
    Boolean isDualPanel;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Checked on every creation, so a rotation that makes the screen two-pane lands here.
        // setContentView is skipped because the activity closes at once.
        if( App.isDualPanel(this)){
            // In dual panel mode the list activity shows the details,
            // so hand the saved index back to it and close.
            int detailsIndex = 0;
            if (savedInstanceState != null) {
                // Written by onSaveInstanceState below. A first launch that is already in two-pane
                // mode has no saved state and returns page 0.
                detailsIndex = savedInstanceState.getInt("detailsIndex", 0);
            }

            Intent resultIntent = new Intent(this, InfoListActivity.class);
            resultIntent.putExtra("index", detailsIndex);
            // InfoListActivity.onActivityResult reads this extra, selects the page, and marks the
            // return so that a later rotation back to one pane reopens this screen.
            setResult(Activity.RESULT_OK, resultIntent);

            finish();
        }
        else {
            setContentView(R.layout.activity_info_details);
        }
    }

    @Override
    public void onStart() {
        // Paired with activityStop in onStop, so App can tell when no screen of the app is
        // started.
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.info_details, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch( id){
            case android.R.id.home:

                // Up goes to the declared parent without setting a result, unlike Back below.
                NavUtils.navigateUpFromSameTask(this);

                return true;

            case R.id.action_play:

                // The play screen opens on top, and this activity stays in the stack.
                Intent intent = new Intent(this, PlayActivity.class);
                startActivity(intent);

                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);

        InfoDetailsFragment fragment = (InfoDetailsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_details);
        // The fragment's index follows each page change, so the saved value is the page shown at
        // rotation time, which onCreate reads back.
        savedInstanceState.putInt("detailsIndex", fragment.index);
    }

    @Override
    public void onBackPressed(){

        InfoDetailsFragment fragment = (InfoDetailsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_details);

        // The result carries the page shown on leaving, so the list can keep the same item.
        // setResult must come before super.onBackPressed, which finishes the activity.
        Intent resultIntent = new Intent(this, InfoDetailsActivity.class);
        resultIntent.putExtra("index", fragment.index);
        setResult(Activity.RESULT_OK, resultIntent);

        super.onBackPressed();
    }

    /**
     * A simple {@link android.support.v4.app.Fragment} subclass.
     * In the two-pane UI(tablets), the screen shows both Info list and details, side by side.
     */
    public static class InfoDetailsFragment extends Fragment {

        /**
         * True only while setIndex moves the pager, so the page change it causes is not reported
         * back to the list that asked for it.
         */
        private boolean updatingFromList = false;
        /**
         * Looked up in the host activity; it is non-null only if the host layout contains a view
         * with id list.
         */
        private ListView listView;
        private ViewPager pager;
        /**
         * Zero-based page currently shown; updated on each page selection.
         */
        int index;

        public InfoDetailsFragment() {

        }

        @Override
        public void onCreate( Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView( LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            super.onCreateView(inflater, container, savedInstanceState);

            Intent i = getActivity().getIntent();
            // In the details activity this is the page tapped in the list. A host started without
            // the extra gets page 0.
            index = i.getIntExtra("index", 0);

            View v;
            v = inflater.inflate(R.layout.fragment_info_details, container, false);

            pager = v.findViewById(R.id.info_details_pager);

            MyAdapter adapter = new MyAdapter(getFragmentManager());

            // Leaves a 6 px gap between pages, filled with the separator resource.
            pager.setPageMargin(6);
            pager.setPageMarginDrawable(R.color.separator);

            pager.setAdapter(adapter);
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // called every time during the scrolling
                }

                @Override
                public void onPageSelected(int position) {
                    index = position;

                    // Reports a swipe to the list only when a list is present and the change did
                    // not come from setIndex. The cast assumes such a host is InfoListActivity.
                    if( (listView != null) && !updatingFromList) {

                        InfoListActivity activity = (InfoListActivity) getActivity();
                        activity.setSelected(index);
                    }

                    // The title shows the one-based page number; for example, position 2 is
                    // formatted as 3.
                    String title = String.format((String)getActivity().getText(R.string.title_activity_info_detailed_2), (index + 1));
                    getActivity().setTitle(title);
                }
            });

            // setCurrentItem reports a selection only when the position changes, so for page 0
            // this is the only title update.
            String title = String.format((String)getActivity().getText(R.string.title_activity_info_detailed_2), (index + 1));
            getActivity().setTitle(title);
            pager.setCurrentItem(index);

            return v;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Looked up after the host's onCreate has returned, when its content view, including
            // the list, is in place.
            listView = getActivity().findViewById(R.id.list);
        }

        /**
         * Called by the list in two-pane mode. The flag is raised around setCurrentItem because
         * onPageSelected runs inside that call.
         */
        public void setIndex(int g_index){

            updatingFromList = true;
            pager.setCurrentItem(g_index);
            updatingFromList = false;
        }
    }

    /**
     * Creates pages on demand for positions 0 to 7. The count must match the cases handled in
     * InfoViewerFragmentPage and the list's row-to-page mapping.
     */
    public static class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return InfoViewerFragmentPage.newInstance(position);
        }

        @Override
        public int getCount() {
            return 8;
        }
    }

    public static class InfoViewerFragmentPage extends Fragment{

        /**
         * The position goes in the arguments bundle so it survives the fragment being recreated by
         * the system.
         */
        public static InfoViewerFragmentPage newInstance( int index){

            InfoViewerFragmentPage f = new InfoViewerFragmentPage();

            Bundle args = new Bundle();
            args.putInt("index", index);
            f.setArguments(args);

            return f;
        }

        @Override
        public View onCreateView( LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            super.onCreateView(inflater, container, savedInstanceState);

            View v = null;

            // Declared final so the click listener below can read the same position.
            final int i = getArguments().getInt("index", 0);

            // Pages 0–2 use the plain-text layout and pages 3–7 the layout with flowing text and
            // an image. The switch below writes only to the views of the type chosen here.
            if( i <= 2){
                v = inflater.inflate(R.layout.fragment_info_details_page_type1, container, false);
            }
            else{
                v = inflater.inflate(R.layout.fragment_info_details_page_type2, container, false);
            }

            if( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
                v.setBackgroundResource(R.drawable.background);
            }

            TextView headline = v.findViewById(R.id.headline);
            TextFlowView flow = v.findViewById(R.id.flow);
            TextView text = v.findViewById(R.id.tv1);
            ImageView image = v.findViewById(R.id.iv);

            // The last two pages relabel the shared action button; all other pages keep the
            // layout's label.
            if( i >= 6){
                Button button = v.findViewById(R.id.action_more_info);
                button.setText(R.string.button_more_info_google_play);
            }

            switch( i){
                case 0:
                    headline.setText(v.getContext().getString(R.string.info_1));
                    text.setText(v.getContext().getString(R.string.info_page_1));
                    break;

                case 1:
                    headline.setText(v.getContext().getString(R.string.info_2));
                    text.setText(v.getContext().getString(R.string.info_page_2));
                    break;

                case 2:
                    headline.setText(v.getContext().getString(R.string.info_3));
                    text.setText(v.getContext().getString(R.string.info_page_3));
                    break;

                case 3:
                    headline.setText(v.getContext().getString(R.string.info_4));
                    flow.setText(v.getContext().getString(R.string.info_page_4));
                    image.setImageResource(R.drawable.app_icon_stressaf);
                    break;

                case 4:
                    headline.setText(v.getContext().getString(R.string.info_5));
                    flow.setText(v.getContext().getString(R.string.info_page_5));
                    image.setImageResource(R.drawable.pete_andersen);
                    break;

                case 5:
                    headline.setText(v.getContext().getString(R.string.info_6));
                    flow.setText(v.getContext().getString(R.string.info_page_6));
                    image.setImageResource(R.drawable.bjarne_toftegaard);
                    break;

                case 6:
                    headline.setText(v.getContext().getString(R.string.info_7));
                    flow.setText(v.getContext().getString(R.string.info_page_7));
                    image.setImageResource(R.drawable.app_icon_stresstesten);
                    break;

                case 7:
                    headline.setText(v.getContext().getString(R.string.info_8));
                    flow.setText(v.getContext().getString(R.string.info_page_8));
                    image.setImageResource(R.drawable.app_icon_stressdagbogen);
                    break;

            }

            // Each position opens its own address: pages 0–5 open web pages, and pages 6 and 7
            // open market: URIs for a store listing. The uri stays empty only for a position
            // outside 0–7, which the adapter never creates.
            Button button = v.findViewById(R.id.action_more_info);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){

                    String uri = "";

                    switch( i){

                        case 0:
                            uri = "http://www.wellbeing.example/om_stress2.htm";
                            break;

                        case 1:
                            uri = "http://www.wellbeing.example/stress-e-kursus.asp";
                            break;

                        case 2:
                            uri = "http://www.wellbeing.example/individ_stress_roed.htm";
                            break;

                        case 3:
                            uri = "http://www.wellbeing.example/app/stressaf1.html";
                            break;

                        case 4:
                            uri = "http://www.person-one.example/";
                            break;

                        case 5:
                            uri = "http://www.wellbeing.example/person_two.htm";
                            break;

                        case 6:
                            uri = "market://details?id=dk.landavio.stresstesten";
                            break;

                        case 7:
                            uri = "market://details?id=dk.landavio.stressdagbogen";
                            break;

                    }

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    // NEW_TASK together with CLEAR_TASK starts the viewer as the root of a fresh
                    // task instead of on top of this app's screens.
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(browserIntent);
                }
            });

            // Runs after the switch, so whichever headline string was set is shown in upper case.
            headline.setText(headline.getText().toString().toUpperCase());

            return v;
        }
    }
}
