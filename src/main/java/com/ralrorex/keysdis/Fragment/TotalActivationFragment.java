/*
 * Shows activation counts from an ActivationModel passed in the arguments: a grand total, four
 * per-product totals, and a list comparing the current and previous month. newInstance stores the
 * model under "ACTIVATION_MODEL", onCreate reads it back, and onViewCreated fills the views once
 * onCreateView has inflated the layout. The month figures are split into two new models and handed
 * to ActivationMWAdapter for the RecyclerView.
 */
package com.ralrorex.keysdis.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.adapters.ActivationMWAdapter;
import com.ralrorex.keysdis.models.ActivationModel;

public class TotalActivationFragment extends Fragment {
    RecyclerView                              activationMW;
    TextView                                  totalActivationTV, totalAatmaActivationTV, totalFinActivationTV, totalFinProActivationTV, totalRProtectProActivationTV;
    ActivationModel                           activationModel;

    public TotalActivationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments activationModel stays null, and initViews reads it with no check,
            // so the fragment needs a model, as newInstance supplies.
            activationModel = (ActivationModel) getArguments().getSerializable("ACTIVATION_MODEL");
        }
    }

    public static TotalActivationFragment newInstance(ActivationModel model) {
        Bundle                    args     = new Bundle();
        TotalActivationFragment   fragment = new TotalActivationFragment();
        fragment.setArguments(args);
        // The key must match the one read back in onCreate.
        args.putSerializable("ACTIVATION_MODEL", model);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_total_activation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    private void initViews(View view) {
        activationMW                    = view.findViewById(R.id.activationMW);
        totalActivationTV               = view.findViewById(R.id.totalActivationTV);
        totalAatmaActivationTV          = view.findViewById(R.id.totalAatmaActivationTV);
        totalFinActivationTV            = view.findViewById(R.id.totalFinActivationTV);
        totalFinProActivationTV         = view.findViewById(R.id.totalFinProActivationTV);
        totalRProtectProActivationTV    = view.findViewById(R.id.totalRProtectProActivationTV);

        // Vertical and not reversed, so rows appear top to bottom in adapter order.
        activationMW.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The grand total is the sum of the four per-product totals, e.g. 10 + 5 + 3 + 2 = 20,
        // shown as "Total Activations :20".
        int totalActivation = activationModel.getTotalAatmaActivation() +
                activationModel.getTotalFinActivation() +
                activationModel.getTotalFinProActivation() +
                activationModel.getTotalRProtectProActivation();

        // String.format uses the default locale, so the digits follow it.
        totalActivationTV               .setText(String.format("Total Activations :%d", totalActivation));
        totalAatmaActivationTV          .setText(String.valueOf(activationModel.getTotalAatmaActivation()));
        totalFinActivationTV            .setText(String.valueOf(activationModel.getTotalFinActivation()));
        totalFinProActivationTV         .setText(String.valueOf(activationModel.getTotalFinProActivation()));
        totalRProtectProActivationTV    .setText(String.valueOf(activationModel.getTotalRProtectProActivation()));

        // Only the four current-month fields are copied; every other field keeps the value a new
        // ActivationModel starts with.
        ActivationModel currentMonthModel = new ActivationModel();
        currentMonthModel.setCurrMonthAatmaActivation(activationModel.getCurrMonthAatmaActivation());
        currentMonthModel.setCurrMonthFinActivation(activationModel.getCurrMonthFinActivation());
        currentMonthModel.setCurrMonthFinProActivation(activationModel.getCurrMonthFinProActivation());
        currentMonthModel.setCurrMonthRProtectProActivation(activationModel.getCurrMonthRProtectProActivation());

        // Holds only the four previous-month fields, so the adapter receives the two months as
        // separate objects.
        ActivationModel preMonthModel = new ActivationModel();
        preMonthModel.setPreMonthAatmaActivation(activationModel.getPreMonthAatmaActivation());
        preMonthModel.setPreMonthFinActivation(activationModel.getPreMonthFinActivation());
        preMonthModel.setPreMonthFinProActivation(activationModel.getPreMonthFinProActivation());
        preMonthModel.setPreMonthRProtectProActivation(activationModel.getPreMonthRProtectProActivation());

        // The adapter gets the activity as context plus both month models to build its rows.
        ActivationMWAdapter activationMWAdapter = new ActivationMWAdapter(getActivity(), currentMonthModel, preMonthModel);
        activationMW.setAdapter(activationMWAdapter);

    }
}
