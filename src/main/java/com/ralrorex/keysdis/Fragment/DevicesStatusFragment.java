/*
 * Lists the device statuses of one activation record in a vertical RecyclerView. newInstance
 * stores the ActivationModel as a Serializable argument, and onCreate reads it back. Once the view
 * exists, onViewCreated builds DeviceStatusRVAdapter with that model. The fragment loads nothing
 * itself.
 */
package com.ralrorex.keysdis.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.adapters.DeviceStatusRVAdapter;
import com.ralrorex.keysdis.models.ActivationModel;

public class DevicesStatusFragment extends Fragment {

    ActivationModel activationModel;
    RecyclerView deviceStatusRV;

    /**
     * Passing the model through arguments lets the framework re-create the fragment with the same
     * data after a configuration change or restore.
     */
    public static DevicesStatusFragment newInstance(ActivationModel activationModel){
        Bundle args = new Bundle();
        DevicesStatusFragment fragment = new DevicesStatusFragment();
        args.putSerializable("ACTIVATION_MODEL", activationModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, activationModel stays null, and that null is what the adapter
            // receives.
            activationModel= (ActivationModel) getArguments().getSerializable("ACTIVATION_MODEL");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned the inflated layout, so deviceStatusRV can be found
        // in the given view.
        initViews(view);
    }

    private void initViews(View view) {
        deviceStatusRV=view.findViewById(R.id.deviceStatusRV);

        deviceStatusRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The whole activation model goes to the adapter, which decides which rows to show.
        deviceStatusRV.setAdapter(new DeviceStatusRVAdapter(getActivity(), activationModel));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_devices_status, container, false);
        return view;
    }

}
