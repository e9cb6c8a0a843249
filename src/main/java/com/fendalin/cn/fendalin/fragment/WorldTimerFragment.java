/*
 * Shows a ten-page swipeable world clock screen. WorldTimerFragment inflates one cached root
 * layout, attaches a SectionsPagerAdapter to its ViewPager, and swaps the background of ll_main to
 * a city image whenever a page is selected. The adapter turns pager position p into
 * PlaceholderFragment.newInstance(p + 1). Each placeholder picks its layout from that 1-based
 * section number, writes the current date into it, and wires its button to switch between an
 * analog clock and a text clock. The page count of 10, the 0–9 background switch and the 1–10
 * layout switch must stay in step.
 */
package com.fendalin.cn.fendalin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AnalogClock;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fendalin.cn.fendalin.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Host fragment for the pager. It keeps its inflated root view across onCreateView calls, so the
 * same view tree is handed back each time the fragment's view is recreated.
 */
public class WorldTimerFragment extends Fragment {

    /**
     * Inflated at most once per fragment instance, then reused by every later onCreateView call.
     */
    private View mRootView;
/**
 * 通过ViewPager，来切换显示不同的页面
 */
private ViewPager mViewPager;
    /**
     * Static, so it is shared by every WorldTimerFragment instance. It is reassigned on each
     * initView call and read by the page-change listener to set the background.
     */
    private static LinearLayout ll_main;
    /**
     * The {@link PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link FragmentStatePagerAdapter}.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * Static and reassigned by every PlaceholderFragment that inflates a page. It therefore holds
     * the button of whichever page was inflated most recently, not necessarily the visible one.
     */
    public static ImageView button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call. Later calls reuse the cached tree, so
        // view state that the inflater would reset is kept.
        if (mRootView==null){
            mRootView = inflater.inflate(R.layout.fragment_worldtimer, container, false);
        }
        // A View can have only one parent, and a container's addView throws IllegalStateException
        // on a view that already has one. The cached root is therefore detached from the container
        // it was attached to last time before it is returned again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        // This runs on every onCreateView, including calls that reuse the cached view. Each call
        // builds a fresh adapter and listener for the same ViewPager.
        initView(mRootView);
        return mRootView;
    }

    /**
     * Binds ll_main and the ViewPager from the given root, sets the starting background, attaches
     * the adapter and registers the background-switching listener. It needs a root inflated from
     * fragment_worldtimer, or the lookups return null.
     */
    public void initView(View view) {
        ll_main = view.findViewById(R.id.ll_main);
        // This is the background for page 0. It is set here because the listener below only reacts
        // to later page selections, not to the page shown when the adapter is first attached.
        ll_main.setBackgroundResource(R.mipmap.beijing);
        //通过findViewById的方式，获取到ViewPager
        mViewPager = view.findViewById(R.id.container);
        //把数据和显示的页面切在一起
        try {
            //通过PagerAdapter把数据上页面切起来
            mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
            // The adapter uses getChildFragmentManager, so the ten pages are child fragments of
            // this one and live within its lifecycle.
            mViewPager.setAdapter(mSectionsPagerAdapter);
            // With 10 pages, a limit of 9 on each side covers every other page from any position.
            // All ten PlaceholderFragment views are therefore created and kept, and no page is
            // rebuilt while swiping.
            mViewPager.setOffscreenPageLimit(9);

        } catch (Exception e) {
            // A failure in adapter setup is only printed. Execution goes on to register the
            // listener on whatever state the pager is left in.
            e.printStackTrace();
        }

        // Only onPageSelected does any work. The scroll callbacks are required by the interface
        // and left empty.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is 0-based, while the page content comes from section number
                // position + 1. For example, position 6 gets the newyork background and shows
                // section 7, which inflates fragment_first.
                switch (position) {
                    case 0:
                        ll_main.setBackgroundResource(R.mipmap.beijing);
                        break;
                    case 1:
                        ll_main.setBackgroundResource(R.mipmap.la);
                        break;
                    case 2:
                        ll_main.setBackgroundResource(R.mipmap.chicago);
                        break;
                    case 3:
                        ll_main.setBackgroundResource(R.mipmap.london);
                        break;
                    case 4:
                        ll_main.setBackgroundResource(R.mipmap.toronto);
                        break;
                    case 5:
                        ll_main.setBackgroundResource(R.mipmap.barcelona);
                        break;
                    case 6:

                        ll_main.setBackgroundResource(R.mipmap.newyork);
                        break;
                    case 7:
                        ll_main.setBackgroundResource(R.mipmap.tokyo);
                        break;
                    case 8:
                        ll_main.setBackgroundResource(R.mipmap.rio);
                        break;
                    case 9:
                        ll_main.setBackgroundResource(R.mipmap.sydney);
                        break;
                    // Positions outside 0–9 leave the current background unchanged. The adapter's
                    // count of 10 keeps positions within that range.
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        /**
         * 为传递参数定义一个常量key
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Fragments are recreated by the framework through this empty public constructor. Any
         * per-page data must therefore travel in the arguments bundle, not in constructor
         * parameters.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // Stores the section number in the arguments bundle. The framework keeps that bundle
            // when it recreates the fragment, so onCreateView can still read it after a restore.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Chooses the page layout from the section number and then applies the same setup to it: a
         * date label, an analog and a text clock, and a toggle button. The layouts must each
         * contain the ids dateID, analogClock, textClock and button, or the lookups return null.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // This stays null when the section number is not 1–10. No switch case matches then,
            // and the fragment returns no view.
            View rootView = null;
            int currentNumber;
            // This relies on newInstance having set the arguments. A fragment built any other way
            // has no bundle to read from here.
            currentNumber = getArguments().getInt(ARG_SECTION_NUMBER);
            switch (currentNumber) {
            // Section 1 (pager position 0, the beijing background) uses fragment_seventh. The
            // layout names do not follow the section order, as case 7 uses fragment_first.
            case 1:
                rootView = inflater.inflate(R.layout.fragment_seventh, container, false);
                final TextView date = rootView.findViewById(R.id.dateID);
                // The date is read once from a default Calendar, using the device's time zone. The
                // pattern gives an abbreviated month, a two-digit day and a four-digit year, with
                // the month name in the default locale. Nothing in this class updates the text
                // after inflation.
                Calendar c = Calendar.getInstance();
                Date date2 = c.getTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");
                String formattedDate = simpleDateFormat.format(date2);
                date.setText(formattedDate);
                final AnalogClock analogClock = rootView.findViewById(R.id.analogClock);
                final TextClock digitalClock = rootView.findViewById(R.id.textClock);
                // Writes to the static field shared with the outer class, overwriting the button
                // stored by whichever page was set up before.
                button = rootView.findViewById(R.id.button);
                button.setOnClickListener(new View.OnClickListener() {
                    // Each page's listener has its own counter, starting at 0. The counter is not
                    // read from the clocks' actual visibility, so the first tap always shows the
                    // analog clock and hides the text clock, whatever the layout started with.
                    int toggleState=0;
                    @Override
                    public void onClick(View view) {
                        // Taps alternate the two clocks. INVISIBLE keeps each hidden clock's space
                        // in the layout, so the page does not reflow when they swap.
                        if(toggleState==0){
                            analogClock.setVisibility(View.VISIBLE);
                            digitalClock.setVisibility(View.INVISIBLE);
                            toggleState=1;
                        } else{
                            analogClock.setVisibility(View.INVISIBLE);
                            digitalClock.setVisibility(View.VISIBLE);
                            toggleState=0;
                        }
                    }
                });
                break;
                // Cases 2 to 10 repeat the section 1 setup with their own layout and freshly named
                // locals. A change to the date format or the toggle behaviour has to be made in
                // all ten cases.
                case 2:
                    rootView = inflater.inflate(R.layout.fragment_second, container, false);
                    final TextView date2ID = rootView.findViewById(R.id.dateID);
                    final Calendar c2 = Calendar.getInstance();
                    Date date2Id = c2.getTime();
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM dd, yyyy");
                    String formattedDate2 = simpleDateFormat2.format(date2Id);
                    date2ID.setText(formattedDate2);
                    final AnalogClock analogClock2 = rootView.findViewById(R.id.analogClock);
                    final TextClock digitalClock2 = rootView.findViewById(R.id.textClock);
                    button= rootView.findViewById(R.id.button);
                    button.setOnClickListener(new View.OnClickListener() {
                        int toggleState=0;
                        @Override
                        public void onClick(View view) {
                            if(toggleState==0){
                                analogClock2.setVisibility(View.VISIBLE);
                                digitalClock2.setVisibility(View.INVISIBLE);
                                toggleState=1;
                            } else{
                                analogClock2.setVisibility(View.INVISIBLE);
                                digitalClock2.setVisibility(View.VISIBLE);
                                toggleState=0;
                            }
                        }
                    });
                    break;
                case 3:
                    rootView = inflater.inflate(R.layout.fragment_third, container, false);
                    final TextView date3ID = rootView.findViewById(R.id.dateID);
                    final Calendar c3 = Calendar.getInstance();
                    Date date3Id = c3.getTime();
                    SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("MMM dd, yyyy");
                    String formattedDate3 = simpleDateFormat3.format(date3Id);
                    date3ID.setText(formattedDate3);
                    final AnalogClock analogClock3 = rootView.findViewById(R.id.analogClock);
                    final TextClock digitalClock3 = rootView.findViewById(R.id.textClock);
                    button= rootView.findViewById(R.id.button);
                    button.setOnClickListener(new View.OnClickListener() {
                        int toggleState=0;
                        @Override
                        public void onClick(View view) {
                            if(toggleState==0){
                                analogClock3.setVisibility(View.VISIBLE);
                                digitalClock3.setVisibility(View.INVISIBLE);
                                toggleState=1;
                            } else{
                                analogClock3.setVisibility(View.INVISIBLE);
                                digitalClock3.setVisibility(View.VISIBLE);
                                toggleState=0;
                            }
                        }
                    });
                    break;
                case 4:
                    rootView = inflater.inflate(R.layout.fragment_fourth, container, false);
                    final TextView date4ID = rootView.findViewById(R.id.dateID);
                    final Calendar c4 = Calendar.getInstance();
                    Date date4Id = c4.getTime();
                    SimpleDateFormat simpleDateFormat4 = new SimpleDateFormat("MMM dd, yyyy");
                    String formattedDate4 = simpleDateFormat4.format(date4Id);
                    date4ID.setText(formattedDate4);
                    final AnalogClock analogClock4 = rootView.findViewById(R.id.analogClock);
                    final TextClock digitalClock4 = rootView.findViewById(R.id.textClock);
                    button= rootView.findViewById(R.id.button);
                    button.setOnClickListener(new View.OnClickListener() {
                        int toggleState=0;
                        @Override
                        public void onClick(View view) {
                            if(toggleState==0){
                                analogClock4.setVisibility(View.VISIBLE);
                                digitalClock4.setVisibility(View.INVISIBLE);
                                toggleState=1;
                            } else{
                                analogClock4.setVisibility(View.INVISIBLE);
                                digitalClock4.setVisibility(View.VISIBLE);
                                toggleState=0;
                            }
                        }
                    });
                    break;
                case 5:
                    rootView = inflater.inflate(R.layout.fragment_fifth, container, false);
                    final TextView date5ID = rootView.findViewById(R.id.dateID);
                    final Calendar c5 = Calendar.getInstance();
                    Date date5Id = c5.getTime();
                    SimpleDateFormat simpleDateFormat5 = new SimpleDateFormat("MMM dd, yyyy");
                    String formattedDate5 = simpleDateFormat5.format(date5Id);
                    date5ID.setText(formattedDate5);
                    final AnalogClock analogClock5 = rootView.findViewById(R.id.analogClock);
                    final TextClock digitalClock5 = rootView.findViewById(R.id.textClock);
                    button= rootView.findViewById(R.id.button);
                    button.setOnClickListener(new View.OnClickListener() {
                        int toggleState=0;
                        @Override
                        public void onClick(View view) {
                            if(toggleState==0){
                                analogClock5.setVisibility(View.VISIBLE);
                                digitalClock5.setVisibility(View.INVISIBLE);
                                toggleState=1;
                            } else{
                                analogClock5.setVisibility(View.INVISIBLE);
                                digitalClock5.setVisibility(View.VISIBLE);
                                toggleState=0;
                            }
                        }
                    });
                    break;
                case 6:
                    rootView = inflater.inflate(R.layout.fragment_sixth, container, false);
                    final TextView date6ID = rootView.findViewById(R.id.dateID);
                    final Calendar c6 = Calendar.getInstance();
                    Date date6Id = c6.getTime();
                    SimpleDateFormat simpleDateFormat6 = new SimpleDateFormat("MMM dd, yyyy");
                    String formattedDate6 = simpleDateFormat6.format(date6Id);
                    date6ID.setText(formattedDate6);
                    final AnalogClock analogClock6 = rootView.findViewById(R.id.analogClock);
                    final TextClock digitalClock6 = rootView.findViewById(R.id.textClock);
                    button= rootView.findViewById(R.id.button);
                    button.setOnClickListener(new View.OnClickListener() {
                        int toggleState=0;
                        @Override
                        public void onClick(View view) {
                            if(toggleState==0){
                                analogClock6.setVisibility(View.VISIBLE);
                                digitalClock6.setVisibility(View.INVISIBLE);
                                toggleState=1;
                            } else{
                                analogClock6.setVisibility(View.INVISIBLE);
                                digitalClock6.setVisibility(View.VISIBLE);
                                toggleState=0;
                            }
                        }
                    });
                    break;
                case 7:
                    // Section 7 (pager position 6, the newyork background) inflates
                    // fragment_first.
                    rootView = inflater.inflate(R.layout.fragment_first, container, false);
                    final TextView date7ID = rootView.findViewById(R.id.dateID);
                    final Calendar c7 = Calendar.getInstance();
                    Date date7Id = c7.getTime();
                    SimpleDateFormat simpleDateFormat7 = new SimpleDateFormat("MMM dd, yyyy");
                    String formattedDate7 = simpleDateFormat7.format(date7Id);
                    date7ID.setText(formattedDate7);
                    final AnalogClock analogClock7 = rootView.findViewById(R.id.analogClock);
                    final TextClock digitalClock7 = rootView.findViewById(R.id.textClock);
                    button= rootView.findViewById(R.id.button);
                    button.setOnClickListener(new View.OnClickListener() {
                        int toggleState=0;
                        @Override
                        public void onClick(View view) {
                            if(toggleState==0){
                                analogClock7.setVisibility(View.VISIBLE);
                                digitalClock7.setVisibility(View.INVISIBLE);
                                toggleState=1;
                            } else{
                                analogClock7.setVisibility(View.INVISIBLE);
                                digitalClock7.setVisibility(View.VISIBLE);
                                toggleState=0;
                            }
                        }
                    });
                    break;
                case 8:
                    rootView = inflater.inflate(R.layout.fragment_eighth, container, false);
                    final TextView date8ID = rootView.findViewById(R.id.dateID);
                    final Calendar c8 = Calendar.getInstance();
                    Date date8Id = c8.getTime();
                    SimpleDateFormat simpleDateFormat8 = new SimpleDateFormat("MMM dd, yyyy");
                    String formattedDate8 = simpleDateFormat8.format(date8Id);
                    date8ID.setText(formattedDate8);
                    final AnalogClock analogClock8 = rootView.findViewById(R.id.analogClock);
                    final TextClock digitalClock8 = rootView.findViewById(R.id.textClock);
                    button= rootView.findViewById(R.id.button);
                    button.setOnClickListener(new View.OnClickListener() {
                        int toggleState=0;
                        @Override
                        public void onClick(View view) {
                            if(toggleState==0){
                                analogClock8.setVisibility(View.VISIBLE);
                                digitalClock8.setVisibility(View.INVISIBLE);
                                toggleState=1;
                            } else{
                                analogClock8.setVisibility(View.INVISIBLE);
                                digitalClock8.setVisibility(View.VISIBLE);
                                toggleState=0;
                            }
                        }
                    });
                    break;
                case 9:
                    rootView = inflater.inflate(R.layout.fragment_ninth, container, false);
                    final TextView date9ID = rootView.findViewById(R.id.dateID);
                    final Calendar c9 = Calendar.getInstance();
                    Date date9Id = c9.getTime();
                    SimpleDateFormat simpleDateFormat9 = new SimpleDateFormat("MMM dd, yyyy");
                    String formattedDate9 = simpleDateFormat9.format(date9Id);
                    date9ID.setText(formattedDate9);
                    final AnalogClock analogClock9 = rootView.findViewById(R.id.analogClock);
                    final TextClock digitalClock9 = rootView.findViewById(R.id.textClock);
                    button= rootView.findViewById(R.id.button);
                    button.setOnClickListener(new View.OnClickListener() {
                        int toggleState=0;
                        @Override
                        public void onClick(View view) {
                            if(toggleState==0){
                                analogClock9.setVisibility(View.VISIBLE);
                                digitalClock9.setVisibility(View.INVISIBLE);
                                toggleState=1;
                            } else{
                                analogClock9.setVisibility(View.INVISIBLE);
                                digitalClock9.setVisibility(View.VISIBLE);
                                toggleState=0;
                            }
                        }
                    });
                    break;
                case 10:
                    // Section 10 is the last page, at pager position 9 with the sydney background.
                    // It matches the adapter's count of 10.
                    rootView = inflater.inflate(R.layout.fragment_tenth, container, false);
                    final TextView date10ID = rootView.findViewById(R.id.dateID);
                    final Calendar c10 = Calendar.getInstance();
                    Date date10Id = c10.getTime();
                    SimpleDateFormat simpleDateFormat10 = new SimpleDateFormat("MMM dd, yyyy");
                    String formattedDate10 = simpleDateFormat10.format(date10Id);
                    date10ID.setText(formattedDate10);
                    final AnalogClock analogClock10 = rootView.findViewById(R.id.analogClock);
                    final TextClock digitalClock10 = rootView.findViewById(R.id.textClock);
                    button= rootView.findViewById(R.id.button);
                    button.setOnClickListener(new View.OnClickListener() {
                        int toggleState=0;
                        @Override
                        public void onClick(View view) {
                            if(toggleState==0){
                                analogClock10.setVisibility(View.VISIBLE);
                                digitalClock10.setVisibility(View.INVISIBLE);
                                toggleState=1;
                            } else{
                                analogClock10.setVisibility(View.INVISIBLE);
                                digitalClock10.setVisibility(View.VISIBLE);
                                toggleState=0;
                            }
                        }
                    });
                    break;
            }
            // This returns null when no case matched. Otherwise it returns the inflated page with
            // its date and toggle already set up.
            return rootView;
        }

    }
    /**
     * An inner, non-static class, so each adapter holds a reference to its WorldTimerFragment. It
     * supplies one PlaceholderFragment per page.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {


        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        /**
         * The pager calls this only when its fragment manager holds no fragment for the position
         * yet. The +1 turns the 0-based position into the 1-based section number that
         * PlaceholderFragment switches on; for example, position 0 gives section 1.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class above).
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // A fixed count of 10. It must equal the number of cases in both switches, or pages
            // will show no view or keep a stale background.
            return 10;
        }
    }
}
