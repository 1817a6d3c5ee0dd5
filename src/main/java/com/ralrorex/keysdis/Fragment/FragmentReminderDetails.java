package com.ralrorex.keysdis.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.Fragment.Transaction.Adapter.MyTransactionTabAdapter;
import com.ralrorex.keysdis.R;

/**
 * A simple {@link Fragment} subclass.
 */
//this is for showing reminder details per key type
public class FragmentReminderDetails extends Fragment {

    private Context mContext;
    private View mView;
    private TabLayout tabLayout;
    /**
     * These are static, so each new instance overwrites them with its own views. They point to the
     * most recently created view.
     */
    public static ViewPager viewPager;
    private MyTransactionTabAdapter adapter;
    public static ImageView imgBack;
    public static TextView show_tv;
    /**
     * Shared by all instances and kept while the view is recreated. The tab switch compares it
     * with "Today" and "UpComing", ignoring case, and treats any other value as Due.
     */
    public static String remSelectedTime = "Today";
    public ImageView spinner_emiReminder;
    /**
     * title and tabIcons are parallel arrays. Index i gives the tab title, the key type sent to
     * the api and the tab icon, so keep their lengths equal.
     */
    public static String title[] = {"AATMA", "Finance Pro", "RProtect Pro"};
    private final int[] tabIcons = new int[]{
            R.drawable.aatma,
            R.drawable.finance_pro_plus,
            R.drawable.r_protect_pro
    };

    public FragmentReminderDetails() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_reminder_details, container, false);
        initView();

        // Order matters: the adapter must be set before setupWithViewPager creates tabs, and tabs
        // must exist before setupTabIcons sets their icons.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        show_tv.setText(remSelectedTime);

        // show this fragment page when on page selected  change during tab switch
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                ReminderDetailsKeyTypeFragment frag = (ReminderDetailsKeyTypeFragment) adapter.getItem(position);
                //get Reminder Data From Api based on key type
                frag.getReminderData(remSelectedTime, title[position], 1, false);
                show_tv.setText(remSelectedTime);
                //re-apply the selected time filter on the newly selected tab
                if(remSelectedTime.equalsIgnoreCase("Today")){
                    ((ReminderDetailsKeyTypeFragment) adapter.getItem(position)).txtToday.performClick();
                }
                else if(remSelectedTime.equalsIgnoreCase("UpComing")) {
                    ((ReminderDetailsKeyTypeFragment) adapter.getItem(position)).txtUpComing.performClick();
                }
                else{
                    ((ReminderDetailsKeyTypeFragment) adapter.getItem(position)).txtDue.performClick();
                }

            }

        });
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        return mView;
    }

    // Set tab icons for each key type.
    private void setupTabIcons() {
        for (int i = 0; i < title.length; i++) {
            tabLayout.getTabAt(i).setIcon(tabIcons[i]);
        }
    }

    // Set pager adapter with one page per key type; a view made again keeps the pages it had.
    private void setupViewPager(ViewPager viewPager) {
        if (adapter == null) {
            adapter = new MyTransactionTabAdapter(getChildFragmentManager(), getActivity());
            for (int i = 0; i < title.length; i++) {
                // Each page fragment gets its title as both arguments and as its tab label.
                adapter.addFragment(ReminderDetailsKeyTypeFragment.newInstance(title[i],title[i]), title[i]);
            }
        }
        viewPager.setAdapter(adapter);
    }

    // initialise all items
    private void initView() {
        mContext = getActivity();
        // requireActivity throws if the fragment is detached, and the cast fails unless the host
        // is MainActivity.
        MainActivity mainActivity = (MainActivity) requireActivity();
        mainActivity.hideHeader();
        imgBack = mView.findViewById(R.id.imgBack);
        tabLayout = mView.findViewById(R.id.tabLayout);
        viewPager = mView.findViewById(R.id.viewPager);
        show_tv = mView.findViewById(R.id.show_tv);
        spinner_emiReminder = mView.findViewById(R.id.spinner_emiReminder);

        // set today, upcoming, due
        spinner_emiReminder.setOnClickListener(v -> {
            final PopupMenu popupMenu = new PopupMenu(getActivity(), spinner_emiReminder);
            //Inflating the Popup using xml file
            popupMenu.inflate(R.menu.emi_menu);
            // Setting the listener after show() still works because menu clicks only arrive later.
            popupMenu.show();
            //registering popup with OnMenuItemClickListener
            popupMenu.setOnMenuItemClickListener(item -> {
                // Menu titles become remSelectedTime, so they must read Today, UpComing or Due to
                // match the tab switch logic.
                if (item.getItemId() == R.id.Today) {
                    remSelectedTime = String.valueOf(item.getTitle());
                    show_tv.setText(remSelectedTime);
                } else if (item.getItemId() == R.id.UpComing) {
                    remSelectedTime = String.valueOf(item.getTitle());
                    show_tv.setText(remSelectedTime);
                } else if (item.getItemId() == R.id.Due) {
                    remSelectedTime = String.valueOf(item.getTitle());
                    show_tv.setText(remSelectedTime);
                }
                // Any other menu item still reloads the current tab with the previous filter.
                ReminderDetailsKeyTypeFragment frag = (ReminderDetailsKeyTypeFragment) adapter.getItem(viewPager.getCurrentItem());
                //get Reminder Data From Api based on key type with time
                frag.getReminderData(remSelectedTime, title[viewPager.getCurrentItem()], 1, true);
                return true;
            });
        });

        // go back to the previous fragment
        imgBack.setOnClickListener(v -> requireActivity().getSupportFragmentManager()
                .popBackStack());
    }
}
