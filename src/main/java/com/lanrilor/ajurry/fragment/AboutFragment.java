/*
 * Shows a vertical RecyclerView filled by an AboutAdapter, and sets the activity title each time
 * the fragment resumes.
 */
package com.lanrilor.ajurry.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrilor.ajurry.R;
import com.lanrilor.ajurry.adapter.AboutAdapter;

public class AboutFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        // Inflating with a null parent means the root's layout parameters are not resolved against
        // a container.
        ViewGroup mainLayout = (ViewGroup) inflater.inflate(
                R.layout.fragment_about, null);
        // recyclerView is filled in here, so this binding must run before the list is configured.
        ButterKnife.bind(this, mainLayout);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new AboutAdapter());

        return mainLayout;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The title is set in onResume rather than at creation, so it is restored whenever the
        // fragment comes back to the front.
        getActivity().setTitle("منتديات الآجري");
    }

    @BindView(R.id.list)
    RecyclerView recyclerView;
}
