/*
 * Home screen with a search field and tiles that open ListFragment for search results, sounds,
 * documents or favourites, plus a web link and a logo that opens AboutFragment. Navigation goes
 * through the static MainActivity.CURRENT, so that activity must exist before any click.
 * ButterKnife.bind in onCreateView fills the search field and attaches the click handlers.
 */
package com.lanrilor.ajurry.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrilor.ajurry.MainActivity;
import com.lanrilor.ajurry.R;

public class HomeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        ViewGroup mainLayout = (ViewGroup) inflater.inflate(
                R.layout.fragment_main, null);
        ButterKnife.bind(this, mainLayout);

        // Only the key-down event of Enter starts a search. Returning true consumes it, while
        // every other key, and the Enter key-up, falls through to the default handling.
        search.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    doSearch();
                    return true;
                }
                return false;
            }
        });

        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle("منتديات الآجري");
        ((MainActivity) getActivity()).showBack(false);
    }

    @BindView(R.id.search)
    EditText search;

    public void doSearch()
    {

        // Passes the field's text as typed, with no trimming, and an empty field is passed as "".
        MainActivity.CURRENT.showFragment(ListFragment.newInstance(ListType.SEARCH,search.getText().toString()));
    }

    @OnClick(R.id.soundLayout)
    public void onSoundsClick(){
        MainActivity.CURRENT.showFragment(ListFragment.newInstance(ListType.SOUND,""));
    }

    @OnClick(R.id.docsLayout)
    public void onDocsClick(){
        MainActivity.CURRENT.showFragment(ListFragment.newInstance(ListType.DOC,""));
    }

    @OnClick(R.id.webLayout)
    public void onWebClick(){
        // If no installed app handles ACTION_VIEW for the address, a long toast is shown instead
        // of crashing.
        try {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.forum.example/vb/"));
            startActivity(myIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "No application can handle this request." + " Please install a webbrowser", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @OnClick(R.id.favLayout)
    public void onFavClick(){
        MainActivity.CURRENT.showFragment(ListFragment.newInstance(ListType.FOVORITE,""));
    }


    @OnClick(R.id.logo)
    public void onLogoClicked()
    {
        MainActivity.CURRENT.showFragment(new AboutFragment());
    }



}
