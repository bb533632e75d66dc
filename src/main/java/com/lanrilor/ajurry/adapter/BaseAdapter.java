/*
 * Binds attachment rows, each with a title marked by the search string, a description and four
 * buttons: play or open, download, favourite and share. The list is shared with whoever passes it
 * in. changeFavorite removes rows from it directly, and a load-more listener appends to it.
 * Binding the last row is what asks for the next page. A finished download rebinds its row through
 * a listener, and a favourite tap posts a ToggleFavoriteEvent carrying the new state.
 */
package com.lanrilor.ajurry.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanrilor.ajurry.PlayService;
import com.lanrilor.ajurry.R;
import com.lanrilor.ajurry.event.ToggleFavoriteEvent;
import com.lanrilor.ajurry.helper.FileManager;
import com.lanrilor.ajurry.helper.ModelHelper;
import com.lanrilor.ajurry.helper.TextHelper;
import com.lanrilor.ajurry.model.BaseModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Shows attachment rows over the list it is given. The list is kept, not copied, so pages that
 * the load-more listener adds to it show once the adapter is notified.
 */
public class BaseAdapter extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {
    private final List<BaseModel> models;
    private final boolean isFavoriteList;
    private final String searchString;
    private LoadMoreListener loadMoreListener;
    // The list length at the last load-more request: a page that adds nothing asks only once.
    private int loadMoreSize = -1;

    public BaseAdapter(List<BaseModel> models, String searchString) {
        this(models, false, searchString);
    }

    public BaseAdapter(List<BaseModel> models, boolean isFavoriteList, String searchString) {
        this.models = models;
        this.isFavoriteList = isFavoriteList;
        this.searchString = searchString;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Refreshes the row of the model; in a favourites list a model that is no longer a favourite
     * leaves the list.
     */
    public void changeFavorite(BaseModel model, Context context) {
        // Only the first matching model is handled, and nothing changes when none matches. In a
        // favourites list the favourite state is read again here, so a model just taken out of
        // favourites loses its row. In any other list, or when the model is still a favourite, the
        // row is only rebound.
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).theSame(model)) {
                if (isFavoriteList && !ModelHelper.isFavorite(model, context)) {
                    models.remove(i);
                    notifyItemRemoved(i);
                } else {
                    notifyItemChanged(i);
                }
                return;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attachment, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final BaseModel model = models.get(position);
        final Context context = holder.itemView.getContext();
        // Sound is decided by the type alone: only the exact lowercase string mp3 plays, and every
        // other type is opened or downloaded.
        final boolean sound = "mp3".equals(model.getType());
        final boolean downloaded = FileManager.isDownloaded(model);

        holder.title.setText(TextHelper.setText(model.getTitle(), searchString));
        holder.description.setText(model.getDescription());
        holder.action.setText(sound ? "تشغيل" : "فتح");
        holder.download.setText(downloaded ? "تم التحميل" : "تحميل");
        // The download button is disabled for a downloaded file, so the file can't be fetched
        // again from this row.
        holder.download.setEnabled(!downloaded);
        holder.favorite.setText(ModelHelper.isFavorite(model, context) ? "حذف من المفضلة" : "إضافة للمفضلة");

        // The holder's current adapter position is rebound when the download ends, so its labels
        // and buttons show the finished download.
        final FileManager.DownloadCompleteListener refresh = new FileManager.DownloadCompleteListener() {
            @Override
            public void onComplete() {
                notifyItemChanged(holder.getAdapterPosition());
            }
        };
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whether the file is downloaded is checked again at tap time rather than taken
                // from the bind. A file that has finished downloading since the bind therefore
                // opens instead of downloading again.
                if (sound)
                    PlayService.playWith(model, context);
                else if (FileManager.isDownloaded(model))
                    FileManager.openFile(model.getDestinationDownload(), context, "");
                else
                    FileManager.Download(model, true, view, refresh);
            }
        });
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileManager.Download(model, false, view, refresh);
            }
        });
        holder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModelHelper.toggleFavorite(model, context);
                // The state in the event is read after the toggle, so it is the model's new
                // favourite state.
                EventBus.getDefault().post(new ToggleFavoriteEvent(model, ModelHelper.isFavorite(model, context)));
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModelHelper.share(model, context);
            }
        });

        // Asks for more once per list length. With fifty rows, binding row 49 records 50 and calls
        // the listener. If that page adds nothing, binding row 49 again finds 50 already recorded
        // and does not ask. If it adds fifty more, binding row 99 asks with 100.
        if (loadMoreListener != null && position == models.size() - 1 && loadMoreSize != models.size()) {
            loadMoreSize = models.size();
            loadMoreListener.onLoadMore(models, this);
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;
        final Button action;
        final Button download;
        final Button favorite;
        final Button share;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.rowTitle);
            description = view.findViewById(R.id.rowDescription);
            action = view.findViewById(R.id.rowAction);
            download = view.findViewById(R.id.rowDownload);
            favorite = view.findViewById(R.id.rowFavorite);
            share = view.findViewById(R.id.rowShare);
        }
    }
}
