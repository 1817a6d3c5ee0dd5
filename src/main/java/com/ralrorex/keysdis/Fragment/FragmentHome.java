/*
 * Builds the outlet home screen. onCreateView inflates the layout and fills a vertical list with
 * two titled product sections made from fixed card data. It then wires the "view all" and
 * Brahmastra taps and starts one asynchronous reminder request; the request's callback fills the
 * horizontal reminder row or shows the empty message. onViewCreated asks the host to show its
 * header. Both casts expect the fragment to be hosted by MainActivity and throw under any other
 * activity.
 */
package com.ralrorex.keysdis.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.Activity.BrahamstraDetailsActivity;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.adapters.EmiReminderAdapter;
import com.ralrorex.keysdis.adapters.RecyclerViewSecondDataAdapter;
import com.ralrorex.keysdis.models.EmiReminderData;
import com.ralrorex.keysdis.models.EmiReminderResponse;
import com.ralrorex.keysdis.models.SectionDataModel;
import com.ralrorex.keysdis.models.SingleItemModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** OUTLET home: product cards (each opens ProductShowActivity), today's EMI reminders and the Brahmastra history entry. */
public class FragmentHome extends Fragment {
    /**
     * The view and the reminder widgets are kept as fields because the Retrofit callback uses them
     * after onCreateView has returned.
     */
    private View mView;
    private Context mContext;
    private SavePref savePref;
    private RecyclerView rvRemind;
    private TextView txtMsg;

    /**
     * Both parameters are ignored, and the fragment always gets an empty argument bundle.
     */
    public static FragmentHome newInstance(String param1, String param2) {
        FragmentHome fragment = new FragmentHome();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Runs after onCreateView has returned the view; requireActivity throws if the fragment is not
     * attached.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) requireActivity()).showHeader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        // The host activity is the context, and SavePref reads from it the saved id and bearer
        // that the reminder request sends.
        mContext = getActivity();
        savePref = new SavePref(mContext);
        MainActivity activity = (MainActivity) getActivity();

        RecyclerView rvProducts = mView.findViewById(R.id.my_recycler_view);
        rvProducts.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // With nested scrolling off, this list does not start nested scrolls of its own.
        rvProducts.setNestedScrollingEnabled(false);
        rvProducts.setAdapter(new RecyclerViewSecondDataAdapter(mContext, createProductSections(), activity));

        rvRemind = mView.findViewById(R.id.rvRemind);
        rvRemind.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        txtMsg = mView.findViewById(R.id.txtMsg);
        // The captured activity opens the reminder list, and the tag string goes to loadFragment
        // as it stands.
        mView.findViewById(R.id.btnViewAll).setOnClickListener(v -> activity.loadFragment(new FragmentReminderDetails(), "Add Stack"));
        mView.findViewById(R.id.linBrahmastra).setOnClickListener(v -> startActivity(new Intent(mContext, BrahamstraDetailsActivity.class)));

        // This is called after every view is bound, because the callback writes to rvRemind and
        // txtMsg; each new view of the fragment fetches again.
        getEmiReminders();
        return mView;
    }

    // Card titles are the display names SectionListDataAdapter maps to the SelectedKey values.
    private ArrayList<SectionDataModel> createProductSections() {
        ArrayList<SectionDataModel> sections = new ArrayList<>();
        sections.add(section("Pro Keys", new SingleItemModel("Aatma", R.drawable.aatma), new SingleItemModel("Finance Pro", R.drawable.finance_pro_plus),
                new SingleItemModel("R-Protect Pro", R.drawable.r_protect_pro), new SingleItemModel("MTS", R.drawable.mts)));
        sections.add(section("Keys", new SingleItemModel("TV Locker", R.drawable.tv_locker), new SingleItemModel("Finance", R.drawable.finance),
                new SingleItemModel("R-Protect", R.drawable.r_protect), new SingleItemModel("Anti Theft", R.drawable.anti_theft),
                new SingleItemModel("AntiHacking 1 Yr", R.drawable.family_first_pro), new SingleItemModel("Total Security", R.drawable.family_first)));
        return sections;
    }

    /**
     * Copies the varargs into a new list, so a call with no items gives a section with an empty
     * list.
     */
    private SectionDataModel section(String title, SingleItemModel... items) {
        SectionDataModel dm = new SectionDataModel();
        dm.setHeaderTitle(title);
        ArrayList<SingleItemModel> list = new ArrayList<>();
        for (SingleItemModel item : items) {
            list.add(item);
        }
        dm.setAllItemsInSection(list);
        return dm;
    }

    // First page of today's reminders over all key types (empty key_type); the adapter shows at most six.
    private void getEmiReminders() {
        // Arguments in order are the saved id, the saved bearer, "Today", an empty key type and
        // page "1"; both saved values are "" if nothing was stored.
        RetrofitClass.createAPI().getEmiReminderData(savePref.getid(), savePref.getbarear(), "Today", "", "1").enqueue(new Callback<EmiReminderResponse>() {
            @Override
            public void onResponse(Call<EmiReminderResponse> call, Response<EmiReminderResponse> response) {
                // The reply can arrive after the fragment has left its activity, and then the UI
                // is not touched.
                if (!isAdded()) {
                    return;
                }
                EmiReminderResponse body = response.body();
                // Starts empty, so a null body, a code other than "200" or null data all show as
                // an empty row with the message visible.
                ArrayList<EmiReminderData> list = new ArrayList<>();
                if (body != null && "200".equalsIgnoreCase(body.getCode()) && body.getData() != null) {
                    list = body.getData();
                }
                rvRemind.setAdapter(new EmiReminderAdapter(mContext, list));
                // For example, three reminders hide the message, and zero reminders show it.
                txtMsg.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<EmiReminderResponse> call, Throwable t) {
                // Failures are only logged, so the row keeps no adapter and txtMsg keeps its
                // layout visibility.
                Log.e("onFailure", ".............." + t);
            }
        });
    }
}
