/*
 * Fills the About screen's list from the rows AboutModel.getAbout gives, fetched once when the
 * adapter is made, and binds each row's icon, title and description. Only the row whose icon is
 * the download-done drawable reacts to a tap: it asks the current MainActivity to show a
 * ListFragment of downloaded files with an empty search string.
 */
package com.lanrilor.ajurry.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrilor.ajurry.MainActivity;
import com.lanrilor.ajurry.R;
import com.lanrilor.ajurry.fragment.ListFragment;
import com.lanrilor.ajurry.fragment.ListType;
import com.lanrilor.ajurry.model.AboutModel;

import java.util.List;

/**
 * The About screen's rows. The downloaded-attachments row opens the list of downloaded files.
 */
public class AboutAdapter extends RecyclerView.Adapter<AboutAdapter.ViewHolder> {
    private final List<AboutModel> models = AboutModel.getAbout();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_about, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AboutModel model = models.get(position);
        holder.icon.setImageResource(model.getIconRes());
        holder.title.setText(model.getTitle());
        holder.description.setText(model.getDescription());
        // Other rows get a null listener because holders are recycled: a holder that once showed
        // the download row would otherwise keep opening the downloaded list from a different row.
        holder.itemView.setOnClickListener(model.getIconRes() != R.drawable.ic_download_done ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.CURRENT.showFragment(ListFragment.newInstance(ListType.DOWNLOADED, ""));
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView description;

        /**
         * The three views are looked up once per holder, so binding only sets their content.
         */
        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.aboutIcon);
            title = view.findViewById(R.id.aboutTitle);
            description = view.findViewById(R.id.aboutDescription);
        }
    }
}
